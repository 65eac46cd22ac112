/*
 * Builds its layout in code: a crop view fills the space above a row of two equal buttons. It then
 * loads the picture scaled down for the screen. onCreate must run before any click, because
 * onClick tells the buttons apart by the fields set there and saveCroppedImage writes to the
 * imagePath read there. Every way out of the screen sets a result before finish().
 */
package com.tvishi.morechat.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen. It shows the picture at the "image-path" extra in a crop frame, held to
 * "aspectX":"aspectY" when both are above zero. Save writes the cropped picture back to the same
 * path as JPEG and returns RESULT_OK with "image-path"; Cancel or Back returns RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {

	public static final String IMAGE_PATH = "image-path";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	CropImageView cropImageView;
	Button cancelCrop, saveCrop;
	/**
	 * Read once from the intent; the crop is later saved over this same file.
	 */
	String imagePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		imagePath = intent.getStringExtra(IMAGE_PATH);
		int aspectX = intent.getIntExtra(ASPECT_X, 0);
		int aspectY = intent.getIntExtra(ASPECT_Y, 0);

		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.BLACK);

		cropImageView = new CropImageView(this);
		// Height 0 with weight 1 lets the crop view take whatever height the button bar leaves
		// free.
		rootLayout.addView(cropImageView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout buttonBar = new LinearLayout(this);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		cancelCrop = new Button(this);
		cancelCrop.setText("Cancel");
		cancelCrop.setOnClickListener(this);
		saveCrop = new Button(this);
		saveCrop.setText("Save");
		saveCrop.setOnClickListener(this);
		buttonBar.addView(cancelCrop, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttonBar.addView(saveCrop, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		rootLayout.addView(buttonBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(rootLayout);

		// A missing extra reads as 0, and a zero or negative value leaves the frame free in both
		// directions.
		if (aspectX > 0 && aspectY > 0) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(aspectX, aspectY);
		}

		Bitmap bitmap = imagePath == null ? null : decodeForScreen(imagePath);
		// A missing path, an unreadable file or a failed decode all end here, before the crop view
		// is given any image.
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(), "Image not found", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropImageView.setImageBitmap(bitmap);
	}

	/**
	 * Decodes the file at no more than about twice the screen size, so large camera pictures do
	 * not run out of memory.
	 */
	private Bitmap decodeForScreen(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		// The bounds-only decode allocates no pixels; a size of zero or less means BitmapFactory
		// could not read the file as a picture.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int maxSide = 2 * Math.max(metrics.widthPixels, metrics.heightPixels);
		int sampleSize = 1;
		// Example: a 1080x1920 screen gives maxSide 3840; a 4000x3000 photo needs sample size 2
		// and decodes at 2000x1500.
		while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > maxSide) {
			sampleSize *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View view) {
		if (view == saveCrop) {
			saveCroppedImage();
		} else if (view == cancelCrop) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void saveCroppedImage() {
		Bitmap croppedImage = cropImageView.getCroppedImage();
		if (croppedImage == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		FileOutputStream outputStream = null;
		try {
			// Opening the file for writing truncates it, so the original picture is replaced. A
			// failure to open is a FileNotFoundException and lands in the catch below.
			outputStream = new FileOutputStream(new File(imagePath));
			croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
			Intent result = new Intent();
			result.putExtra(IMAGE_PATH, imagePath);
			setResult(RESULT_OK, result);
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs after both success and failure, so the caller receives whichever result was set
		// above.
		finish();
	}
}
