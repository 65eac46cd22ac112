package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of the About Us page.
 */
public class BaseFragmentaboutUs extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new AboutUs();
	}

}
