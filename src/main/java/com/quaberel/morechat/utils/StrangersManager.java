/*
 * Holds one shared StrangersManager per process, created on the first init call. Its public list
 * of StrangerPeopleBean objects is read and changed directly by callers.
 */
package com.quaberel.morechat.utils;

import android.content.Context;

import com.quaberel.morechat.beans.StrangerPeopleBean;

import java.util.ArrayList;

public class StrangersManager {

    private static StrangersManager strangersRef;
    public ArrayList<StrangerPeopleBean> strangerPeopleBeanList = new ArrayList<StrangerPeopleBean>();
    private Context contextRef = null;

    private StrangersManager(Context context) {
        contextRef = context;
    }

    /**
     * Synchronized so that two first calls cannot create two instances. Later calls ignore their
     * context and return the instance built with the first one.
     */
    public synchronized static StrangersManager init(Context context) {
        if (strangersRef == null) {
            strangersRef = new StrangersManager(context);
        }
        return strangersRef;
    }
}
