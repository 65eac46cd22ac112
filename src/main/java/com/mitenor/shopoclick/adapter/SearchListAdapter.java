/*
 * Shows a list of strings, one text row each, recycling rows through a ViewHolder so the text view
 * is looked up and styled only when a row is first inflated.
 */
package com.mitenor.shopoclick.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {

	/**
	 * Static and shared by all instances; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	private Context activity;
	ArrayList<String> listData;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	int data;
	private Typeface typeFaceBold;
	private Typeface typeFace;
	public SearchListAdapter(Activity act, ArrayList<String> listData) {
		this.activity = act;
		this.listData = listData;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeFaceBold = Utils.getRalewayRegular(activity);
		typeFace = Utils.getRalewayBold(activity);
	}

	@Override
	public int getCount() {
		data = listData.size();
		return data;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// New rows are inflated with a null parent and get their typeface and size 12 once;
		// recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.search_list_item, null);
			holder.tvSubChildItem = (TextView) vi
					.findViewById(R.id.searchListTV);
			holder.tvSubChildItem.setTypeface(typeFace);
			holder.tvSubChildItem.setTextSize(12);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Text is rebound on every call, so a recycled row never keeps an older string.
		if (listData != null) {
			holder.tvSubChildItem.setText(listData.get(position));
		}

		return vi;
	}

	/**
	 * Caches the row's single text view.
	 */
	class ViewHolder {
		TextView tvSubChildItem;
	}

}
