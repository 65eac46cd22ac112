/*
 * Turns accelerometer readings into shake callbacks. Each event's three axes are divided by
 * standard gravity and combined into one magnitude in g, which is compared with the threshold.
 * lastShakeTime drops repeats inside the slop window. The detector never registers itself, so
 * whoever adds it to a SensorManager must also remove it.
 */
package com.quaberel.morechat.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that calls onShake() on its listener when the device is shaken: a
 * force above SHAKE_THRESHOLD_GRAVITY g, at most once per SHAKE_SLOP_TIME_MS.
 */
public class ShakeDetector implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
	private static final int SHAKE_SLOP_TIME_MS = 1000;

	private final OnShakeListener listener;
	private long lastShakeTime;

	public ShakeDetector(OnShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (listener == null || event.sensor == null
				|| event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		// Example: a reading of (0, 0, 9.81) gives about 1 g, a device at rest; one axis has to
		// reach about 26.5 m/s² to pass 2.7 g.
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce > SHAKE_THRESHOLD_GRAVITY) {
			long now = System.currentTimeMillis();
			// lastShakeTime starts at 0, so the first shake always fires; after that, another one
			// less than 1000 ms later is dropped.
			if (lastShakeTime + SHAKE_SLOP_TIME_MS > now)
				return;
			lastShakeTime = now;
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
