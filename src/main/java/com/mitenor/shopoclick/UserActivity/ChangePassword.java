/*
 * Change-password screen. onCreateView gets the session manager and fonts. onStart finds the
 * views, applies the fonts and attaches one click listener to both buttons. Submit runs four
 * checks in order; only when all pass does submitNetworkCall post the user id, app id and three
 * passwords through LoginAsyncTask. The task's onPostExecute shows the server's message and, on
 * errorCode "200", pops the back stack. The field from is set before the task starts and read when
 * it ends to choose how the reply is handled.
 */
package com.mitenor.shopoclick.UserActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;

import java.lang.reflect.Type;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends Fragment {
	
	ProgressDialog progressDialog;
	private EditText old_pass_edit_txt, new_pass_edit_txt,confirm_pass_edit_txt;
	private Button btnSubmit;
	  String from;
	  String OldUserPass;
	  String newUserPass;
	  String ConfirmUserPass;
	  TextView TextviewconfirmPasswordChange,TextOldPass,ChangePassNewPass,changePasswordHeader;
	  Button ChangePasswordCancel;
	    SessionManager sessionManager;
	    private Typeface typeFace,typeFaceBold;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			sessionManager = Singleton.getInstance().getSessionManager(getActivity());
			// typeFaceBold receives the regular face and typeFace the bold one. Only typeFace is
			// applied, so every label and button uses the bold face.
			typeFaceBold=Utils.getRalewayRegular(getActivity());
			typeFace=Utils.getRalewayBold(getActivity());
			return inflater.inflate(R.layout.password_change_screen, container,
					false);
			
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// onStart runs each time the fragment becomes started, so the lookups and listener
			// assignments repeat, each replacing the previous value.
			initView();
			initTextStyle();
			initListener();
		}
		private void initTextStyle() {
			TextviewconfirmPasswordChange.setTypeface(typeFace);
			TextOldPass.setTypeface(typeFace);
			ChangePassNewPass.setTypeface(typeFace);
			changePasswordHeader.setTypeface(typeFace);
			
			btnSubmit.setTypeface(typeFace);
			ChangePasswordCancel.setTypeface(typeFace);
				
			}

		private void initView() {
			// Views are found through the activity, which works only after the inflated layout is
			// attached, as it is by onStart.
			ChangePasswordCancel=(Button) getActivity().findViewById(R.id.ChangePasswordCancel);
			TextviewconfirmPasswordChange=(TextView) getActivity().findViewById(R.id.TextviewconfirmPasswordChange);
			TextOldPass=(TextView) getActivity().findViewById(R.id.TextOldPass);
			ChangePassNewPass=(TextView) getActivity().findViewById(R.id.ChangePassNewPass);
			changePasswordHeader=(TextView) getActivity().findViewById(R.id.changePasswordHeader);
			
			old_pass_edit_txt = ((EditText) getActivity().findViewById(R.id.password_change_screen_old_pass_edittext));
			new_pass_edit_txt = ((EditText) getActivity().findViewById(R.id.password_change_screen_new_pass_edittext));
			confirm_pass_edit_txt = ((EditText) getActivity().findViewById(R.id.password_change_screen_confirm_pass_edittext));
			
			btnSubmit=(Button) getActivity().findViewById(R.id.password_change_screen_submit_btn);
			
		}
		
		private void initListener() {
			btnSubmit.setOnClickListener(click);
		ChangePasswordCancel.setOnClickListener(click);	
		}
		/**
		 * One listener serves both buttons and tells them apart by view id.
		 */
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id =v.getId();
				if (id == R.id.password_change_screen_submit_btn) {
					// && stops at the first failure, so only one toast appears. For example, a
					// 4-character old password shows only the old-password message, and no request
					// is sent.
					if(validatePass()&&validateNewPass()&&validateConfirmPass()&&validateequal()){
					
					submitNetworkCall();}

				} else if (id == R.id.ChangePasswordCancel) {

					// Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name this pops every entry
					// on this fragment manager's back stack, not just the top one.
					getFragmentManager().popBackStackImmediate(null, 1);
					
				}
				
			}
			
		};
			protected void headerSetting() {
				
				
				
			}
			
			  /**
			   * Counts characters of any kind, so any 6 or more pass and 5 fail. The text is kept
			   * in OldUserPass.
			   */
			  private boolean validatePass() {
			    	boolean isValid = false;
			    	
			    	OldUserPass = old_pass_edit_txt.getText().toString();
			    	

			    	if ( OldUserPass.length() < 6 ) {
			    		Toast.makeText(getActivity(), "Please enter six digits  old password ", Toast.LENGTH_SHORT).show();
			    	}
			    	else {
			    		isValid = true;
			    	}
			    		
			    	return isValid;
			    }
			  /**
			   * Same length rule as validatePass, applied to the new password and stored in
			   * newUserPass.
			   */
			  private boolean validateNewPass() {
			    	boolean isValid = false;
			    	newUserPass= new_pass_edit_txt.getText().toString();

			    	if ( newUserPass.length() < 6 ) {
			    		Toast.makeText(getActivity(), "Please enter six digits  new password ", Toast.LENGTH_SHORT).show();
			    	}
			    	else {
			    		isValid = true;
			    	}
			    		
			    	return isValid;
			    }
			  /**
			   * Same length rule, applied to the confirmation field.
			   */
			  private boolean validateConfirmPass() {
			    	boolean isValid = false;
			    	ConfirmUserPass= confirm_pass_edit_txt.getText().toString();
			    	

			    	if ( ConfirmUserPass.length() < 6 ) {
			    		Toast.makeText(getActivity(), "Please enter six digits  confirm password ", Toast.LENGTH_SHORT).show();
			    	}
			    	else {
			    		isValid = true;
			    	}
			    	
			    	return isValid;
			    }
			  /**
			   * Both fields are read again and compared exactly and case-sensitively without
			   * trimming, so "abc123" and "abc123 " count as different.
			   */
			  private boolean validateequal() {
			    	boolean isValid = false;
			    	newUserPass= new_pass_edit_txt.getText().toString();
			    	 ConfirmUserPass= confirm_pass_edit_txt.getText().toString();
			    	 
			    	if(!newUserPass.equals(ConfirmUserPass))
			    	{
			    		Toast.makeText(getActivity(), "New password and Confirm password does not match ", Toast.LENGTH_SHORT).show();
			    		
			    	}
			    	else{
			    		isValid = true;
			    	}
			    	
			    	return isValid;
			    }
			  
			  protected void submitNetworkCall() {
					// onPostExecute checks this value before parsing the reply as a
					// change-password response.
					from = "change_password";
					// Values are trimmed here, although the length checks ran on untrimmed text: "
					// abc" passes with 8 characters but is sent as "abc".
					NameValuePair[] registration_PostNVPair = new NameValuePair[] {
							new NameValuePair("user_id", sessionManager.getUserId()),
							new NameValuePair("app_id", AppConfig.APP_ID),
							new NameValuePair("old_password",old_pass_edit_txt.getText().toString().trim()),
							new NameValuePair("new_password", new_pass_edit_txt.getText().toString().trim()),
							new NameValuePair("confirm_password",confirm_pass_edit_txt.getText().toString().trim()), 
							};
					try { 
						// The task runs only when haveInternet reports a connection; otherwise a
						// toast asks the user to check the data connection and nothing is sent.
						if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
							
							new LoginAsyncTask(getActivity(),
									AppConfig.BASE_URL + AppConfig.CHANGE_PASSWORD_URL,
									registration_PostNVPair, null).execute("");
						} else {

							Singleton.getInstance().getUtils().showToast(getActivity(),
									"Unable to proceed. Please check your data connection.",
									3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					
				}
				/**
				 * Declared as an inner, non-static class so it can reach the fragment's
				 * progressDialog, from and getActivity().
				 */
				private class LoginAsyncTask extends BaseNetworkTask<String> {
					public LoginAsyncTask(Context context, String requestUrl,
							NameValuePair[] request, Type type) {
						super(context, requestUrl, request, type);
					}

					@Override
					protected void onPreExecute() {
						// The dialog is stored in the fragment field so onPostExecute can dismiss
						// it.
						progressDialog = ProgressDialog.show(getActivity(), "",
								"please wait...");
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);

						// The dialog is dismissed before the detach check, so it closes even if
						// the fragment has left its activity.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// A detached fragment returns null here; returning early keeps toasts and
						// back-stack calls away from a missing activity.
						if (getActivity() == null)
							return;
						// The exact string "network timeout", in any letter case, shows the
						// generic error toast instead of being parsed as JSON.
						if (result.equalsIgnoreCase("network timeout")) {

							Toast.makeText(getActivity(), AppConstants.SomethinWrong,
									Toast.LENGTH_LONG).show();

						} 
						else if(from.equalsIgnoreCase("change_password")){
							
							try {
								// A reply without an "error" object, errorCode or resultMsg throws
								// JSONException, which is only printed, so no message appears.
								JSONObject obj_err = new JSONObject(result);
								obj_err = obj_err.getJSONObject("error");
								String error_code = obj_err.getString("errorCode");
								String Msg = obj_err.getString("resultMsg");
								// On "200", the server's message is shown and the whole back stack
								// is popped as on Cancel. Any other code shows the message and
								// leaves the screen open for another try.
								if(error_code.equalsIgnoreCase("200")){
									Toast.makeText(getActivity(), Msg,3).show();
									getFragmentManager().popBackStackImmediate(null, 1);

								}
								else{
									Singleton.getInstance().getUtils().showToast(getActivity(), Msg, 3);						
								}
								} catch (JSONException e) {
								
								e.printStackTrace();
							}

						}}}
	
		}
