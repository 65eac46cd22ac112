/*
 * Static helpers for avatar animations: fetching the avatar catalogue, starting a download service
 * for each new avatar, creating per-avatar folders under the app's external files directory,
 * locating frame files and flipping decoded bitmaps. getAllAvatar runs GetAllAvatarUtil, whose
 * callback passes the response to parseAvatars; that method unwraps status, Result and avatars and
 * hands the array to parseResponseArray. The static fields, fileAvatar in particular, are shared
 * by every caller and overwritten by each readSavedFile call.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.mitenor.shopo.AvatarFramesDownloadService;
import com.quaberel.morechat.beans.AvatarsListBean;
import com.quaberel.morechat.dbhelper.AvatarDatasource;

import java.io.File;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarCommonUtil {

	public static LinkedHashMap<String, AvatarsListBean> allAvatarsHashMap = new LinkedHashMap<String, AvatarsListBean>();
	public static String avatarsCount, avatarsId, avatarsName, avatarsGender, avatarsTimestamp, avatarsAnimation,
			avatarsFolderPath, avatarsBaseURL;
	/**
	 * flipImage accepts only these two values; any other type makes it return null.
	 */
	public static final int FLIP_VERTICAL = 1, FLIP_HORIZONTAL = 2;
	static File fileAvatar;

	public static void getAllAvatar(final Activity avatarActivity, final AvatarDatasource avatarDatasource) {

		GetAllAvatarUtil getAllAvatarUtil = new GetAllAvatarUtil(new InterfaceAsyncResponse() {

			@Override
			public void asyncFinished(String result) {
				parseAvatars(result, avatarActivity, avatarDatasource);
			}
		});
		// The thread-pool executor runs this alongside other AsyncTasks instead of queuing it on
		// the default serial executor; "0" is its only argument.
		getAllAvatarUtil.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");

	}

	public static void parseAvatars(String avatarsList, Activity avatarActivity, AvatarDatasource avatarDatasource) {
		if (avatarsList != null) {
			try {
				JSONObject jsonObjectResponse = new JSONObject(avatarsList);
				// Only a case-insensitive "success" status is processed; a missing key throws
				// JSONException, which is logged, and no service starts.
				if (jsonObjectResponse.getString("status").equalsIgnoreCase("success")) {
					JSONObject jsonObjectResult = jsonObjectResponse.getJSONObject("Result");
					JSONArray avatarsArrayResponse = jsonObjectResult.getJSONArray("avatars");
					parseResponseArray(avatarsArrayResponse, avatarActivity, avatarDatasource);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void parseResponseArray(JSONArray avatarsArrayResponse, Activity avatarActivity, AvatarDatasource avatarDatasource) {

		try {
			int i;
			avatarDatasource.open();
			int totalAvatars = avatarDatasource.getTotalNoOfAvatars();
			// Treats locally stored avatars as the first entries of the server array: with 3
			// stored and 5 returned, services start for indices 3 and 4 only, and with 5 or more
			// stored the loop does not run.
			if (totalAvatars > 0) {
				i = totalAvatars;
			} else {
				i = 0;
			}

			// The datasource is closed before any service starts, so nothing below uses it.
			avatarDatasource.close();
			for (; i < avatarsArrayResponse.length(); i++) {
				JSONObject dataObject = avatarsArrayResponse.getJSONObject(i);

				Intent intentAvatarFrames = new Intent(avatarActivity, AvatarFramesDownloadService.class);
				intentAvatarFrames.putExtra("dataObject", dataObject.toString());
				avatarActivity.startService(intentAvatarFrames);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fire-and-forget: the downloader's callback ignores the resulting path or URL.
	 */
	public static void downloadAvatarsFrame(final Activity avatarActivity, String avatarsFolderPath, String avatarsAnimation) {

		AvatarFramesDownloader avatarFramesDownloader = new AvatarFramesDownloader(avatarActivity, avatarsFolderPath, new InterfaceAsyncResponse() {

			@Override
			public void asyncFinished(String result) {

			}
		});
		avatarFramesDownloader.execute(avatarsAnimation);

	}

	/**
	 * Returns the absolute path of folderName under the external files directory, creating it with
	 * mkdir (one level only, so the parent must exist) when it is missing; an exception yields
	 * null.
	 */
	public static String createAndSaveFile(Context context, String folderName) {
		String avatarsFrameFolder = null;
		try {
			if (!new File(context.getExternalFilesDir(null) + "/" + folderName).exists()) {
				File f = new File(context.getExternalFilesDir(null) + "/" + folderName);
				f.mkdir();
				avatarsFrameFolder = f.getAbsolutePath();
			} else {
				avatarsFrameFolder = new File(context.getExternalFilesDir(null) + "/" + folderName).getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return avatarsFrameFolder;

	}

	/**
	 * Returns the File for path when it exists. Otherwise it starts an asynchronous download of
	 * frameURL into the avatarsName folder and returns the same non-existent File at once. The
	 * callback later overwrites the shared fileAvatar with the downloaded file or null. The
	 * downloader names the file after the URL's last path segment, so path must point there for
	 * later calls to find it.
	 */
	public static File readSavedFile(final Activity avatarActivity, String path, String mediaFolder, String frameURL) {
		fileAvatar = new File(path);
		if (!fileAvatar.exists()) {
			// avatarsName names the folder, so it must be set before this branch runs.
			avatarsFolderPath = AvatarCommonUtil.createAndSaveFile(avatarActivity, avatarsName);
			AvatarFramesDownloader avatarFramesDownloader = new AvatarFramesDownloader(avatarActivity, avatarsFolderPath,
					new InterfaceAsyncResponse() {

						@Override
						public void asyncFinished(String result) {
							if (result != null) {
								fileAvatar = new File(result);
								if (!fileAvatar.exists()) {
									fileAvatar = null;
								}
							}
						}
					});
			avatarFramesDownloader.execute(frameURL);
		}
		return fileAvatar;
	}

	/**
	 * Returns null instead of a File when nothing exists at the path.
	 */
	public static File readSavedFile(String avatarsAnimPicPathUser) {
		fileAvatar = new File(avatarsAnimPicPathUser);
		if (!fileAvatar.exists()) {
			fileAvatar = null;
		}
		return fileAvatar;
	}

	/**
	 * Decodes the file as ARGB_8888 and mirrors it left to right; the file must exist and decode,
	 * because flipImage reads the bitmap's width and height.
	 */
	public static Drawable flipAnimation(String avatarsAnimPicPathUser, Activity activity) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap flippedBitmap = flipImage(BitmapFactory.decodeFile(avatarsAnimPicPathUser, options), FLIP_HORIZONTAL);
		Drawable cd = new BitmapDrawable(activity.getResources(), flippedBitmap);
		return cd;
	}

	public static Bitmap flipAnimationBitmap(String avatarsAnimPicPathUser, Activity activity) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap flippedBitmap = flipImage(BitmapFactory.decodeFile(avatarsAnimPicPathUser, options), FLIP_HORIZONTAL);
		return flippedBitmap;
	}

	public static Bitmap animationBitmap(String avatarsAnimPicPathUser, Activity activity) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap animBitmap = BitmapFactory.decodeFile(avatarsAnimPicPathUser, options);
		return animBitmap;
	}

	/**
	 * Scales one axis by -1 and lets createBitmap apply the matrix with filtering; e.g. with
	 * FLIP_HORIZONTAL, a pixel at x=0 in a 100-pixel-wide image ends up at x=99. The result is a
	 * new Bitmap.
	 */
	public static Bitmap flipImage(Bitmap src, int type) {
		// create new matrix object
		Matrix matrix = new Matrix();
		// if vertical
		if (type == FLIP_VERTICAL) {
			// y = y * -1
			matrix.preScale(1.0f, -1.0f);
		}
		// if horizontal
		else if (type == FLIP_HORIZONTAL) {
			// x = x * -1
			matrix.preScale(-1.0f, 1.0f);
			// unknown type
		} else {
			return null;
		}

		// return transformed image
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
