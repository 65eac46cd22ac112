/*
 * Runs the sign-up screen: it reads email, password, first and last name from the form, checks
 * them one at a time, and posts them as a registration request. onCreate wires the views, session
 * and listeners in a fixed order, and the submit button then drives signinNetworkCall. That method
 * fills the name and credential fields that LoginAsyncTask reads later when the reply arrives. A
 * reply with error code "200" stores a login session and opens ShopoMainActivity. Any other code
 * shows the server message instead.
 */
package com.mitenor.shopoclick.UserActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class SignUp_Screen deals with the registration by api call.
 */
public class SignUp_Screen extends FragmentActivity {

	/** The context of class. */
	private Context context;

	/** The activity. */
	private SignUp_Screen activity;

	/** The device_id. */
	private String device_id;

	/** The edit email id. */
	public EditText edit_EmailId;

	/** The edit last name. */
	public EditText edit_LastName;

	/** The edit first name. */
	public EditText edit_FirstName;

	/** The edit pass. */
	public EditText edit_Pass;

	/** The newsletter_option. */
	private String newsletter_option;

	/** The session manager. */
	private SessionManager sessionManager;

	/** The signup text view login screen. */
	TextView signupTextviewLoginScreen;

	/** The Show password checkbox signUP. */
	CheckBox ShowPasswordsignUP;

	/** The emailid. */
	private String emailid;

	/** The pass. */
	private String pass;

	/** The progress dialog. */
	ProgressDialog progressDialog;

	/** The firstname. */
	private String firstname;

	/** The lastname. */
	private String lastname;

	/** The kind of request that was sent. */
	private String from;

	/** The signup_submit_btn. */
	private Button signup_submit_btn;

	/** The login_ alresdy_have_an_account. */
	TextView login_Alresdy_have_an_account;

	/**
	 * Sets the contents of the Fragment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_screen);
		// context and activity both point to this screen, so the inner listener and the async task
		// can reach it.
		context = this;
		activity = this;
		// typeFaceBold gets the Raleway regular face and typeFace the bold one; initTextStyle
		// later applies typeFace.
		typeFaceBold = Utils.getRalewayRegular(context);
		typeFace = Utils.getRalewayBold(context);
		// initView must run before initTextStyle and initListener, because both call methods on
		// the views it looks up. initSession must run before any click reaches signinNetworkCall,
		// which reads sessionManager.
		initView();
		initSession();
		initTextStyle();
		initListener();
	}

	/** The type face. */
	private Typeface typeFace, typeFaceBold;

	/**
	 * Each validator stores what it reads from the form in these fields before checking it.
	 */
	String firstNameUser, LastUserName, UserPass ;

	/**
	 * Inits the listener.
	 */
	private void initListener() {
		signup_submit_btn.setOnClickListener(click);
		login_Alresdy_have_an_account.setOnClickListener(click);

	}

