/*
 * Plays a 3D "turn away" on a view and then calls a listener, so the caller can start the next
 * screen afterwards. animationOut picks the pivot, builds a Rotate3dAnimation, and arms two
 * triggers for one shared finish step: the animation's end callback and a delayed post. A
 * one-element flag makes sure the listener runs only once. A second delayed post clears the
 * animation after CLEAR_DELAY, so the view looks normal again later.
 */
package com.quaberel.morechat.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a screen's content away around the vertical axis before the next activity starts. The
 * caller starts that activity from onAnimationFinished, with the system transition turned off.
 */
public class ActivitySwitcher {

	/**
	 * Length of the rotation in milliseconds; the fallback post below fires 100 ms after it.
	 */
	private final static int DURATION = 300;
	/**
	 * How far, in camera units, the view moves away by the end of the rotation.
	 */
	private final static float DEPTH_Z = 310.0f;
	/**
	 * Milliseconds after the listener runs before the view's turned state is cleared.
	 */
	private final static int CLEAR_DELAY = 1000;

	public interface AnimationFinishedListener {
		/**
		 * Called when the out-animation has ended.
		 */
		public void onAnimationFinished();
	}

	/**
	 * Rotates the container from 0 to -90 degrees around its vertical centre line, moving it back
	 * at the same time. With no container the listener is called at once.
	 */
	public static void animationOut(final View container, WindowManager windowManager,
			final AnimationFinishedListener listener) {
		if (container == null) {
			if (listener != null) {
				listener.onAnimationFinished();
			}
			return;
		}
		// The pivot is the view's centre; for example, a 720×1280 view gives 360, 640.
		float centerX = container.getWidth() / 2.0f;
		float centerY = container.getHeight() / 2.0f;
		// Before the first layout the view has no size, so the display centre is used.
		if ((centerX == 0 || centerY == 0) && windowManager != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			centerX = metrics.widthPixels / 2.0f;
			centerY = metrics.heightPixels / 2.0f;
		}
		// The view turns from facing the user to edge-on, so at -90 degrees it is not visible.
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, -90, centerX, centerY, DEPTH_Z);
		rotation.setDuration(DURATION);
		// Keeps the last frame, so the view stays hidden until clearAnimation runs.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener runs once: when the animation ends, or after its duration if the view is
		// not drawn (e.g. detached), so the next activity always starts.
		final boolean[] finished = { false };
		// Shared by both triggers; the array lets the anonymous classes change the flag, which a
		// plain local could not.
		final Runnable finish = new Runnable() {
			@Override
			public void run() {
				// Whichever trigger comes second finds the flag already set and does nothing.
				if (!finished[0]) {
					finished[0] = true;
					if (listener != null) {
						listener.onAnimationFinished();
					}
					// The turned-away state is kept until the next activity covers the screen,
					// then reset so this screen looks normal when the user comes back.
					container.postDelayed(new Runnable() {
						@Override
						public void run() {
							container.clearAnimation();
						}
					}, CLEAR_DELAY);
				}
			}
		};
		rotation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish.run();
			}
		});
		// Fallback: it runs 400 ms after start even if onAnimationEnd never comes.
		container.postDelayed(finish, DURATION + 100);
		container.startAnimation(rotation);
	}

	/**
	 * Rotation around the Y axis with a move along Z that grows with the angle.
	 */
	private static class Rotate3dAnimation extends Animation {
		private final float fromDegrees;
		private final float toDegrees;
		private final float centerX;
		private final float centerY;
		private final float depthZ;
		private Camera camera;

		Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			this.centerX = centerX;
			this.centerY = centerY;
			this.depthZ = depthZ;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The camera is only created here, so applyTransformation needs initialize to have run
			// first, which the view system does before drawing.
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear blend from start to end angle; with 0 to -90 at interpolatedTime 0.5 this
			// gives -45 degrees and a Z move of 155.
			float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
			Matrix matrix = t.getMatrix();
			// save and restore keep the camera's state from building up across frames.
			camera.save();
			camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// Moving the pivot to the origin before the camera matrix and back after it makes the
			// turn happen about the view's centre, not its top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
