package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of the terms and conditions page (tag "termsAndcondition").
 */
public class BaseTermsAndCondition extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new TermsAndCondition();
	}

}
