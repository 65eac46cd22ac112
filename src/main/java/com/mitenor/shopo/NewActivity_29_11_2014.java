/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.os.Bundle;

public class NewActivity_29_11_2014 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
