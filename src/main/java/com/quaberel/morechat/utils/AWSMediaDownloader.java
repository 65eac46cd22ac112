/*
 * Downloads one S3 object into a local storage folder on a background thread and reports the
 * outcome through InterfaceAsyncResponse. doInBackground takes the object key, resolves it under
 * the folder, rejects keys that resolve outside it, then blocks until the TransferManager stops.
 * It returns the local absolute path on success and the original key on any failure, so the
 * callback must tell the two apart. Credentials and the bucket name come from
 * MoreChatGlobalStates.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;
import java.io.IOException;

public class AWSMediaDownloader extends AsyncTask<String, String, String> {

	Activity mediaActivity;
	private ProgressBar mediaDownloadProgress;
	private TextView mediaDownloadPercentage;
	int downloadedSize, totalSize;
	String downloadedPath, mediaStoragePath;
	File mediaFile, mediaStorageDir;
	InterfaceAsyncResponse interfaceAsyncResponse;
	AWSCredentials credentialsAWS;

	public AWSMediaDownloader(String getMediaStoragePath, Activity mediaAct, ProgressBar mediaDownloadProgress,
			TextView mediaDownloadPercentage, InterfaceAsyncResponse interfaceAsyncResponse) {
		mediaActivity = mediaAct;
		this.mediaDownloadProgress = mediaDownloadProgress;
		this.mediaDownloadPercentage = mediaDownloadPercentage;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
		this.mediaStoragePath = getMediaStoragePath;

		// Credentials are read when the task is built, so MoreChatGlobalStates must hold them
		// before construction.
		credentialsAWS = new BasicAWSCredentials(MoreChatGlobalStates.myAWSUserName, MoreChatGlobalStates.myAWSKey);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... mediaURL) {
		TransferManager tx;
		Download download;
		try {

			mediaStorageDir = new File(mediaStoragePath);
			// The key is appended as a relative path; with storage '/data/m' and key '../x', the
			// canonical form is '/data/x', which the check below rejects.
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + mediaURL[0]);
			if (!isInsideFolder(mediaStorageDir, mediaFile)) {
				throw new IOException("Media key resolves outside the storage folder: " + mediaURL[0]);
			}
			downloadedPath = mediaFile.getAbsolutePath();

			tx = new TransferManager(credentialsAWS);
			// The endpoint can be overridden with the morechat.s3 system property, and path-style
			// access puts the bucket in the URL path rather than in the host name.
			tx.getAmazonS3Client().setEndpoint(System.getProperty("morechat.s3", "https://s3.amazonaws.com"));
			tx.getAmazonS3Client().setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
			download = tx.download(MoreChatGlobalStates.bucketName, mediaURL[0], mediaFile);
			// Busy-waits on the worker thread until the transfer ends in any state.
			while (!download.isDone()) {
				if (download.isDone()) {
					downloadedPath = mediaFile.getAbsolutePath();
				}
			}
			// A failed or cancelled transfer falls back to returning the key, the same value the
			// catch blocks return.
			if (download.getState() != Transfer.TransferState.Completed) {
				downloadedPath = mediaURL[0];
			}
			tx.shutdownNow();

		} catch (AmazonServiceException e) {
			downloadedPath = mediaURL[0];
			e.printStackTrace();
		} catch (AmazonClientException e) {
			downloadedPath = mediaURL[0];
			e.printStackTrace();
		} catch (Exception e) {
			downloadedPath = mediaURL[0];
			e.printStackTrace();
		}

		return downloadedPath;
	}

	/**
	 * Compares canonical paths, which resolve '..' and symbolic links, against the folder with a
	 * trailing separator, so a sibling such as '/data/media2' does not count as inside
	 * '/data/media'.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = new File(folder.getPath() + File.separator).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Drops any fractional part before publishing, e.g. '42.7' becomes '42', because
	 * onProgressUpdate parses the value with Integer.parseInt.
	 */
	private void updateProgress(String downloadPercent) {
		if (downloadPercent.contains(".")) {
			publishProgress(downloadPercent.substring(0, downloadPercent.indexOf(".")));
		} else {
			publishProgress(downloadPercent);
		}
	}

	@Override
	protected void onProgressUpdate(String... mediaProgress) {
		super.onProgressUpdate(mediaProgress);
		mediaDownloadProgress.setProgress(Integer.parseInt(mediaProgress[0]));
		mediaDownloadPercentage.setText(mediaProgress[0] + "%");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The callback receives either the local path or the unchanged key.
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(result);
	}
}
