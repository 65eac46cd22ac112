/*
 * Backs a list of city names in which each row shows either a selected or an unselected icon.
 * Cities in selectedCity show as selected and ignore taps. Any other city toggles on tap, and the
 * adapter adds it to or removes it from toBeSelectList, which is the same list object the caller
 * passed in, so the caller reads the new picks from it. Rows are recycled through a view holder
 * stored in each row's tag.
 */
package com.quaberel.morechat.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class CityToSelectAdapter extends BaseAdapter {	
	
   Activity activityRef;
   ArrayList<String> allCityList;	
   ArrayList<String> selectedCity;	
   ArrayList<String> toBeSelectList;
   boolean isExistedGroup;
   Typeface typefaceBold;
   Typeface typefaceRegular;

	/**
	 * The three lists are kept by reference, not copied, so each bind and tap works on the
	 * caller's current lists.
	 */
	public CityToSelectAdapter(Activity activityRef, ArrayList<String> allCityList,
			ArrayList<String> selectedCity, ArrayList<String> toBeSelectList) {
		this.activityRef = activityRef;
		this.allCityList=allCityList;
		this.selectedCity=selectedCity;
		this.toBeSelectList=toBeSelectList;
		typefaceBold=TypeFaceUtil.createTypefaceBold(activityRef);
		typefaceRegular=TypeFaceUtil.createTypefaceRegular(activityRef);
	}

	@Override
	public int getCount() {
		return allCityList.size();
	}

	@Override
	public Object getItem(int position) {
		return allCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views on the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolderItem {
		TextView campaignCityText;
		ImageView cityUnSelectedIcon,citySelectedIcon;
		RelativeLayout citySelectedParrent;
	}
	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderItem item = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activityRef
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.city_to_select_list_item,
					null);
			item = new ViewHolderItem();
			item.campaignCityText = (TextView) convertView.findViewById(R.id.campaignCityTextId);
			item.citySelectedParrent = (RelativeLayout) convertView.findViewById(R.id.citySelectedParrentId);
			item.cityUnSelectedIcon = (ImageView) convertView.findViewById(R.id.cityUnSelectedIconId);
			item.citySelectedIcon = (ImageView) convertView.findViewById(R.id.citySelectedIconId);
			
			item.campaignCityText.setTypeface(typefaceBold);
			convertView.setTag(item);
		} else {
			item = (ViewHolderItem) convertView.getTag();
		}
		final String cityName=allCityList.get(position);
		item.campaignCityText.setText(cityName);
		
		// A city is ticked if it is in either list. The icons are set again on every bind, so a
		// recycled row never keeps the icons of the city it showed before.
		if(selectedCity.contains(cityName) || toBeSelectList.contains(cityName) ) {
			item.cityUnSelectedIcon.setVisibility(View.GONE);
			item.citySelectedIcon.setVisibility(View.VISIBLE);
		}
		else {
			item.cityUnSelectedIcon.setVisibility(View.VISIBLE);
			item.citySelectedIcon.setVisibility(View.GONE);
		}
		final ViewHolderItem item1=item;
		/********** Item Click Listener *************/
		item.citySelectedParrent.setOnClickListener(new View.OnClickListener() {
           
			@Override
			public void onClick(View v) {
				// The name is read again by position when the tap happens. Each bind replaces the
				// row's listener, so position is the one last bound to this row.
				final String cityName=allCityList.get(position);
				// Cities already in selectedCity are locked, and a tap on them changes nothing.
				if (!selectedCity.contains(cityName)) {
					// The visible icon is the current state. For example, tapping an unticked city
					// adds it to toBeSelectList and shows the tick, and tapping it again removes
					// it and shows the empty icon.
					if (item1.cityUnSelectedIcon.isShown()) {
						item1.cityUnSelectedIcon.setVisibility(View.GONE);
						item1.citySelectedIcon.setVisibility(View.VISIBLE);
						toBeSelectList.add(cityName);
					} else {
						item1.cityUnSelectedIcon.setVisibility(View.VISIBLE);
						item1.citySelectedIcon.setVisibility(View.GONE);
						toBeSelectList.remove(cityName);
					}
				}
			}
		});
		return convertView;
	}
}
