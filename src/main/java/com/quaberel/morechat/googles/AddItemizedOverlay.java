/*
 * Keeps OverlayItems in mapOverlays. When populate() runs, the map library reads them back through
 * size() and createItem(i), and it calls onTap with the tapped index. Call addOverlay for each
 * item, then populateNow once.
 */
package com.quaberel.morechat.googles;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Map markers that all use one drawable. Tapping a marker shows its title and snippet in a dialog.
 * Items added with addOverlay appear after populateNow.
 */
public class AddItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> mapOverlays = new ArrayList<OverlayItem>();
	private Context context;

	public AddItemizedOverlay(Drawable defaultMarker, Context context) {
		// The marker's bottom centre sits on the item's point.
		super(boundCenterBottom(defaultMarker));
		this.context = context;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mapOverlays.get(i);
	}

	@Override
	public int size() {
		return mapOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = mapOverlays.get(index);
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(item.getTitle());
		dialog.setMessage(item.getSnippet());
		dialog.show();
		// Returning true tells the map that the tap was handled here.
		return true;
	}

	public void addOverlay(OverlayItem overlay) {
		mapOverlays.add(overlay);
	}

	/**
	 * Hands the items added so far to the map overlay.
	 */
	public void populateNow() {
		// populate() is protected in ItemizedOverlay, so this public wrapper lets callers trigger
		// it.
		populate();
	}
}
