/*
 * Supplies a new ChangePassword as the first fragment that the inherited container logic shows;
 * each call builds a fresh instance.
 */
package com.mitenor.shopoclick.UserActivity;

import android.support.v4.app.Fragment;

import com.mitenor.shopo.BaseContainerFragment;

/**
 * Container of the change-password screen (tag "changePassword").
 */
public class BaseChangePassword extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new ChangePassword();
	}

}
