/*
 * Feeds a ViewPager with one ImageViewerFragment per slide, passing either a drawable resource id
 * or an image URL, plus an optional caption, in the fragment's argument Bundle. Each array
 * constructor sets one source array and nulls the other, and getItem and getCount pick the source
 * by testing slides for null.
 */
package com.quaberel.morechat.imageviewer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class AdapterImageViewer extends FragmentStatePagerAdapter {

	int slides[];
	String slidesUrl[];
	String slidesText[];

	public AdapterImageViewer(FragmentManager fm, int imageUrl[]) {
		this(fm);
		slidesUrl = null;
		slides = imageUrl;
	}

	public AdapterImageViewer(FragmentManager fm, String imageUrl[], String imageText[]) {
		this(fm);
		slides = null;
		slidesUrl = imageUrl;
		slidesText = imageText;
	}

	public AdapterImageViewer(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		ImageViewerFragment frag = new ImageViewerFragment();
		Bundle b = new Bundle();
		if (slides != null)
			b.putInt("image", slides[position]);
		else
			b.putString("imageURL", slidesUrl[position]);
		// Captions are looked up by the same position, so the text array must be at least as long
		// as the URL array.
		if (slidesText != null) {
			b.putString("imageText", slidesText[position]);
		}
		frag.setArguments(b);
		return frag;
	}

	@Override
	public int getCount() {
		return slides != null ? slides.length : slidesUrl.length;
	}

}
