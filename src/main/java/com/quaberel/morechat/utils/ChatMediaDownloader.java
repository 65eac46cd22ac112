/*
 * Downloads one media file from the URL passed to execute into the Utils.moreChatOneToOneVideo
 * directory, naming it after the last path segment of the URL. While bytes arrive, doInBackground
 * publishes a whole-number percentage, which onProgressUpdate writes to the supplied ProgressBar
 * and TextView on the UI thread. The result handed to InterfaceAsyncResponse is the local absolute
 * path on success. If the URL is malformed or an I/O error occurs, the result is the original URL
 * instead.
 */
package com.quaberel.morechat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("NewApi")
public class ChatMediaDownloader extends AsyncTask<String, String, String> {

	Activity mediaActivity;
	InterfaceAsyncResponse interfaceAsyncResponse;
	File mediaStorageDir, mediaFile;
	String downloadedPath;
	private TextView mediaDownloadPercentage;
	private ProgressBar mediaDownloadProgress;
	/**
	 * Running byte counts for the download; totalSize comes from the response's content length and
	 * downloadedSize grows with each chunk.
	 */
	int totalSize, downloadedSize;

	public ChatMediaDownloader(Activity mediaActivity,
			ProgressBar mediaDownloadProgress,
			TextView mediaDownloadPercentage,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.mediaActivity = mediaActivity;
		this.mediaDownloadProgress = mediaDownloadProgress;
		this.mediaDownloadPercentage = mediaDownloadPercentage;
		this.interfaceAsyncResponse = interfaceAsyncResponse;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... mediaURL) {

		try {
			URL url = new URL(mediaURL[0]);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);
			urlConnection.connect();

			mediaStorageDir = new File(Utils.moreChatOneToOneVideo);
			// The file name is everything after the final "/", so a URL ending in .../clip123.mp4
			// is saved as clip123.mp4 in that directory, and an existing file with that name is
			// overwritten.
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ mediaURL[0].substring(mediaURL[0].lastIndexOf("/") + 1));

			FileOutputStream fileOutput = new FileOutputStream(mediaFile);
			InputStream inputStream = urlConnection.getInputStream();
			totalSize = urlConnection.getContentLength();
			downloadedSize = 0;

			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// read returns -1 at the end of the stream, which ends the loop; each chunk of up to
			// 1024 bytes is written before the running total and the percentage are updated.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				updateProgress(downloadedSize, totalSize);
			}
			fileOutput.close();
			downloadedPath = mediaFile.getAbsolutePath();
		} catch (final MalformedURLException e) {
			// On failure the remote URL is returned in place of a local path, so the callback
			// never gets null here and must compare the result with the URL to tell the two
			// outcomes apart.
			downloadedPath = mediaURL[0];
			e.printStackTrace();
		} catch (final IOException e) {
			downloadedPath = mediaURL[0];
			e.printStackTrace();
		}

		return downloadedPath;
	}

	/**
	 * Runs on the background thread, and publishProgress hands the value to onProgressUpdate on
	 * the UI thread. For example, 512000 of 1024000 bytes gives 512000*100/1024000 = 50, which is
	 * sent as the string "50".
	 */
	private void updateProgress(int downloadedSize, int totalSize) {
		// long arithmetic keeps large files from overflowing the percentage
		publishProgress(String.valueOf((int) (downloadedSize * 100L / totalSize)));
	}

	@Override
	protected void onProgressUpdate(String... mediaProgress) {
		super.onProgressUpdate(mediaProgress);
		// The string is parsed back to an int for the bar and shown with a percent sign, such as
		// "50%".
		mediaDownloadProgress.setProgress(Integer.parseInt(mediaProgress[0]));
		mediaDownloadPercentage.setText(mediaProgress[0] + "%");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (interfaceAsyncResponse != null) {
			interfaceAsyncResponse.asyncFinished(result);
		}

	}

	private void circularImageBar(ImageView circularImageView, int percent) {
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#FE0000"));
		paint.setStrokeWidth(10);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(150, 150, 140, paint);

		paint.setColor(Color.parseColor("#FFFFFF"));
		paint.setStrokeWidth(10);
		paint.setStyle(Paint.Style.FILL);

		RectF oval = new RectF();
		paint.setStyle(Paint.Style.STROKE);
		oval.set(10, 10, 290, 290);

		canvas.drawArc(oval, 270, (percent * 360 / 100), false, paint);

		paint.setStrokeWidth(0);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor("#FE0000"));
		paint.setTextSize(140);
		canvas.drawText(percent + "%", 150, 150 + paint.getTextSize() / 3,
				paint);

		circularImageView.setImageBitmap(b);

	}
}
