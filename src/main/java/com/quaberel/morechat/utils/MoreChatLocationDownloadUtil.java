/*
 * Turns a latitude and longitude given as text into a street address on a worker thread and writes
 * it into a TextView. doInBackground parses the strings into a micro-degree GeoPoint and
 * reverse-geocodes it through ConvertPointToLocation. onPostExecute then sets the text.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MoreChatLocationDownloadUtil extends AsyncTask<Void, Void, Void>{
	
	Activity moreChatUserActivity;
	TextView morechatUserLocationShow;
	GeoPoint point;
	String latitude,langitude;
	String address;
	
	
	public MoreChatLocationDownloadUtil(Activity moreChatUserActivity,TextView morechatUserLocationShow,String latitude,String langitude) {
		this.moreChatUserActivity = moreChatUserActivity;
		this.morechatUserLocationShow = morechatUserLocationShow;
		this.latitude = latitude;
		this.langitude = langitude;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// Converting to E6 here and dividing back later drops any precision below one
		// micro-degree. A malformed coordinate string throws NumberFormatException at this line.
		point = new GeoPoint((int)(Double.parseDouble(latitude)* 1E6), (int)(Double.parseDouble(langitude)* 1E6)); 
		address = ConvertPointToLocation(point);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// A lookup with no match, or one that hits an IOException, yields an empty string rather
		// than null. That still passes this check, so the label is cleared.
		if(address != null)
		{
			morechatUserLocationShow.setText(address);
		}
	}
	
	/*----------Method to Convert Point to Location ----------*/
	public String ConvertPointToLocation(GeoPoint point) {
		String address = "";
		Geocoder geoCoder = new Geocoder(moreChatUserActivity.getBaseContext(),Locale.getDefault());		
		try {
			List<Address> addresses = geoCoder.getFromLocation(point.getLatitudeE6()/ 1E6, point.getLongitudeE6() / 1E6, 1);
			
			if (addresses.size() > 0) {
				// Only the first match is used. Its lines are joined with a space after each, so
				// lines "A" and "B" give "A B ".
				for (int index = 0; index <= (addresses.get(0).getMaxAddressLineIndex()); index++)
				{
					address += addresses.get(0).getAddressLine(index) + " ";
				}
				return address;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return address;

	}
}
