/*
 * search builds the nearby-search URL, getHttp fetches the response body as text, and
 * parsePlacesList and parsePlace turn the JSON into a PlacesList of Place objects. The class holds
 * no state beyond constants, so one instance can serve many searches. Network and HTTP failures
 * surface as IOException and malformed JSON as JSONException, both through search's throws
 * Exception.
 */
package com.quaberel.morechat.googles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Client of the Google Places web service (JSON). Calls block, so they must run off the UI thread.
 */
public class GooglePlaces {

	/**
	 * Key of the Places web service; the maps view uses it too. Replace with a real key.
	 */
	public static final String API_KEY = "YOUR_API_KEY";

	private static final String PLACES_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";

	/**
	 * Searches places around a point.
	 * @param latitude  latitude of the centre
	 * @param longitude longitude of the centre
	 * @param radius    radius in metres
	 * @param types     place types separated by "|", e.g. "cafe|restaurant"; null for all
	 * @return PlacesList with the service's status and results
	 */
	public PlacesList search(double latitude, double longitude, double radius, String types)
			throws Exception {
		StringBuilder url = new StringBuilder(PLACES_SEARCH_URL);
		url.append("?key=").append(URLEncoder.encode(API_KEY, "UTF-8"));
		// Doubles are appended with Java's default formatting, so latitude 12.5, longitude 77.6
		// and radius 1000 give "&location=12.5,77.6&radius=1000.0".
		url.append("&location=").append(latitude).append(",").append(longitude);
		url.append("&radius=").append(radius);
		if (types != null) {
			// The types string is URL-encoded, so "cafe|restaurant" becomes "cafe%7Crestaurant".
			url.append("&types=").append(URLEncoder.encode(types, "UTF-8"));
		}
		return parsePlacesList(new JSONObject(getHttp(url.toString())));
	}

	private String getHttp(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			// For codes of 400 and above the error body is read instead, so the service's error
			// JSON still reaches the parser. A missing stream becomes an IOException carrying the
			// code.
			InputStream inputStream = connection.getResponseCode() >= 400
					? connection.getErrorStream() : connection.getInputStream();
			if (inputStream == null) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined again with '\n', which leaves the JSON content unchanged.
				response.append(line).append('\n');
			}
			reader.close();
			return response.toString();
		} finally {
			// Runs after both success and failure, so the connection is released either way.
			connection.disconnect();
		}
	}

	private PlacesList parsePlacesList(JSONObject response) throws JSONException {
		PlacesList placesList = new PlacesList();
		// status is null when the response has no such key.
		placesList.status = response.optString("status", null);
		// results stays null when the response has no such key.
		JSONArray results = response.optJSONArray("results");
		if (results != null) {
			placesList.results = new ArrayList<Place>();
			for (int i = 0; i < results.length(); i++) {
				// getJSONObject throws JSONException if an element is not an object, and that ends
				// the whole parse.
				placesList.results.add(parsePlace(results.getJSONObject(i)));
			}
		}
		return placesList;
	}

	private Place parsePlace(JSONObject object) {
		Place place = new Place();
		// Falls back to place_id when id is missing. reference does the same, so both fields can
		// hold the same value.
		place.id = object.optString("id", object.optString("place_id", null));
		place.name = object.optString("name", null);
		place.reference = object.optString("reference", object.optString("place_id", null));
		place.icon = object.optString("icon", null);
		place.vicinity = object.optString("vicinity", null);
		place.formatted_address = object.optString("formatted_address", null);
		place.formatted_phone_number = object.optString("formatted_phone_number", null);
		JSONObject geometry = object.optJSONObject("geometry");
		if (geometry != null) {
			place.geometry = new Place.Geometry();
			JSONObject location = geometry.optJSONObject("location");
			if (location != null) {
				place.geometry.location = new Place.Location();
				// optDouble yields NaN for a missing coordinate instead of throwing.
				place.geometry.location.lat = location.optDouble("lat");
				place.geometry.location.lng = location.optDouble("lng");
			}
		}
		return place;
	}
}