	/** The click. */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same listener serves both clickable views, so the switch on the view id picks
			// the action.
			switch (v.getId()) {
			case R.id.signup_submit_btn:
				signinNetworkCall();

				break;
			case R.id.login_Alresdy_have_an_account:
				// Opens the login screen and finishes this one, so Back does not return to
				// sign-up.
				Intent i = new Intent(SignUp_Screen.this, LoginFragment.class);
				startActivity(i);
				finish();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Inits the session.
	 */
	private void initSession() {
		/** The unique device_id. */
		device_id = android.provider.Settings.Secure.getString(
				getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		// The session manager comes from the Singleton; signinNetworkCall reads the quote id from
		// it and a successful reply creates the login session through it.
		sessionManager = Singleton.getInstance().getSessionManager(context);

	}

	/**
	 * Validate email.
	 * 
	 * @param email
	 *            the email
	 * @return true, if email is validated.
	 */
	private boolean validateEmail(String email) {

		boolean valid = false;
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		boolean isValid = matcher.matches();

		if (isValid) {
			valid = true;
		} else {
			// On a mismatch the user sees the toast and the caller gets false.
			Toast.makeText(getApplicationContext(),AppConstants.EMPLOYEE_REGISTATION_EMAIL_PATERN_VALIDATION,
					Toast.LENGTH_SHORT).show();
		}

		return valid;
	}

	/**
	 * Validate first name.
	 * 
	 * @return true, if fist name is validated.
	 */
	private boolean validateFirstName() {
		boolean valid = false;
		firstNameUser=edit_FirstName.getText().toString();			
		// An empty field shows the toast and returns false.
		if (firstNameUser.equalsIgnoreCase("") || firstNameUser.equalsIgnoreCase(null)) {
			Toast.makeText(getApplicationContext(), "Please enter first name", Toast.LENGTH_SHORT).show();	
		}
		else{
			valid = true;
		}
		return valid;
	}

	/**
	 * Validate last name.
	 * 
	 * @return true, if last name is validated.
	 */
	private boolean validateLastName() {
		boolean valid = false;
		LastUserName=edit_LastName.getText().toString();					
		if (LastUserName.equalsIgnoreCase("") || LastUserName.equalsIgnoreCase(null)) {
			Toast.makeText(getApplicationContext(), "Please enter  last name", Toast.LENGTH_SHORT).show();	
		}
		else{
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Validate password.
	 * 
	 * @return true, if password is validated.
	 */
	private boolean validatePass() {
		boolean valid = false;
		UserPass=edit_Pass.getText().toString();
		// Only length is checked: "abc12" (5 characters) is rejected and "abc123" is accepted.
		if(UserPass.length()<6){
			Toast.makeText(getApplicationContext(), "Your password should be atleast 6 characters", Toast.LENGTH_SHORT).show();	
		}
		else{
			valid = true;
		}
		return valid;
	}

	

	/**
	 * Inits the text style.
	 */
	private void initTextStyle() {
		signupTextviewLoginScreen.setTypeface(typeFace);
		signup_submit_btn.setTypeface(typeFace);
		login_Alresdy_have_an_account.setTypeface(typeFace);
		ShowPasswordsignUP.setTypeface(typeFace);
	}

	/**
	 * Inits the view.
	 */
	private void initView() {
		
		ShowPasswordsignUP=(CheckBox) findViewById(R.id.ShowPasswordsignUP);
		signupTextviewLoginScreen = (TextView) findViewById(R.id.signupTextviewLoginScreen);
		edit_EmailId = (EditText) findViewById(R.id.employer_registration_comp_name_edittext);
		edit_Pass = (EditText) findViewById(R.id.edit_Pass);
		edit_FirstName = (EditText) findViewById(R.id.edit_FirstName);
		edit_LastName = (EditText) findViewById(R.id.edit_LastName);
		signup_submit_btn = (Button) findViewById(R.id.signup_submit_btn);
		login_Alresdy_have_an_account=(TextView) findViewById(R.id.login_Alresdy_have_an_account);
		
		// The password starts masked; the checkbox listener below switches between masked and
		// plain text.
		edit_Pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
		ShowPasswordsignUP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (ShowPasswordsignUP.isChecked()) {
				// HideReturnsTransformationMethod shows the typed characters in plain text.
				edit_Pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				edit_Pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}

				
			}
		});

		
	}

	
	protected void signinNetworkCall() {
		
		// The quote id from the session is sent along with the registration.
		String quoteId = sessionManager.getQuoteId();
		emailid = edit_EmailId.getText().toString();
		pass = edit_Pass.getText().toString();
		firstname = edit_FirstName.getText().toString();
		lastname = edit_LastName.getText().toString();
		// from tells onPostExecute which kind of reply to parse; this screen always sets it to
		// "registration" before sending.
		from = "registration";
		
		boolean isValid = true;
		// The else-if chain stops at the first failing check, so only one error toast appears. The
		// order is email, then password, first name and last name.
		if(!validateEmail(emailid)){
			isValid = false;
		}else if(!validatePass()){
			isValid = false;
		}
		else if(!validateFirstName()){
			isValid = false;
		}
		else if(!validateLastName()){
			isValid = false;
		}
		if(isValid){
			
		
		
		// These field names form the request body. newsletter_option is always sent as "1"; the
		// newsletter_option field is not used here.
		NameValuePair[] registration_PostNVPair = { 
				new NameValuePair("app_id",AppConfig.APP_ID),
				new NameValuePair("device_id", device_id), 
				new NameValuePair("email_id", emailid),
				new NameValuePair("password", pass),
				new NameValuePair("first_name", firstname), 
				new NameValuePair("quote_id", quoteId), 
				new NameValuePair("last_name", lastname),
				new NameValuePair("newsletter_option", "1"), };

		try {
			// With no connection, nothing is sent and a toast is shown instead.
			if (Singleton.getInstance().getUtils().haveInternet(context)) {
				// The task is created with a null type, so the raw reply string reaches
				// onPostExecute.
				new LoginAsyncTask(
						context,
						AppConfig.BASE_URL + AppConfig.REGISTER_URL,
						registration_PostNVPair, null).execute("");

			} else {
				Singleton.getInstance().getUtils().showToast(context,"Unable to proceed. Please check your data connection.", 3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	}

	/**
	 * Posts the registration and handles the reply on the UI thread. It shows a progress dialog
	 * while the request runs.
	 */
	private class LoginAsyncTask extends BaseNetworkTask<String> {
		public LoginAsyncTask(Context context, String requestUrl,
				NameValuePair[] request, Type type) {
			super(context, requestUrl, request, type);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(context, "", "please wait...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the reply is examined, whatever the outcome.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The literal "network timeout" reply is handled apart from all JSON parsing and only
			// shows a generic error toast.
			if (result.equalsIgnoreCase("network timeout")) {
				Toast.makeText(context, AppConstants.SomethinWrong,
						Toast.LENGTH_LONG).show();
			}
			else {
				
				
				if (from.equalsIgnoreCase("registration")) {
					try {

						// The reply is expected to have an "error" object with "errorCode" and
						// "resultMsg". On success it also has a "result" object with "user_id". A
						// missing key throws JSONException, which is only printed.
						JSONObject obj = new JSONObject(result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");

						// The code is compared as a string, so "200" succeeds and any other value,
						// such as "400", shows resultMsg as a toast instead.
						if(error_code.equalsIgnoreCase("200")){
							
							Toast.makeText(context, Msg, Toast.LENGTH_LONG).show();
							
							JSONObject objResult = obj.getJSONObject("result");
							String userLoginId = objResult.getString("user_id");
							// Stores the names entered on the form with the new user id, marking
							// the user as logged in.
							sessionManager.createLoginSession(
									firstname, lastname, userLoginId ,true);
							Intent openHome = new Intent(SignUp_Screen.this,ShopoMainActivity.class);
							startActivity(openHome);
							// Finishing the sign-up screen keeps it off the back stack after
							// registration.
							finish();
						}
						else{
							Singleton.getInstance().getUtils()
							.showToast(context, Msg, 3);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

}
