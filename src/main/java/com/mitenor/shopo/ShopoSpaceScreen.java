/*
 * Splash screen that shows its layout, sends an AppsFlyer tracking call, and after a fixed delay
 * opens ShopoMainActivity and finishes itself so it is not left on the back stack.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import java.util.Timer;
import java.util.TimerTask;

public class ShopoSpaceScreen extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splace_screen);
		
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_KEY"); 
        AppsFlyerLib.sendTracking(getApplicationContext());
		
		
		final Timer timer = new Timer();
		TimerTask timertask = new TimerTask() {
			
			@Override
			public void run() {
				Intent i = new Intent(ShopoSpaceScreen.this,
						ShopoMainActivity.class);
				startActivity(i);
				finish();

			}
		};
		// The delay is 2000 ms, and the task runs on the Timer's own background thread rather than
		// the UI thread.
		timer.schedule(timertask, 2000);

		

	}

}
