/*
 * captureImage asks MoreChatCommonUtil for a new file in folder, starts the camera app with that
 * file as EXTRA_OUTPUT and returns its Uri. The class keeps no copy, so the caller must hold the
 * Uri and pass it to getImgBmp once the result arrives. getImgBmp decodes in two passes, size
 * first and pixels second, then reads the EXIF orientation to rotate.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a picture with the camera app into a new file of the given folder, and reads a picture
 * back as an upright bitmap.
 */
public class CamClass {

	/** Pictures are read back sub-sampled to at most this many pixels on their longer side. */
	private static final int MAX_SIDE = 2048;

	private final Activity activity;
	private final int requestCode;
	private final String folder;

	public CamClass(Activity activity, int requestCode, String folder) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.folder = folder;
	}

	/**
	 * Starts the camera app for the request code, writing into a new file; returns that file's
	 * Uri (read it back in onActivityResult).
	 */
	public Uri captureImage() {
		Uri fileUri;
		try {
			fileUri = MoreChatCommonUtil.getOutputMediaFile(folder, "camera_img");
		} catch (IOException e) {
			Log.w("CamClass", e.toString());
			// If no file can be made in folder, a file named with the current millisecond time in
			// the app's external files directory is used instead.
			fileUri = Uri.fromFile(new File(activity.getExternalFilesDir(null),
					"camera_img_" + System.currentTimeMillis() + ".jpg"));
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		activity.startActivityForResult(intent, requestCode);
		return fileUri;
	}

	/** The picture at the Uri (file or content), turned upright, or null if it cannot be read. */
	public Bitmap getImgBmp(Context context, Uri uri) {
		if (uri == null)
			return null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			int sample = 1;
			// The sample is doubled until both sides fit: a 4000x3000 picture needs sample 2
			// (2000x1500), and a 5000x3000 one needs sample 4 (1250x750). If the bounds pass
			// cannot read the size, outWidth and outHeight are -1 and the sample stays 1.
			while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE)
				sample *= 2;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The second decode needs a fresh stream because the bounds pass used up the first.
			options.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null)
				return bitmap;
			ExifInterface exif;
			// file Uris read EXIF from their path. Other Uris need the InputStream constructor,
			// which exists only from Android N, so on older releases the bitmap is returned
			// unrotated.
			if ("file".equals(uri.getScheme()))
				exif = new ExifInterface(uri.getPath());
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				in = context.getContentResolver().openInputStream(uri);
				try {
					exif = new ExifInterface(in);
				} finally {
					in.close();
				}
			} else
				return bitmap;
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotation values are mapped; mirrored orientations fall to 0 and leave
			// the bitmap as decoded.
			int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			if (degrees == 0)
				return bitmap;
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			// The rotated result is a new bitmap; true turns on filtering for the transform.
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);
		} catch (IOException e) {
			Log.w("CamClass", uri + ": " + e);
			return null;
		}
	}
}
