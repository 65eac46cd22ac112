/*
 * Shows the signed-in user's profile, lets them edit it, and checks a typed pincode for delivery.
 * Each onStart binds the views, sets fonts, wires the buttons and posts the user id to the profile
 * endpoint. The reply fills both a read-only layout and an edit form. Submit validates the form,
 * asks for confirmation and posts the edited fields, while the zip field's watcher sends a
 * delivery check once the sixth character is typed. All three requests share the from field: each
 * sender sets it before starting its task, and onPostExecute reads it when the reply arrives to
 * pick how to parse it.
 */
package com.mitenor.shopoclick.UserActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.mitenor.shopoclick.adapter.StateAdapter;
import com.mitenor.shopoclick.bean.MyProfileBean;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;

import java.lang.reflect.Type;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends Fragment{

	/**
	 * Loaded once in onCreateView and applied to every labelled view in initTextStyle.
	 */
	private Typeface typeFace,typeFaceBold;
	
	SessionManager sessionManager;
	TextView my_profile_heading,view_profile_heading;
	LinearLayout edit_btn_my_profileLinear;

	/**
	 * The two layouts are toggled as a pair by the click handler, so only one of view mode and
	 * edit mode is visible at a time.
	 */
	private LinearLayout viewProfileLayout;
	private LinearLayout updateProfileLayout;
	 private TextView editTxt;
	 private TextView firstNameTxt;
	 private TextView lastNameTxt;
	 private TextView emailTxt;
	 private TextView addressTxt;
	 
	 private EditText firstNameEdtText;
	 private EditText lastNameEdtText;
	 private EditText emailEdtText;
	 private EditText addressEdtText;
	 private EditText cityEdtText;
	 private Spinner stateSpinner;
	 private EditText zipEdtText;
	 private EditText phoneEdtText;
	 private Button submitBtnUpdateProfile;
	 private Button cancelBtnUpdateProfile;
	 
	/**
	 * Set only by a successful profile load; the update request refuses to run while this is null
	 * because it takes address_id from it.
	 */
	MyProfileBean myprofilebean;
	 /**
	  * Text of the current spinner entry, "Select" while the placeholder at index 0 is chosen.
	  */
	 private String stateValue;
	
	 /**
	  * Request tag read by both task classes when a reply arrives, so the branch taken follows
	  * whichever sender last assigned it.
	  */
	 String from;
	 ProgressDialog progressDialog;
	 String Address,city,contactNumber,firstName,Lastname,state,country;
	
	 /**
	  * Pincode captured when the delivery check is sent, and stored in the session only if the
	  * server reports delivery as available.
	  */
	 private String pincodeValue;
		private boolean pinIsAvailable;
	 
	 /**
	  * Index 0 is a placeholder that submitNetworkCallEditProfile rejects; spinner positions index
	  * straight into this array, both when reading a selection and when restoring the state sent
	  * by the server.
	  */
	 String[] strstateValue = {"Select", "Andaman and Nicobar", "Andhra Pradesh", "Arunachal Pradesh", "Assam",
 		    "Bihar", "Chandigarh", "Chhattisgarh","Dadra and Nagar Haveli","Daman and Diu", "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh",
 		    "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Lakshadweep", "Madhya Pradesh", "Maharashtra",
 		    "Manipur", "Meghalaya", "Mizoram", "Nagaland","Orissa", "Pondicherry", "Punjab", "Rajasthan",
 		    "Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh", "Uttaranchal", 
 		    "West Bengal"};
		
	/**
	 * Only prepares fonts and the session before inflating; view lookups wait for onStart, when
	 * the layout is in place.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		typeFace = Utils.getRalewayRegular(getActivity());
		typeFaceBold = Utils.getRalewayBold(getActivity());
		sessionManager = Singleton.getInstance().getSessionManager(getActivity());
		return inflater.inflate(R.layout.my_profile, container, false);
	}	
	
	@Override
	public void onStart() {

		super.onStart();

		// initView must run first because the styling, listener and network steps all use the
		// fields it assigns; the profile is fetched again on every start, so saved server values
		// replace form text still on screen.
		initView();
		initTextStyle();
		initListener();
		submitNetworkCall();
		
	}

	/***********************************************
	 * Method to initialize all view element.
	 */

	private void initView() 
	{
		// Looks views up through the activity, which finds them because by onStart the fragment's
		// inflated layout is attached to the activity's view hierarchy.
		my_profile_heading = (TextView) getActivity().findViewById(R.id.my_profile_heading);
		edit_btn_my_profileLinear = (LinearLayout) getActivity().findViewById(R.id.edit_btn_my_profileLinear);
		view_profile_heading = (TextView) getActivity().findViewById(R.id.view_profile_heading);
		
		viewProfileLayout = (LinearLayout) getActivity().findViewById(R.id.view_my_profile);

		updateProfileLayout = (LinearLayout) getActivity().findViewById(R.id.update_my_profile);
		
		editTxt = (TextView) getActivity().findViewById(R.id.edit_btn_my_profile);
		firstNameTxt = (TextView) getActivity().findViewById(R.id.first_name_txt_my_profile);
		lastNameTxt = (TextView) getActivity().findViewById(R.id.last_name_txt_my_profile);
		emailTxt = (TextView) getActivity().findViewById(R.id.email_id_txt_my_profile);
		addressTxt = (TextView) getActivity().findViewById(R.id.address_txt_my_profile);
		
		firstNameEdtText = (EditText) getActivity().findViewById(R.id.first_name_my_profile);
		lastNameEdtText = (EditText) getActivity().findViewById(R.id.last_name_my_profile);
		emailEdtText = (EditText) getActivity().findViewById(R.id.email_id_my_profile);
		addressEdtText = (EditText) getActivity().findViewById(R.id.address_1_my_profile);
		cityEdtText = (EditText) getActivity().findViewById(R.id.city_my_profile);
		
		stateSpinner = (Spinner) getActivity().findViewById(R.id.state_my_profile);
		zipEdtText = (EditText) getActivity().findViewById(R.id.zip_my_profile);
		phoneEdtText = (EditText) getActivity().findViewById(R.id.phone_my_profile);
		
		submitBtnUpdateProfile = (Button) getActivity().findViewById(R.id.submit_btn_update_my_profile);
		cancelBtnUpdateProfile = (Button) getActivity().findViewById(R.id.cancel_btn_update_my_profile);
		
		zipEdtText.addTextChangedListener(new TextWatcher() {
			
			// Typing 5,6,0,0,0,1 one key at a time reports start 5, count 1 on the last key and
			// sends the check; a setText of a whole value reports start 0, so filling the zip from
			// the server or clearing it never sends one, and neither does a deletion, with count
			// 0.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// check delivery once the sixth pincode digit is entered
				if(start == 5 && count > 0){
					pincodeNatworkCall();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// The adapter gets the same array that onItemSelected and the state-restore loop index,
		// keeping positions aligned.
		StateAdapter stateAdapter = new StateAdapter(getActivity(), strstateValue);
		stateSpinner.setAdapter(stateAdapter);
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Runs whenever the selection changes, including after setSelection restores the
				// server's state.
				stateValue = strstateValue[position].toString().trim();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	
	/*
	 * Initialize The Listener
	 */

		private void initListener() {

			// One shared listener serves all three buttons and tells them apart by view id.
			edit_btn_my_profileLinear.setOnClickListener(click);
			submitBtnUpdateProfile.setOnClickListener(click);
			cancelBtnUpdateProfile.setOnClickListener(click);

		}
		
	
	/*
	 * Click handler for the edit, submit and cancel buttons
	 */

		View.OnClickListener click = new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.edit_btn_my_profileLinear:
					
					// Switches to edit mode; the edit fields already hold the values filled in by
					// the last profile load.
					viewProfileLayout.setVisibility(View.GONE);
					updateProfileLayout.setVisibility(View.VISIBLE);
					
				break;
				
				case R.id.submit_btn_update_my_profile:

					// The && chain stops at the first failing check, so only that field's toast
					// shows; order is address, city, pincode, phone.
					if (validateAddress() && validateCity() && validatePinCode() && validatePhone())
					 {
						 AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
				            builder1.setTitle("Update Profile");
				            builder1.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_launcher11));
				            builder1.setMessage("Do you want to save your changes?");
				            // Cancel leaves the dialog to close and sends nothing.
				            builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {	                       
				                }
				            });
				            
				            builder1.setPositiveButton("Update", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				               
				                	// State and loaded-profile checks happen only here, after
				                	// confirmation, not in the validators above.
				                	submitNetworkCallEditProfile();
				                    
				                }
				            });
				            builder1.show(); 
					 }
					
				break;
				
				case R.id.cancel_btn_update_my_profile:

					// Leaves the edit fields as typed; they are overwritten only by the next
					// profile load.
					viewProfileLayout.setVisibility(View.VISIBLE);
					updateProfileLayout.setVisibility(View.GONE);
					
				break;
				
				}
			}
		};
		
		/***********************************************
		 * Method to specify different font to text.
		 */ 
		private void initTextStyle() 
		{			

			// Typefaces must already be loaded by onCreateView, or these calls would receive null.
			editTxt.setTypeface(typeFace);
	    	firstNameTxt.setTypeface(typeFace);
	    	lastNameTxt.setTypeface(typeFace);
	    	emailTxt.setTypeface(typeFace);
	    	addressTxt.setTypeface(typeFace);
	    	
	    	firstNameEdtText.setTypeface(typeFace);
	    	lastNameEdtText.setTypeface(typeFace);
	    	emailEdtText.setTypeface(typeFace);
	    	addressEdtText.setTypeface(typeFace);
	    	cityEdtText.setTypeface(typeFace);
	    	zipEdtText.setTypeface(typeFace);
	    	phoneEdtText.setTypeface(typeFace);
	    	
	    	
	    	submitBtnUpdateProfile.setTypeface(typeFace);
	    	cancelBtnUpdateProfile.setTypeface(typeFace);
	    	view_profile_heading.setTypeface(typeFace);
	    	my_profile_heading.setTypeface(typeFace);
		
			
		}

		
		/*********************************************************************************************
		 *  FOR VIEW PROFILE
		 */
		
		protected void submitNetworkCall() {
			
		    // Tags the request so LoginAsyncTask parses the reply as profile data.
		    from = "MyProfile";
			// Registration_PostPairs
			NameValuePair[] registration_PostNVPair = {
				
				new NameValuePair("user_id", sessionManager.getUserId())
				};
				try {
					// Without a connection no task is started and only a toast is shown.
					if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
					// A null model type leaves the reply as the raw response string handed to
					// onPostExecute.
					new LoginAsyncTask(getActivity(), AppConfig.BASE_URL+AppConfig.MY_PROFILE_URL,
							registration_PostNVPair, null).execute("");
					} else {
						Singleton.getInstance().getUtils().showToast(getActivity(),"Unable to proceed. Please check your data connection.",3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
		/**
		 * AsyncTask class to load or update the profile in a background thread.
		 * 
		 */
		private class LoginAsyncTask extends BaseNetworkTask<String> {

			// Each request keeps its own dialog in this field, which hides the fragment's, so a request
			// started by a second onStart cannot leave the first one's dialog showing.
			ProgressDialog progressDialog;
			/**
			 * Constructor method
			 * 
			 * @param context
			 * @param reqUrl
			 * @param postnvpairs
			 * @param modelclass
			 */
			public LoginAsyncTask(Context context, String reqUrl,
					NameValuePair[] postnvpairs, Type modelclass) {
				super(context, reqUrl, postnvpairs, modelclass);

			}

			/**
			 * Show loading dialog
			 */
			@Override
			protected void onPreExecute() {
				// Opened here and closed in onPostExecute, so it stays up for the whole request.
				progressDialog = ProgressDialog.show(getActivity(), "", "please wait...");
			}

			/**
			 * Hide loading dialog and result from server and parse them or show error message.
			 */
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Dismissed before the reply is parsed, so the dialog goes away even if parsing
				// then fails.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// The timeout text is checked before any JSON parsing, since it is not a JSON
				// body.
				if (result.equalsIgnoreCase("network timeout")) {
					Toast.makeText(getActivity(),AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
				} 
				/*********************
				 *   FOR VIEW PROFILE
				 */
				else if(from.equalsIgnoreCase("MyProfile")) {
					
					try {
						// Any missing key or malformed body throws JSONException, which is only
						// printed, leaving the views unchanged.
						JSONObject obj = new JSONObject(result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");
						
						// The success code is compared as a string, so the reply must carry "200"
						// in error.errorCode.
						if (error_code.equalsIgnoreCase("200")) {
							JSONObject jresult = obj.getJSONObject("result");
							
							myprofilebean = new MyProfileBean();
							myprofilebean.setFirstname(jresult.getString("firstname"));
							myprofilebean.setMiddlename(jresult.getString("middlename"));
							myprofilebean.setLastname(jresult.getString("lastname"));
							myprofilebean.setEmail(jresult.getString("email"));
							myprofilebean.setAddressObect(jresult.getString("address"));
							myprofilebean.setAddressId(jresult.getString("address_id"));
							
							// Each entry overwrites the previous one's fields in the bean, so the
							// last entry in address_info is the one kept.
							JSONArray jaddress = jresult.getJSONArray("address_info");
							for (int i = 0; i < jaddress.length(); i++) {
								JSONObject jjresult = jaddress.getJSONObject(i);
								myprofilebean.setAddress(jjresult.getString("address"));
								myprofilebean.setCity(jjresult.getString("city"));
								myprofilebean.setState(jjresult.getString("state"));
								myprofilebean.setCountry_id(jjresult.getString("country_id"));
								myprofilebean.setZip(jjresult.getString("zip"));
								myprofilebean.setPhone(jjresult.getString("phone"));
							}
							
							// A JSON null read through getString arrives as the text "null", so
							// that text counts as empty along with "".
							if (!myprofilebean.getFirstname().equalsIgnoreCase("null") && 
									!myprofilebean.getFirstname().equalsIgnoreCase("") && 
									!myprofilebean.getFirstname().equalsIgnoreCase(null)) {
								
								firstNameTxt.setText(myprofilebean.getFirstname());
								firstNameEdtText.setText(myprofilebean.getFirstname());
								firstNameTxt.setTextColor(getActivity().getResources().getColor(R.color.textcolor));
							}
							else {
								
								// An empty value shows a placeholder label in a different colour
								// and leaves the edit field untouched.
								firstNameTxt.setText("First Name");
								firstNameTxt.setTextColor(getActivity().getResources().getColor(R.color.backgroundProductScreen));
							}
							if (!myprofilebean.getLastname().equalsIgnoreCase("null") && 
									!myprofilebean.getLastname().equalsIgnoreCase("") && 
									!myprofilebean.getLastname().equalsIgnoreCase(null)) {
								
								lastNameTxt.setText(myprofilebean.getLastname());
								lastNameEdtText.setText(myprofilebean.getLastname());
								lastNameTxt.setTextColor(getActivity().getResources().getColor(R.color.textcolor));
							}
							else {
								
								lastNameTxt.setText("Last Name");
								lastNameTxt.setTextColor(getActivity().getResources().getColor(R.color.backgroundProductScreen));
							}
							
							if (!myprofilebean.getEmail().equalsIgnoreCase("null") && 
									!myprofilebean.getEmail().equalsIgnoreCase("") && 
									!myprofilebean.getEmail().equalsIgnoreCase(null)) {
								
								emailTxt.setText(myprofilebean.getEmail());
								emailEdtText.setText(myprofilebean.getEmail());
								emailTxt.setTextColor(getActivity().getResources().getColor(R.color.textcolor));
							}
							else {
								
								emailTxt.setText("Email");
								emailTxt.setTextColor(getActivity().getResources().getColor(R.color.backgroundProductScreen));
							}

							// A non-empty address also fills city, zip, phone and state; with no
							// address none of them are filled.
							if (!myprofilebean.getAddress().equalsIgnoreCase("null") && 
									!myprofilebean.getAddress().equalsIgnoreCase("") && 
									!myprofilebean.getAddress().equalsIgnoreCase(null)) {
								
								addressEdtText.setText(myprofilebean.getAddress());
								cityEdtText.setText(myprofilebean.getCity());
								zipEdtText.setText(myprofilebean.getZip());
								phoneEdtText.setText(myprofilebean.getPhone());
								// The read-only label shows the top-level address value, not the
								// entry taken from address_info.
								addressTxt.setText(myprofilebean.getAddressObect());
								String strState = myprofilebean.getState();
								// Matches case-insensitively against the array; with no match the
								// spinner keeps its current entry, and since names are distinct at
								// most one index matches.
								for(int i = 0;i < strstateValue.length; i++){					    
									if(strState.equalsIgnoreCase(strstateValue[i])){
										stateSpinner.setSelection(i);
										}
									}
								
								addressTxt.setTextColor(getActivity().getResources().getColor(R.color.textcolor));
							}
							else {
								
								addressTxt.setText("Address");
								addressTxt.setTextColor(getActivity().getResources().getColor(R.color.backgroundProductScreen));
							}
							
							
							
						} else {

							// On a non-200 code the server's resultMsg is shown and no field
							// changes.
							Singleton.getInstance().getUtils().showToast(getActivity(),Msg,3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				/***************
				 * FOR EDIT PROFILE
				 */
				
				else if(from.equalsIgnoreCase("MyProfileEdit")) {
					
					try {
						JSONObject obj = new JSONObject(result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");
						
						if (error_code.equalsIgnoreCase("200")) {

							
						// Shows the server's message for a successful update.
						Toast.makeText(getActivity(),Msg, 1000).show();	
						// Popping with a null name and the inclusive flag removes every entry on
						// the back stack, not just this fragment.
						getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						
						} else {

							Singleton.getInstance().getUtils().showToast(getActivity(),Msg,3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			  }

		}

		
		/**
		 * validate the profile form fields
		 */

		private boolean validateAddress() {
			// String.equalsIgnoreCase(null) is always false, so only the empty check can fail; a
			// value of spaces passes.
			boolean check=false;
			 Address = addressEdtText.getText().toString();
			 if(!Address.equalsIgnoreCase("") && !Address.equalsIgnoreCase(null)){
				 check = true;
			 } else{
				 Toast.makeText(getActivity(), "Please enter Address", Toast.LENGTH_SHORT).show();
			 }
			return check;
		}
		private boolean validatePinCode() {
			boolean check=false;
			 // Only the length is checked, so "12345a" passes; the zip text is stored in the
			 // Address field.
			 Address = zipEdtText.getText().toString();
				if(Address.length()!=6){
					Toast.makeText(getActivity(), "Please enter six digit pincode", Toast.LENGTH_SHORT).show();
				}
				else{
					 check = true;
				}
			return check;
		}
		private boolean validateCity() {
			boolean check=false;
			 // Same rule as the address: only an empty field fails.
			 city = cityEdtText.getText().toString();
			 if(!city.equalsIgnoreCase("") && !city.equalsIgnoreCase(null)){
				 check = true;
			 } else{
				 Toast.makeText(getActivity(), "Please enter city", Toast.LENGTH_SHORT).show();
			 }
			return check;
		}
		private boolean validatePhone() {
			boolean check=false;
			 contactNumber = phoneEdtText.getText().toString();
			// Exactly ten characters are required, with no check that they are digits.
			if(contactNumber.length()!=10){
				Toast.makeText(getActivity(), "Please Enter 10 digits mobile number", Toast.LENGTH_SHORT).show();
			}
			else{
				 check = true;
			}
			 
			return check;
		}

		/*********************************************************************************************
		 *  FOR EDIT USER 
		 */
		
		protected void submitNetworkCallEditProfile() {
			// A failed or pending profile load leaves no address_id to send, so the update is
			// refused.
			if(myprofilebean == null){
				Toast.makeText(getActivity(), AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
			}else if(stateValue.equalsIgnoreCase("Select")){
				Toast.makeText(getActivity(), "Please select state.", Toast.LENGTH_LONG).show();
			}else{
			// Tags the reply as an edit result; middlename, company and fax are sent blank,
			// country_id is fixed to "India", and address_id comes from the loaded profile.
			from = "MyProfileEdit";
			// Registration_PostPairs
			NameValuePair[] registration_PostNVPair = {
				
				new NameValuePair("user_id", sessionManager.getUserId()),
				new NameValuePair("firstname", firstNameEdtText.getText().toString()),
				new NameValuePair("middlename", ""),
				new NameValuePair("lastname", lastNameEdtText.getText().toString()),
				new NameValuePair("email", emailEdtText.getText().toString()),
				new NameValuePair("company", ""),
				new NameValuePair("address_id", myprofilebean.getAddressId()),
				new NameValuePair("address", addressEdtText.getText().toString()),
				new NameValuePair("city", cityEdtText.getText().toString()),
				new NameValuePair("state", stateValue),
				new NameValuePair("country_id", "India"),
				new NameValuePair("zip", zipEdtText.getText().toString()),
				new NameValuePair("phone", phoneEdtText.getText().toString()),
				new NameValuePair("fax", "")
				};
				try {
					if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
					// Reuses LoginAsyncTask; the tag set above sends its reply to the edit branch,
					// which shows a toast and pops the back stack on success.
					new LoginAsyncTask(getActivity(), AppConfig.BASE_URL+AppConfig.EDIT_PROFILE_URL,
							registration_PostNVPair, null).execute("");
					} else {
						Singleton.getInstance().getUtils().showToast(getActivity(),"Unable to proceed. Please check your data connection.",3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		}
		protected void pincodeNatworkCall() {
			
			// Sets the shared tag before the request, so this check must be the last request
			// started for its reply to be parsed.
			from = "pinCodeCheck";
			pincodeValue = zipEdtText.getText().toString();

			// The product id is sent blank and the quote id comes from the session, so the check
			// is made against the current quote.
			NameValuePair[] registration_PostNVPair = {
					new NameValuePair("pin_code", pincodeValue),
					new NameValuePair("product_id", ""),
					new NameValuePair("quote_id", sessionManager.getQuoteId())
					};

			try {

				if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
					// Uses a task without a progress dialog, so the check runs while the user
					// keeps editing.
					new PincodeCheckAsyncTask(getActivity(),AppConfig.BASE_URL+AppConfig.CHECK_DELIVERY_URL,registration_PostNVPair, null)
							.execute("");
				} else {
					Singleton.getInstance()
							.getUtils()
							.showToast(
									getActivity(),
									"Unable to proceed. Please check your data connection.",
									3);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		/**
		 * PincodeCheckAsyncTask AsyncTaskClass to process data in background thread.
		 */

		private class PincodeCheckAsyncTask extends
				BaseNetworkTask<String> {

			/**
			 * Constructor method
			 * 
			 * @param context
			 * @param reqUrl
			 * @param postnvpairs
			 * @param modelclass
			 */
			public PincodeCheckAsyncTask(Context context, String reqUrl,
					NameValuePair[] postnvpairs, Type modelclass) {
				super(context, reqUrl, postnvpairs, modelclass);

			}

			/**
			 * Left empty so the check runs silently, without a dialog.
			 */
			@Override
			protected void onPreExecute() {
			}

			/**
			 * Parse the delivery check result from server or show error message.
			 */
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// The timeout text is handled before parsing, as in the profile task.
				if (result.equalsIgnoreCase("network timeout")) {
					Toast.makeText(getActivity(),AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
				} 
				else if(from.equalsIgnoreCase("pinCodeCheck")) {
					
					try {
						JSONObject obj = new JSONObject(result);
						Log.i("addtocart", result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");
						// resultFlag is read before the error code, so a reply without it throws
						// into the catch and shows nothing, even on a non-200 code.
						boolean isAvailable = obj_err.getBoolean("resultFlag");
						
						if (error_code.equalsIgnoreCase("200")) {

							if (isAvailable){
								// Only an available pincode is stored in the session.
								pinIsAvailable = true;
								Toast.makeText(getActivity(),R.string.delivery_available, 100).show();
								sessionManager.setPincode(pincodeValue);
							}else{
								pinIsAvailable = false;
								Toast.makeText(getActivity(),R.string.delivery_not_available, 100).show();
								// Clearing the field forces the user to enter another pincode; the
								// empty setText reports count 0, so it sends no new check.
								zipEdtText.setText("");
							}
						} else {

							Singleton.getInstance().getUtils().showToast(getActivity(),Msg,3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			  }

		}

}
