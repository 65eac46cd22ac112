/*
 * Scales pictures in two steps. decodeResource picks a whole-number sub-sample from the file's
 * bounds, so the decoded bitmap stays at or above the destination size. createScaledBitmap then
 * draws it onto a new bitmap through a source rectangle, cropped for CROP, and a destination
 * rectangle, shrunk for FIT. The same aspect comparison drives the sample size and both
 * rectangles.
 */
package com.quaberel.morechat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes and scales pictures to a destination size, either fitting the whole picture inside it
 * (FIT) or filling it and cutting the overflow (CROP).
 */
public class ScalingUtilities {

	public enum ScalingLogic {
		CROP, FIT
	}

	/** Decodes the file sub-sampled close to (not below) the destination size. */
	public static Bitmap decodeResource(String path, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the dimensions into options, without pixels.
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight,
				dstWidth, dstHeight, scalingLogic);
		return BitmapFactory.decodeFile(path, options);
	}

	/** A new bitmap of the picture scaled to the destination size by the scaling logic. */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(),
				dstWidth, dstHeight, scalingLogic);
		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(),
				dstWidth, dstHeight, scalingLogic);
		// The new bitmap takes the destination rectangle's size, so under FIT it may be smaller
		// than requested on one side; the unscaled bitmap is left to the caller.
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	private static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth,
			int dstHeight, ScalingLogic scalingLogic) {
		// Unknown dimensions, as when the file cannot be read, keep the full size.
		if (srcWidth <= 0 || srcHeight <= 0)
			return 1;
		float srcAspect = (float) srcWidth / (float) srcHeight;
		float dstAspect = (float) dstWidth / (float) dstHeight;
		boolean byWidth = scalingLogic == ScalingLogic.FIT ? srcAspect > dstAspect
				: srcAspect <= dstAspect;
		// The side that must still cover the destination sets the divisor: a 4000x3000 file to
		// 800x800 gives 4000/800 = 5 for FIT and 3000/800 = 3 for CROP.
		int sample = byWidth ? srcWidth / dstWidth : srcHeight / dstHeight;
		return Math.max(1, sample);
	}

	private static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth,
			int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.CROP) {
			float srcAspect = (float) srcWidth / (float) srcHeight;
			float dstAspect = (float) dstWidth / (float) dstHeight;
			// CROP keeps the centre of the longer side at the destination aspect: 4000x3000 to
			// 800x800 keeps width 3000 from left 500, giving Rect(500, 0, 3500, 3000).
			if (srcAspect > dstAspect) {
				int srcRectWidth = (int) (srcHeight * dstAspect);
				int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
			} else {
				int srcRectHeight = (int) (srcWidth / dstAspect);
				int srcRectTop = (srcHeight - srcRectHeight) / 2;
				return new Rect(0, srcRectTop, srcWidth, srcRectTop + srcRectHeight);
			}
		}
		return new Rect(0, 0, srcWidth, srcHeight);
	}

	private static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth,
			int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.FIT) {
			float srcAspect = (float) srcWidth / (float) srcHeight;
			float dstAspect = (float) dstWidth / (float) dstHeight;
			if (srcAspect > dstAspect) {
				// FIT shrinks one side to keep the source aspect: 4000x3000 into 800x800 gives
				// 800x600. Each side is at least 1 pixel so the bitmap can be created.
				return new Rect(0, 0, dstWidth, Math.max(1, (int) (dstWidth / srcAspect)));
			} else {
				return new Rect(0, 0, Math.max(1, (int) (dstHeight * srcAspect)), dstHeight);
			}
		}
		return new Rect(0, 0, dstWidth, dstHeight);
	}
}
