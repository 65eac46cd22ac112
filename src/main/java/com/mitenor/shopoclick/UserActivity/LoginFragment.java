/*
 * Runs the e-mail login. onCreate builds the whole form in code, then reads the device id and the
 * shared SessionManager, then wires the listeners; the listeners need the views from initView, so
 * that order matters. A sign-in tap checks the e-mail pattern and the password length, builds the
 * POST pairs with the stored quote id, and starts LoginAsyncTask only when haveInternet is true.
 * The task shows a progress dialog and parses the JSON reply. On errorCode 200 it writes the quote
 * id, cart size, pincode and login session into SessionManager, then reopens ShopoMainActivity;
 * any other code shows the server's message and leaves the user on the form.
 */
package com.mitenor.shopoclick.UserActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.ShopoMainActivity;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen of a registered shop user (an Activity despite its name). It sends the e-mail and
 * password to the login request and, on success, stores the session the way the sign-up and
 * guest login screens do, then reopens the shop home. It also leads to sign-up and to the
 * forgot-password screen.
 */
public class LoginFragment extends FragmentActivity {

	/**
	 * Set to this activity in onCreate and used as the context for toasts, the progress dialog and
	 * the network task.
	 */
	private Context context;
	private String device_id;
	private SessionManager sessionManager;
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute; it is null until the first request
	 * starts.
	 */
	private ProgressDialog progressDialog;

	private EditText editEmail;
	private EditText editPass;
	private CheckBox showPassword;
	private Button btnSignIn;
	private TextView forgotPassword;
	private TextView signUp;

