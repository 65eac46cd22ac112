/*
 * Shows the settings screen and routes each row to another screen or to a bottom dialog for
 * choosing the chat wallpaper. The dialog offers a default option, which clears the
 * "isWalpaperSet" flag in the "ProfilePicPref" preferences, a camera capture, and a gallery pick.
 * onActivityResult turns the camera or gallery result into a bitmap and writes it to
 * DEFAULT_FOLDER/wallpaper.jpg, then sets the flag to true. The camera target URI is kept in
 * fileUri and saved in the instance state, so a result that arrives after the activity is
 * recreated can still find the file.
 */
package com.mitenor.shopo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGetCoinsUtil;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MoreChatSettingsNewActivity extends Activity implements
		View.OnClickListener {
	TextView myAccountText, chooseOptionsText, headerText,
	         moreChatAboutHeaderBackText,
			morechatProfileStickerOptionName, chatWallpaper, privacyText,
			morechatDialogDefaultText, morechatDialogCameraText,
			morechatDialogGalleryText, morechatDialogCancelText, advertizementText;
	Typeface typefaceRegular, typefaceBold;
	Dialog profilePicUploadDialog;
	/**
	 * Reference to this activity, used as the context for the typefaces and the dialog.
	 */
	Activity act = this;
	MoreChatGetCoinsUtil moreChatGetCoinsUtil = null;
	/**
	 * Holds the "isWalpaperSet" flag; editor writes it with commit, so the flag is stored before
	 * the handler returns.
	 */
	SharedPreferences moreChatKeepMeLogedInPreferences;
	SharedPreferences.Editor editor;
	/**
	 * The two request codes tell gallery and camera results apart in onActivityResult.
	 */
	private static int GALLERY_REQUEST = 98;
	private static final int CAMERA_REQUEST = 99;
	/**
	 * Output URI handed to the camera app; it stays null until the camera option is chosen.
	 */
	Uri fileUri = null;
	RelativeLayout morechatDialogDefaultOptions, morechatDialogCameraOptions,
			morechatDialogGalleryOptions, morechatDialogCancel,
			moreChatProfileStickersOptionParrent, advertizementParent,
			backButtonLayout;
	Intent myAccount,privatePublicIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before any content is set, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// fileUri is restored before anything else so a pending camera result can still read the
		// captured file.
		if (savedInstanceState != null)
			fileUri = savedInstanceState.getParcelable("fileUri");
		setContentView(R.layout.morechat_settings);
		moreChatKeepMeLogedInPreferences = getApplicationContext()
				.getSharedPreferences("ProfilePicPref", 0);

		editor = moreChatKeepMeLogedInPreferences.edit();
		iniyializeViews();
	}

	/**
	 * Intializing the views
	 * */
	private void iniyializeViews() {
		typefaceBold = TypeFaceUtil.createTypefaceBold(act);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(act);
		moreChatAboutHeaderBackText = (TextView) findViewById(R.id.moreChatAboutHeaderBackTextId);
		headerText = (TextView) findViewById(R.id.moreChatAboutHeaderTextId);
		privacyText = (TextView) findViewById(R.id.morechatPPrivacyId);
		chatWallpaper = (TextView) findViewById(R.id.morechatChatWallpaper);
		headerText.setText(R.string.dummy_profile_settings);
		backButtonLayout = (RelativeLayout) findViewById(R.id.moreChatAboutHeaderBackParrentId);
		backButtonLayout.setOnClickListener(this);
		advertizementParent = (RelativeLayout) findViewById(R.id.advertizementParentId);
		advertizementParent.setOnClickListener(this);
		advertizementText = (TextView)findViewById(R.id.advertizementTextId);
		advertizementText.setTypeface(typefaceRegular);
		myAccountText = (TextView) findViewById(R.id.myAccountTextId);
		myAccountText.setTypeface(typefaceRegular);
		moreChatProfileStickersOptionParrent = (RelativeLayout) findViewById(R.id.moreChatProfileStickersOptionParrentId);
		moreChatProfileStickersOptionParrent.setOnClickListener(this);
		morechatProfileStickerOptionName = (TextView) findViewById(R.id.morechatProfileStickerOptionNameId);
		morechatProfileStickerOptionName.setTypeface(typefaceRegular);
		moreChatAboutHeaderBackText.setTypeface(typefaceBold);
		headerText.setTypeface(typefaceBold);
		privacyText.setTypeface(typefaceRegular);
		chatWallpaper.setTypeface(typefaceRegular);
		// The dialog is built once here and reused; the wallpaper row only calls show(), and each
		// option dismisses it.
		profilePicUploadDialog = new Dialog(act);
		profilePicUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		profilePicUploadDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		profilePicUploadDialog
				.setContentView(R.layout.morechat_wallpaper_options);
		
		profilePicUploadDialog.setCancelable(true);
		morechatDialogDefaultOptions = (RelativeLayout) profilePicUploadDialog
				.findViewById(R.id.morechatDialogDefaultOptionsId);
		morechatDialogCameraOptions = (RelativeLayout) profilePicUploadDialog
				.findViewById(R.id.morechatDialogCameraOptionsId);
		morechatDialogGalleryOptions = (RelativeLayout) profilePicUploadDialog
				.findViewById(R.id.morechatDialogGalleryOptionsId);
		morechatDialogCancel = (RelativeLayout) profilePicUploadDialog
				.findViewById(R.id.morechatDialogCancelId);
		morechatDialogDefaultOptions.setOnClickListener(this);
		morechatDialogCameraOptions.setOnClickListener(this);
		morechatDialogGalleryOptions.setOnClickListener(this);
		morechatDialogCancel.setOnClickListener(this);
		morechatDialogDefaultText = (TextView) profilePicUploadDialog
				.findViewById(R.id.morechatDialogDefaultTextId);
		morechatDialogCameraText = (TextView) profilePicUploadDialog
				.findViewById(R.id.morechatDialogCameraTextId);
		morechatDialogGalleryText = (TextView) profilePicUploadDialog
				.findViewById(R.id.morechatDialogGalleryTextId);
		morechatDialogCancelText = (TextView) profilePicUploadDialog
				.findViewById(R.id.morechatDialogCancelTextId);
		chooseOptionsText = (TextView) profilePicUploadDialog
				.findViewById(R.id.chooseOptionsTextId);
		chooseOptionsText.setTypeface(typefaceBold);
		morechatDialogDefaultText.setTypeface(typefaceBold);
		morechatDialogCameraText.setTypeface(typefaceBold);
		morechatDialogGalleryText.setTypeface(typefaceBold);
		morechatDialogCancelText.setTypeface(typefaceBold);
		// Bottom gravity makes the option list appear as a sheet at the foot of the screen.
		profilePicUploadDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * Handles rows by id; iniyializeViews sets no listener on these rows, so each clicked row is
	 * passed in as v.
	 */
	public void onSettingsClick(View v) {
		switch (v.getId()) {

		case R.id.morechatPrivacyRow:
			
			privatePublicIntent = new Intent(this, PrivacySettingActivity.class);
			startActivity(privatePublicIntent);
			
			break;

		case R.id.myAccountParrentId:
			myAccount=new Intent(this, MyAcountActivity.class);
			startActivity(myAccount);
			break;

		case R.id.morechatChatWallpaperRow:
			profilePicUploadDialog.show();
			break;

		case R.id.morechatChangeNumberRow:
			MorechatDialog.ShowDialog(act);
			break;
		}
	}

	
	/**
	 * Single listener for the header back button, the stickers and advertisement rows, and the
	 * four wallpaper dialog options.
	 */
	@Override
	public void onClick(View v) {
		Intent cameraIntent = null;
		Intent galleryIntent = null;
		switch (v.getId()) {
		case R.id.moreChatAboutHeaderBackParrentId:
			finish();
			break;

		case R.id.morechatDialogGalleryOptionsId:
			profilePicUploadDialog.dismiss();
			galleryIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			this.startActivityForResult(galleryIntent, GALLERY_REQUEST);
			break;

		case R.id.morechatDialogCancelId:
			profilePicUploadDialog.dismiss();

			break;

		case R.id.morechatDialogCameraOptionsId:
			profilePicUploadDialog.dismiss();
			cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// If the file cannot be created, fileUri keeps its earlier value, which may be
				// null, and the camera is still started.
				fileUri = getOutputMediaFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// With EXTRA_OUTPUT set, the camera writes the full image to fileUri, so the returned
			// intent often carries no image.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			startActivityForResult(cameraIntent, CAMERA_REQUEST);

			break;

		case R.id.moreChatProfileStickersOptionParrentId:
			Intent stickersIntent = new Intent(this,
					ChatStickersGalleryActivity.class);
			startActivity(stickersIntent);

			break;
		case R.id.advertizementParentId:
			Intent myacount = new Intent(this, MyAcountActivity.class);
			startActivity(myacount);
			
			break;
		case R.id.morechatDialogDefaultOptionsId:
			
			profilePicUploadDialog.dismiss();
			// The default option only clears the flag; a previously written wallpaper file stays
			// on disk.
			editor.putBoolean("isWalpaperSet", false);
			editor.commit();
			break;

		}
	}

	@SuppressLint("SimpleDateFormat")
	private Uri getOutputMediaFile() throws IOException {
		File mediaStorageDir = new File(Utils.DEFAULT_FOLDER);

		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "wallpaper.jpg");
		if (!mediaFile.exists()) {
			mediaFile.getParentFile().mkdirs();
			mediaFile.createNewFile();

		}

		return Uri.fromFile(mediaFile);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target across recreation; onCreate reads it back under the same key.
		outState.putParcelable("fileUri", fileUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results for other request codes, or results that are not RESULT_OK, change nothing.
		if (requestCode == GALLERY_REQUEST || requestCode == CAMERA_REQUEST) {
			Bitmap resizedBitmap = null;
			if (resultCode == RESULT_OK) {
				if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK
						&& null != data && data.getData() != null) {

					Uri selectedImage = data.getData();

					// The DATA column gives a filesystem path, which the compression and
					// BitmapFactory.decodeFile need instead of a content URI.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					// Without a row, the path column or a path, nothing is picked.
					if (cursor == null)
						return;

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (!cursor.moveToFirst() || columnIndex < 0) {
						cursor.close();
						return;
					}
					String picturePath = cursor.getString(columnIndex);
					if (picturePath == null) {
						cursor.close();
						return;
					}
					// The compressed copy's path replaces the original, and both the EXIF read and
					// the decode use it.
					picturePath = MoreChatCommonUtil
							.compressImage(picturePath);

					cursor.close();
					ExifInterface exif = null;
					try {
						exif = new ExifInterface(picturePath);
						exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL);
					} catch (IOException e) {

						e.printStackTrace();
					}

					// decodeFile returns null when the file cannot be decoded, and then nothing is
					// written.
					resizedBitmap = BitmapFactory.decodeFile(picturePath);

				} else if (requestCode == CAMERA_REQUEST) {
					// A null intent, or one without extras, means the camera wrote to fileUri. The
					// ".jpg" check accepts only the file set by getOutputMediaFile. Otherwise only
					// the small bitmap in the "data" extra is available.
					if (data == null || data.getExtras() == null) {
						if (fileUri == null)
							return;
						String uri = fileUri.toString();
						if (!uri.contains(".jpg"))
							return;

						try {

							decodeUri(fileUri);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
						String picturePath = getPath(fileUri,
								getContentResolver());
						picturePath = MoreChatCommonUtil
								.compressImage(picturePath);
						resizedBitmap = BitmapFactory.decodeFile(picturePath);
					} else {
						// Without EXTRA_OUTPUT honoured, the camera returns only a small preview
						// bitmap under the "data" extra.
						resizedBitmap = (Bitmap) data.getExtras().get("data");
					}

				}
				// Both branches meet here: only a non-null bitmap is written, and the flag stays
				// unchanged otherwise.
				if (resizedBitmap != null) {
					FileOutputStream out = null;

					try {
						// Writes to the same wallpaper.jpg path that getOutputMediaFile returns.
						// The bitmap is encoded as PNG, which is lossless, so the quality value 90
						// has no effect.
						out = new FileOutputStream(Utils.DEFAULT_FOLDER
								+ File.separator + "wallpaper.jpg");
						resizedBitmap.compress(Bitmap.CompressFormat.PNG, 90,
								out);
						// The flag is set only if opening and compressing did not throw.
						editor.putBoolean("isWalpaperSet", true);
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (out != null)
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
				}
			}

		}
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes with a
	 * power-of-two sample size. For 1000x800 the loop halves to 500x400 (scale 2), then 250x200
	 * (4), then 125x100 (8), and stops because 62 < 100, so it returns about 125x100.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(
				selectedImage), null, o);

		final int REQUIRED_SIZE = 100;

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			// Halving stops before either side would fall below 100, so the decoded image keeps
			// both sides at 100 or more whenever the source had them.
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		// A second stream is opened because the first one was used up by the bounds pass.
		return BitmapFactory.decodeStream(getContentResolver()
				.openInputStream(selectedImage), null, o2);

	}

	/**
	 * Resolves a URI to a file path through the DATA column. If the query throws
	 * SecurityException, the path is taken from the URI itself, and if it returns no cursor, the
	 * URI's raw path is used.
	 */
	public String getPath(Uri uri, ContentResolver contentResolver) {
		String[] proj = { MediaStore.Images.Media.DATA };
		String result = null;
		Cursor cursor;
		try {
			cursor = contentResolver.query(uri, proj, null, null, null);
		} catch (SecurityException e) {
			String path = uri.getPath();

			result = tryToGetStoragePath(path);
			return result;
		}

		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
			result = cursor.getString(columnIndex);
			cursor.close();
		} else {

			result = uri.getPath();
		}

		return result;

	}

	/**
	 * Cuts a path down to its "/storage" part. For example "/x//storage/emulated/0/a.jpg" finds
	 * "//storage" at index 2 and keeps index 3 onward, giving "/storage/emulated/0/a.jpg"; a path
	 * without that marker is returned unchanged.
	 */
	private String tryToGetStoragePath(String path) {
		int actualPathStart = path.indexOf("//storage");
		if (actualPathStart != -1 && actualPathStart < path.length()) {
			path = path.substring(actualPathStart + 1, path.length());
		}

		return path;
	}
	
	
}
