/*
 * Android settings screen where the user turns location sharing on or off, picks a distance from a
 * popup list, and sees or asks for translation credits. moreChatInitialization binds the views,
 * builds the distance dialog and opens the "ProfileStatusPref" preferences, and only then can
 * moreChatFunctionalities set fonts and fill the list, since it uses all three. Each onResume
 * restores the saved radius and toggle state from those preferences and starts a coin-fetch helper
 * bound to the credit TextView. The preferences and their single editor are shared by the list
 * click handler and onResume, so the radius picked in the dialog is what later resumes show.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quaberel.morechat.adapters.MoreChatDistanceSetAdapter;
import com.quaberel.morechat.utils.MoreChatGetCoinsUtil;
import com.quaberel.morechat.utils.MoreChatShareLocationUtil;
import com.quaberel.morechat.utils.MoreChatUpdateCoinsUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.Utils;

import java.util.ArrayList;

/**
 * Implementing both listener interfaces lets the activity register itself for its clicks and for
 * the toggle, so every event arrives in onClick or onCheckedChanged.
 */
public class MorechatSettingsActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	RelativeLayout moreChatSettingsHeaderBackArrowParrent;
	
	//Share Location
	TextView moreChatSettingsShareLocationText;
	ToggleButton moreChatSettingsShareLocationToggle;
	
	//Distance
	TextView moreChatSettingsDistanceText;
	TextView moreChatSettingsDistanceValue;
	
	//translation credit
	TextView moreChatSettingsTranslationCreaditText;
	TextView moreChatSettingsTranslationCreaditValue;
	TextView moreChatSettingsMoreCreaditText;
	TextView moreChatSettings;
	
	Typeface typefaceBold;
	Typeface typefaceRegular;
	
	//distance dialog
	Dialog distanceSelectDialog;
	ListView morechatDistanceChooseList;
	ArrayList<String> moreChatDistanceArrayList;
	MoreChatDistanceSetAdapter moreChatDistanceSetAdapter;
	
	//For local storage
		SharedPreferences moreChatKeepMeLogedInPreferences;
		/**
		 * Obtained once in moreChatInitialization and reused for every later commit instead of
		 * opening a new edit each time.
		 */
		SharedPreferences.Editor editor;
		
		//Background tasks for location sharing and coins
		MoreChatShareLocationUtil moreChatShareLocationUtil;
		MoreChatGetCoinsUtil moreChatGetCoinsUtil;
		MoreChatUpdateCoinsUtil moreChatUpdateCoinsUtil;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morechat_settings_screen);
		getActionBar().hide();
		
		// Order matters: the next call uses views, the dialog's list and the preferences that this
		// call sets up.
		moreChatInitialization();
		moreChatFunctionalities();
		
	}
	
	//For view initialization 
	private void moreChatInitialization(){
		moreChatSettingsHeaderBackArrowParrent = (RelativeLayout)findViewById(R.id.moreChatSettingsHeaderBackArrowParrentId);
		moreChatSettingsHeaderBackArrowParrent.setOnClickListener(this);
		
		moreChatSettings = (TextView)findViewById(R.id.moreChatSettingsId);
		
		moreChatSettingsShareLocationText = (TextView)findViewById(R.id.moreChatSettingsShareLocationTextId);
		moreChatSettingsDistanceText = (TextView)findViewById(R.id.moreChatSettingsDistanceTextId);
		moreChatSettingsDistanceValue = (TextView)findViewById(R.id.moreChatSettingsDistanceValueId);
		moreChatSettingsTranslationCreaditText = (TextView)findViewById(R.id.moreChatSettingsTranslationCreaditTextId);
		moreChatSettingsTranslationCreaditValue = (TextView)findViewById(R.id.moreChatSettingsTranslationCreaditValueId);
		moreChatSettingsMoreCreaditText = (TextView)findViewById(R.id.moreChatSettingsMoreCreaditTextId);
		moreChatSettingsDistanceValue.setOnClickListener(this);
		moreChatSettingsTranslationCreaditValue.setOnClickListener(this);
		moreChatSettingsMoreCreaditText.setOnClickListener(this);
		
		
		moreChatSettingsShareLocationToggle = (ToggleButton)findViewById(R.id.moreChatSettingsShareLocationToggleId);
		moreChatSettingsShareLocationToggle.setOnCheckedChangeListener(this);
		
		//Distance select
		distanceSelectDialog = new Dialog(MorechatSettingsActivity.this);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView on the dialog.
		distanceSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With a transparent window, only the popup layout's own views are drawn, with no default
		// dialog frame behind them.
		distanceSelectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		distanceSelectDialog.setContentView(R.layout.more_chat_distance_select_popup);
		// The list lives in the popup layout, so it is looked up on the dialog rather than on the
		// activity.
		morechatDistanceChooseList = (ListView)distanceSelectDialog.findViewById(R.id.morechatDistanceChooseListId);
		
		//For local storage
		moreChatKeepMeLogedInPreferences = getApplicationContext().getSharedPreferences("ProfileStatusPref", MODE_PRIVATE);
		editor = moreChatKeepMeLogedInPreferences.edit();		
	}
	
	
	private void moreChatFunctionalities(){
			typefaceBold = TypeFaceUtil.createTypefaceBold(MorechatSettingsActivity.this);
			typefaceRegular = TypeFaceUtil.createTypefaceRegular(MorechatSettingsActivity.this);
			
			/*For setting fonts*/
			moreChatSettingsShareLocationText.setTypeface(typefaceRegular);
			moreChatSettingsDistanceText.setTypeface(typefaceRegular);
			moreChatSettingsTranslationCreaditText.setTypeface(typefaceRegular);
			moreChatSettings.setTypeface(typefaceBold);
			moreChatSettingsDistanceValue.setTypeface(typefaceBold);
			moreChatSettingsTranslationCreaditValue.setTypeface(typefaceBold);
			moreChatSettingsMoreCreaditText.setTypeface(typefaceBold);
			
			// OR-ing keeps the flags already set and adds only underlining.
			moreChatSettingsMoreCreaditText.setPaintFlags( moreChatSettingsMoreCreaditText.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
			
				//For setting Distance
				moreChatDistanceArrayList = new ArrayList<String>();
				// Copies Utils.distanceArray in order; for example, a three-entry array gives a
				// three-entry list, so list positions match array indexes.
				for(int i = 0;i<Utils.distanceArray.length;i++){
					moreChatDistanceArrayList.add(Utils.distanceArray[i]);
				}
				
				 // With an empty array no adapter is set, and the dialog opens with an empty list.
				 if(moreChatDistanceArrayList.size() > 0){
		    			moreChatDistanceSetAdapter = new MoreChatDistanceSetAdapter(MorechatSettingsActivity.this, moreChatDistanceArrayList);
		    			morechatDistanceChooseList.setAdapter(moreChatDistanceSetAdapter);
		    		}
				 
				 morechatDistanceChooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// The position indexes the same list that backs the adapter, so it maps
						// straight to the chosen entry.
						distanceSelectDialog.dismiss();
						
						if(moreChatKeepMeLogedInPreferences != null){
							if(moreChatKeepMeLogedInPreferences.getString("radius",null) != null){
								editor.remove("radius");
							}
							// A put after a remove in the same editor leaves the new value, so the
							// stored "radius" is the chosen entry and has no unit; commit writes
							// it before the label updates.
							editor.putString("radius", moreChatDistanceArrayList.get(position).toString());
							editor.commit();
						}
						
						
						// Only the label gets the unit; for example, an entry "500" is stored as
						// "500" and shown as "500 m".
						moreChatSettingsDistanceValue.setText(moreChatDistanceArrayList.get(position).toString()+" m");
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(moreChatKeepMeLogedInPreferences != null){
			if(moreChatKeepMeLogedInPreferences.getString("radius", null) != null){
				String distance = moreChatKeepMeLogedInPreferences.getString("radius", null);
				moreChatSettingsDistanceValue.setText(distance+" m");
			}
			
			// Only "0" and "1" are acted on; any other stored value leaves the toggle unchanged.
			// If setChecked changes the state, it fires onCheckedChanged, which starts a
			// share-location helper.
			if(moreChatKeepMeLogedInPreferences.getString("locationToggle",null) != null){
				String locationToggle = moreChatKeepMeLogedInPreferences.getString("locationToggle",null);
				if(locationToggle.equals("0")){
					moreChatSettingsShareLocationToggle.setChecked(false);
				}else if(locationToggle.equals("1")){
					moreChatSettingsShareLocationToggle.setChecked(true);
				}
			}
		}
			
			
			
			// A new helper is built on every resume and given the credit value TextView, so
			// credits are fetched again each time the screen returns.
			moreChatGetCoinsUtil = new MoreChatGetCoinsUtil(MorechatSettingsActivity.this,moreChatSettingsTranslationCreaditValue);
			moreChatGetCoinsUtil.execute();
	}

	@Override
	public void onClick(View v) {
		// Only the three views given this listener reach here: the back area, the distance value
		// and the "more credit" text.
		switch(v.getId()){
		case R.id.moreChatSettingsHeaderBackArrowParrentId:
			finish();
			break;
		case R.id.moreChatSettingsDistanceValueId:
			distanceSelectDialog.show();
			break;
		case R.id.moreChatSettingsMoreCreaditTextId:
			
			// Gets the same credit TextView as the fetch in onResume, so both helpers work on one
			// shown value.
			moreChatUpdateCoinsUtil = new MoreChatUpdateCoinsUtil(MorechatSettingsActivity.this, moreChatSettingsTranslationCreaditValue);
			moreChatUpdateCoinsUtil.execute();
			
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch (buttonView.getId()) {

		case R.id.moreChatSettingsShareLocationToggleId:

			// Passes "1" for on and "0" for off, the same encoding onResume reads from
			// "locationToggle", together with the toggle itself.
			if (isChecked) {
				moreChatShareLocationUtil = new MoreChatShareLocationUtil(
						MorechatSettingsActivity.this, "1",moreChatSettingsShareLocationToggle);
				moreChatShareLocationUtil.execute();
			} else {
				moreChatShareLocationUtil = new MoreChatShareLocationUtil(
						MorechatSettingsActivity.this, "0",moreChatSettingsShareLocationToggle);
				moreChatShareLocationUtil.execute();
			}
			break;
		default:
			break;
		}
	
		
	}
}
