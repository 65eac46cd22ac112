/*
 * onCreateView builds the layout in code. onActivityCreated then creates the GPS tracker and
 * starts one MoreChatLoadPlaceUtil with the list and map views, so those views must already exist
 * when it starts. The static placesListItems is shared by every instance and by
 * MoreChatLoadPlaceUtil, which fills it.
 */
package com.quaberel.morechat.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.maps.MapView;
import com.quaberel.morechat.googles.GooglePlaces;
import com.quaberel.morechat.utils.GPSTracker;
import com.quaberel.morechat.utils.MoreChatLoadPlaceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Nearby cafes and restaurants: a map with the user and the places marked, above the list of
 * place names. MoreChatLoadPlaceUtil does the search and fills both.
 */
public class MOreChatLocationFragment extends Fragment {

	/**
	 * Keys of each row map in placesListItems.
	 */
	public static String KEY_REFERENCE = "reference";
	public static String KEY_NAME = "name";

	/**
	 * The rows of the places list, filled by MoreChatLoadPlaceUtil.
	 */
	public static ArrayList<HashMap<String, String>> placesListItems = new ArrayList<HashMap<String, String>>();

	MapView moreChatMapView;
	ListView moreChatNearByPlaceList;
	GPSTracker moreChatGps;
	MoreChatLoadPlaceUtil moreChatLoadPlaceUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The vertical orientation puts the map above the list.
		LinearLayout rootView = new LinearLayout(getActivity());
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The map view is built with the same key that GooglePlaces sends to the web service.
		// setClickable lets it receive touches.
		moreChatMapView = new MapView(getActivity(), GooglePlaces.API_KEY);
		moreChatMapView.setClickable(true);
		// Both children have height 0 and weight 1, so they split the height equally: in a
		// 1000-pixel-high root the map and the list get 500 each.
		rootView.addView(moreChatMapView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		moreChatNearByPlaceList = new ListView(getActivity());
		rootView.addView(moreChatNearByPlaceList, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tracker needs the activity, which getActivity() returns by this callback.
		moreChatGps = new GPSTracker(getActivity());
		// The task only appends rows, so the list is emptied before each search.
		placesListItems.clear();
		moreChatLoadPlaceUtil = new MoreChatLoadPlaceUtil(getActivity(), moreChatNearByPlaceList,
				moreChatGps, moreChatMapView);
		moreChatLoadPlaceUtil.execute();
	}
}
