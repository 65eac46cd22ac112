/*
 * Fetches the logged-in user's chat contacts from a server by posting the phone contact list, and
 * mirrors them into a local SQLite table and into shared UI state. Work follows the AsyncTask
 * lifecycle. onPreExecute builds a loading dialog. doInBackground posts the request and runs
 * parsemoreChatUsers, which rebuilds the phone-name map and the contact table away from the UI
 * thread. onPostExecute either hands the raw response to a callback, or parses it again to upsert
 * rows, refill MoreChatProfileActivity's static list and notify the adapter. Parsed values pass
 * through static fields, and the UI it touches is held in MoreChatPhoneContactFragment statics.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.mitenor.shopo.MoreChatProfileActivity;
import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.ContactDataSource;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.fragments.MoreChatPhoneContactFragment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no parameters or progress and returns no result; the response string is kept in a field so
 * onPostExecute can read what doInBackground fetched.
 */
public class MoreChatContactListUtil extends AsyncTask<Void, Void, Void> {
	
	Activity moreChatUserActivity;
	List<MoreChatFriendsListItemBean> chatContactsListItemBeans;
	private Dialog moreChatUserProgressDialog = null;
	String phoneContacts,loginUserId;
	/**
	 * Static, so shared by every instance; each loop overwrites them with the current JSON row
	 * before passing them to the data source.
	 */
	static String contactsUserId,contactsName,contactsCountry,contactsMobileNo,
	contactsStatus,contactsProfilePic,block,isBlocked;
	/**
	 * Stays null when the request throws, which makes onPostExecute skip all parsing and only run
	 * its cleanup.
	 */
	private String moreChatUserResult = null;
	/**
	 * When true, the blocking dialog is not shown. At the end, the fragment's refresh spinner is
	 * swapped back to its icon and the adapter is notified.
	 */
	boolean contactRefreshFlag;
	/**
	 * Optional caller-supplied dialog, dismissed when the task finishes.
	 */
	private Dialog moreChatrefreshProgress;
	/**
	 * When set, onPostExecute passes the raw response here instead of parsing it itself.
	 */
	InterfaceAsyncResponse interfaceAsyncResponse;
	

	/**
	 * Every constructor reads loginUserId from global state at construction time; this one takes
	 * neither an external dialog nor a callback.
	 */
	public MoreChatContactListUtil(Activity mActivity, String phCotactList, boolean flag
								) {
		moreChatUserActivity =  mActivity;
		phoneContacts        =  phCotactList;
		loginUserId          =  MoreChatGlobalStates.loginUserId;
		contactRefreshFlag   =  flag;
		moreChatrefreshProgress = null;
		interfaceAsyncResponse = null;
	}
	
	/**
	 * Variant whose caller-supplied dialog is dismissed on completion.
	 */
	public MoreChatContactListUtil(Activity mActivity, String phCotactList, boolean flag,Dialog mDialog
			) {
		moreChatUserActivity 	=  mActivity;
		phoneContacts  	 		=  phCotactList;
		loginUserId      		=  MoreChatGlobalStates.loginUserId;
		contactRefreshFlag   	=  flag;
		moreChatrefreshProgress = mDialog;
		interfaceAsyncResponse = null;
	}

	/**
	 * Variant whose callback receives the raw response string.
	 */
	public MoreChatContactListUtil(Activity mActivity, String phCotactList, boolean flag,InterfaceAsyncResponse mAsyncResponse
			) {
		moreChatUserActivity 	 =  mActivity;
		phoneContacts       	 =  phCotactList;
		loginUserId         	 =  MoreChatGlobalStates.loginUserId;
		contactRefreshFlag   	 =  flag;
		moreChatrefreshProgress  = null;
		interfaceAsyncResponse = mAsyncResponse;
	}
	
	
	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		// Built even when it will not be shown, because onPostExecute calls isShowing on it
		// unconditionally.
		moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
		moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the loading layout is visible.
		moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
		// Not cancelable, so the user cannot dismiss it before the task ends.
		moreChatUserProgressDialog.setCancelable(false);
		