	/**
	 * Holds the trimmed e-mail from the last sign-in tap. onPostExecute uses it as the user name
	 * and as the first-name fallback, so it is set before the task starts.
	 */
	private String emailid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before initSession, which passes it to the session lookup.
		context = this;
		setContentView(initView());
		initSession();
		initListener();
	}

	/**
	 * Builds the form: e-mail, password with a show-password box, the sign-in button and the two
	 * links.
	 */
	private View initView() {
		// Converts 16 dp to pixels; at density 3.0 this gives 48 px.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);

		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(pad, pad, pad, pad);

		TextView header = new TextView(this);
		header.setText("Login");
		header.setTextSize(20);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		header.setPadding(0, 0, 0, pad);
		form.addView(header, matchWrap());

		editEmail = new EditText(this);
		editEmail.setHint("Email");
		editEmail.setSingleLine(true);
		editEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		form.addView(editEmail, matchWrap());

		editPass = new EditText(this);
		editPass.setHint("Password");
		editPass.setSingleLine(true);
		editPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
		form.addView(editPass, matchWrap());

		showPassword = new CheckBox(this);
		showPassword.setText("Show password");
		form.addView(showPassword, matchWrap());

		btnSignIn = new Button(this);
		btnSignIn.setText("Sign In");
		form.addView(btnSignIn, matchWrap());

		forgotPassword = new TextView(this);
		forgotPassword.setText("Forgot password?");
		forgotPassword.setPadding(0, pad, 0, 0);
		forgotPassword.setGravity(Gravity.CENTER_HORIZONTAL);
		form.addView(forgotPassword, matchWrap());

		signUp = new TextView(this);
		signUp.setText("New user? Create an account");
		signUp.setPadding(0, pad, 0, 0);
		signUp.setGravity(Gravity.CENTER_HORIZONTAL);
		form.addView(signUp, matchWrap());

		// Wrapping the form in a ScrollView lets it scroll when it is taller than the visible
		// area.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(form);
		return scroll;
	}

	private LinearLayout.LayoutParams matchWrap() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void initSession() {
		// Sent as device_id with the login, like the other account requests.
		device_id = android.provider.Settings.Secure.getString(
				getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		sessionManager = Singleton.getInstance().getSessionManager(context);
	}

	private void initListener() {
		btnSignIn.setOnClickListener(click);
		forgotPassword.setOnClickListener(click);
		signUp.setOnClickListener(click);
		showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Puts the cursor after the last character, so typing continues at the end after
				// the display changes.
				editPass.setSelection(editPass.getText().length());
			}
		});
	}

	/**
	 * One listener serves all three clickable views and tells them apart by identity.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnSignIn) {
				signinNetworkCall();
			} else if (v == forgotPassword) {
				// Forgot-password opens on top of this screen, which stays open to return to.
				startActivity(new Intent(LoginFragment.this, GuestUserForgotPassword.class));
			} else if (v == signUp) {
				// Sign-up links back here and finishes itself, so only one of the two stays open.
				startActivity(new Intent(LoginFragment.this, SignUp_Screen.class));
				finish();
			}
		}
	};

	private boolean validateEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			return true;
		}
		Toast.makeText(getApplicationContext(), AppConstants.EMPLOYEE_REGISTATION_EMAIL_PATERN_VALIDATION,
				Toast.LENGTH_SHORT).show();
		return false;
	}

	private boolean validatePass(String pass) {
		// Only the length is checked, and the text is not trimmed, so spaces count: "12345" fails
		// and "123456" passes.
		if (pass.length() < 6) {
			Toast.makeText(getApplicationContext(), "Your password should be atleast 6 characters",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Sends the login with the current quote id, so a cart filled before logging in is kept.
	 */
	protected void signinNetworkCall() {
		emailid = editEmail.getText().toString().trim();
		String pass = editPass.getText().toString();
		// Short-circuit evaluation stops at a bad e-mail before the password is checked, so at
		// most one toast appears.
		if (!validateEmail(emailid) || !validatePass(pass)) {
			return;
		}
		// The password goes out untrimmed, exactly as validatePass measured it.
		NameValuePair[] login_PostNVPair = {
				new NameValuePair("app_id", AppConfig.APP_ID),
				new NameValuePair("device_id", device_id),
				new NameValuePair("email_id", emailid),
				new NameValuePair("password", pass),
				new NameValuePair("quote_id", sessionManager.getQuoteId()), };
		try {
			// Without a connection no request is made and no dialog appears; the user only sees
			// the network message.
			if (Singleton.getInstance().getUtils().haveInternet(context)) {
				new LoginAsyncTask(context, AppConfig.BASE_URL + AppConfig.LOGIN_URL,
						login_PostNVPair, null).execute("");
			} else {
				Singleton.getInstance().getUtils().showToast(context, AppConstants.NETWORK_MSG, 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class LoginAsyncTask extends BaseNetworkTask<String> {

		public LoginAsyncTask(Context context, String requestUrl,
				NameValuePair[] request, Type type) {
			super(context, requestUrl, request, type);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is kept in the activity field so that onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(context, "", AppConstants.PLEASE_WAIT);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A result equal to "network timeout", in any case, counts as a failed request and
			// stops here.
			if (result.equalsIgnoreCase("network timeout")) {
				Toast.makeText(context, AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
				return;
			}
			try {
				// {"error":{"errorCode","resultMsg"},"result":{"user_id", and where known
				// "first_name","quote_id","cart_size","last_pincode"}}
				JSONObject obj = new JSONObject(result);
				JSONObject obj_err = obj.getJSONObject("error");
				String error_code = obj_err.getString("errorCode");
				String Msg = obj_err.getString("resultMsg");

				// Success is the string "200" in errorCode. Any other code, such as "400", shows
				// resultMsg and keeps the form open.
				if (error_code.equalsIgnoreCase("200")) {
					JSONObject objResult = obj.getJSONObject("result");
					// user_id is read with getString, so a reply without it fails here before any
					// session value is stored.
					String userLoginId = objResult.getString("user_id");

					// Absent values come as the text "null" and leave the stored ones alone.
					String quoteId = objResult.optString("quote_id", "null");
					// An empty quote id is skipped too, so a blank value never replaces the stored
					// cart id.
					if (!quoteId.equalsIgnoreCase("null") && quoteId.length() > 0) {
						sessionManager.createQuoteId(quoteId);
					}
					String cartSize = objResult.optString("cart_size", "null");
					if (!cartSize.equalsIgnoreCase("null")) {
						try {
							// A cart_size that is not a whole number, such as "2.0", is ignored
							// and the old count stays.
							sessionManager.setCartSize(Integer.parseInt(cartSize));
						} catch (NumberFormatException e) {
						}
					}
					String strPin = objResult.optString("last_pincode", "null");
					if (!strPin.equalsIgnoreCase("null") && strPin.length() > 0) {
						sessionManager.setPincode(strPin);
					}
					// The e-mail is the user name, as at the guest login; the first name falls
					// back to it.
					String firstName = objResult.optString("first_name", "null");
					if (firstName.equalsIgnoreCase("null") || firstName.length() == 0) {
						firstName = emailid;
					}
					sessionManager.createLoginSession(firstName, emailid, userLoginId, true);

					Toast.makeText(context, Msg, Toast.LENGTH_LONG).show();
					// The shop home is rebuilt for the logged-in user; screens above it close.
					Intent openHome = new Intent(LoginFragment.this, ShopoMainActivity.class);
					openHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(openHome);
					// finish() also removes this screen when the home activity was not yet in the
					// task, so Back does not return to the login form.
					finish();
				} else {
					Singleton.getInstance().getUtils().showToast(context, Msg, 3);
				}
			} catch (JSONException e) {
				// Reached on a malformed reply or when the error, errorCode, resultMsg or result
				// key is missing; the user sees the generic error.
				e.printStackTrace();
				Toast.makeText(context, AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
			}
		}
	}

}
