/*
 * Holds a details response mapped through @Key fields: a status string and one Place result, whose
 * toString it reuses when present.
 */
package com.quaberel.morechat.googles;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class PlaceDetails implements Serializable {

    @Key
    public String status;

    @Key
    public Place result;

    @Override
    public String toString() {
        if (result!=null) {
            return result.toString();
        }
        return super.toString();
    }

}
