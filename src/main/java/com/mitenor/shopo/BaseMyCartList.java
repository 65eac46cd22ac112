package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of the cart (tag "cart"); checkout and payment open inside it.
 */
public class BaseMyCartList extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new MyCartListFragment();
	}

}
