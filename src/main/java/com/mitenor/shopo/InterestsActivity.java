/*
 * Lets the user tick four interest checkboxes (movies, sports, technology, learning) and keeps
 * each tick in the private "shopoClickPreference" preferences. On leaving the screen, it sends the
 * ticked interests to the server. onCreate binds the views and fonts, and onResume restores each
 * checkbox from its stored "checked" or "unchecked" string. Leaving through the header back area
 * or the back key runs checkBoxChecker, which saves every state, builds a comma-separated list and
 * passes it to updateUserData. The preference editor and the interest string are fields shared by
 * these steps, so moreChatInitialization must run before any save or restore.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.UpdateUserData;

public class InterestsActivity extends Activity implements OnClickListener{
	
	TextView intrestmoviesTextView, intrestsportsTextView, intresttechnologyTextView, intrestlearningTextView;
	TextView moreChatAboutHeaderText, moreChatAboutHeaderBackText;
	RelativeLayout moreChatAboutHeaderBackParrent, intrestArrowIcon, intrestsportsArrowIcon, intresttechnologyArrowIcon, intrestlearningArrowIcon;
	CheckBox moviecheckbox, sportsheckbox, technologycheckbox, learningcheckbox;
	Activity activityRef;
	Typeface typefaceBold, typefaceRegular;
	/**
	 * Comma-separated interest list built by checkBoxChecker. It is null until the first ticked
	 * box is seen and is never reset, so each call appends to whatever an earlier call left.
	 */
	String intreastValue;
	/**
	 * One preferences file holds a "checked" or "unchecked" string per checkbox key. The editor
	 * below is taken once and reused for every write.
	 */
	SharedPreferences shopoClickPref;
	SharedPreferences.Editor shopoClickEditor;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_interests);
		// The views must be bound here before onResume runs checkBoxTickUpdater, which
		// dereferences the checkbox fields.
		moreChatInitialization();
		moreChatFunctionalities();
	}
	
	private void moreChatInitialization(){
		activityRef = this;
		// checkBoxTickUpdater reads back from this same file name. MODE_PRIVATE limits the file to
		// this app.
		shopoClickPref = activityRef.getSharedPreferences("shopoClickPreference", Activity.MODE_PRIVATE);
		shopoClickEditor = shopoClickPref.edit();
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		
		moreChatAboutHeaderBackParrent = (RelativeLayout) findViewById(R.id.moreChatAboutHeaderBackParrentId);
		// The header back area is the only view given this listener, so it is the only id onClick
		// handles.
		moreChatAboutHeaderBackParrent.setOnClickListener(this);
		
		intrestmoviesTextView= (TextView) findViewById(R.id.intrestmoviesTextViewId);
		intrestmoviesTextView.setTypeface(typefaceRegular);
		
		intrestsportsTextView= (TextView) findViewById(R.id.intrestsportsTextViewId);
		intrestsportsTextView.setTypeface(typefaceRegular);
		
		intresttechnologyTextView= (TextView) findViewById(R.id.intresttechnologyTextViewId);
		intresttechnologyTextView.setTypeface(typefaceRegular);
		
		intrestlearningTextView= (TextView) findViewById(R.id.intrestlearningTextViewId);
		intrestlearningTextView.setTypeface(typefaceRegular);

		moreChatAboutHeaderText = (TextView) findViewById(R.id.moreChatAboutHeaderTextId);
		moreChatAboutHeaderText.setTypeface(typefaceBold);

		moreChatAboutHeaderBackText = (TextView) findViewById(R.id.moreChatAboutHeaderBackTextId);
		moreChatAboutHeaderBackText.setTypeface(typefaceBold);
		
		moviecheckbox = (CheckBox) findViewById(R.id.moviecheckboxId);
		sportsheckbox = (CheckBox) findViewById(R.id.sportsheckboxId);
		technologycheckbox = (CheckBox) findViewById(R.id.technologycheckboxId);
		learningcheckbox = (CheckBox) findViewById(R.id.learningcheckboxId);
	}
	
	private void moreChatFunctionalities(){
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.moreChatAboutHeaderBackParrentId:
				// State is saved and the update request is started before finish, while the
				// activity still exists.
				checkBoxChecker();
				this.finish();
				break;
		}
	}
	
	// Saves each checkbox state and sends the selected interests as a comma-separated list
	private void checkBoxChecker(){
		// Each box follows the same pattern: store its state, and if it is ticked append its
		// label. For example, with movies and learning ticked the value becomes "Movies", then
		// "Movies,Learning".
		if(moviecheckbox.isChecked()){
			shopoClickEditor.putString("moviecheckbox", "checked");
			// commit writes the pending edits to storage synchronously before returning.
			shopoClickEditor.commit();
			if(intreastValue == null)
				intreastValue = "Movies";
			else
				intreastValue = intreastValue + ",Movies";
		}else{
			shopoClickEditor.putString("moviecheckbox", "unchecked");
			shopoClickEditor.commit();
		}
		
		if(sportsheckbox.isChecked()){
			shopoClickEditor.putString("sportsheckbox", "checked");
			shopoClickEditor.commit();
			if(intreastValue == null)
				intreastValue = "Sports";
			else
				intreastValue = intreastValue + ",Sports";
		}else{
			shopoClickEditor.putString("sportsheckbox", "unchecked");
			shopoClickEditor.commit();
		}
		
		if(technologycheckbox.isChecked()){
			shopoClickEditor.putString("technologycheckbox", "checked");
			shopoClickEditor.commit();
			if(intreastValue == null)
				intreastValue = "Technology";
			else
				intreastValue = intreastValue + ",Technology";
		}else{
			shopoClickEditor.putString("technologycheckbox", "unchecked");
		}
		
		if(learningcheckbox.isChecked()){
			shopoClickEditor.putString("learningcheckbox", "checked");
			shopoClickEditor.commit();
			if(intreastValue == null)
				intreastValue = "Learning";
			else
				intreastValue = intreastValue + ",Learning";
		}else{
			shopoClickEditor.putString("learningcheckbox", "unchecked");
			shopoClickEditor.commit();
		}
		
		// When nothing is ticked the field is still null. It is replaced with an empty string so
		// updateUserData receives an empty list value rather than null.
		if(intreastValue == null)
			intreastValue = "";
		
		// The 2 is passed through unchanged as updateName to UpdateUserData.
		updateUserData(2, intreastValue);
	}
	
	/**
	 * Only the exact stored value "checked" ticks a box. A key never saved reads as the default ""
	 * and leaves the box unticked.
	 */
	private void checkBoxTickUpdater(){
		if(shopoClickPref!=null){
			String moviecheck=shopoClickPref.getString("moviecheckbox", "");
			if(moviecheck!=null && moviecheck.equals("checked")){
				moviecheckbox.setChecked(true);
			}else{
				moviecheckbox.setChecked(false);
			}
			
			String sportsheck=shopoClickPref.getString("sportsheckbox", "");
			if(sportsheck!=null && sportsheck.equals("checked")){
				sportsheckbox.setChecked(true);
			}else{
				sportsheckbox.setChecked(false);
			}
			
			String technologycheck=shopoClickPref.getString("technologycheckbox", "");
			if(technologycheck!=null && technologycheck.equals("checked")){
				technologycheckbox.setChecked(true);
			}else{
				technologycheckbox.setChecked(false);
			}
			
			String learningcheck=shopoClickPref.getString("learningcheckbox", "");
			if(learningcheck!=null && learningcheck.equals("checked")){
				learningcheckbox.setChecked(true);
			}else{
				learningcheckbox.setChecked(false);
			}
		}
	}
	
	/**
	 * The UpdateUserData task starts only when MoreChatCommonUtil reports a connection. Offline,
	 * nothing is sent and no message is shown, although the preferences were already saved.
	 */
	private void updateUserData(int updateName, String profileUpdateValue){
		boolean result=MoreChatCommonUtil.isInternetConnected(activityRef);
		if(result){
			UpdateUserData updateUserData = new UpdateUserData(activityRef, updateName, profileUpdateValue, new UpdateUserData.APIResponse() {
				
				@Override
				public void onResult(boolean result, String message, int updateResult) {
					// Only failures are reported, by toasting the returned message. Success is
					// silent and updateResult is not used here.
					if(!result){
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				}
			});
			// execute runs the request asynchronously, so the caller goes on to finish the
			// activity without waiting for the reply.
			updateUserData.execute();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The states are saved after the superclass handles the back key, using the checkbox
		// values still held by the views.
		checkBoxChecker();
		this.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, so the boxes show the last saved state and any
		// unsaved tick is overwritten.
		checkBoxTickUpdater();
	}
}
