/*
 * Shows nearby app users who are not already the user's contacts or friends. onCreate seeds
 * userIds with the logged-in user's id, and getAllMoreChatUser reads the current coordinates and
 * appends contact ids from the local contacts table. getAllMoreChatFriends then appends friend ids
 * from the local friends table. If that table is empty, a MoreChatFrendsListUtil task runs first,
 * and parseChatFrendsList reads the table again when it finishes. initializeStrangerPeople sends
 * the comma-separated exclusion list and the coordinates to GetAllStrangers, and
 * parseStrangerPeople turns its JSON reply into StrangerPeopleBean rows for the list adapter. The
 * fields userIds, currentLatitude and currentLongitude carry state between these steps, so the
 * steps must run in this order.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.adapters.InviteStrangersAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.beans.StrangerPeopleBean;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.GPSTracker;
import com.quaberel.morechat.utils.GetAllStrangers;
import com.quaberel.morechat.utils.InterfaceWallAsyncResponse;
import com.quaberel.morechat.utils.LocationUtil;
import com.quaberel.morechat.utils.MoreChatFrendsListUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteStrangersActivity extends Activity implements OnClickListener{
	
	RelativeLayout inviteStrangerHeaderBackParrent;
	TextView inviteStrangerHeaderBackText, inviteStrangerHeaderText;
	ListView inviteStrangerList;
	Activity activityRef;
	Typeface typefaceBold, typefaceRegular;
	
	/**
	 * userIds holds the comma-separated ids to exclude. currentLatitude and currentLongitude stay
	 * null if no position could be read.
	 */
	String userId, profilePicUrl, status, mobileNo, name, userIdTemp, userIds, latitude, langitude, distance, currentLatitude, currentLongitude;  
	/**
	 * Created once in moreChatFunctionalities and only appended to by parseStrangerPeople.
	 */
	ArrayList<StrangerPeopleBean> strangerPeopleBeanList;
	ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemArrayList, chatContactListItemArrayList;
	MoreChatFriendsListDataSource moreChatFriendsListDataSource;
	MoreChatContactsListDataSource moreChatContactsListDataSource;
	InviteStrangersAdapter inviteStrangersAdapter;
	boolean isGPSEnabled, isNetworkEnabled;
	LocationManager locationManagerNew;
	Geocoder geocoder;
	Location location;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_strangers);
		getActionBar().hide();
		activityRef = this;
		// Seeding with the user's own id keeps the user out of the results. If that id is null,
		// the first contact or friend id starts the list instead.
		userIds = MoreChatGlobalStates.loginUserId;
		moreChatInitialization();
		moreChatFunctionalities();
	}
	
	private void moreChatInitialization(){
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		
		
		inviteStrangerHeaderBackParrent = (RelativeLayout) findViewById(R.id.inviteStrangerHeaderBackParrentId);
		inviteStrangerHeaderBackText = (TextView) findViewById(R.id.inviteStrangerHeaderBackTextId);
		inviteStrangerHeaderText = (TextView) findViewById(R.id.inviteStrangerHeaderTextId);
		inviteStrangerList = (ListView) findViewById(R.id.inviteStrangerListId);
		
		inviteStrangerHeaderBackText.setTypeface(typefaceBold);
		inviteStrangerHeaderText.setTypeface(typefaceBold);
		
		inviteStrangerHeaderBackParrent.setOnClickListener(this);
	}
	
	private void moreChatFunctionalities(){
		moreChatContactsListDataSource = new MoreChatContactsListDataSource(getApplicationContext());
		moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(getApplicationContext());
		strangerPeopleBeanList = new ArrayList<StrangerPeopleBean>();
		getAllMoreChatUser();
	}
	
	// Collects the ids of the user, contacts and friends so they are excluded from the strangers list
	public void getAllMoreChatUser(){
		// Coordinates are read first because both later network tasks take currentLatitude and
		// currentLongitude.
		getLatLang();
		moreChatContactsListDataSource.open();
		chatContactListItemArrayList = (ArrayList<MoreChatFriendsListItemBean>) moreChatContactsListDataSource.getAllContacts();
		moreChatContactsListDataSource.close();
		
		int size=chatContactListItemArrayList.size();
		if(size > 0){
			// Contact ids are appended without a duplicate check. For example, userIds "5" with
			// contacts 12 and 7 becomes "5,12,7".
			for(int i=0; i<size; i++){
				userIdTemp = chatContactListItemArrayList.get(i).getFriendsUserId();
				if(userIds == null)
					userIds = userIdTemp;
				else
					userIds = userIds + "," + userIdTemp;
			}
			// Both branches continue to the friends step, so an empty contacts table only means
			// nothing is added here.
			getAllMoreChatFriends();
		}else{
			getAllMoreChatFriends();
		}
	}
	
	private void getAllMoreChatFriends(){
		moreChatFriendsListDataSource.open();
		chatFriendsListItemArrayList = (ArrayList<MoreChatFriendsListItemBean>) moreChatFriendsListDataSource.getAllFriendsId();
		moreChatFriendsListDataSource.close();
		
		int size=chatFriendsListItemArrayList.size();
		if(size > 0){
			for(int i=0; i<size; i++){
				userIdTemp = chatFriendsListItemArrayList.get(i).getFriendsUserId();
				if(userIds == null)
					userIds = userIdTemp;
				else{
					// Wrapping both sides in commas makes the check match whole ids only. With
					// userIds "5,12,7", friend "12" finds ",12," and is skipped. Friend "2" does
					// not match ",2," and is appended, even though "12" contains "2".
					if(!("," + userIds + ",").contains("," + userIdTemp + ","))
						userIds = userIds + "," + userIdTemp;
				}	
			}
			initializeStrangerPeople();
		}else{
			// No friends stored locally yet: load them first, then continue
			new MoreChatFrendsListUtil(this, currentLatitude, currentLongitude, false, new InterfaceWallAsyncResponse() {
				
				@Override
				public void asyncFinished(String moreChatUserResult, Dialog moreChatUserProgressDialog) {
					// The reply string is not parsed here. The callback hands over the task's
					// dialog to dismiss, and the friends are read back from the local table
					// instead.
					parseChatFrendsList(moreChatUserResult, moreChatUserProgressDialog);
				}
			}).execute();
		}
	}
	
	private void parseChatFrendsList(String moreChatUserResult, Dialog moreChatUserProgressDialog){
		if(moreChatUserProgressDialog.isShowing()){
			moreChatUserProgressDialog.dismiss();
		}
		moreChatFriendsListDataSource.open();
		chatFriendsListItemArrayList = (ArrayList<MoreChatFriendsListItemBean>) moreChatFriendsListDataSource.getAllFriendsId();
		moreChatFriendsListDataSource.close();
		
		int size=chatFriendsListItemArrayList.size();
		// If the table is still empty, strangers are requested with only the user and contact ids
		// excluded.
		if(size > 0){
			for(int i=0; i<size; i++){
				userIdTemp = chatFriendsListItemArrayList.get(i).getFriendsUserId();
				if(userIds == null)
					userIds = userIdTemp;
				else{
					if(!("," + userIds + ",").contains("," + userIdTemp + ","))
						userIds = userIds + "," + userIdTemp;
				}	
			}
		}
		initializeStrangerPeople();
	}
	
	private void initializeStrangerPeople(){
		// The task receives the exclusion list and coordinates as they stand now. Its callback
		// hands the raw reply and its progress dialog to parseStrangerPeople.
		new GetAllStrangers(this, userIds, currentLatitude, currentLongitude, new InterfaceWallAsyncResponse() {

			@Override
			public void asyncFinished(	String strangersResponse,
										Dialog strangersProgressDialog) {
				parseStrangerPeople(strangersResponse, strangersProgressDialog);
			}
			
		}).execute();
	}
	
	private void parseStrangerPeople(String strangersResponse, Dialog strangersProgressDialog){
		// A null reply skips parsing but still reaches the dialog dismissal at the end.
		if(strangersResponse != null){
			try{
				JSONObject parrentObject = new JSONObject(strangersResponse);
				// "Result" is read before "status" is checked. A reply without a Result object
				// throws JSONException, which the catch handles, leaving the list unchanged.
				JSONObject resultObject = parrentObject.getJSONObject("Result");
				if(parrentObject.has("status")){
					// Only the exact status "success" fills the list. Any other status shows
					// nothing and gives no message.
					if(parrentObject.getString("status").equals("success")){
						JSONArray strangersArray = resultObject.getJSONArray("strangers");
						// Each entry needs all eight keys. A missing key throws, ending the loop
						// and skipping the adapter step, so rows added before it are not
						// displayed.
						for(int i=0; i<strangersArray.length(); i++){
							JSONObject strangersObject = strangersArray.getJSONObject(i);
							userId = strangersObject.getString("userid");
							profilePicUrl = strangersObject.getString("profile_pic");
							String status = strangersObject.getString("status");
							mobileNo = strangersObject.getString("mobile");
							name = strangersObject.getString("name");
							latitude = strangersObject.getString("lat");
							langitude = strangersObject.getString("lng");
							distance = strangersObject.getString("distance");
							
							StrangerPeopleBean strangerPeopleBean = new StrangerPeopleBean();
							strangerPeopleBean.setUserId(userId);
							strangerPeopleBean.setProfilePicUrl(profilePicUrl);
							strangerPeopleBean.setStatus(status);
							strangerPeopleBean.setMobileNo(mobileNo);
							strangerPeopleBean.setName(name);
							strangerPeopleBean.setLatitude(latitude);
							strangerPeopleBean.setLangitude(langitude);
							strangerPeopleBean.setDistance(distance);
							strangerPeopleBeanList.add(strangerPeopleBean);
						}
						// An empty strangers array shows a message and clears any adapter set
						// earlier.
						if(strangersArray.length() > 0){
							inviteStrangersAdapter = new InviteStrangersAdapter(this, strangerPeopleBeanList);
							inviteStrangerList.setAdapter(inviteStrangersAdapter);
						}else{
							Toast.makeText(getApplicationContext(), "There are no strangers for you.", Toast.LENGTH_SHORT).show();
							inviteStrangerList.setAdapter(null);
						}
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		// Reached after success, a status mismatch, a null reply or a caught JSON error alike, so
		// the loading dialog always closes.
		if(strangersProgressDialog.isShowing()){
			strangersProgressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.inviteStrangerHeaderBackParrentId:
				this.finish();
				break;
		}
	}
	
	// Uses the last known location, falling back to the GPS tracker
	public void getLatLang()
	{
		// Both values are cleared first, so a failed lookup leaves null rather than coordinates
		// from an earlier call.
		currentLatitude=null;
		currentLongitude=null;
		
		// The location from LocationUtil is preferred. GPSTracker is used only when that returns
		// null.
		location = LocationUtil.getLocation(activityRef);
		if (location != null) {
			try {
				currentLatitude = String.valueOf(location.getLatitude());
				currentLongitude = String.valueOf(location.getLongitude());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}else {
			try
			{
				// If the tracker throws, the coordinates stay null and are passed to the network
				// tasks as null.
				GPSTracker gps = new GPSTracker(activityRef);
				currentLatitude = String.valueOf(gps.getLatitude());
				currentLongitude = String.valueOf(gps.getLongitude());
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

}
