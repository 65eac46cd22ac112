/*
 * Shows the cities the user has picked as a list, and tapping a row removes that city. getView
 * inflates each new row, caches its views in a ViewHolderItem tag, writes the city name and
 * attaches a click listener bound to that position. The list is the caller's own ArrayList, so a
 * removal here changes the caller's data too. The caller learns of the removal through the
 * InterfaceAsyncResponse callback.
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
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class SelectedCityAdapter extends BaseAdapter {

	boolean isExistedGroup;
	Activity activityRef;

	ArrayList<String> selectedCity;

	InterfaceAsyncResponse asyncResponse;
	Typeface typefaceBold;
	Typeface typefaceRegular;

	public SelectedCityAdapter(Activity activityRef,
			ArrayList<String> selectedCity, InterfaceAsyncResponse asyncResponse) {

		this.activityRef = activityRef;
		this.selectedCity = selectedCity;
		this.asyncResponse = asyncResponse;

    	typefaceBold = TypeFaceUtil.createTypefaceBold(activityRef);
    	typefaceRegular = TypeFaceUtil.createTypefaceRegular(activityRef);
	}

	class ViewHolderItem {
		TextView campaignCityText;
		RelativeLayout citySelectedParrent;
		ImageView citySelectedIcon;
	}

	@Override
	public int getCount() {

		return selectedCity.size();
	}

	@Override
	public Object getItem(int position) {
		return selectedCity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View listRow = convertView;
		final ViewHolderItem viewHolder;

		// The layout is inflated and its views looked up only for a fresh row; a recycled row
		// returns its holder from the tag.
		if (convertView == null) {
			
			LayoutInflater listRowYouOrMeChatInflater = (LayoutInflater) activityRef
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			listRow = listRowYouOrMeChatInflater.inflate(
					R.layout.selected_city_list_item, null);

			viewHolder = new ViewHolderItem();

			viewHolder.campaignCityText = (TextView) listRow
					.findViewById(R.id.campaignCityTextId);

			viewHolder.citySelectedParrent = (RelativeLayout) listRow
					.findViewById(R.id.citySelectedParrentId);

			viewHolder.citySelectedIcon = (ImageView) listRow
					.findViewById(R.id.citySelectedIconId);
			
			viewHolder.campaignCityText.setTypeface(typefaceBold);

			listRow.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolderItem) listRow.getTag();
		}


		// getting the selected city name
		String cityName = selectedCity.get(position);

		viewHolder.campaignCityText.setText(cityName);

		// tapping a row removes the city and notifies the listener
		viewHolder.citySelectedParrent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Removing by index shifts later cities down; for example, tapping index 1 of [A,
				// B, C] leaves [A, C]. notifyDataSetChanged then rebinds the rows, so each
				// listener picks up its new position.
				selectedCity.remove(position);
				
				notifyDataSetChanged();
				
				// The empty string carries no data; the change itself is in the shared list.
				asyncResponse.asyncFinished("");
			}
		});

		return listRow;
	}
}
