/*
 * Supplies a new ContactUs as the first fragment that the inherited container logic shows; each
 * call builds a fresh instance.
 */
package com.mitenor.shopoclick.UserActivity;

import android.support.v4.app.Fragment;

import com.mitenor.shopo.BaseContainerFragment;

/**
 * Container of the contact form (tag "contact").
 */
public class BaseContactUsFragment extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new ContactUs();
	}

}
