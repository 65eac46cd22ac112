/*
 * Counts down with Android's CountDownTimer, logging the seconds field on each tick and sending
 * one empty message to the given Handler when time runs out.
 */
package com.quaberel.morechat.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

public class CountDownTimerTask extends CountDownTimer {

	Handler countDownTimerHandler;

	public CountDownTimerTask(long startTime, long interval, Handler countDownTimerHandler) {
		super(startTime, interval);
		this.countDownTimerHandler = countDownTimerHandler;
	}

	@Override
	public void onFinish() {
		countDownTimerHandler.sendMessage(countDownTimerHandler.obtainMessage());
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Logs only the seconds part; for example, 125000 ms left gives 125 % 60 = 5.
		int seconds = (int) (millisUntilFinished / 1000) % 60;
		Log.i("Log timer", seconds+"");
	}

}
