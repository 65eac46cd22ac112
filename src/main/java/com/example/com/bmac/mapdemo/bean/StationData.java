/*
 * Holds one station's data as plain fields filled through setters: its name, its latitude and
 * longitude kept as the text received in the JSON, a message, a tiploc code and a delay flag. The
 * static getIcon method is separate from any instance. Each call builds a new list of ten default
 * map marker descriptors in different hues and stores that list in a shared static field,
 * replacing the previous one.
 */
package com.example.com.bmac.mapdemo.bean;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.ArrayList;

public class StationData {

	String station_name;
	String latitude;
	String longitude;
	String message;
	String tiploc;
	public String getTiploc() {
		return tiploc;
	}

	public void setTiploc(String tiploc) {
		this.tiploc = tiploc;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The flag is false until setDelay is called.
	 */
	public boolean isDelay() {
		return isDelay;
	}

	public void setDelay(boolean isDelay) {
		this.isDelay = isDelay;
	}

	boolean isDelay;
	
	/**
	 * This field is reassigned on every getIcon call, so holders of an earlier list keep their own
	 * copy.
	 */
	static ArrayList<BitmapDescriptor> icon;
	
	/**
	 * The order is fixed, so callers can choose a colour by index: 0 is azure, 3 is green, 8 is
	 * red and 9 is yellow.
	 */
	public static ArrayList<BitmapDescriptor> getIcon() {
		icon=new ArrayList<BitmapDescriptor>();
		icon.add( BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
		icon.add( BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
		icon.add( BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
		icon.add( BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
		icon.add( BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
		icon.add( BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
		icon.add( BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
		icon.add( BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_VIOLET));
		icon.add( BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_RED));
		icon.add( BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
		return icon;
	}

	/**
	 * Returned as the raw string, so callers must parse it before using it as a map coordinate.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}
}
