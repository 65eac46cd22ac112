// Plain stand-in for the Google Maps v1 add-on (map service): an overlay of marked points.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a marker for each item a subclass supplies (size and createItem, read again by populate)
 * and passes a tap on a marker to onTap(index).
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Gives the marker bounds with the point at its bottom centre (a pin). */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 24;
		int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 24;
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	/** Gives the marker bounds with the point at its centre. */
	protected static Drawable boundCenter(Drawable marker) {
		int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 24;
		int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 24;
		marker.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return marker;
	}

	protected abstract Item createItem(int index);

	public abstract int size();

	/** Reads the items again from the subclass. */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	/** A tap on the marker of this item; true if it was used. */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The shadow pass draws nothing here; the real ItemizedOverlay draws a shadow of each
		// marker on that pass.
		if (shadow || defaultMarker == null) {
			return;
		}
		ensureBounds();
		for (Item item : items) {
			float[] xy = mapView.toPixels(item.getPoint());
			canvas.save();
			canvas.translate(xy[0], xy[1]);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		if (defaultMarker == null) {
			return false;
		}
		ensureBounds();
		float[] tap = mapView.toPixels(point);
		Rect bounds = defaultMarker.getBounds();
		for (int i = items.size() - 1; i >= 0; i--) {
			float[] xy = mapView.toPixels(items.get(i).getPoint());
			if (bounds.contains((int) (tap[0] - xy[0]), (int) (tap[1] - xy[1]))) {
				return onTap(i);
			}
		}
		return false;
	}

	private void ensureBounds() {
		if (defaultMarker.getBounds().isEmpty()) {
			boundCenterBottom(defaultMarker);
		}
	}
}
