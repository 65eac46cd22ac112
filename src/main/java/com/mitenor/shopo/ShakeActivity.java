/*
 * Shows a list of stranger profiles under a header with a back arrow and a search field. onCreate
 * hides the action bar and calls shakeInitialization, which binds the views and fonts and gets the
 * StrangersManager. It then calls shakeFunctionalities, which connects the list to an adapter over
 * that manager's strangerPeopleBeanList. The two calls must stay in this order because the second
 * reads fields that the first sets.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberel.morechat.adapters.ShakeDiscoverAdapter;
import com.quaberel.morechat.utils.StrangersManager;
import com.quaberel.morechat.utils.TypeFaceUtil;

public class ShakeActivity extends Activity implements View.OnClickListener {
	
	TextView shakeHeaderBackText;
	TextView shakeHeaderText;
	EditText shakeSearchEdit;
	ImageView shakeSearchIcon;
	ListView shakeFriendsList;
	RelativeLayout shakeHeaderBackArrowParrent;
	RelativeLayout shakeSearchIconParrent;

	Activity activityRef;

	Typeface typefaceBold;
	Typeface typefaceRegular;

	StrangersManager strangersManager;
	ShakeDiscoverAdapter shakeDiscoverAdapter;
	
	String currentLatitude;
	String currentLongitude;
	
	Location location = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		getActionBar().hide();
		activityRef = this;
		
		shakeInitialization();
		shakeFunctionalities();
	}

	private void shakeInitialization() {

		strangersManager = StrangersManager.init(activityRef);

		typefaceBold = TypeFaceUtil.createTypefaceBold(activityRef);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(activityRef);
		
		shakeHeaderBackArrowParrent = (RelativeLayout) findViewById(R.id.shakeHeaderBackArrowParrentId);
		shakeSearchIconParrent = (RelativeLayout) findViewById(R.id.shakeSearchIconParrentId);

		// Both containers send their clicks to this activity's onClick, but only the back-arrow id
		// has a case there, so clicks on the search container reach default and do nothing.
		shakeHeaderBackArrowParrent.setOnClickListener(this);
		shakeSearchIconParrent.setOnClickListener(this);
		
		shakeHeaderBackText = (TextView) findViewById(R.id.shakeHeaderBackTextId);
		shakeHeaderText = (TextView) findViewById(R.id.shakeHeaderTextId);
		shakeSearchEdit = (EditText) findViewById(R.id.shakeSearchEditId);
		shakeSearchIcon = (ImageView) findViewById(R.id.shakeSearchIconId);
		
		shakeFriendsList = (ListView) findViewById(R.id.shakeFriendsListId);

		// The two header texts get the bold face and the search field gets the regular one.
		shakeHeaderBackText.setTypeface(typefaceBold);
		shakeHeaderText.setTypeface(typefaceBold);
		shakeSearchEdit.setTypeface(typefaceRegular);
		
	}
	
	private void shakeFunctionalities() {
		
		//LOAD STRANGER PEOPLE AND UPDATE UI OF THIS ACTIVITY
		shakeDiscoverAdapter = new ShakeDiscoverAdapter(ShakeActivity.this, strangersManager.strangerPeopleBeanList);
		shakeFriendsList.setAdapter(shakeDiscoverAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shakeHeaderBackArrowParrentId:
			// Finishing the activity returns to whichever screen started it.
			finish();
			break;
			
		default:
			break;
		}
	}
}
