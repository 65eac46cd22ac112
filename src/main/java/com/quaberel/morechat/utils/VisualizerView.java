/*
 * Keeps only the latest capture and redraws on each update. onDraw maps every sample to a height
 * around the vertical middle and joins each pair of neighbours with a line segment, spread across
 * the full width.
 */
package com.quaberel.morechat.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws the waveform of the audio being played, as captured by a Visualizer.
 */
public class VisualizerView extends View {

	private byte[] bytes;
	private float[] points;
	private final Rect rect = new Rect();
	private final Paint forePaint = new Paint();

	public VisualizerView(Context context) {
		super(context);
		forePaint.setStrokeWidth(1f);
		forePaint.setAntiAlias(true);
		forePaint.setColor(Color.rgb(0, 128, 255));
	}

	/** Shows a new waveform capture (8-bit unsigned samples). */
	public void updateVisualizer(byte[] bytes) {
		this.bytes = bytes;
		invalidate();
	}

	public void clearVisualizer() {
		this.bytes = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bytes == null || bytes.length < 2)
			return;
		// Each segment takes four floats (x0, y0, x1, y1). The array only grows, so later captures
		// of the same size reuse it.
		if (points == null || points.length < bytes.length * 4)
			points = new float[bytes.length * 4];
		rect.set(0, 0, getWidth(), getHeight());
		for (int i = 0; i < bytes.length - 1; i++) {
			points[i * 4] = rect.width() * i / (float) (bytes.length - 1);
			// Adding 128 and casting back to byte turns the unsigned sample into a signed one.
			// Silence, 128, is stored as -128 and becomes 0, the middle; 255 becomes 127, near the
			// bottom.
			points[i * 4 + 1] = rect.height() / 2f
					+ ((byte) (bytes[i] + 128)) * (rect.height() / 2f) / 128;
			points[i * 4 + 2] = rect.width() * (i + 1) / (float) (bytes.length - 1);
			points[i * 4 + 3] = rect.height() / 2f
					+ ((byte) (bytes[i + 1] + 128)) * (rect.height() / 2f) / 128;
		}
		canvas.drawLines(points, 0, (bytes.length - 1) * 4, forePaint);
	}
}
