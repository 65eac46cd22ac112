/*
 * Feeds a view pager one MoreChatImageFragment per image, from either an array of image URLs or an
 * array of drawable resource ids. Each array constructor sets one array and nulls the other.
 * getItem and getCount then branch on which array is set.
 */
package com.quaberel.morechat.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quaberel.morechat.fragments.MoreChatImageFragment;

public class MoreChatProfileImageAdapter extends FragmentStatePagerAdapter {

	public MoreChatProfileImageAdapter(FragmentManager fragmentManager,
			int imageUrl[]) {
		this(fragmentManager);
		slidesUrl = null;
		this.slides = imageUrl;
	}

	public MoreChatProfileImageAdapter(FragmentManager fragmentManager,
			String imageUrl[]) {
		this(fragmentManager);
		slides = null;
		this.slidesUrl = imageUrl;
	}

	public MoreChatProfileImageAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	String[] slidesUrl;
	int[] slides;

	@Override
	public Fragment getItem(int i) {
		MoreChatImageFragment frag = new MoreChatImageFragment();

		Bundle bundle = new Bundle();

		// Pages pass the entry for position i: a URL as "imageURL", or a drawable id as "imageRes".
		if (slidesUrl != null)
			bundle.putString("imageURL", slidesUrl[i]);
		else
			bundle.putInt("imageRes", slides[i]);
		frag.setArguments(bundle);

		return frag;
	}

	@Override
	public int getCount() {
		// The page count is the length of whichever array was given, so an array of 3 URLs gives 3
		// pages.
		return slides != null ? slides.length : slidesUrl.length;
	}
}
