package com.quaberel.morechat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Lazy image loader for list rows, post pictures and shop products: downloads the URL (or reads a
 * local file path) off the UI thread, keeps the picture in a memory cache and the download in the
 * app's cache folder, and shows it in the ImageView if the view still wants that URL.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	/** Pictures are decoded to at most this many pixels on their longer side. */
	private static final int MAX_SIDE = 1024;

	/** Shared by every loader: about an eighth of the heap, counted in kilobytes. */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return Math.max(1, bitmap.getByteCount() / 1024);
		}
	};
	/** Daemon threads, so that idle loaders never keep the process alive. */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, "ImageLoader");
					thread.setDaemon(true);
					return thread;
				}
			});

	private final File cacheDir;
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, null);
	}

	/** As DisplayImage(url, imageView), showing the progress bar while the picture loads. */
	public void DisplayImage(String url, ImageView imageView, ProgressBar progressBar) {
		if (url == null || url.trim().length() == 0 || imageView == null) {
			imageViews.remove(imageView);
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			return;
		}
		url = url.trim();
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			return;
		}
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
		executorService.submit(new PhotoLoader(url, imageView, progressBar));
	}

	private class PhotoLoader implements Runnable {
		final String url;
		final ImageView imageView;
		final ProgressBar progressBar;

		PhotoLoader(String url, ImageView imageView, ProgressBar progressBar) {
			this.url = url;
			this.imageView = imageView;
			this.progressBar = progressBar;
		}

		@Override
		public void run() {
			if (imageViewReused())
				return;
			final Bitmap bitmap = getBitmap(url);
			if (bitmap != null)
				memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (progressBar != null)
						progressBar.setVisibility(View.GONE);
					if (bitmap != null && !imageViewReused())
						imageView.setImageBitmap(bitmap);
				}
			});
		}

		/** True when the view (a recycled row) was given another URL meanwhile. */
		boolean imageViewReused() {
			String tag = imageViews.get(imageView);
			return tag == null || !tag.equals(url);
		}
	}

	private Bitmap getBitmap(String url) {
		if (url.startsWith("/") || url.startsWith("file:")) {
			return decodeFile(new File(url.startsWith("file:") ? url.substring(5) : url));
		}
		File file = new File(cacheDir, fileName(url));
		Bitmap bitmap = decodeFile(file);
		if (bitmap != null)
			return bitmap;
		try {
			download(url, file);
			return decodeFile(file);
		} catch (IOException e) {
			Log.w(TAG, url + ": " + e);
			file.delete();
			return null;
		} catch (OutOfMemoryError e) {
			memoryCache.evictAll();
			return null;
		}
	}

	/** Saves the body of a GET of the URL (spaces escaped) into the file; anything but 200 is an IOException. */
	static void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url.replace(" ", "%20"))
				.openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setInstanceFollowRedirects(true);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1)
					out.write(buffer, 0, read);
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes the file, sub-sampled so that neither side is much above MAX_SIDE. */
	private static Bitmap decodeFile(File file) {
		if (!file.exists() || file.length() == 0)
			return null;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		int scale = 1;
		while (bounds.outWidth / (scale * 2) >= MAX_SIDE || bounds.outHeight / (scale * 2) >= MAX_SIDE)
			scale *= 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static String fileName(String url) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}
}
