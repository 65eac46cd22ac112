/*
 * Lets the user edit a list of cities that arrives as a comma-separated "cities" extra and is
 * returned in the same form. onCreate wires the page views and a full-screen dialog to one click
 * handler. It then splits the extra into selectedCity and builds the fixed list of cities. Cities
 * are added in two ways. Picking an autocomplete suggestion adds one city at once. In the dialog,
 * cities are gathered into toBeSelectList and appended on its Done button. Each change goes
 * through refreshSelectedList, which updates the list view and the count label. Done joins
 * selectedCity back into a comma string and finishes with RESULT_OK, but only when at least one
 * city is selected.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.adapters.AutoCompleteAdapter;
import com.quaberel.morechat.adapters.CityToSelectAdapter;
import com.quaberel.morechat.adapters.SelectedCityAdapter;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/*****************************************************************************************
 * Class name 			: ChooseCityActivity
 * 
 * Purpose				: Class will handle the updation of user city list 
 * 
 * Pre-requisite	 	: The Activity has to be called
 * 
 ********************************************************************************************/
public class ChooseCityActivity extends Activity implements View.OnClickListener,InterfaceAsyncResponse{
	
	/**
	 * Set in onCreate before any other setup, because later code uses it as the Context for
	 * typefaces, the dialog, adapters and toasts.
	 */
	private Activity activityRef;
	private Typeface typefaceBold;
	private Typeface typefaceRegular;
	RelativeLayout cityPageHeaderBackParrent;
	RelativeLayout cityPageDoneParrent;
	TextView cityPageHeaderBackText;
	TextView cityPageHeaderText;
	TextView cityPageDoneText;
	TextView addCity;
	TextView noOfCity;
	ListView cityList;
	
	
	RelativeLayout appUserHeaderBackParrent;
	RelativeLayout appUserDoneParrent;
	
	TextView appUserHeaderText;
	TextView appUserBackText;
	TextView appUserDoneText;
	ListView appUsersList;
	
	RelativeLayout searchCityAddParrent;
	AutoCompleteTextView searchCityEdit;
	
	Dialog appUserDialog;
	
	SelectedCityAdapter selectedCityAdapter;
	CityToSelectAdapter cityToSelectAdapter;
	AutoCompleteAdapter autoCompleteAdapter;
	
	/**
	 * selectedCity is the working result list. toBeSelectList collects picks made in the dialog
	 * until Done is pressed in it.
	 */
	ArrayList<String> selectedCity;
	ArrayList<String> toBeSelectList;
	ArrayList<String> allCityList;
	/**
	 * A separate copy of the same cities. Only the dialog adapter receives it, while the
	 * autocomplete adapter receives allCityList.
	 */
	ArrayList<String> allCityListConst;
	
