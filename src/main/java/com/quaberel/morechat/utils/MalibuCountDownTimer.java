package com.quaberel.morechat.utils;

import android.os.CountDownTimer;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * Counts down the length of an audio message in the row's chronometer while it plays, and puts
 * the message's length text back when it ends.
 */
public class MalibuCountDownTimer extends CountDownTimer {

	private final Chronometer chronometer;
	private final String audioTime;

	public MalibuCountDownTimer(long millisInFuture, long countDownInterval,
			Chronometer chronometer, String audioTime) {
		super(millisInFuture, countDownInterval);
		this.chronometer = chronometer;
		this.audioTime = audioTime;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (chronometer == null)
			return;
		long seconds = (millisUntilFinished + 999) / 1000;
		// The same shape as the stored length: "HH:mm:ss" when it has hours, else "mm:ss".
		if (audioTime != null && audioTime.split(":").length == 3)
			chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600,
					(seconds / 60) % 60, seconds % 60));
		else
			chronometer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
	}

	@Override
	public void onFinish() {
		if (chronometer != null)
			chronometer.setText(audioTime != null ? audioTime : "00:00");
	}
}
