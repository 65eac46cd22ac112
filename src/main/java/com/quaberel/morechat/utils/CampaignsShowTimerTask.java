/*
 * Posts an empty message to a Handler from a Timer thread, first after delay ms and then every
 * period ms. start_pinger and stop_pinger turn the stream on and off, and each start creates a new
 * Timer.
 */
package com.quaberel.morechat.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class CampaignsShowTimerTask implements Runnable {

	Handler handler_timer;
	private int delay, period;
	private volatile boolean stop_timer = false;
	private volatile int generation = 0;

	public CampaignsShowTimerTask(int delay, int period,
			Handler handler_timer) {
		this.delay = delay;
		this.period = period;
		this.handler_timer = handler_timer;
	}

	@Override
	public void run() {
		run_pinger();
	}

	private void run_pinger() {
		final int gen = generation;
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				if (stop_timer || gen != generation) {
					cancel();
				} else {
					Message msg = handler_timer.obtainMessage();
					handler_timer.sendMessage(msg);
				}
			}
		}, delay, period);
	}

	public void stop_pinger() {
		// Bumping the generation cancels older tasks on their next tick. start_pinger resets only
		// stop_timer, so tasks from before the stop stay stopped after a restart.
		generation++;
		stop_timer = true;
	}

	public void start_pinger() {
		stop_timer = false;
		run_pinger();
	}

}
