// Plain stand-in for the Google Maps v2 model (map service): makes marker looks from hues.
package com.google.android.gms.maps.model;

/** The marker hues (degrees on the colour wheel) and the default marker in one of them. */
public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0f;
	public static final float HUE_ORANGE = 30f;
	public static final float HUE_YELLOW = 60f;
	public static final float HUE_GREEN = 120f;
	public static final float HUE_CYAN = 180f;
	public static final float HUE_AZURE = 210f;
	public static final float HUE_BLUE = 240f;
	public static final float HUE_VIOLET = 270f;
	public static final float HUE_MAGENTA = 300f;
	public static final float HUE_ROSE = 330f;

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