	Intent chooseCityIntent;
	Bundle chooseCityBundle;
	/**
	 * allCities is the fixed catalogue that both city lists are split from.
	 */
	String citiesAdded = "",allCities = "Bangalore,Delhi,Mumbai,Indore,Bhopal,Ranchi,Cuttack,Bhubaneswar,Kolkata,Chennai,Hyderabad,Goa,Patna,Ahmedabad,Pune,Jaipur,Lucknow,Kanpur";
	
	
	/*-----------------------------------------------------------------------------------------
	 * Method name 			: onCreate
	 * 
	 * Purpose				: This method is called when the activity is created
	 * 
	 * Pre-requisite	 	: None
	 * 
	 *------------------------------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosecity);
		getActionBar().hide();
		activityRef = this;
		
		cityInitialize();
		cityFunctionality();
	}
	
	/*-----------------------------------------------------------------------------------------
	 * Method name 			: cityInitialize
	 * 
	 * Purpose				: This method will initialize all the XMLs
	 * 
	 * Pre-requisite	 	: Creation of activity 
	 * 
	 *------------------------------------------------------------------------------------------*/
	private void cityInitialize() {
		
		//Typeface functionality:
		typefaceBold = TypeFaceUtil.createTypefaceBold(activityRef);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(activityRef);
		
		//initialize all the xml
		cityPageHeaderBackParrent = (RelativeLayout)findViewById(R.id.cityPageHeaderBackParrentId);
		cityPageDoneParrent = (RelativeLayout)findViewById(R.id.cityPageDoneParrentId);
		
		//set onClick Listener:
		cityPageHeaderBackParrent.setOnClickListener(this);
		cityPageDoneParrent.setOnClickListener(this);
		
		//initialize city views:
		addCity = (TextView)findViewById(R.id.addCityId);
		noOfCity = (TextView)findViewById(R.id.noOfCityId);
		// The count starts at "0" and is overwritten by refreshSelectedList once the selection is
		// loaded.
		noOfCity.setText("0");
		cityList = (ListView)findViewById(R.id.cityListId);
		
		//Typeface set 'bold' functionality:
		addCity.setTypeface(typefaceBold);
		noOfCity.setTypeface(typefaceBold);
		
		searchCityAddParrent = (RelativeLayout) findViewById(R.id.searchCityAddParrentId);
		searchCityEdit = (AutoCompleteTextView)findViewById(R.id.searchCityEditId);
		searchCityEdit.setTypeface(typefaceBold);
		
		searchCityAddParrent.setOnClickListener(this);
		
		// The dialog is built once and reused. It uses a full-screen no-title theme with a
		// transparent window background, and the back key can dismiss it because it is cancelable.
		appUserDialog = new Dialog(activityRef, android.R.style.Theme_Black_NoTitleBar);
		appUserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		appUserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		appUserDialog.setContentView(R.layout.dialog_all_city);
		appUserDialog.setCancelable(true);
		
		//init xml:
		appUserHeaderBackParrent = (RelativeLayout)appUserDialog.findViewById(R.id.appUserHeaderBackParrentId);
		appUserDoneParrent = (RelativeLayout)appUserDialog.findViewById(R.id.appUserDoneParrentId);
		
		appUserHeaderText = (TextView)appUserDialog.findViewById(R.id.appUserHeaderTextId);
		appUserBackText = (TextView)appUserDialog.findViewById(R.id.appUserBackTextId);
		appUserDoneText = (TextView)appUserDialog.findViewById(R.id.appUserDoneTextId);
		appUsersList =  (ListView)appUserDialog.findViewById(R.id.appUsersListId);
		
		appUserHeaderText.setTypeface(typefaceBold);
		appUserBackText.setTypeface(typefaceBold);
		appUserDoneText.setTypeface(typefaceBold);
		
		// The dialog's buttons share the activity's onClick, which tells them apart by view id.
		appUserHeaderBackParrent.setOnClickListener(this);
		appUserDoneParrent.setOnClickListener(this);
	}
	
	/*-----------------------------------------------------------------------------------------
	 * Method name 			: cityFunctionality
	 * 
	 * Purpose				: This method will build the selected and all city lists
	 * 
	 * Pre-requisite	 	: Creation of activity 
	 * 
	 *------------------------------------------------------------------------------------------*/
	private void cityFunctionality() {
		
		//fetch cities from intent:
		chooseCityIntent = getIntent();
		chooseCityBundle = chooseCityIntent.getExtras();
		// The caller must pass a "cities" string extra. Its value may be empty.
		citiesAdded = chooseCityBundle.getString("cities");
		
		//split & store them into a list:
		if(citiesAdded.trim().length()>0){
			 
			// For example, "Delhi,Goa" becomes [Delhi, Goa]. The trim check above is needed
			// because splitting an empty string would give a list with one blank entry.
			selectedCity = new ArrayList<String>(Arrays.asList(citiesAdded.split(",")));
		}else{
			// For a blank extra the selection starts empty, which gives a count of 0.
			selectedCity = new ArrayList<String>();
		}
		
		allCityListConst = new ArrayList<String>(Arrays.asList(allCities.split(",")));
		allCityList = new ArrayList<String>(Arrays.asList(allCities.split(",")));
		// Filled by CityToSelectAdapter while the dialog is open, and cleared each time the dialog
		// is opened.
		toBeSelectList = new ArrayList<String>();
		
		// Shows the selection before the autocomplete adapter is built.
		refreshSelectedList();
		refreshAllCityList();
	}
	
