/*
 * Maps a list response through @Key fields: a status string and the list of Place results.
 */
package com.quaberel.morechat.googles;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class PlacesList implements Serializable {
	
	@Key
    public String status;
	
    @Key
    public List<Place> results;

}
