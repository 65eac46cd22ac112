// Plain stand-in for the Google Maps v1 add-on (map service): something drawn over a MapView.
package com.google.android.maps;

import android.graphics.Canvas;

/** Drawn by its MapView on each redraw, in list order; may take taps. */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap at this point of the map; true if the overlay used it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