	/*
	 * Initialize the all city:
	 * */
	private void refreshAllCityList(){
		
		//init autocompletetextview and adapter with listener:
		autoCompleteAdapter = new AutoCompleteAdapter(activityRef, R.layout.selected_city_list_item, allCityList, selectedCity);
		searchCityEdit.setAdapter(autoCompleteAdapter);
		searchCityEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				
				// Clears the search box after a pick, then adds the city found at the clicked
				// position in allCityList to selectedCity.
				searchCityEdit.setText("");
				selectedCity.add(allCityList.get(position));
				refreshSelectedList();
			}
		});
	}
	
	/*-----------------------------------------------------------------------------------------
	 * Method name 			: refreshSelectedList
	 * 
	 * Purpose				: This method will refresh the selected city list and its count
	 * 
	 * Pre-requisite	 	: Creation of activity 
	 * 
	 *------------------------------------------------------------------------------------------*/
	
	public void refreshSelectedList() {
	
		// On the first call the adapter is created with selectedCity and this activity, and bound
		// to the list view. Later calls reuse it and only notify it of changes. In both cases the
		// count label is then reset from selectedCity.size().
		if(selectedCityAdapter==null){
			
			selectedCityAdapter = new SelectedCityAdapter(activityRef, selectedCity, this);
			cityList.setAdapter(selectedCityAdapter);
			
		}else {
			
			selectedCityAdapter.notifyDataSetChanged();
		}
		
		noOfCity.setText(""+selectedCity.size());
	}

	/*-----------------------------------------------------------------------
	 * Method name 	:   onClick(View v) 
	 *
	 * Description 	:	Handle on click events.
	 * 
	 * -------------------------------------------------------------------------*/
	
	@Override
	public void onClick(View view) {
		
		Intent backIntent;
		String commaseperatedCity;
		
		switch (view.getId()) {
		
		case R.id.cityPageHeaderBackParrentId:
			finish();
			break;
			
		case R.id.cityPageDoneParrentId:
		
			// An empty selection is refused with a toast, and the activity stays open.
			if(selectedCity.size()>0){
				
				// For example, [Delhi, Goa] is joined into "Delhi,Goa", the same format the
				// "cities" extra arrived in.
				commaseperatedCity = TextUtils.join(",", selectedCity);
				// The incoming intent is reused as the result, with its "cities" extra replaced by
				// the edited list.
				backIntent = getIntent();
				backIntent.putExtra("cities", commaseperatedCity);
				setResult(RESULT_OK, backIntent);
				finish();
			} else {
				Toast.makeText(activityRef, "Please select at least one city", Toast.LENGTH_SHORT).show();
			}
			
			break;

		case R.id.searchCityAddParrentId:
			
			// Starts each dialog session with no pending picks. A new adapter is bound each time,
			// so it reflects the current selectedCity.
			toBeSelectList.clear();
			
			cityToSelectAdapter = new CityToSelectAdapter(activityRef, allCityListConst, selectedCity, toBeSelectList);
			appUsersList.setAdapter(cityToSelectAdapter);
			appUserDialog.show();
			break;
	
		case R.id.appUserHeaderBackParrentId:
			appUserDialog.dismiss();
			break;
			
		case R.id.appUserDoneParrentId:
			
			// The dialog is dismissed first, then its pending picks are merged into the page list.
			appUserDialog.dismiss();
			onDoneAppUserList();
			
			break;
		}
	}
	
	/*
	 * Function will move the 'to be selected' city list into selected city list
	 * */
	
	public void onDoneAppUserList() {
		
		// addAll appends the pending cities in their order and does not check whether selectedCity
		// already holds them. When nothing is pending, the adapter is not refreshed.
		if (toBeSelectList.size() > 0) {
			selectedCity.addAll(toBeSelectList);
			refreshSelectedList();
		}
	}
	
	/*-----------------------------------------------------------------------------------------
	 * Method name 			: asyncFinished
	 * 
	 * Purpose				: This method updates the count of selected cities
	 * 
	 * Pre-requisite	 	: Creation of activity
	 * 
	 *------------------------------------------------------------------------------------------*/	

	@Override
	public void asyncFinished(String result) {
		
		// The result string is not used. Only the count label is re-synced with
		// selectedCity.size().
		noOfCity.setText(""+selectedCity.size());
	}
}
