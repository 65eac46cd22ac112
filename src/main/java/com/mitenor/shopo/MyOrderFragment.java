package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of the order list (tag "myorder"); order details open inside it.
 */
public class MyOrderFragment extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new MyOrder1();
	}

}
