// Plain stand-in for the Google Maps v2 model (map service): a marker image, here a hue.
package com.google.android.gms.maps.model;

/** A marker look, made by BitmapDescriptorFactory; holds the marker's hue (0-360). */
public final class BitmapDescriptor {

	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	@Override
	public String toString() {
		return "marker hue " + hue;
	}
}
