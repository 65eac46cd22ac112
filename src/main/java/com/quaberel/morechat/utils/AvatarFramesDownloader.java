/*
 * Downloads one URL with a plain HTTP GET into the given folder on a background thread and reports
 * to InterfaceAsyncResponse. The file is named after the text following the URL's last '/'.
 * doInBackground returns the saved file's absolute path on success, and the original URL on a
 * malformed URL or any I/O error. Callers such as AvatarCommonUtil.readSavedFile therefore check
 * whether the result exists as a file.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AvatarFramesDownloader extends AsyncTask<String, String, String> {

	Activity avatarActivity;
	int downloadedSize, totalSize;
	String downloadedPath, folderPath;
	File avatarFile, avatarStorageDir;
	InterfaceAsyncResponse interfaceAsyncResponse;
	
	public AvatarFramesDownloader(Activity avatarAct, String folderPath, InterfaceAsyncResponse interfaceAsyncResponse) {
		avatarActivity = avatarAct;
		this.folderPath = folderPath;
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
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);
			urlConnection.connect(); 

			avatarStorageDir = new File(folderPath);
			// E.g. a URL ending in '/a/frame3.png' with folder '/x/avatar' is saved as
			// '/x/avatar/frame3.png'.
			avatarFile = new File(avatarStorageDir.getPath() + File.separator + mediaURL[0].substring(mediaURL[0].lastIndexOf("/") + 1));

			FileOutputStream fileOutput = new FileOutputStream(avatarFile);
			InputStream inputStream = urlConnection.getInputStream();
			// getContentLength gives -1 when the size is unknown; the copy loop does not depend on
			// it and reads until the stream ends.
			totalSize = urlConnection.getContentLength();
			downloadedSize = 0;
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// Copies in 1 KB chunks, adding each chunk's byte count to downloadedSize, until read
			// returns -1 at the end of the stream.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
			}
			fileOutput.close();
			// Set only after the whole body is written, so a failure during the transfer returns
			// the URL instead.
			downloadedPath = avatarFile.getAbsolutePath();

		} catch (MalformedURLException e) {
			downloadedPath = mediaURL[0];
			e.printStackTrace();
		} catch (IOException e) {
			downloadedPath = mediaURL[0];
			e.printStackTrace();
		}

		return downloadedPath;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The callback receives either the saved file's path or the unchanged URL.
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(result);
	}

}
