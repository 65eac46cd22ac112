/*
 * Shows the splash layout, then after a two-second delay opens ShopoMainActivity and closes
 * itself. onCreate posts a message to the splash handler. The handler schedules a TimerTask that
 * reads the login state from the session manager and then starts the main screen. Errors in either
 * step are printed and do not stop the other step.
 */
package com.mitenor.shopoclick.UserActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	/** The context. */
	private Context context;

	/** The session manager. */
	private SessionManager sessionManager;

	/** The timer1. */
	private Timer timer1;

	/** The is loged in. */
	private boolean isLogedIn;

	private SplashActivity activity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity=this;
		initConfig();
		setContentView(R.layout.splash_screen);
		initTimer();
	}

	// Back presses are ignored on the splash screen.
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Initialization of screen configuration.
	 */
	private void initConfig() {
		
	}

	/**
	 * Inits the timer.
	 */
	private void initTimer() {
		// The empty message only triggers handleMessage, which sets up the delayed timer.
		splash.sendEmptyMessage(0);
	}

	/** The splash. */
	Handler splash = new Handler() {

		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			// Timer runs the task on its own background thread, not on the UI thread.
			timer1 = new Timer();

			TimerTask timerTask1 = new TimerTask() {

				public void run() {

					try {
						sessionManager = Singleton.getInstance()
								.getSessionManager(context);
						// isLogedIn is read here, but the navigation below does not depend on it.
						isLogedIn = sessionManager.isLoggedIn();
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						
							Intent loginIntent = new Intent(SplashActivity.this,
									ShopoMainActivity.class);
							startActivity(loginIntent);
							finish();
						}
					 catch (Exception e) {

						e.printStackTrace();
					}
				}
			};
			// The delay is 2000 milliseconds, so the splash stays for about two seconds before
			// ShopoMainActivity opens.
			timer1.schedule(timerTask1, 2000);

		}
	};

}
