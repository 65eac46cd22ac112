/*
 * Public fields mirror the service's JSON keys, and @Key marks each for the Google API client's
 * JSON mapping. Serializable on the class and on the nested Geometry and Location lets a whole
 * Place be written out, for example into a Bundle.
 */
package com.quaberel.morechat.googles;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * One place of a Places web service response, with the response's own key names.
 */
public class Place implements Serializable {

	@Key
	public String id;

	@Key
	public String name;

	/**
	 * Token the service takes to return the place's full details.
	 */
	@Key
	public String reference;

	@Key
	public String icon;

	/**
	 * Short address (street and area) of the place.
	 */
	@Key
	public String vicinity;

	@Key
	public Geometry geometry;

	@Key
	public String formatted_address;

	@Key
	public String formatted_phone_number;

	@Override
	public String toString() {
		return name + " - " + id + " - " + reference;
	}

	public static class Geometry implements Serializable {
		@Key
		public Location location;
	}

	public static class Location implements Serializable {
		@Key
		public double lat;

		@Key
		public double lng;
	}

}
