package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of the privacy policy page (tag "privacyPolicy").
 */
public class BasePrivacyPolicy extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new PrivacyPolicy();
	}

}
