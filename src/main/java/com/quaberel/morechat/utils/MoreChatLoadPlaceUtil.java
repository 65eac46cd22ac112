/*
 * Runs a nearby-places search on a worker thread and shows the result in both a list and a map.
 * The constructor reads the GPS position once as text. onPreExecute opens a blocking progress
 * dialog, and doInBackground queries cafes and restaurants within 1000 metres. onPostExecute
 * closes the dialog, then either shows an alert for a failed or non-OK search, or fills the
 * fragment's static placesListItems, calls showGoogleMap and binds the list adapter. showGoogleMap
 * draws a red marker for the user and blue markers for the places, then frames the camera around
 * the places.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mitenor.shopo.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.quaberel.morechat.fragments.MOreChatLocationFragment;
import com.quaberel.morechat.googles.AddItemizedOverlay;
import com.quaberel.morechat.googles.AlertDialogManager;
import com.quaberel.morechat.googles.GooglePlaces;
import com.quaberel.morechat.googles.Place;
import com.quaberel.morechat.googles.PlacesList;

import java.util.HashMap;
import java.util.List;

/**
 * Only the side effects matter: doInBackground always returns null and onPostExecute ignores its
 * argument.
 */
public class MoreChatLoadPlaceUtil extends AsyncTask<String, String, String>{
	
	double latitude,longitude;
	ProgressDialog moreChatLocationDialog;
	GooglePlaces moreChatGooglePlaces;
	PlacesList moreChatNearPlaces;
	GPSTracker moreChatGps;
	AlertDialogManager moreChatAlert;
	ListView moreChatNearByPlaceList;
	Activity moreChatActivity;
	String userLatitude,userLongitude;
	MapView moreChatMapView;
	MapController mc;
	GeoPoint geoPoint;
	List<Overlay> mapOverlays;
	AddItemizedOverlay itemizedOverlay;
	OverlayItem overlayitem;
	
	public MoreChatLoadPlaceUtil(Activity moreChatActivity,ListView moreChatNearByPlaceList,GPSTracker moreChatGps,MapView moreChatMapView) {
		this.moreChatActivity = moreChatActivity;
		this.moreChatNearByPlaceList = moreChatNearByPlaceList;
		this.moreChatGps = moreChatGps;
		this.moreChatMapView = moreChatMapView;
		moreChatAlert = new AlertDialogManager();
		// The position is captured here as strings and parsed back in showGoogleMap, so the red
		// marker shows where the device was when the task was built. doInBackground reads the
		// tracker again when it runs, so the search centre can differ.
		userLatitude = Double.toString(moreChatGps.getLatitude());
		userLongitude = Double.toString(moreChatGps.getLongitude());
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		moreChatLocationDialog = new ProgressDialog(moreChatActivity);
		moreChatLocationDialog.setMessage(Html.fromHtml("<b>Search</b><br/>Loading Places..."));
		moreChatLocationDialog.setIndeterminate(false);
		// The dialog cannot be cancelled, so the user stays behind it until onPostExecute
		// dismisses it.
		moreChatLocationDialog.setCancelable(false);
		moreChatLocationDialog.show();
	}

