package com.example.com.bmac.mapdemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.com.bmac.mapdemo.bean.StationData;

import java.util.ArrayList;

/**
 * List of stations, one row per station showing its name.
 */
public class CustomBaseAdapter extends BaseAdapter {

	Context context;
	ArrayList<StationData> rowItems;

	public CustomBaseAdapter(Context context, ArrayList<StationData> items) {
		this.context = context;
		this.rowItems = items;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			TextView title = new TextView(context);
			title.setPadding(pad, pad, pad, pad);
			title.setTextSize(16);
			title.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.txtTitle = title;
			convertView = title;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setText(rowItems.get(position).getStation_name());
		return convertView;
	}

}
