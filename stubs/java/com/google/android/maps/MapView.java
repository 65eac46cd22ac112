// Plain stand-in for the Google Maps v1 add-on (map service): a view that shows the given points
// over a plain background. There are no map tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a box of the world, set by its MapController (centre and span), as a plain background
 * with a grid, and draws its overlays on it. A tap is offered to the overlays, last first.
 */
public class MapView extends View {

	/** The smallest span shown, in microdegrees (about a kilometre). */
	private static final int MIN_SPAN_E6 = 10000;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Paint gridPaint = new Paint();
	private final GestureDetector tapDetector;
	private GeoPoint center = new GeoPoint(0, 0);
	private int latSpanE6 = 180000000;
	private int lonSpanE6 = 360000000;

	public MapView(Context context, String apiKey) {
		// This stub ignores the API key; the real MapView needs a valid key to load its tiles.
		this(context, (AttributeSet) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.rgb(0xe5, 0xe3, 0xdf));
		gridPaint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				GeoPoint point = fromPixels(e.getX(), e.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(point, MapView.this)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** The live list of overlays; adding to it puts them on the map. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	void setSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = Math.max(MIN_SPAN_E6, latSpanE6);
		this.lonSpanE6 = Math.max(MIN_SPAN_E6, lonSpanE6);
		invalidate();
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	/** Screen position of a point: x from longitude, y from latitude (north up). */
	float[] toPixels(GeoPoint point) {
		float x = getWidth() / 2f
				+ (point.getLongitudeE6() - center.getLongitudeE6()) * (float) getWidth() / lonSpanE6;
		float y = getHeight() / 2f
				- (point.getLatitudeE6() - center.getLatitudeE6()) * (float) getHeight() / latSpanE6;
		return new float[] { x, y };
	}

	GeoPoint fromPixels(float x, float y) {
		int lon = center.getLongitudeE6() + (int) ((x - getWidth() / 2f) * lonSpanE6 / Math.max(1, getWidth()));
		int lat = center.getLatitudeE6() - (int) ((y - getHeight() / 2f) * latSpanE6 / Math.max(1, getHeight()));
		return new GeoPoint(lat, lon);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 1; i < 4; i++) {
			canvas.drawLine(getWidth() * i / 4f, 0, getWidth() * i / 4f, getHeight(), gridPaint);
			canvas.drawLine(0, getHeight() * i / 4f, getWidth(), getHeight() * i / 4f, gridPaint);
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return tapDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
