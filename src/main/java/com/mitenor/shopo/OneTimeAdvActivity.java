/*
 * Screen for creating a one-time campaign: the user types a message, taps one of four distance
 * rows and submits. Each distance tap stores a value in radious and swaps that row's selected and
 * unselected labels. Submit calls createOneTImeCampaign, which first fills currentLatitude and
 * currentLongitude through getLocation. It then passes message, coordinates and radious to
 * OneTimeCampaignUtil. That request answers through an InterfaceAsyncResponse callback, which
 * shows a toast and closes the screen only when the JSON reply's status is success.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.OneTimeCampaignUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import org.json.JSONObject;

public class OneTimeAdvActivity extends Activity implements View.OnClickListener{
	RelativeLayout campaignPageHeaderBackParrent,
					halfMileParrent,
					oneMileParrent,
					twoMileParrent,
					threeMileParrent;
	TextView campaignPageHeaderBackText,
			 campaignPageHeaderText,
			 messageHeaderText,
			 distanceHeaderText,
			 halfMileTextUnselected,
			 halfMileTextSelected,
			 oneMileTextUnselected,
	         oneMileTextSelected,
	         twoMileTextUnselected,
	    	 twoMileTextSelected,
	    	 threeMileTextUnselected,
	    	 threeMileTextSelected;			 
	
	EditText messageEditText;
	Button submitButtonCampaignPage;
	Typeface typefaceBold;
	Typeface typefaceRegular;
	/**
	 * Radius string sent with the campaign. Its start value equals what the half-mile row sets, so
	 * submitting without tapping any distance row sends "500".
	 */
	String radious="500";
	

	 /**
	  * Kept between calls of getLocation, which decides whether to try GPS by checking this for
	  * null.
	  */
	 Location location = null; // location
	 /**
	  * Coordinates stay null until a provider gives a last known location, and they are passed to
	  * OneTimeCampaignUtil either way.
	  */
	 String currentLatitude;// latitude
	 String currentLongitude;// longitude
	 String message;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_time_adv);
		getActionBar().hide();
		// initialization has to follow setContentView, because its findViewById calls search the
		// layout set there.
		initialization();
		functionalities();
	}
	private void initialization() {
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		
		campaignPageHeaderBackParrent=(RelativeLayout)findViewById(R.id.campaignPageHeaderBackParrentId);
		campaignPageHeaderBackText=(TextView)findViewById(R.id.campaignPageHeaderBackTextId);
		campaignPageHeaderText=(TextView)findViewById(R.id.campaignPageHeaderTextId);
		messageHeaderText=(TextView)findViewById(R.id.messageHeaderTextId);
		distanceHeaderText=(TextView)findViewById(R.id.distanceHeaderTextId);
		
		messageEditText=(EditText)findViewById(R.id.messageEditTextId);
		
		halfMileParrent=(RelativeLayout)findViewById(R.id.halfMileParrentId);
		oneMileParrent=(RelativeLayout)findViewById(R.id.oneMileParrentId);
		twoMileParrent=(RelativeLayout)findViewById(R.id.twoMileParrentId);
		threeMileParrent=(RelativeLayout)findViewById(R.id.threeMileParrentId);
		
		
		halfMileTextUnselected=(TextView)findViewById(R.id.halfMileTextUnselectedId);
		halfMileTextSelected=(TextView)findViewById(R.id.halfMileTextSelectedId);
		oneMileTextUnselected=(TextView)findViewById(R.id.oneMileTextUnselectedId);
		oneMileTextSelected=(TextView)findViewById(R.id.oneMileTextSelectedId);
		twoMileTextUnselected=(TextView)findViewById(R.id.twoMileTextUnselectedId);
		twoMileTextSelected=(TextView)findViewById(R.id.twoMileTextSelectedId);
		threeMileTextUnselected=(TextView)findViewById(R.id.threeMileTextUnselectedId);
		threeMileTextSelected=(TextView)findViewById(R.id.threeMileTextSelectedId);
		
		submitButtonCampaignPage=(Button)findViewById(R.id.submitButtonCampaignPageId);
		
		
		// This activity is the single listener for all six clickable views, and onClick tells them
		// apart by view id.
		campaignPageHeaderBackParrent.setOnClickListener(this);
		halfMileParrent.setOnClickListener(this);
		oneMileParrent.setOnClickListener(this);
		twoMileParrent.setOnClickListener(this);
		threeMileParrent.setOnClickListener(this);
		submitButtonCampaignPage.setOnClickListener(this);
		
		
		
		campaignPageHeaderBackText.setTypeface(typefaceBold);
		campaignPageHeaderText.setTypeface(typefaceBold);
		messageHeaderText.setTypeface(typefaceBold);
		distanceHeaderText.setTypeface(typefaceRegular);
		messageEditText.setTypeface(typefaceRegular);
		
		halfMileTextUnselected.setTypeface(typefaceRegular);
		halfMileTextSelected.setTypeface(typefaceRegular);
		oneMileTextUnselected.setTypeface(typefaceRegular);
		oneMileTextSelected.setTypeface(typefaceRegular);
		twoMileTextUnselected.setTypeface(typefaceRegular);
		twoMileTextSelected.setTypeface(typefaceRegular);
		threeMileTextUnselected.setTypeface(typefaceRegular);
		threeMileTextSelected.setTypeface(typefaceRegular);
		
		submitButtonCampaignPage.setTypeface(typefaceRegular);
	}

	private void functionalities() {
		
	}

	@Override
	public void onClick(View v) {
		// Each distance row sets radious and shows only its own selected label, showing the
		// unselected label of the other three rows. For example, tapping the two-mile row sets
		// radious to "2000" and leaves twoMileTextSelected as the one selected label visible.
		switch (v.getId()) {
		case R.id.campaignPageHeaderBackParrentId:
			finish();
			break;
		case R.id.submitButtonCampaignPageId:
			createOneTImeCampaign();
			break;

		case R.id.halfMileParrentId:
			radious="500";
			halfMileTextUnselected.setVisibility(View.GONE);
			halfMileTextSelected.setVisibility(View.VISIBLE);
			oneMileTextUnselected.setVisibility(View.VISIBLE);
			oneMileTextSelected.setVisibility(View.GONE);
			twoMileTextUnselected.setVisibility(View.VISIBLE);
			twoMileTextSelected.setVisibility(View.GONE);
			threeMileTextUnselected.setVisibility(View.VISIBLE);
			threeMileTextSelected.setVisibility(View.GONE);
			break;
			
		case R.id.oneMileParrentId:
			radious="1000";
			halfMileTextUnselected.setVisibility(View.VISIBLE);
			halfMileTextSelected.setVisibility(View.GONE);
			oneMileTextUnselected.setVisibility(View.GONE);
			oneMileTextSelected.setVisibility(View.VISIBLE);
			twoMileTextUnselected.setVisibility(View.VISIBLE);
			twoMileTextSelected.setVisibility(View.GONE);
			threeMileTextUnselected.setVisibility(View.VISIBLE);
			threeMileTextSelected.setVisibility(View.GONE);
			break;
			
		case R.id.twoMileParrentId:
			radious="2000";
			halfMileTextUnselected.setVisibility(View.VISIBLE);
			halfMileTextSelected.setVisibility(View.GONE);
			oneMileTextUnselected.setVisibility(View.VISIBLE);
			oneMileTextSelected.setVisibility(View.GONE);
			twoMileTextUnselected.setVisibility(View.GONE);
			twoMileTextSelected.setVisibility(View.VISIBLE);
			threeMileTextUnselected.setVisibility(View.VISIBLE);
			threeMileTextSelected.setVisibility(View.GONE);
			break;
			
		case R.id.threeMileParrentId:
			radious="3000";
			halfMileTextUnselected.setVisibility(View.VISIBLE);
			halfMileTextSelected.setVisibility(View.GONE);
			oneMileTextUnselected.setVisibility(View.VISIBLE);
			oneMileTextSelected.setVisibility(View.GONE);
			twoMileTextUnselected.setVisibility(View.VISIBLE);
			twoMileTextSelected.setVisibility(View.GONE);
			threeMileTextUnselected.setVisibility(View.GONE);
			threeMileTextSelected.setVisibility(View.VISIBLE);
			break;



		default:
			break;
		}
	}
	public void createOneTImeCampaign(){

		// Location is read before the message check, so the coordinates are refreshed even when
		// the message is rejected.
		getLocation();
		message=messageEditText.getText().toString();
		// Because of the trim, a message of only spaces is refused with a toast and no request is
		// made. The untrimmed text is what gets sent.
		if(message.trim().length() > 0){
			// The request is started with execute and answers through asyncFinished. The activity
			// stays open and usable while it runs.
			new OneTimeCampaignUtil(OneTimeAdvActivity.this,message,currentLatitude,currentLongitude,radious,new InterfaceAsyncResponse() {

				@Override
				public void asyncFinished(String response) {
					if(response!=null){
						try{
							// A reply that is not JSON or lacks "status" throws here and lands in
							// the catch, which adds the exception text to the toast. Status is
							// compared ignoring case, so "SUCCESS" also counts, and only that
							// outcome closes the screen.
							JSONObject jsonParser = new JSONObject(response);
							String status=jsonParser.getString("status");
							if(status.equalsIgnoreCase("success")){
								Toast.makeText(getApplicationContext(), "Created Successfully!!!", Toast.LENGTH_SHORT).show();
								finish();
							}
							else{
								Toast.makeText(getApplicationContext(), "Failed!!!", Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){
							Toast.makeText(getApplicationContext(), "Failed!!! "+e, Toast.LENGTH_SHORT).show();
						}
					}
					else{
						// A null response shows the generic failure toast without any parsing.
						Toast.makeText(getApplicationContext(), "Failed!!!", Toast.LENGTH_SHORT).show();
					}
				}
			}).execute();
		}
		else{
			Toast.makeText(getApplicationContext(), "Please enter some valid message.", Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Fills the coordinate fields from a cached last known location, trying the network provider
	 * first and GPS only as a fallback. No fresh fix is requested, so a device that has not
	 * located itself recently may give nothing.
	 */
	public void getLocation(){
		LocationManager locationManagerNew = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);

		// getting GPS status
		boolean isGPSEnabled = locationManagerNew.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// getting network status
		boolean isNetworkEnabled = locationManagerNew.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// With both providers off nothing changes, and the coordinates keep their earlier values,
		// which are null on the first call.
		if (!isGPSEnabled && !isNetworkEnabled) {
			// no network provider is enabled
		} else {
			// First get location from Network Provider

			if (isNetworkEnabled) {
				if (locationManagerNew != null) {
					// This overwrites the location field, so a null result here clears whatever an
					// earlier call stored and lets the GPS branch below run.
					location = locationManagerNew
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (location != null) {
						try {
							currentLatitude = String.valueOf(location.getLatitude());
							currentLongitude = String.valueOf(location.getLongitude());
						} catch (Exception e) 
						{
							e.printStackTrace();
						}                    }
				}
			}

			// if GPS Enabled get lat/long using GPS Services
			if (isGPSEnabled) {
				// GPS is consulted only when location is still null here. Because location is a
				// field, a value from an earlier call also skips this branch when the network
				// provider is off, and the earlier coordinates are kept.
				if (location == null) {
					if (locationManagerNew != null) {
						location = locationManagerNew
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (location != null){
							try {
								currentLatitude = String.valueOf(location.getLatitude());
								currentLongitude = String.valueOf(location.getLongitude());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

		}      

	} 

}
