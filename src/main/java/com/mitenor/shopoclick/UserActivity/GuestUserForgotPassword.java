/*
 * Lets a guest request a password reset by email. onCreate loads the layout, reads the device's
 * ANDROID_ID and wires both buttons to one listener. Submit trims the entered address, rejects an
 * empty or malformed one with a toast, stores it in emailid and calls signinNetworkCallforgote,
 * which posts app id, device id and email to the forgot-password endpoint through LoginAsyncTask.
 * A "200" errorCode in the JSON reply opens an alert whose OK closes the activity; any other code
 * shows resultMsg as a toast.
 */
package com.mitenor.shopoclick.UserActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.Singleton;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestUserForgotPassword extends Activity {

	/**
	 * context and activity both hold this activity: context feeds toasts, dialogs and the task,
	 * while activity is used for finish and resources.
	 */
	private Context context;
	private GuestUserForgotPassword activity;
	private EditText guestUserforgotPass;
	private Button guestUserForgotSubmitBtn, guestUserForgotCancelBtn;
	private String device_id, emailid;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		setContentView(R.layout.guest_user_forgot_pass_screen);
		// Sent with each reset request as device_id.
		device_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID); 
		initView();
		initListener();
	}
	
	/**
	 * ----------initView()----------
	 */
	private void initView() {
		// These ids come from guest_user_forgot_pass_screen, so setContentView must run before
		// this lookup.
		guestUserforgotPass = (EditText) findViewById(R.id.guest_user_forgot_pass);
		guestUserForgotSubmitBtn = (Button) findViewById(R.id.guest_user_forgot_submit_btn);
		guestUserForgotCancelBtn = (Button) findViewById(R.id.guest_user_forgot_cancel_btn);
	}
	
	
	/**
	 * ---initListener()---
	 */
	private void initListener() {
		guestUserForgotSubmitBtn.setOnClickListener(click);
		guestUserForgotCancelBtn.setOnClickListener(click);
	}
	
	
	/**
	 * ----onClick----
	 */
	View.OnClickListener click = new View.OnClickListener() {

		// Both buttons share this listener, told apart by view id.
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.guest_user_forgot_submit_btn) {
				// Trimming makes an address of spaces only count as empty, so it gets the explicit
				// prompt rather than the format message.
				emailid = guestUserforgotPass.getText().toString().trim();
				if(emailid.equalsIgnoreCase("")) {
					Toast.makeText(activity,	"Please enter emailId!!!", Toast.LENGTH_LONG).show();
				} else {
					// emailid must be set before this call, since signinNetworkCallforgote reads
					// the field rather than taking a parameter.
					if (validateEmail(emailid)) {
						signinNetworkCallforgote();
					}
				}
			} else if (id == R.id.guest_user_forgot_cancel_btn) {
				activity.finish();
			}
		}
	};

	protected void signinNetworkCallforgote() {
		NameValuePair[] registration_PostNVPair = { 
				new NameValuePair("app_id",AppConfig.APP_ID),
				new NameValuePair("device_id",device_id), 
				new NameValuePair("email_id", emailid)
				};
		
		try {
			// Without a connection no task starts and a toast is shown; exceptions here are only
			// printed.
			if (Singleton.getInstance().getUtils().haveInternet(context)) {
				LoginAsyncTask task = new LoginAsyncTask(context,
						new StringBuilder(String.valueOf(AppConfig.BASE_URL)).append(AppConfig.FORGOT_URL).toString(),
						registration_PostNVPair,null);
				task.execute("");
			} else {
				Singleton.getInstance()
				.getUtils()
				.showToast(context,"Unable to proceed. Please check your data connection.",3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * ---------alertOpen-----------
	 * 
	 * @param msg
	 */
	public void alertOpen(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle("Shopoclick");
		// The OK handler finishes the activity, so a successful reset returns the guest to the
		// previous screen.
		builder.setIcon(activity.getResources().getDrawable(R.drawable.ic_launcher11));
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); 
						activity.finish();
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}
	

	/**
	 * ----------------emailValidation----------------
	 * 
	 */
	private boolean validateEmail(String email) {
		boolean status = false;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);

		boolean isValid = matcher.matches();
		if (!isValid) {

			Toast.makeText(getApplicationContext(),AppConstants.EMPLOYEE_REGISTATION_EMAIL_PATERN_VALIDATION, Toast.LENGTH_SHORT).show();
		} else {
			status = true;
		}

		return status;

	}

	/**
	 * ----------AsyncTask Start----------
	 */
	private class LoginAsyncTask extends BaseNetworkTask<String> {

		public LoginAsyncTask(Context context, String requestUrl,
				NameValuePair[] request,Type type) {
			super(context, requestUrl, request,type);
		}

		protected void onPreExecute() {
			// Kept in the activity field so onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(context, "","please wait...");
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A "network timeout" reply skips parsing and shows a generic message; the dialog was
			// already dismissed above.
			if(result.equalsIgnoreCase("network timeout")){
				Toast.makeText(context,AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
				return;
			}
			else{
			try {
				JSONObject obj = new JSONObject(result);
				// Success needs an "error" object whose errorCode is the string "200"; a reply
				// without these fields throws JSONException, which is printed with no message
				// shown.
				JSONObject obj_err = obj.getJSONObject("error");
				String error_code = obj_err.getString("errorCode");
				String Msg = obj_err.getString("resultMsg");
				if (error_code.equalsIgnoreCase("200")) {
					alertOpen(Msg);

				}else{
					Singleton.getInstance().getUtils().showToast(context,Msg, 3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			}
		}}

}
