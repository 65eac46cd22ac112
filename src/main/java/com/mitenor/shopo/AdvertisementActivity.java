package com.mitenor.shopo;

import android.app.Activity;

/**
 * Declares no behaviour of its own; all of it comes from Activity.
 */
public class AdvertisementActivity extends Activity {
}
