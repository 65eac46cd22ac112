/*
 * Supplies a new MyProfile as the first fragment that the inherited container logic shows; each
 * call builds a fresh instance.
 */
package com.mitenor.shopoclick.UserActivity;

import android.support.v4.app.Fragment;

import com.mitenor.shopo.BaseContainerFragment;

/**
 * Container of the profile screen (tag "myProfile").
 */
public class MyProfileBaseContainer extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new MyProfile();
	}

}
