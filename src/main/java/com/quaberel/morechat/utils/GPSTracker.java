package com.quaberel.morechat.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * The device position: the last known location at once, then the first fresh fix from the GPS or
 * network provider (after which it stops listening). Reads 0 while nothing is known.
 */
public class GPSTracker implements LocationListener {

	private final LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null)
			return;
		try {
			location = LocationUtil.getLocationContext(context);
			for (String provider : new String[] { LocationManager.GPS_PROVIDER,
					LocationManager.NETWORK_PROVIDER }) {
				if (locationManager.isProviderEnabled(provider))
					locationManager.requestLocationUpdates(provider, 1000, 10, this,
							Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			Log.w("GPSTracker", "no location permission");
		} catch (IllegalArgumentException e) {
			Log.w("GPSTracker", e.toString());
		}
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		location = newLocation;
		locationManager.removeUpdates(this);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
