/*
 * Returns the device's last cached location without asking for a fresh fix. Both methods run the
 * same steps, one taking an Activity and the other any Context. Each checks which of the network
 * and GPS providers are enabled, prefers the network provider's last known location, and falls
 * back to GPS only when the network gives none. The result may be old, and it is null when no
 * enabled provider has a cached location.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtil {


    /**
     * Callers need location permission, because getLastKnownLocation throws SecurityException
     * without it.
     */
    public static Location getLocation( Activity activityRef){
        Location location = null;
        LocationManager locationManagerNew =
                (LocationManager) activityRef.getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        boolean isGPSEnabled = locationManagerNew
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        boolean isNetworkEnabled = locationManagerNew
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // With both providers off, nothing is queried and the method returns null.
        if (!isGPSEnabled && !isNetworkEnabled) {
            // no network provider is enabled

        } else {

            // try the network provider first
            if (isNetworkEnabled && locationManagerNew!=null) {

                location = locationManagerNew
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    // A network fix wins even when GPS is enabled and might hold a newer one.
                    return location;
            }
            }

            // fall back to GPS if no network location is known
            if (isGPSEnabled) {
                if (location == null && locationManagerNew!=null) {

                    location = locationManagerNew
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }

        }

        // Example: the network provider is enabled but has no cached fix, and GPS is enabled with
        // a cached fix. The network branch falls through and the GPS location is returned here.
        return  location;
    }


    /**
     * Same lookup as getLocation but for any Context, so callers without an Activity can use it.
     */
    public static Location getLocationContext( Context activityRef){
        Location location = null;
        LocationManager locationManagerNew =
                (LocationManager) activityRef.getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        boolean isGPSEnabled = locationManagerNew
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        boolean isNetworkEnabled = locationManagerNew
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isGPSEnabled && !isNetworkEnabled) {
            // no network provider is enabled

        } else {

            // try the network provider first
            if (isNetworkEnabled && locationManagerNew!=null) {

                location = locationManagerNew
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    return location;
                }
            }

            // fall back to GPS if no network location is known
            if (isGPSEnabled) {
                if (location == null && locationManagerNew!=null) {

                    location = locationManagerNew
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }

        }

        return  location;
    }
}
