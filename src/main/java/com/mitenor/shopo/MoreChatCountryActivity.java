/*
 * Shows a country picker. The list is built from the "items" array of the countries.json asset,
 * with each object giving a "country" and a "code". It is bound to a MoreChatCountrySpinnerAdapter
 * together with the country name passed in as "moreChatCountry", and a letter side bar is attached
 * to it. Tapping a row returns that row's "country" and "code" with RESULT_OK and closes the
 * screen, while the header back row closes it with no result.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.morechat.view.CountrySideBarView;
import com.morechat.view.OverlayView;
import com.quaberel.morechat.adapters.MoreChatCountrySpinnerAdapter;
import com.quaberel.morechat.beans.MoreChatCountryListItemBean;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatCountryActivity extends Activity implements View.OnClickListener {

	RelativeLayout moreChatCountryHeaderBackParrent;
	TextView moreChatCountryHeaderText, moreChatCountryHeaderBackText;
	Typeface typefaceBold, typefaceRegular;
	/**
	 * Null when the activity is started without extras.
	 */
	String moreChatCountry;
	ListView moreChatCountryListView;
	ArrayList<MoreChatCountryListItemBean> moreChatSelectCountryDataArrayList;
	MoreChatCountryListItemBean moreChatCountryListItemBean;
	MoreChatCountrySpinnerAdapter moreChatCountrySpinnerAdapter;
	CountrySideBarView letterSideBarView;
	/**
	 * On create method for MoreChatCountryActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morechat_country_list_screen);	
		getActionBar().hide();
		moreChatInitialization();
		moreChatFunctionalities();
	}
	/**
	 * Initialization method for CountryActivity.
	 */
	private void moreChatInitialization() {
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		moreChatCountryHeaderBackParrent = (RelativeLayout)findViewById(R.id.moreChatCountryHeaderBackParrentId);
		moreChatCountryHeaderBackText = (TextView)findViewById(R.id.moreChatCountryHeaderBackTextId);	
		moreChatCountryHeaderText = (TextView)findViewById(R.id.moreChatCountryHeaderTextId);	
		moreChatCountryListView = (ListView)findViewById(R.id.moreChatCountryListViewId);
		moreChatCountryHeaderText.setTypeface(typefaceBold);
		moreChatCountryHeaderBackText.setTypeface(typefaceRegular);
		moreChatCountryHeaderBackParrent.setOnClickListener(this);
		Bundle moreChatCountryBundle = getIntent().getExtras();
		if(moreChatCountryBundle != null) {
			moreChatCountry = moreChatCountryBundle.getString("moreChatCountry");
		}
	}
	/**
	 * Functionality method for CountryActivity.
	 */
	private void moreChatFunctionalities() {		
		moreChatSelectCountryDataArrayList = new ArrayList<MoreChatCountryListItemBean>();	
		String availableCoustries = null;

		try {
			// A read or parse failure is printed and caught, leaving the list with the entries
			// added before it; a missing "country" or "code" key ends the loop the same way.
			availableCoustries = AssetJSONFile("countries.json", this);
			JSONObject obj = new JSONObject(availableCoustries);
			JSONArray jarray = obj.getJSONArray("items");		

			for (int i = 0; i < jarray.length(); i++)
			{
				JSONObject jb = (JSONObject)jarray.get(i);

				String country = (jb.getString("country"));
				String code = (jb.getString("code"));
				moreChatCountryListItemBean = new MoreChatCountryListItemBean();
				moreChatCountryListItemBean.setCountryName(country);
				moreChatCountryListItemBean.setCountryCode(code);			
				moreChatSelectCountryDataArrayList.add(moreChatCountryListItemBean);
				// The size check is true once the item above is added, so the adapter and side bar
				// are set up on the first item with the same list object. Each later item only
				// calls notifyDataSetChanged, so three items give one setup and two notifications.
				if(moreChatSelectCountryDataArrayList.size() >0 ){
					if (moreChatCountrySpinnerAdapter == null) {
						moreChatCountrySpinnerAdapter = new MoreChatCountrySpinnerAdapter(this, moreChatSelectCountryDataArrayList, moreChatCountry);
						moreChatCountryListView.setAdapter(moreChatCountrySpinnerAdapter);							
						moreChatCountryListView.setFastScrollEnabled(true);
						//=======================side bar start================
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// The overlay text view is created through the window manager and starts
						// hidden, then is given to the side bar along with the list.
						TextView textView = (TextView) OverlayView.initOverlay(inflater,
								(WindowManager) getSystemService(Context.WINDOW_SERVICE));
						textView.setVisibility(View.INVISIBLE);
						letterSideBarView = (CountrySideBarView) findViewById(R.id.letterSideBarView);
						letterSideBarView.setListView(moreChatCountryListView);
						letterSideBarView.setTextView(textView);
						//=======================side bar end =================	


					} else {
						moreChatCountrySpinnerAdapter.notifyDataSetChanged();
					}
				}


			}
		} catch (IOException e) 
		{
			
			e.printStackTrace();
		} 
		catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		// Set even when parsing failed, and the row position indexes the list the adapter was
		// built on.
		moreChatCountryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {				
				String country = moreChatSelectCountryDataArrayList.get(position).getCountryName();
				String code = moreChatSelectCountryDataArrayList.get(position).getCountryCode();
				
				Intent intent = new Intent();
				intent.putExtra("country", country);
				intent.putExtra("code", code);
				// MainActivity reads these two keys only when the result is RESULT_OK.
				setResult(RESULT_OK, intent);
				finish();
				
			}
		});
		
	}
	
	
	/**
	 * Reads a whole asset into a String: the buffer is sized from available(), filled with a
	 * single read, and decoded with the platform default charset. An IOException from opening or
	 * reading goes to the caller.
	 */
	public static String AssetJSONFile (String filename, Context context) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream file = manager.open(filename);
        byte[] formArray = new byte[file.available()];
        file.read(formArray);
        file.close();

        return new String(formArray);

    }
	/**
	 * Click method for CountryActivity.
	 */
	@Override
	public void onClick(View view) {

		// Finishing here without setResult returns RESULT_CANCELED, which MainActivity ignores.
		switch (view.getId()) {
		case R.id.moreChatCountryHeaderBackParrentId:
			finish();
			break;		
		default:
			break;
		}

	}
	

}
