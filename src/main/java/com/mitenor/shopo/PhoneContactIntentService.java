/*
 * IntentService that, when started from the splash flow, syncs which phone contacts use the app.
 * It sends the stored user id and the colon-joined phone numbers to the contact list API, then
 * rebuilds the local contacts list table from the reply. Other starts only record the isModified
 * extra. onDestroy reads that extra to broadcast ACTION_PhoneContactIntentService once the service
 * stops. onHandleIntent runs on the service's worker thread, so the blocking HTTP call in
 * getAppContacts is made off the main thread.
 */
package com.mitenor.shopo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quaberel.morechat.beans.MoreChatPhoneContactListItemBean;
import com.quaberel.morechat.dbhelper.ContactDataSource;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.UpdateNewJoined;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactIntentService extends IntentService{
	/**
	 * Action of the broadcast sent from onDestroy. Receivers match on this string together with
	 * CATEGORY_DEFAULT.
	 */
	public static final String ACTION_PhoneContactIntentService="com.quaberel.morechat.activities.PhoneContactIntentService.RESPONSE";
	String response;
	ContactDataSource contactDataSource;
	LinkedHashMap<String, MoreChatPhoneContactListItemBean> contactsHashMap;
	Context context;
	String contactsUserId;
	String contactsMobileNo;
	String contactsName;
	String contactsCountry;
	String contactsStatus;
	String contactsProfilePic;
	boolean isSpalsh;
	String block,isBlocked;
	public PhoneContactIntentService() {
		super("com.quaberel.morechat.activities.PhoneContactIntentService");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		contactDataSource=new ContactDataSource(getApplicationContext());
		contactsHashMap=new LinkedHashMap<String, MoreChatPhoneContactListItemBean>();
		context=getApplicationContext();
		// Boolean.valueOf on a string gives true only for "true" in any letter case, so a missing
		// extra takes the non-splash path.
		isSpalsh=Boolean.valueOf(intent.getStringExtra("isSplash"));
		if(isSpalsh){
			getAppContacts();			
		}
		else{
			isModified=Boolean.valueOf(intent.getStringExtra("isModified"));
		}
		
	}
	
	 public void notifyToFrnds()
	 {
		 // Sends the colon-joined numbers through UpdateNewJoined only when the data source
		 // returns a non-null list. The reply is parsed for its status.
		 String allPhoneContacts=contactDataSource.getContactNoWithColon();
		 if(allPhoneContacts!=null)
		 {
			 new UpdateNewJoined(allPhoneContacts,new InterfaceAsyncResponse() {
				
				@Override
				public void asyncFinished(String result) {
					
					if(result!=null)
					{
						try {
							JSONObject singleObj = new JSONObject(result);
							if(singleObj.getString("status").equalsIgnoreCase("success"))
							{
							}
							else
							{
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).execute();
		 }
	}	
	 
	 private void getAppContacts(){
		// Without a connection nothing is sent or parsed, and the contacts table is left as it
		// was.
		if(MoreChatCommonUtil.isInternetConnected(context)){		
			String joinedContacts = contactDataSource.getContactNoWithColon();
			// parseAppUsers looks up this map by mobile number, to give server entries the name
			// saved on the phone.
			contactsHashMap.putAll(contactDataSource.getAllContacts());
			JSONObject objJson = new JSONObject();
			try {
				SharedPreferences preferences=context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				String userId=preferences.getString("userid",null);
				// With no stored userid no request is made, and response keeps whatever it held
				// before. That is null on a new service instance, and parseAppUsers ignores a null
				// response.
				if(userId != null){
					objJson.accumulate("userid", userId);
					objJson.accumulate("contacts", joinedContacts);
					response= MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.CONTACT_LIST_API);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			parseAppUsers(response);
		  }		
	}
	 private void parseAppUsers(String result) {

	      	try {
	      		if(result != null){
	      			JSONObject parrentObject = new JSONObject(result);
	      			// "Result" and "message" are read before status is compared, so a reply
	      			// missing either throws JSONException and is ignored as a whole.
	      			JSONObject resultObject = parrentObject.getJSONObject("Result");
	      			if (parrentObject.has("status")) {
	      				String status = parrentObject.getString("status");
	      				String message = parrentObject.getString("message");
	      				if (status.equals("success")) {
	      					JSONArray resultArray=resultObject.getJSONArray("Data");
	      					MoreChatContactsListDataSource moreChatContactsListDataSource=new MoreChatContactsListDataSource(context);
	      					moreChatContactsListDataSource.open();
	      					// The whole contacts list table is emptied before the loop, so it ends
	      					// up holding only users from this reply. A JSONException part way
	      					// through leaves just the entries written so far.
	      					moreChatContactsListDataSource.deleteContactsList();
	      					moreChatContactsListDataSource.close();
	      					for(int i=0; i<resultArray.length(); i++){
	      						contactsUserId=resultArray.getJSONObject(i).getString("userid");
	      						contactsMobileNo=resultArray.getJSONObject(i).getString("mobile");
	      						// The display name is the phone-book name for this number when one
	      						// exists and is non-empty, otherwise the number itself.
	      						if(contactsHashMap != null && contactsHashMap.containsKey(contactsMobileNo)){
	      							String contactsNameTemp=contactsHashMap.get(contactsMobileNo).getPhContactName();
									if(contactsNameTemp != null && !contactsNameTemp.isEmpty()){
										contactsName=contactsNameTemp;
									}else{
										contactsName=contactsMobileNo;
									}		
	      						}else{
	      							contactsName=contactsMobileNo;
	      						}
	      						
	      						contactsCountry=resultArray.getJSONObject(i).getString("country");
	      						contactsStatus=resultArray.getJSONObject(i).getString("status");
	      						
	      						// Missing "block" or "isblocked" keys default to "0".
	      						if(resultArray.getJSONObject(i).has("block")){
	      							block=resultArray.getJSONObject(i).getString("block");
	      						}else{
	      							block="0";
	      						}
	      						if(resultArray.getJSONObject(i).has("isblocked")){
	      							isBlocked=resultArray.getJSONObject(i).getString("isblocked");
	      						}else{
	      							isBlocked="0";
	      						}

	      						
	      						
	      						/**
	      						 * concating profile pic 
	      						*/
	      						contactsProfilePic="";
	      						// Joins every profile_pic value with commas and then drops the
	      						// trailing comma. For example, entries a.jpg and b.jpg give
	      						// "a.jpg,b.jpg", and an empty array leaves "". The array itself
	      						// must be present, or the JSONException ends parsing.
	      						JSONArray arr=resultArray.getJSONObject(i).getJSONArray("profile_pic");
	      						if(arr.length()>0){
	      							for(int j=0; j < arr.length(); j++){
	      								JSONObject jObj=arr.getJSONObject(j);
	      								contactsProfilePic += jObj.getString("profile_pic")+",";
	      							}	      							
	      							contactsProfilePic=contactsProfilePic.substring(0, contactsProfilePic.length()-1);
	      						}
	      						
	      						/**
	      						 * ends here concating profile pic
	      						 */

	      						moreChatContactsListDataSource.open();
	      						// Because the table was cleared above, a row is found only when
	      						// the same userid appeared earlier in this reply. In that case the
	      						// later entry overwrites it.
	      						if(moreChatContactsListDataSource.isContactAvailabler(contactsUserId)){
	      							moreChatContactsListDataSource.updateContacts(contactsUserId,contactsName,contactsCountry,contactsMobileNo, contactsStatus,contactsProfilePic, block, isBlocked);
      							}else{
	      							moreChatContactsListDataSource.createContacts(contactsUserId, contactsName, contactsCountry, contactsMobileNo, contactsStatus, contactsProfilePic, block, isBlocked);
	      						}
	      						moreChatContactsListDataSource.deleteSeletedContactsList();
	      						moreChatContactsListDataSource.close();
	      					}

	      
	      				}			
	      				else if(status.equals("failure")){
	      				}
	      			}			
	      		}		
	      	} catch (JSONException e) {
	      		e.printStackTrace();
	      	}
	 }
	 
	@Override
	public void onCreate() {
		super.onCreate();
	}
	 boolean isModified;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The broadcast goes out only for non-splash starts whose isModified extra was "true".
		if(!isSpalsh){
			if(isModified){
				Intent intentResponse = new Intent();
				intentResponse.setAction(ACTION_PhoneContactIntentService);
				intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
				sendBroadcast(intentResponse);
			}
		}
		
	}
}
