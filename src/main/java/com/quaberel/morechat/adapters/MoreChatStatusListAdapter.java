/*
 * Shows a list of status strings and marks the chosen one with a tick. The chosen index is the
 * static MoreChatStatusActivity.moreChatSave. The constructor stores the list and loads typefaces
 * once. getView inflates a row, writes the status text in the regular typeface and shows or hides
 * the tick by comparing the position with that index.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.shopo.MoreChatStatusActivity;
import com.mitenor.shopo.R;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class MoreChatStatusListAdapter extends BaseAdapter {

	ArrayList<String> moreChatSelectStatusDataArrayList;
	Context moreChatContext;
	Activity moreChatActivity;

	Typeface typefaceRegular, typefaceBold;

	public MoreChatStatusListAdapter(Activity moreChatContext,
			ArrayList<String> moreChatSelectStatusDataArrayList) {

		this.moreChatContext = moreChatContext.getApplicationContext();
		this.moreChatActivity = moreChatContext;
		this.moreChatSelectStatusDataArrayList = moreChatSelectStatusDataArrayList;

		typefaceBold = TypeFaceUtil.createTypefaceBold(moreChatContext);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(moreChatContext);

	}

	@Override
	public int getCount() {

		return moreChatSelectStatusDataArrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return moreChatSelectStatusDataArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflatter = (LayoutInflater) moreChatContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows use the country spinner item layout, so the text and tick ids below belong to that
		// layout.
		View itemView = inflatter.inflate(
				R.layout.morechat_country_spinner_item_screen, null);
		TextView moreChatStatusText = (TextView) itemView
				.findViewById(R.id.moreChatCountryTextId);
		ImageView tick = (ImageView) itemView
				.findViewById(R.id.moreChatCountrySelectedIconId);
		moreChatStatusText.setTypeface(typefaceRegular);

		moreChatStatusText.setText(moreChatSelectStatusDataArrayList.get(
				position).toString());
		// Only the row whose position equals moreChatSave shows the tick; for example, a value of
		// 1 ticks only the second row. The value is read on each bind, so a changed selection
		// appears only once rows are bound again.
		if (MoreChatStatusActivity.moreChatSave == position) {
			tick.setVisibility(View.VISIBLE);
		} else {
			tick.setVisibility(View.GONE);
		}
		return itemView;
	}

	@Override
	public int getViewTypeCount() {

		// This matches getItemViewType returning the position, which keeps every type below the
		// count.
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {

		return position;
	}

	static class ViewHolderStatus {
		TextView moreChatStatusText;

	}
}
