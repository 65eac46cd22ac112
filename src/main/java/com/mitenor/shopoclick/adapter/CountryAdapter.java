/*
 * Reuses StateAdapter unchanged for the country spinner: the same array-backed rows, one TextView
 * per name.
 */
package com.mitenor.shopoclick.adapter;

import android.content.Context;

/**
 * Spinner adapter of the checkout country list; the same job as StateAdapter.
 */
public class CountryAdapter extends StateAdapter {

	public CountryAdapter(Context context, String[] items) {
		super(context, items);
	}

}
