/*
 * Lists distance values, showing each one as "<value> meters" in a row built from the status list
 * item layout.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class MoreChatDistanceSetAdapter extends BaseAdapter {
	Activity moreChatActivity;
	Context moreChatContext;
	ArrayList<String> moreChatDistanceArrayList ;
	Typeface typefaceBold, typefaceRegular;
	public MoreChatDistanceSetAdapter(Activity moreChatActivity,
			ArrayList<String> moreChatDistanceArrayList) {
		// The application context is used only to get the layout inflater in getView.
		this.moreChatContext = moreChatActivity.getApplicationContext();
		this.moreChatActivity = moreChatActivity;
		this.moreChatDistanceArrayList = moreChatDistanceArrayList;
		typefaceBold = TypeFaceUtil
        		.createTypefaceBold(this.moreChatActivity);
		typefaceRegular = TypeFaceUtil
        		.createTypefaceRegular(this.moreChatActivity);
	}
	@Override
	public int getCount() {
		return moreChatDistanceArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the distance string itself.
		return moreChatDistanceArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View statusListRow = convertView;
		// convertView is ignored and a new row is inflated each time.
		LayoutInflater statusLayout = (LayoutInflater) moreChatContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		statusListRow = statusLayout.inflate(
				R.layout.morechat_status_list_items_screen, null);
		TextView moreChatStatusText = (TextView) statusListRow
				.findViewById(R.id.moreChatStatusTextId);
		moreChatStatusText.setTypeface(typefaceRegular);
		// For example, "500" is shown as "500 meters".
		moreChatStatusText.setText(moreChatDistanceArrayList.get(position).toString()+" meters");
		return statusListRow;
	}
	/**
	 * All rows share one view type; getView inflates a fresh row on every call.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position reports type 0, matching the single type declared above.
		return 0;
	}
	static class ViewHolderStatus {
		TextView moreChatStatusText;
	}
}