	/**
	 * Any exception from the search is printed and swallowed, which leaves moreChatNearPlaces
	 * null; onPostExecute reports that case as a generic error.
	 */
	@Override
	protected String doInBackground(String... args) {
		// creating Places class object
        moreChatGooglePlaces = new GooglePlaces();
 
        try {
            // Separeate your place types by PIPE symbol "|"
        	String types = "cafe|restaurant";
        	double radius = 1000; // 1000 meters 
        	
        	 // get nearest places
            moreChatNearPlaces = moreChatGooglePlaces.search(moreChatGps.getLatitude(),
                    moreChatGps.getLongitude(), radius, types);
 
 
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
	}

	/**
     * After completing background task
     * Dismiss the progress dialog and show the data in UI
     * **/
    protected void onPostExecute(String file_url) {
        // dismiss the dialog after getting all places
    	moreChatLocationDialog.dismiss();
        // updating UI
        moreChatActivity.runOnUiThread(new Runnable() {
            // onPostExecute already runs on the main thread, so runOnUiThread runs this body at
            // once, after the dialog is gone.
            public void run() {
                /**
                 * Updating parsed Places into LISTVIEW
                 * */
                // The search failed before any response was parsed
                if (moreChatNearPlaces == null) {
                	// A null result means the search threw. Showing the alert and returning here
                	// avoids reading status from a response that was never parsed.
                	moreChatAlert.showAlertDialog(moreChatActivity, "Places Error",
                            "Sorry error occured.",
                            false);
                	return;
                }
                // Get json response status
                String status = moreChatNearPlaces.status;
                 
                // Check for all possible status
                if(status.equals("OK")){
                    // Successfully got places details
                    if (moreChatNearPlaces.results != null) {
                        // loop through each place
                        for (Place p : moreChatNearPlaces.results) {
                            // Each place becomes one row map keyed by the fragment's constants.
                            // Rows are appended to the fragment's static list, which this class
                            // never clears, so rows from earlier runs stay in it.
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Place reference won't display in listview - it will be hidden
                            // Place reference is used to get "place full details"
                            map.put(MOreChatLocationFragment.KEY_REFERENCE, p.reference);
                            
                            // Place name
                            map.put(MOreChatLocationFragment.KEY_NAME, p.name);
                             
                            // adding HashMap to ArrayList
                            MOreChatLocationFragment.placesListItems.add(map);
                        }
                        // list adapter
                        showGoogleMap();
                        // Keys and view ids pair by position: KEY_REFERENCE fills R.id.reference
                        // and KEY_NAME fills R.id.name in each row layout.
                        ListAdapter adapter = new SimpleAdapter(moreChatActivity, MOreChatLocationFragment.placesListItems,
                                R.layout.morechat_location_list_items_screen,
                                new String[] { MOreChatLocationFragment.KEY_REFERENCE, MOreChatLocationFragment.KEY_NAME}, new int[] {
                                        R.id.reference, R.id.name });
                        // Adding data into listview
                        moreChatNearByPlaceList.setAdapter(adapter);
                    }
                }
                else if(status.equals("ZERO_RESULTS")){
                    // Zero results found
                	moreChatAlert.showAlertDialog(moreChatActivity, "Near Places",
                            "Sorry no places found. Try to change the types of places",
                            false);
                }
                else if(status.equals("UNKNOWN_ERROR"))
                {
                	moreChatAlert.showAlertDialog(moreChatActivity, "Places Error",
                            "Sorry unknown error occured.",
                            false);
                }
                else if(status.equals("OVER_QUERY_LIMIT"))
                {
                	moreChatAlert.showAlertDialog(moreChatActivity, "Places Error",
                            "Sorry query limit to google places is reached",
                            false);
                }
                else if(status.equals("REQUEST_DENIED"))
                {
                	moreChatAlert.showAlertDialog(moreChatActivity, "Places Error",
                            "Sorry error occured. Request is denied",
                            false);
                }
                else if(status.equals("INVALID_REQUEST"))
                {
                	moreChatAlert.showAlertDialog(moreChatActivity, "Places Error",
                            "Sorry error occured. Invalid Request",
                            false);
                }
                else
                {
                	// Any status not matched above ends here with the generic message. Note that
                	// an OK status with null results shows neither a list nor an alert.
                	moreChatAlert.showAlertDialog(moreChatActivity, "Places Error",
                            "Sorry error occured.",
                            false);
                }
            }
        });
    }

	public void showGoogleMap() {

		// The overlay list is fetched once and kept, so each call adds new overlays to the same
		// list without removing earlier ones.
		if (mapOverlays == null) {
			mapOverlays = moreChatMapView.getOverlays();
		}

		// Degrees are scaled to micro-degrees and the cast truncates toward zero, so a latitude of
		// 12.3456789 becomes 12345678.
		geoPoint = new GeoPoint((int)(Double.parseDouble(userLatitude)*1E6), (int)(Double.parseDouble(userLongitude)*1E6));

		Drawable drawable_user = moreChatActivity.getResources().getDrawable(R.drawable.mark_red);
		itemizedOverlay = new AddItemizedOverlay(drawable_user,moreChatActivity);

		overlayitem = new OverlayItem(geoPoint, "Your Location","That is you!");

		itemizedOverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedOverlay);
		itemizedOverlay.populateNow();

		Drawable drawable = moreChatActivity.getResources().getDrawable(R.drawable.mark_blue);
		// The field is reused for a fresh overlay holding the places; the user overlay stays on
		// the map through mapOverlays.
		itemizedOverlay = new AddItemizedOverlay(drawable, moreChatActivity);

		mc=moreChatMapView.getController();

		// The bounds start at opposite extremes, so the first place sets all four and each later
		// place can only widen them.
		int minLat = Integer.MAX_VALUE;
		int minLong = Integer.MAX_VALUE;
		int maxLat = Integer.MIN_VALUE;
		int maxLong = Integer.MIN_VALUE;

		if(moreChatNearPlaces.results != null)
		{
			for(Place place:moreChatNearPlaces.results)
			{
				latitude = place.geometry.location.lat;
				longitude = place.geometry.location.lng;
				geoPoint = new GeoPoint((int)(latitude*1E6),(int)(longitude*1E6));
				overlayitem = new OverlayItem(geoPoint, place.name,place.vicinity);
				itemizedOverlay.addOverlay(overlayitem);

				// The box is tracked in the same micro-degree units that zoomToSpan and the centre
				// GeoPoint expect.
				minLat = Math.min(geoPoint.getLatitudeE6(), minLat);
				minLong = Math.min(geoPoint.getLongitudeE6(), minLong);
				maxLat = Math.max(geoPoint.getLatitudeE6(), maxLat);
				maxLong = Math.max(geoPoint.getLongitudeE6(), maxLong);
			}

			mapOverlays.add(itemizedOverlay);
			itemizedOverlay.populateNow();
		}

		// Example: places at latitudes 10.00 and 10.02 give E6 bounds of 10000000 and 10020000.
		// That is a latitude span of 20000, and the next line centres on 10010000.
		moreChatMapView.getController().zoomToSpan(Math.abs(minLat - maxLat), Math.abs(minLong - maxLong));
		mc.animateTo(new GeoPoint( (maxLat + minLat)/2, (maxLong + minLong)/2 ));
		// postInvalidate asks the map view to redraw, so the newly added overlays appear.
		moreChatMapView.postInvalidate();
	}
}