		if(!contactRefreshFlag) {
			moreChatUserProgressDialog.show();
		}
	}
	
	
	@Override
	protected Void doInBackground(Void... params) {

		try {
			
			// Request body is {"userid": loginUserId, "contacts": phoneContacts}; accumulate on a
			// fresh key behaves like put.
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid",loginUserId);
			objJson.accumulate("contacts",phoneContacts);

			System.out.println("phoneContacts:" + phoneContacts);
			
			// Runs on the background thread; the result is stored in the field so onPostExecute
			// can reuse it.
			moreChatUserResult =  MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.CONTACT_LIST_API);
		   	// The local table and name map are rebuilt here, before onPostExecute runs, so the
		   	// callback path still sees fresh data.
		   	parsemoreChatUsers(moreChatUserResult);
		   	Log.d("moreChat Users >>",moreChatUserResult);
			
		} catch (JSONException e) {
			// Failures are only printed; the method still returns null and moreChatUserResult
			// stays null if fetchHttp threw.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);
		
		// Null means no response was received, so only the cleanup block below runs.
		if(moreChatUserResult != null) {
			
			// The callback path skips all local parsing here; the background parse has already
			// rewritten the table.
			if(interfaceAsyncResponse != null) {	
				interfaceAsyncResponse.asyncFinished(moreChatUserResult);
			} else {
				
				try {
					JSONObject parrentObject = new JSONObject(moreChatUserResult);
					// getJSONObject throws when "Result" is absent; the catch below then skips the
					// update but cleanup still runs.
					JSONObject resultObject =  parrentObject.getJSONObject("Result");

					if(parrentObject.has("status")) {

					    String status  = parrentObject.getString("status");
						String message = parrentObject.getString("message");

						if(status.equals("success")) {

							if(MoreChatProfileActivity.chatContactListItemArrayList.size() > 0) {
								MoreChatProfileActivity.chatContactListItemArrayList.clear();
							}

							JSONArray resultArray = resultObject.getJSONArray("Data");

							// Open data source connection
							MoreChatContactsListDataSource moreChatContactsListDataSource 
								= new MoreChatContactsListDataSource(moreChatUserActivity);
							moreChatContactsListDataSource.open();

							// Passes "0" to updateDeleteFlag on all rows in its own open/close
							// before the per-row upserts.
							moreChatContactsListDataSource.updateDeleteFlag("0");

							// Close data source connection
							moreChatContactsListDataSource.close();


							// Each element is upserted by userid, with the connection opened and
							// closed once per row.
							for(int i=0; i<resultArray.length(); i++) {

								contactsUserId      = resultArray.getJSONObject(i).getString("userid");
								contactsCountry     = resultArray.getJSONObject(i).getString("country");
								contactsMobileNo    = resultArray.getJSONObject(i).getString("mobile");
								// Display name comes from the phone-contacts map keyed by the
								// exact mobile string and falls back to the number. For example,
								// "9876543210" with no map entry is shown as "9876543210".
								String contactsNameTemp = (MoreChatPhoneContactFragment.contactsHashMap != null && MoreChatPhoneContactFragment.contactsHashMap.get(contactsMobileNo) != null)
										? MoreChatPhoneContactFragment.contactsHashMap.get(contactsMobileNo).getPhContactName() : null;
								contactsName        = (contactsNameTemp != null && !contactsNameTemp.isEmpty()) ? contactsNameTemp : contactsMobileNo;
								contactsStatus      = resultArray.getJSONObject(i).getString("status");
							
								// Missing block or isblocked keys default to "O" here, while
								// parsemoreChatUsers defaults them to "".
								if (resultArray.getJSONObject(i).has("block")) {	
									block =  resultArray.getJSONObject(i).getString("block");
								} else {
									block = "O"; 
								}

								if (resultArray.getJSONObject(i).has("isblocked")) {
									isBlocked =  resultArray.getJSONObject(i).getString("isblocked");
								} else {
									isBlocked = "O";
								}

								contactsProfilePic  = "";

								// profile_pic must be present as an array; getJSONArray throws
								// otherwise, and the catch ends the whole loop.
								JSONArray arr = resultArray.getJSONObject(i).getJSONArray("profile_pic");

								if(arr.length() > 0) {
									for (int j = 0; j < arr.length(); j++)
									{
										JSONObject jObj = arr.getJSONObject(j);
										contactsProfilePic = contactsProfilePic + jObj.getString("profile_pic") + ",";
									}

									// Drops the trailing comma, so ["a.jpg","b.jpg"] becomes
									// "a.jpg,b.jpg,", then "a.jpg,b.jpg". An empty array leaves
									// "".
									contactsProfilePic = contactsProfilePic.substring(0, contactsProfilePic.length() - 1);
								}


								// Open data source connection
								moreChatContactsListDataSource.open();

								// Picks update or insert by userid, so a repeated id in the
								// response updates the same row.
								if(moreChatContactsListDataSource.isContactAvailabler(contactsUserId)) {
									moreChatContactsListDataSource.updateContacts(contactsUserId, contactsName, contactsCountry, contactsMobileNo, contactsStatus, contactsProfilePic, block, isBlocked);
								} else {
									moreChatContactsListDataSource.createContacts(contactsUserId, contactsName, contactsCountry, contactsMobileNo, contactsStatus, contactsProfilePic, block, isBlocked);
								}

								moreChatContactsListDataSource.deleteSeletedContactsList();

								// Close data source connection
								moreChatContactsListDataSource.close();
							}
							
							// open connection
							moreChatContactsListDataSource.open();
							// fetch Contacts from local sqlite
							chatContactsListItemBeans = moreChatContactsListDataSource.getAllContacts();
							// Copies the full local table, not just this response, into the shared
							// list the profile screen reads.
							int size = chatContactsListItemBeans.size();

							if(MoreChatProfileActivity.chatContactListItemArrayList.size() > 0) {
								MoreChatProfileActivity.chatContactListItemArrayList.clear();
							}
							for(int i = 0; i < size; i++) {
								MoreChatProfileActivity.chatContactListItemArrayList.add(chatContactsListItemBeans.get(i));
							} 

							// close database connection
							moreChatContactsListDataSource.close();

							// The adapter is notified only on refresh runs, and only if the
							// fragment has created it.
							if(contactRefreshFlag &&  MoreChatPhoneContactFragment.moreChatContactListAdapter != null) {
								MoreChatPhoneContactFragment.moreChatContactListAdapter.notifyDataSetChanged();
							}

						} else if(status.equals("failure")) {
							// The server's message is shown on failure; any other status changes
							// nothing.
							Toast.makeText(moreChatUserActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Runs on every path. Exceptions here are swallowed, so absent fragment views do not crash
		// the task.
		try {
			
			if(moreChatrefreshProgress != null && moreChatrefreshProgress.isShowing()) {
				moreChatrefreshProgress.dismiss();
			}
			
         	// Hides the refresh icon's parent view if it is currently shown.
         	if(MoreChatPhoneContactFragment.moreChatContactRefreshIconParrent != null && MoreChatPhoneContactFragment.moreChatContactRefreshIconParrent.isShown()) {
         		MoreChatPhoneContactFragment.moreChatContactRefreshIconParrent.setVisibility(View.GONE);
         	}
         	
			// Never null here, because onPreExecute always creates it.
			if(moreChatUserProgressDialog.isShowing()) {
				moreChatUserProgressDialog.dismiss();
			} 
			
			moreChatUserProgressDialog = null;

			// Restores the fragment's refresh icon in place of its spinner once a refresh run
			// ends.
			if(contactRefreshFlag) {
				MoreChatPhoneContactFragment.moreChatRefreshProgress.setVisibility(View.GONE);
				MoreChatPhoneContactFragment.moreChatRefreshIcon.setVisibility(View.VISIBLE);
			}
			
		} catch(Exception e) {

		}
	}
	
	// status value for contacts
	static String mChatContactsMobileNo, phContactsNumber;
	/**
	 * Working state for addStatusToContacts, shared statically like the other parse fields.
	 */
	static String[] phMultiContactsNumber;
	/**
	 * Sets cStatus on phone contacts whose normalized number equals phMobileNumber. Entries are
	 * cut to digits, and any over 10 digits go through removeCountryCode before an exact string
	 * comparison, so phMobileNumber is compared as given.
	 */
	private void addStatusToContacts(String phMobileNumber, String cStatus) {
		
		phContactsNumber = phMobileNumber;
		
		int size = MoreChatGlobalStates.phoneContactArrayListItem.size();
		
		for(int index = 0; index< size; index++) {
			
			phMultiContactsNumber = null;
			mChatContactsMobileNo = MoreChatGlobalStates.phoneContactArrayListItem.get(index).getPhContactNumber();  
			
			// Comma-separated numbers are split so each number of a multi-number contact is
			// checked on its own.
			if(mChatContactsMobileNo.contains(",")) {
				phMultiContactsNumber = mChatContactsMobileNo.split(",");
			}
			
			if(phMultiContactsNumber  != null) {
				
				 for (int j=0; j<phMultiContactsNumber.length; j++) { 
					
                   	// remove non digits from contacts 
                   	mChatContactsMobileNo = MoreChatCommonUtil.removeNonDigits(phMultiContactsNumber[j]);

                   	// remove country codes from mobile number's
                   	mChatContactsMobileNo = (mChatContactsMobileNo.length() > 10 ? MoreChatCommonUtil.removeCountryCode(mChatContactsMobileNo) : mChatContactsMobileNo);
                       
                   	// This break leaves only the inner loop, so the scan goes on to later
                   	// contacts.
                   	if(mChatContactsMobileNo.equals(phContactsNumber)) {
                   		MoreChatGlobalStates.phoneContactArrayListItem.get(index).setPhChatContactStatus(cStatus);
                   		// Requires the fragment's adapter to exist; it is dereferenced without a
                   		// check.
                   		MoreChatPhoneContactFragment.moreChatContactListAdapter.notifyDataSetChanged();
                   		break;
                   	}
                       
                 }
				 
			} else {
				
				// remove non digits from contacts 
               	mChatContactsMobileNo = MoreChatCommonUtil.removeNonDigits(mChatContactsMobileNo);

               	// remove country codes from mobile number's
               	mChatContactsMobileNo = (mChatContactsMobileNo.length() > 10 ? MoreChatCommonUtil.removeCountryCode(mChatContactsMobileNo) : mChatContactsMobileNo);
                   
               	// Unlike the split branch, this break leaves the outer loop and ends the scan at
               	// the first match.
               	if(mChatContactsMobileNo.equals(phContactsNumber)) {
               		MoreChatGlobalStates.phoneContactArrayListItem.get(index).setPhChatContactStatus(cStatus);
               		MoreChatPhoneContactFragment.moreChatContactListAdapter.notifyDataSetChanged();
               		break;
               	}
			}
		} 
	}
	
	/**
	 * Runs on the background thread. On success it rebuilds the phone-name map and replaces the
	 * contact table with exactly the server's list. On failure it empties the table and the shared
	 * list.
	 */
	private void parsemoreChatUsers(String moreChatUserResult) {

		try {

			if(moreChatUserResult != null) {

				JSONObject parrentObject = new JSONObject(moreChatUserResult);
				JSONObject resultObject = parrentObject.getJSONObject("Result");

				if(parrentObject.has("status")) {

				    String status =  parrentObject.getString("status");
					String message =  parrentObject.getString("message");

					
					if(status.equals("success")) {

						// Create contact data source
						ContactDataSource contactDataSource  = new ContactDataSource(moreChatUserActivity);
						
						// Reuses the existing map or creates an ordered one, then refills it from
						// the device contact store for the name lookups below.
						if(MoreChatPhoneContactFragment.contactsHashMap != null) {
							MoreChatPhoneContactFragment.contactsHashMap.clear();
						} else {
							MoreChatPhoneContactFragment.contactsHashMap = new java.util.LinkedHashMap<String, com.quaberel.morechat.beans.MoreChatPhoneContactListItemBean>();
						}
						
						// get local contacts list
						MoreChatPhoneContactFragment.contactsHashMap.putAll(contactDataSource.getAllContacts());
						
						if(MoreChatProfileActivity.chatContactListItemArrayList.size() > 0) {
							MoreChatProfileActivity.chatContactListItemArrayList.clear();
						}
						
						// Read before the table is emptied, so a missing "Data" array throws
						// before any rows are deleted.
						JSONArray resultArray = resultObject.getJSONArray("Data");
						
						// Open data source connection
						MoreChatContactsListDataSource moreChatContactsListDataSource 
					        = new MoreChatContactsListDataSource(moreChatUserActivity);
						// Deletes every row, so the inserts below leave the table holding only
						// this response.
						moreChatContactsListDataSource.open();
						
						// Delete old records
						moreChatContactsListDataSource.deleteContactsList();
						
						// Close data source connection
						moreChatContactsListDataSource.close();

						for(int i=0; i<resultArray.length(); i++) {

							contactsUserId          = resultArray.getJSONObject(i).getString("userid");
							contactsMobileNo        = resultArray.getJSONObject(i).getString("mobile");
							// Same name fallback as in onPostExecute: use the phone-book name when
							// present and non-empty, otherwise the mobile number.
							String contactsNameTemp = "";  
							
							if(MoreChatPhoneContactFragment.contactsHashMap.get(contactsMobileNo) != null) {
								contactsNameTemp = MoreChatPhoneContactFragment.contactsHashMap.get(contactsMobileNo).getPhContactName();
							}
							
							if(contactsNameTemp != null && !contactsNameTemp.isEmpty()) {
								contactsName    = contactsNameTemp;
							} else {
								contactsName    = contactsMobileNo;
							}
													
							contactsCountry     = resultArray.getJSONObject(i).getString("country");
							contactsStatus      = resultArray.getJSONObject(i).getString("status");
							
							
							if (resultArray.getJSONObject(i).has("block")) {	
								block =  resultArray.getJSONObject(i).getString("block");
							} else {
								block = ""; 
							}
							
							
							if (resultArray.getJSONObject(i).has("isblocked")) {
								isBlocked =  resultArray.getJSONObject(i).getString("isblocked");
							} else {
								isBlocked = "";
							}
							
							contactsProfilePic  = "";
							
							JSONArray arr = resultArray.getJSONObject(i).getJSONArray("profile_pic");
							
							if(arr.length() > 0) {
								for (int j = 0; j < arr.length(); j++)
								{
									JSONObject jObj = arr.getJSONObject(j);
									contactsProfilePic = contactsProfilePic + jObj.getString("profile_pic") + ","; 
								}
								
								contactsProfilePic = contactsProfilePic.substring(0, contactsProfilePic.length() - 1);
							}
							
							
							// Open data source connection
							moreChatContactsListDataSource.open();
							
							// Always inserts, since the table was emptied above.
							moreChatContactsListDataSource.createContacts(contactsUserId, contactsName, contactsCountry, contactsMobileNo, contactsStatus, contactsProfilePic, block, isBlocked);
							
							// Close data source connection
							moreChatContactsListDataSource.close();
						}
						
						moreChatContactsListDataSource.open();	
						// Clears the shared list; onPostExecute repopulates it from the table on
						// the non-callback path.
						MoreChatProfileActivity.chatContactListItemArrayList.clear();
						// Hands the fragment a cursor from getAppContacts before this data source
						// is closed.
						MoreChatPhoneContactFragment.cursor = moreChatContactsListDataSource.getAppContacts();
						moreChatContactsListDataSource.close();
						
					} else if(status.equals("failure")) {
					    
						// Open data source connection
						MoreChatContactsListDataSource moreChatContactsListDataSource 
					        = new MoreChatContactsListDataSource(moreChatUserActivity);
						// On failure, deletes all local chat contacts so the screen shows none.
						moreChatContactsListDataSource.open();
						
						// Delete old records
						moreChatContactsListDataSource.deleteContactsList();
						
						// Close data source connection
						moreChatContactsListDataSource.close();
						
						if(MoreChatProfileActivity.chatContactListItemArrayList != null){
							MoreChatProfileActivity.chatContactListItemArrayList.clear();
						}
					}

				}

			} 

		} catch(JSONException e) {
			// A throw mid-loop leaves only the rows inserted so far in the table.
			e.printStackTrace();
		}
	}

}
