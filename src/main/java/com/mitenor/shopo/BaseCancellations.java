package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of the cancellations and return policy page (tag "cancellation").
 */
public class BaseCancellations extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new Cancellations();
	}

}
