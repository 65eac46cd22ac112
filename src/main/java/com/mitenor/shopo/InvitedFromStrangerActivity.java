/*
 * Lists the chat invites other users have sent to the logged-in user, reusing the invite_strangers
 * layout with a different header text. onCreate binds the views and starts
 * GetChatInvitesAsynctask, which shows a non-cancelable loading dialog. The task posts the user id
 * to the invites endpoint off the main thread, then parses the JSON reply into
 * InvitesFromStrangerBean rows for InvitesFromStrangersAdapter. The task is kept in a field so
 * onDestroy can dismiss its dialog if the screen closes mid-load.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.adapters.InvitesFromStrangersAdapter;
import com.quaberel.morechat.beans.InvitesFromStrangerBean;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvitedFromStrangerActivity extends Activity implements OnClickListener {

	RelativeLayout inviteStrangerHeaderBackParrent;
	TextView inviteStrangerHeaderBackText, inviteStrangerHeaderText;
	ListView inviteStrangerList;
	Activity act;
	Typeface typefaceBold, typefaceRegular;
	/**
	 * Filled only in onPostExecute. It is created once per activity, so rows from a single load
	 * are shown.
	 */
	ArrayList<InvitesFromStrangerBean> invitesFromStrangerBeansArray = new ArrayList<InvitesFromStrangerBean>();
	/**
	 * Kept so onDestroy can reach the task's dialog.
	 */
	GetChatInvitesAsynctask getChatInvitesTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.invite_strangers);
		getActionBar().hide();
		// Views are bound before the task starts, because onPostExecute sets the adapter on
		// inviteStrangerList.
		initializeViews();

		getChatInvitesTask = new GetChatInvitesAsynctask();
		getChatInvitesTask.execute();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window. Each reference
		// is null-checked because pd exists only after onPreExecute has run.
		if (getChatInvitesTask != null && getChatInvitesTask.pd != null && getChatInvitesTask.pd.isShowing()) {
			getChatInvitesTask.pd.dismiss();
		}
		super.onDestroy();
	}

	private void initializeViews() {
		typefaceBold = TypeFaceUtil.createTypefaceBold(act);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(act);

		inviteStrangerHeaderBackParrent = (RelativeLayout) findViewById(R.id.inviteStrangerHeaderBackParrentId);
		inviteStrangerHeaderBackParrent.setOnClickListener(this);

		inviteStrangerHeaderText = (TextView) findViewById(R.id.inviteStrangerHeaderTextId);
		// The header text is replaced because the layout is shared with the strangers screen.
		inviteStrangerHeaderText.setText(getResources().getString(R.string.invite_from_stranger));

		inviteStrangerHeaderBackText = (TextView) findViewById(R.id.inviteStrangerHeaderBackTextId);
		inviteStrangerList = (ListView) findViewById(R.id.inviteStrangerListId);

		inviteStrangerHeaderText.setTypeface(typefaceBold);
		inviteStrangerHeaderBackText.setTypeface(typefaceBold);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.inviteStrangerHeaderBackParrentId:
				this.finish();
				break;
		}
	}

	// Loads the chat invites sent to the logged-in user and shows them in the list
	private class GetChatInvitesAsynctask extends AsyncTask<String, String, String> {

		String reqURL;
		/**
		 * Written by doInBackground and read by onPostExecute. doInBackground always returns null,
		 * so onPostExecute ignores its result parameter and reads this field.
		 */
		String responce;
		Dialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new Dialog(act);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			pd.setContentView(R.layout.morechat_loading_screen);
			// Not cancelable, so the dialog stays up until onPostExecute or onDestroy dismisses
			// it, blocking the screen during the load.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			reqURL = GlobalConst.GET_MY_CHAT_INVITES;
			JSONObject objJson = new JSONObject();
			try {
				// accumulate on a new object with a fresh key acts like put, giving {"userid":
				// <login id>}.
				objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
				// If this throws, responce stays null and onPostExecute falls into its error
				// message path.
				responce = MoreChatCommonUtil.fetchHttp(objJson, reqURL);
				System.out.println("responce: " + responce);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			JSONObject parrentObject;
			JSONObject resultObject;

			try{
				// Any failure here, including a missing response, is caught by the Exception
				// handler below, which leaves the list empty and shows a message.
				parrentObject = new JSONObject(responce);
				resultObject = parrentObject.getJSONObject("Result");
				// A reply whose status is not "success" shows neither rows nor a message.
				if(parrentObject.has("status")){
					if(parrentObject.getString("status").equals("success")){

						JSONArray invitedusersArray = resultObject.getJSONArray("invitedusers");
						// An empty invitedusers array shows a message and sets no adapter.
						if(invitedusersArray.length()!=0){
							for(int i=0;i<invitedusersArray.length();i++){
								JSONObject inviteObj = invitedusersArray.getJSONObject(i);

								InvitesFromStrangerBean invitesFromStrangerBean = new InvitesFromStrangerBean();

								// Each entry needs all six keys. A missing key throws, skipping
								// the adapter step and showing the error message.
								invitesFromStrangerBean.setUserId(inviteObj.getString("userid"));
								invitesFromStrangerBean.setName(inviteObj.getString("name"));
								invitesFromStrangerBean.setStatus(inviteObj.getString("status"));
								invitesFromStrangerBean.setProfilePic(inviteObj.getString("profile_pic"));
								invitesFromStrangerBean.setLatitude(inviteObj.getString("lat"));
								invitesFromStrangerBean.setLongitude(inviteObj.getString("lng"));

								invitesFromStrangerBeansArray.add(invitesFromStrangerBean);
							}

							InvitesFromStrangersAdapter invitesFromStrangersAdapter = new InvitesFromStrangersAdapter(act, invitesFromStrangerBeansArray);
							inviteStrangerList.setAdapter(invitesFromStrangersAdapter);
						}else{
							Toast.makeText(getApplicationContext(), "There are no invites for you.", Toast.LENGTH_SHORT).show();
						}
					}
				}

			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Could not load invites. Please try again.", Toast.LENGTH_SHORT).show();
			}			
			// Reached on every path, so the non-cancelable dialog is always dismissed once loading
			// ends.
			if(pd.isShowing()){
				pd.dismiss();
			}
		}		
	}
}
