package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of a product page (tag "HomeDetailsDesc"); its first screen reads the "id"
 * argument.
 */
public class BaseHomeDetailsDesc extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new HomeDetails_DetailsDescription_fragment();
	}

}
