/*
 * Backs a spinner with a String array, building one TextView per row in code and reusing recycled
 * ones; the array is kept as given, not copied.
 */
package com.mitenor.shopoclick.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.shopoclick.utils.Singleton;

/**
 * Spinner adapter over a fixed array of names; position i shows element i. Used for the state
 * lists of the checkout and profile forms.
 */
public class StateAdapter extends BaseAdapter {

	private Context context;
	private String[] items;

	public StateAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null array gives an empty spinner instead of failing.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// The style is applied only when a view is first made; recycled views keep it and only
		// their text changes.
		if (convertView == null) {
			tv = new TextView(context);
			tv.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The shop's spinner text look: size, padding and colour.
			Singleton.getInstance().getUtils().setSpinnerItemTextStyle(context, tv);
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(items[position]);
		return tv;
	}

}
