package com.quaberel.morechat.utils;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.TextView;

import com.quaberel.morechat.beans.MoreChatCountryListItemBean;

import java.util.List;
import java.util.Locale;

/**
 * Finds the country of the given position and shows its name and dialling code ("+91 ") in the
 * two text views. The code comes from the country list; nothing changes when the country is not
 * found.
 */
public class GetCountryAsync extends AsyncTask<Void, Void, MoreChatCountryListItemBean> {

	Activity activity;
	String latitude, longitude;
	TextView countryText, countryCodeText;

	public GetCountryAsync(Activity activity, String latitude, String longitude,
			TextView countryText, TextView countryCodeText) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
		this.countryText = countryText;
		this.countryCodeText = countryCodeText;
	}

	@Override
	protected MoreChatCountryListItemBean doInBackground(Void... params) {
		try {
			Geocoder geocoder = new Geocoder(activity, Locale.ENGLISH);
			List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude),
					Double.parseDouble(longitude), 1);
			if (addresses == null || addresses.isEmpty())
				return null;
			String countryName = addresses.get(0).getCountryName();
			if (countryName == null)
				return null;
			if (Utils.moreChatCountryList.isEmpty())
				MoreChatCommonUtil.initializeCountryArrayList(activity);
			for (MoreChatCountryListItemBean country : Utils.moreChatCountryList) {
				if (countryName.equalsIgnoreCase(country.getCountryName()))
					return country;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(MoreChatCountryListItemBean country) {
		super.onPostExecute(country);
		if (country == null)
			return;
		countryText.setText(country.getCountryName());
		countryCodeText.setText("+".concat(country.getCountryCode() + " "));
	}
}
