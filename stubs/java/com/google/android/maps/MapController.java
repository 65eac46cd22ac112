// Plain stand-in for the Google Maps v1 add-on (map service): moves and zooms a MapView.
package com.google.android.maps;

/** Sets the part of the world its MapView shows. */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Shows at least this many microdegrees of latitude and longitude. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.setSpan(latSpanE6, lonSpanE6);
	}

	/** Centres the map on this point. */
	public void animateTo(GeoPoint point) {
		// This stub jumps straight to the point; the real animateTo pans there smoothly.
		mapView.setCenter(point);
	}
}
