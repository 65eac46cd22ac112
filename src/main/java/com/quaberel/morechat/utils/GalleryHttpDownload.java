package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Window;

import com.mitenor.shopo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Copies a gallery picture that lives online (its path is an http URL) into the picture gallery
 * folder, behind a loading dialog. The picture is read through the gallery's content Uri, or
 * downloaded from the URL when the Uri cannot be opened. The callback gets the local file path,
 * or null.
 */
public class GalleryHttpDownload extends AsyncTask<Void, Void, String> {

	Activity activity;
	String httpUrl;
	Uri imageUri;
	InterfaceAsyncResponse interfaceAsyncResponse;
	Dialog progressDialog = null;

	public GalleryHttpDownload(Activity activity, String httpUrl, Uri imageUri,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.activity = activity;
		this.httpUrl = httpUrl;
		this.imageUri = imageUri;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new Dialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setContentView(R.layout.morechat_loading_screen);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		File folder = new File(Utils.moreChatPictureGallery);
		if (!folder.exists())
			folder.mkdirs();
		File file = new File(folder, "gallery_img_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		HttpURLConnection connection = null;
		try {
			try {
				in = imageUri == null ? null : activity.getContentResolver().openInputStream(imageUri);
			} catch (Exception e) {
				in = null;
			}
			if (in == null) {
				connection = (HttpURLConnection) new URL(httpUrl.replace(" ", "%20")).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				in = connection.getInputStream();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1)
					out.write(buffer, 0, read);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				// nothing left to do
			}
			if (connection != null)
				connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(result);
	}
}
