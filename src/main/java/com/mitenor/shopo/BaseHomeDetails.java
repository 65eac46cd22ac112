package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of the home product list screen.
 */
public class BaseHomeDetails extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new Home_Details_Fragment();
	}

}
