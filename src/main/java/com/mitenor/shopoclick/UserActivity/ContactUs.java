/*
 * Shows a contact form fragment that checks a name, email, ten-character telephone and comment,
 * then posts them with the app id to the contact endpoint. onStart binds the views from the host
 * activity, applies fonts and attaches one shared click listener, in that order, since the later
 * steps use the fields the first step sets. Submit runs the validators and, with a connection,
 * starts ContactUsAsyncTask, which shows a progress dialog and then reads errorCode and resultMsg
 * from the JSON reply. A "200" code toasts the message and clears the whole back stack, as Cancel
 * does; any other code shows the message instead.
 */
package com.mitenor.shopoclick.UserActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends Fragment {
	
	
	/**
	 * Both faces are loaded in onCreateView, but initTextStyle applies only typeFace to every
	 * label and button.
	 */
	private Typeface typeFace,typeFaceBold;
	
	Button submit_contact_us_textview,contactUsCancel;
	
	EditText name_contact_us_textview,email_contact_us_textview,telephone_contact_us_textview,
	comment_contact_us_textview;
	
	ProgressDialog progressDialog;

	String Telephone;
	String commentText;
	String UserName;
	
	/**
	 * Set to "contactUs" on each submit; onPostExecute parses the reply only when it holds that
	 * value.
	 */
	String from;
	
	TextView commenttext_country_textview,telephonetext_country_textview,emailtext_country_textview,nameText_country_textview,
	emp_registration_country_textview;
	
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves both buttons, so it routes by view id and ignores any other id.
			int id = v.getId();
			if (id == R.id.submit_contact_us_textview) {
				signinNetworkCall();
			}else if (id == R.id.contactUsCancel) {
				// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry at once,
				// so the user leaves this form along with any screens stacked before it.
				getFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} 
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		typeFaceBold = Utils.getRalewayRegular(getActivity());
		typeFace = Utils.getRalewayBold(getActivity());
		// The layout is only inflated here; lookups wait for onStart because initView searches the
		// activity's view tree, which holds this view only once it is attached.
		return inflater.inflate(R.layout.contact_us, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	    // initView must run first, because initTextStyle and initListener dereference the fields
	    // it assigns and would throw NullPointerException otherwise.
	    initView();
	    initTextStyle();
		initSession();
		initListener();
	}
	
	
	
	private void initTextStyle() {
		commenttext_country_textview.setTypeface(typeFace);
		telephonetext_country_textview.setTypeface(typeFace);
		emailtext_country_textview.setTypeface(typeFace);
		nameText_country_textview.setTypeface(typeFace);
		emp_registration_country_textview.setTypeface(typeFace);
		submit_contact_us_textview.setTypeface(typeFace);
		contactUsCancel.setTypeface(typeFace);
		
	}

	private void initView() {
		contactUsCancel = (Button) getActivity().findViewById(R.id.contactUsCancel);
		commenttext_country_textview = (TextView) getActivity().findViewById(R.id.commenttext_country_textview);
		telephonetext_country_textview = (TextView) getActivity().findViewById(R.id.telephonetext_country_textview);
		emailtext_country_textview = (TextView) getActivity().findViewById(R.id.emailtext_country_textview);
		nameText_country_textview = (TextView) getActivity().findViewById(R.id.nameText_country_textview);
		emp_registration_country_textview = (TextView) getActivity().findViewById(R.id.emp_registration_country_textview);
		submit_contact_us_textview = (Button) getActivity().findViewById(R.id.submit_contact_us_textview);
		name_contact_us_textview = (EditText) getActivity().findViewById(R.id.name_contact_us_textview);
		email_contact_us_textview = (EditText) getActivity().findViewById(R.id.email_contact_us_textview);
		telephone_contact_us_textview = (EditText) getActivity().findViewById(R.id.telephone_contact_us_textview);
		comment_contact_us_textview = (EditText) getActivity().findViewById(R.id.comment_contact_us_textview);
	}

	private void initListener() {
		submit_contact_us_textview.setOnClickListener(click);
		contactUsCancel.setOnClickListener(click);
	}

	private void initSession() {

	}

	/**
	 * Only the length is checked, so any ten characters pass, such as "12345abcde", while nine or
	 * eleven digits fail with a toast.
	 */
	private boolean validateTelphone() {

		boolean status = false;
		Telephone = telephone_contact_us_textview.getText().toString();

		if (Telephone.length() != 10) {
			Toast.makeText(getActivity(),
					"Please Enter 10 digits mobile number",
					Toast.LENGTH_SHORT).show();
		} else {
			status = true;
		} 

		return status;
	}

	private boolean validateComment() {

		boolean status = false;
		commentText = comment_contact_us_textview.getText().toString();

		// An empty comment fails, but text of spaces only has a length above zero and passes.
		if (commentText.equalsIgnoreCase("") || commentText.equalsIgnoreCase(null)) {
			Toast.makeText(getActivity(), "Please enter comment",
					Toast.LENGTH_SHORT).show();
		} else {
			status = true;
		} 

		return status;
	}
	
	private boolean validateName() {

		boolean status = false;
		UserName = name_contact_us_textview.getText().toString();

		if (UserName.equalsIgnoreCase("") || UserName.equalsIgnoreCase(null)) {
			Toast.makeText(getActivity(), "Please enter user name",
					Toast.LENGTH_SHORT).show();
		} else {
			status = true;
		} 

		return status;
	}

	

	private boolean validateEmail(String email) {

		boolean status = false;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		boolean isValid = matcher.matches();
		if (!isValid) {
			Toast.makeText(getActivity(),
					AppConstants.EMPLOYEE_REGISTATION_EMAIL_PATERN_VALIDATION,
					Toast.LENGTH_SHORT).show();
		} else {
			status = true;
		}
		return status;

	}
	
	protected void signinNetworkCall() {
		// These values go into the request; the validators re-read the same views into the fields
		// they check.
		final String name = name_contact_us_textview.getText().toString();
		final String emailid = email_contact_us_textview.getText().toString();
		final String telephone = telephone_contact_us_textview.getText().toString();
		final String comment = comment_contact_us_textview.getText().toString();
		
		from = "contactUs";
		
		// && short-circuits, so checks stop at the first failure and only its toast shows; with an
		// empty name and a bad email, only the name message appears.
		if (validateName()  && validateEmail(emailid) && validateTelphone() && validateComment()) {
			NameValuePair[] registration_PostNVPair = { 
													    new NameValuePair("app_id",AppConfig.APP_ID),
														new NameValuePair("name",name),
														new NameValuePair("email_id", emailid),
														new NameValuePair("telephone", telephone),
														new NameValuePair("comment", comment),
														};
			try {
				// Without a connection the form stays filled and a toast asks the user to check
				// data; an exception from the check or from starting the task is only printed.
				if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
					ContactUsAsyncTask task =
										new ContactUsAsyncTask(	getActivity(), 
												new StringBuilder(String.valueOf(AppConfig.BASE_URL)).append(
												AppConfig.CONTACT_US_URL).toString(), 
												registration_PostNVPair,null);
					// The request URL is BASE_URL followed by CONTACT_US_URL, and the null type
					// and string argument are handed to BaseNetworkTask.
					task.execute("");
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

	}
	
	private class ContactUsAsyncTask extends BaseNetworkTask<String> {

		public ContactUsAsyncTask(Context context, String requestUrl,
				NameValuePair[] request,Type type) {
			super(context, requestUrl, request,type);
		}

		protected void onPreExecute() {
			// Stored in the fragment field so onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(getActivity(), "","please wait...");
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			Log.i("msggggg", result);
			
			// The dialog is dismissed before any branch, so neither a timeout nor a parse failure
			// leaves it on screen.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A reply equal to "network timeout", ignoring case, gets a generic message and no
			// JSON parsing.
			if(result.equalsIgnoreCase("network timeout")){
				Toast.makeText(getActivity(),AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
				return;
			}
			else{
			if(from.equalsIgnoreCase("contactUs")){
				try {
					JSONObject obj = new JSONObject(result);
					// The reply must hold an "error" object with string fields errorCode and
					// resultMsg; a missing field throws JSONException, which is printed and leaves
					// the form with no message.
					JSONObject obj_err = obj.getJSONObject("error");
					String error_code = obj_err.getString("errorCode");
					String Msg = obj_err.getString("resultMsg");
					// Codes are compared as strings, so "200" is success and any other value shows
					// resultMsg through the Utils toast.
					if(error_code.equalsIgnoreCase("200")){
						Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG).show();
						getFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
					else{
					Singleton.getInstance().getUtils().showToast(getActivity(),Msg, 3);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
				}
			}
		}
	}
}
