/*
 * Loads typefaces from the app's asset folder by file name and hands them back, also storing the
 * latest one in one of two static fields. Every call builds a new Typeface with
 * Typeface.createFromAsset, so nothing is cached, and the fields hold whatever the last call
 * loaded. A missing asset file makes createFromAsset throw.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

/**
 * Class for get typeFace for whole app
 * Globally
 *
 */
public class TypeFaceUtil {

    static Typeface typefaceBold;
    static Typeface typefaceRegular;

    /**
     * Loads ProximaNova-Bold.otf, whatever the method name says.
     */
    public static Typeface createTypefaceCenturyBold(Activity activity) {

        typefaceBold = Typeface.createFromAsset(activity.getAssets(), "ProximaNova-Bold.otf");
        return typefaceBold;
    }
    public static Typeface createTypefaceCenturyRegular(Activity activity) {

        typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "ProximaNova-Reg.otf");
        return typefaceRegular;
    }


    public static Typeface createTypefaceBold(Activity activity) {

        typefaceBold = Typeface.createFromAsset(activity.getAssets(), "KHMERUIB.ttf");
        return typefaceBold;
    }
    /**
     * Java picks this overload only when the argument's static type is Context. An argument typed
     * as Activity goes to the overload above and gets a different font file.
     */
    public static Typeface createTypefaceBold(Context activity) {
        typefaceBold = Typeface.createFromAsset(activity.getAssets(), "CenturyGothic-Bold.ttf");
        return typefaceBold;
    }
    public static Typeface createTypefaceRegular(Activity activity) {

        typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "KHMERUI.ttf");
        return typefaceRegular;
    }

    public static Typeface createTypefaceRegular(Context activity) {

        typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "CenturyGothic-Regular.ttf");
        return typefaceRegular;
    }
    /**
     * Loads the same file as the Context overload of createTypefaceBold, but its distinct name
     * avoids overload selection by argument type.
     */
    public static Typeface createTypefaceBoldContext(Context activity) {
        typefaceBold = Typeface.createFromAsset(activity.getAssets(), "CenturyGothic-Bold.ttf");
        return typefaceBold;
    }
    public static Typeface createTypefaceRegularContext(Context activity) {

        typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "CenturyGothic-Regular.ttf");
        return typefaceRegular;
    }
}
