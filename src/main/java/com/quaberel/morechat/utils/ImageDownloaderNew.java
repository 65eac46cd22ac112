package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads the user's profile pictures after login (the "profile_pic" array: objects with a
 * "profile_pic" path, or plain paths, relative to SERVER_PATH) into the profile picture folder,
 * and stores their paths as "picturePath" (first) and "picturePath_N" in the given preferences.
 * The callback gets "success" (or null when none could be saved) and the progress dialog.
 */
public class ImageDownloaderNew extends AsyncTask<Void, Void, String> {

	Dialog progressDialog;
	Activity activity;
	Context context;
	JSONArray profilePics;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	InterfaceWallAsyncResponse interfaceWallAsyncResponse;

	public ImageDownloaderNew(Dialog progressDialog, Activity activity, Context context,
			JSONArray profilePics, SharedPreferences preferences, SharedPreferences.Editor editor,
			InterfaceWallAsyncResponse interfaceWallAsyncResponse) {
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.context = context;
		this.profilePics = profilePics;
		this.preferences = preferences;
		this.editor = editor;
		this.interfaceWallAsyncResponse = interfaceWallAsyncResponse;
	}

	@Override
	protected String doInBackground(Void... params) {
		File folder = new File(Utils.moreChatProfileTempPicture);
		if (!folder.exists() && !folder.mkdirs())
			folder = context.getFilesDir();
		String result = null;
		for (int i = 0; i < profilePics.length(); i++) {
			Object item = profilePics.opt(i);
			String path = item instanceof JSONObject ? ((JSONObject) item).optString("profile_pic")
					: String.valueOf(item);
			if (path == null || path.length() == 0 || path.contains("no_image_found"))
				continue;
			String url = path.startsWith("http") ? path : GlobalConst.SERVER_PATH + path;
			File file = new File(folder, "profile_pic_" + i + ".jpg");
			try {
				ImageLoader.download(url, file);
				String key = i == 0 ? "picturePath" : "picturePath_" + i;
				editor.remove(key);
				editor.putString(key, file.getAbsolutePath());
				result = "success";
			} catch (IOException e) {
				Log.w("ImageDownloaderNew", url + ": " + e);
				file.delete();
			}
		}
		editor.commit();
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (interfaceWallAsyncResponse != null)
			interfaceWallAsyncResponse.asyncFinished(result, progressDialog);
	}
}
