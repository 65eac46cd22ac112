/*
 * Creates a floating TextView, 80dp square and centred in its own window, for the side bars to
 * fill with the touched letter. It only builds and adds the view; nothing here shows, hides or
 * removes it afterwards.
 */
package com.morechat.view;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Builds the large letter shown in the middle of the screen while a side bar is touched.
 */
public class OverlayView {

	private static final int OVERLAY_SIZE_DP = 80;

	/**
	 * Creates the letter TextView, adds it to the given window manager as a window that takes no
	 * touch and no focus, and returns it invisible. The side bars show and hide it. The window
	 * manager should be the activity's, so the overlay goes away with the activity.
	 */
	public static View initOverlay(LayoutInflater inflater, WindowManager windowManager) {
		TextView overlayText = new TextView(inflater.getContext());
		float density = inflater.getContext().getResources().getDisplayMetrics().density;
		// At density 2 the 80dp square is 160px. The same size serves as the text's minimum size
		// and as the window size, so the text box fills its window.
		int size = (int) (OVERLAY_SIZE_DP * density);

		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.argb(0xAA, 0x33, 0x33, 0x33));
		background.setCornerRadius(8 * density);
		overlayText.setBackgroundDrawable(background);
		overlayText.setTextColor(Color.WHITE);
		overlayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		overlayText.setTypeface(Typeface.DEFAULT_BOLD);
		overlayText.setGravity(Gravity.CENTER);
		overlayText.setMinWidth(size);
		overlayText.setMinHeight(size);
		overlayText.setVisibility(View.INVISIBLE);

		// FLAG_NOT_TOUCHABLE lets touches pass through to the side bar and list underneath, and
		// FLAG_NOT_FOCUSABLE leaves key focus with the activity.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				size, size,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.CENTER;
		// With a null window manager the view is never added, so it is returned without ever being
		// on screen, though a side bar can still set its text.
		if (windowManager != null) {
			try {
				windowManager.addView(overlayText, layoutParams);
			} catch (RuntimeException e) {
				// Without a window the side bar still scrolls the list; only the letter is not shown.
				e.printStackTrace();
			}
		}
		return overlayText;
	}
}
