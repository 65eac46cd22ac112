/*
 * A screen for composing a wall post from text, an optional picture, or both. The picture comes
 * from the gallery or the camera through a bottom dialog, is compressed, stored in picturePath and
 * shown as a preview. Pressing Post sends the trimmed text and the encoded picture through
 * PostChatWallUtil, and the JSON reply is handled in a callback. takeCameraPhoto must set fileUri
 * before the camera returns, and cleanPicAdded resets the picture state that the Post handler
 * reads.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.utils.InterfaceWallAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.PostChatWallUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view, both in the activity layout and in the picker dialog,
 * and tells them apart by view id.
 */
public class ChatWallPostActivity extends Activity implements View.OnClickListener{

	RelativeLayout chatWallHeaderBackParrent;
	RelativeLayout moreChatAboutHeaderPostParrent;
	RelativeLayout chatWallImageCloseParrent;

	RelativeLayout  morechatDialogDeleteOptions;
	RelativeLayout  morechatDialogCameraOptions;
	RelativeLayout  morechatDialogGalleryOptions;
	RelativeLayout  morechatDialogCancel;
	RelativeLayout  morechatDialogOptionsDevider1;

	TextView chatWallHeaderBackText;
	TextView moreChatAboutHeaderPostText;
	TextView chatWallHeaderText;
	TextView morechatDialogDeleteText;
	TextView morechatDialogCameraText;
	TextView morechatDialogGalleryText;
	TextView morechatDialogCancelText;

	Typeface typefaceBold;
	Typeface typefaceRegular;

	EditText wallPostText;

	ImageView chatWallImagePost;
	ImageView wallPostChoosePic;

	FrameLayout chatWallImageParrent;

	/**
	 * Built once in moreChatInitialization and reused each time the choose-picture icon is tapped.
	 */
	Dialog profilePicUploadDialog;
	/**
	 * Where the camera is told to save its photo; set by takeCameraPhoto and read in the camera
	 * branch of onActivityResult, and null until the camera has been launched.
	 */
	Uri fileUri = null;
	/**
	 * Path of the compressed picture to attach; null means no picture, which the Post handler
	 * checks before encoding anything.
	 */
	String picturePath;

	/**
	 * Request codes let onActivityResult tell a gallery result from a camera result.
	 */
	private static int GALLERY_REQUEST = 110;   
	private static final int CAMERA_REQUEST = 109;

	/**
	 * Holds the decoded preview image until cleanPicAdded sets it back to null.
	 */
	Bitmap resizedBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_wall_post_layout);
		getActionBar().hide();

		// Must run before moreChatFunctionalities, which uses chatWallHeaderText and wallPostText
		// that are looked up here.
		moreChatInitialization();

		moreChatFunctionalities();
	}

	private void moreChatInitialization() {
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);

		chatWallHeaderBackParrent = (RelativeLayout) findViewById(R.id.moreChatAboutHeaderBackParrentId);
		moreChatAboutHeaderPostParrent = (RelativeLayout) findViewById(R.id.moreChatAboutHeaderPostParrentId);
		chatWallImageCloseParrent = (RelativeLayout) findViewById(R.id.chatWallImageCloseParrentId);
		chatWallHeaderBackText = (TextView) findViewById(R.id.moreChatAboutHeaderBackTextId);
		moreChatAboutHeaderPostText = (TextView) findViewById(R.id.moreChatAboutHeaderPostTextId);
		chatWallHeaderText = (TextView) findViewById(R.id.moreChatAboutHeaderTextId);

		chatWallImageParrent = (FrameLayout) findViewById(R.id.chatWallImageParrentId);

		chatWallImagePost = (ImageView) findViewById(R.id.chatWallImagePostId);

		wallPostText = (EditText) findViewById(R.id.wallPostTextId);
		wallPostChoosePic = (ImageView) findViewById(R.id.wallPostChoosePicId);

		chatWallHeaderBackText.setTypeface(typefaceBold);
		moreChatAboutHeaderPostText.setTypeface(typefaceBold);
		chatWallHeaderText.setTypeface(typefaceBold);
		wallPostText.setTypeface(typefaceRegular);

		chatWallHeaderBackParrent.setOnClickListener(this);
		moreChatAboutHeaderPostParrent.setOnClickListener(this);
		chatWallImageCloseParrent.setOnClickListener(this);
		wallPostChoosePic.setOnClickListener(this);

		// The picker's option views live in wall_pic_options, so they are found through the dialog
		// rather than the activity.
		profilePicUploadDialog = new Dialog(this);
		profilePicUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		profilePicUploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		profilePicUploadDialog.setContentView(R.layout.wall_pic_options);
		profilePicUploadDialog.setCancelable(true);

		morechatDialogDeleteOptions 			= (RelativeLayout)profilePicUploadDialog.findViewById(R.id.morechatDialogDeleteOptionsId);
		morechatDialogCameraOptions 			= (RelativeLayout)profilePicUploadDialog.findViewById(R.id.morechatDialogCameraOptionsId);
		morechatDialogGalleryOptions 			= (RelativeLayout)profilePicUploadDialog.findViewById(R.id.morechatDialogGalleryOptionsId);
		morechatDialogCancel 					= (RelativeLayout)profilePicUploadDialog.findViewById(R.id.morechatDialogCancelId);
		morechatDialogOptionsDevider1			= (RelativeLayout)profilePicUploadDialog.findViewById(R.id.morechatDialogOptionsDevider1Id);

		morechatDialogDeleteOptions.setOnClickListener(this);
		morechatDialogCameraOptions.setOnClickListener(this);
		morechatDialogGalleryOptions.setOnClickListener(this);
		morechatDialogCancel.setOnClickListener(this);

		morechatDialogDeleteText 			= (TextView)profilePicUploadDialog.findViewById(R.id.morechatDialogDeleteTextId);
		morechatDialogCameraText 			= (TextView)profilePicUploadDialog.findViewById(R.id.morechatDialogCameraTextId);
		morechatDialogGalleryText 			= (TextView)profilePicUploadDialog.findViewById(R.id.morechatDialogGalleryTextId);
		morechatDialogCancelText 			= (TextView)profilePicUploadDialog.findViewById(R.id.morechatDialogCancelTextId);

		morechatDialogDeleteText.setTypeface(typefaceBold);
		morechatDialogCameraText.setTypeface(typefaceBold);
		morechatDialogGalleryText.setTypeface(typefaceBold);
		morechatDialogCancelText.setTypeface(typefaceBold);

		// Gravity.BOTTOM anchors the picker at the bottom of the screen.
		profilePicUploadDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	private void moreChatFunctionalities() {
		chatWallHeaderText.setText(getResources().getString(R.string.chat_wall_post_header));

		wallPostText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Once the text reaches 140 characters the soft keyboard is hidden; the text
				// itself is not cut or limited here.
				if (wallPostText.getText().length() >= 140) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(wallPostText.getWindowToken(), 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is RESULT_CANCELED, so backing out of either the gallery or the camera shows the same
		// toast.
		if(resultCode == 0)
		{

			Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();

		}
		else if(resultCode == RESULT_OK)
		{

			// Gallery branch; a result with no data URI skips it and falls through to the preview
			// code with the previous picturePath.
			if(requestCode == GALLERY_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) 
			{
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Asks the media provider for the DATA column, which holds the image's file path.
				Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
				// Without a row, the path column or a path, nothing is picked.
				if (cursor == null) {
					return;
				}
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (!cursor.moveToFirst() || columnIndex < 0) {
					cursor.close();
					return;
				}
				String beforeCompress = cursor.getString(columnIndex);
				if (beforeCompress == null) {
					cursor.close();
					return;
				}

				// compressImage gets the original path, and the path it returns is what is
				// previewed and later uploaded.
				picturePath = MoreChatCommonUtil.compressImage(beforeCompress);

				cursor.close();

				try {
					// The EXIF orientation is only logged; the picture is not rotated.
					ExifInterface exif = new ExifInterface(picturePath);
					int ort = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					Log.v("log", "ort is " + String.valueOf(ort));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if(requestCode == CAMERA_REQUEST)
			{
				// With no saved output URI there is nothing to read, so the method returns without
				// touching the preview.
				if(fileUri == null)
				{
					return;
				}
				String uriPicClicked = fileUri.toString();
				// Only URIs containing ".jpg" go on; the fallback file made in takeCameraPhoto
				// always ends in .jpg.
				if(!uriPicClicked.contains(".jpg"))
				{
					return;
				}
				try {
					// decodeUri fails with FileNotFoundException if the photo is missing; that is
					// logged and the path lookup still runs.
					decodeUri(fileUri);		
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// getPath queries the DATA column for the URI and falls back to the URI's own
				// path.
				String beforeCompress = getPath(fileUri, this.getContentResolver());

				picturePath = MoreChatCommonUtil.compressImage(beforeCompress);
			}

			// Runs after either branch: the compressed file is decoded at full size, cropped to
			// fill the preview, and the preview frame is made visible.
			resizedBitmap = BitmapFactory.decodeFile(picturePath);
			chatWallImagePost.setImageBitmap(resizedBitmap);
			chatWallImagePost.setScaleType(ScaleType.CENTER_CROP);
			chatWallImageParrent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The progress dialog is handed to PostChatWallUtil and back through the callback so that
	 * parseChatWall can dismiss it when the reply arrives.
	 */
	private void postChatWall(Dialog chatWallProgressDialog, String wallPost,
			String encodedBitmap, String encodedBitmapName,
			String encodedBitmapExtn) {
		PostChatWallUtil chatWallUtil = new PostChatWallUtil(chatWallProgressDialog, this, wallPost, encodedBitmap, encodedBitmapName, encodedBitmapExtn, new InterfaceWallAsyncResponse() {
			@Override
			public void asyncFinished(String chatWallResponse, Dialog chatWallProgressDialog) {
				parseChatWall(chatWallResponse, chatWallProgressDialog);
			}
		});
		chatWallUtil.execute();
	}

	/**
	 * A reply whose "status" is "success" shows a toast and closes the screen. Any other status,
	 * or a missing status, shows a failure toast. Malformed JSON is only logged. In every case the
	 * dialog is dismissed and the text and picture are cleared.
	 */
	private void parseChatWall(String chatWallResponse, Dialog chatWallProgressDialog) {
		try {
			JSONObject parrentObject = new JSONObject(chatWallResponse);
			if (parrentObject.has("status")) {
				if (parrentObject.getString("status").equals("success")) {
					Toast.makeText(getApplicationContext(), "Posted Successfully!!!", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "Sorry, Unsuccessfull Post!!!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Sorry, Unsuccessfull Post!!!", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Checked first because the dialog may already have been closed.
		if(chatWallProgressDialog.isShowing()){
			chatWallProgressDialog.dismiss();
		}
		wallPostText.setText("");
		cleanPicAdded();
	}

	/**
	 * Clearing picturePath makes the next Post treat the draft as having no picture; the null
	 * bitmap empties the preview and GONE hides its frame.
	 */
	public void cleanPicAdded() {
		picturePath=null;
		resizedBitmap = null;
		chatWallImagePost.setImageBitmap(resizedBitmap);
		chatWallImageParrent.setVisibility(View.GONE);
	}

	/**
	 * Not cancelable, so the user cannot dismiss it while the post is pending; it is shown before
	 * being returned, and parseChatWall is what dismisses it.
	 */
	public Dialog showDialog() {
		Dialog chatWallProgressDialog = new Dialog(this);
		chatWallProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chatWallProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		chatWallProgressDialog.setContentView(R.layout.morechat_loading_screen);
		chatWallProgressDialog.setCancelable(false);
		chatWallProgressDialog.show();
		return chatWallProgressDialog;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreChatAboutHeaderBackParrentId:
			finish();
			break;

		case R.id.moreChatAboutHeaderPostParrentId:
			// Without a connection nothing is encoded or sent, and the draft is kept.
			if(MoreChatCommonUtil.isInternetConnected(this)) {
				String wallPost = wallPostText.getText().toString().trim();
				String encodedBitmapName = null, encodedBitmapExtn = null;
				String encodedBitmap = null;
				// The name and extension are split from the last "/" and last "."; for example
				// "/sdcard/pics/cat.jpg" gives the name "cat" and the extension "jpg".
				if (picturePath != null) {
					encodedBitmap = MoreChatCommonUtil.uploadToWall(picturePath);
					encodedBitmapName = picturePath.substring(picturePath.lastIndexOf("/")+1, picturePath.lastIndexOf("."));
					encodedBitmapExtn = picturePath.substring(picturePath.lastIndexOf(".")+1);
				}

				// A post needs non-blank text or a picture; whitespace-only text alone counts as
				// empty because of the trim above.
				if (wallPost.length() > 0 || picturePath != null) {

					Dialog chatWallProgressDialog = showDialog();

					postChatWall(chatWallProgressDialog, MoreChatCommonUtil.encodeTranslatedMessage(wallPost), encodedBitmap, encodedBitmapName, encodedBitmapExtn);

				} else {
					Toast.makeText(getApplicationContext(), "Please add any comment or picture!!!", Toast.LENGTH_SHORT).show();
					// An empty attempt also resets the text field and the picture state.
					wallPostText.setText("");
					cleanPicAdded();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Please check your Network connection!!!", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.chatWallImageCloseParrentId:
			cleanPicAdded();
			break;

		case R.id.wallPostChoosePicId:			
			// The picker's gallery, camera and cancel options are handled by the cases below.
			profilePicUploadDialog.show();
			break;

		case R.id.morechatDialogGalleryOptionsId:
			profilePicUploadDialog.dismiss();
			// ACTION_PICK on external images returns a content URI, which is handled in the
			// gallery branch of onActivityResult.
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(i, GALLERY_REQUEST);
			break;

		case R.id.morechatDialogCancelId:
			profilePicUploadDialog.dismiss();
			break;

		case R.id.morechatDialogCameraOptionsId:
			profilePicUploadDialog.dismiss();
			takeCameraPhoto();
			break;

		default:
			break;
		}
	}


	/**
	 * fileUri is set before the intent is started because the camera writes to EXTRA_OUTPUT and
	 * onActivityResult reads fileUri back. If getOutputMediaFile throws anything, a file named
	 * "camera_img_wall" plus a yyyyMMdd_HHmmss stamp and ".jpg" is placed at the external storage
	 * root instead.
	 */
	public void takeCameraPhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photo = null;
		try {
			fileUri = MoreChatCommonUtil.getOutputMediaFile(Utils.moreChatCameraWallPhoto, "camera_img_wall");
		} catch(Exception exc) {
			exc.printStackTrace();
			String timeStamp 	= new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			photo 				= new File(Environment.getExternalStorageDirectory(),  "camera_img_wall" + timeStamp + ".jpg");
			fileUri = Uri.fromFile(photo);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, CAMERA_REQUEST);
	}

	// This method is used to decode URI onto a Bitmap
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the width and height, without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
		final int REQUIRED_SIZE = 100;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// The size is halved while both halves stay at 100 or more; for example 1000x800 becomes
		// 500x400, then 250x200, then 125x100, and stops at scale 8 because 62 would fall below
		// 100.
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		// The stream is opened again because the bounds pass used up the first one.
		return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
	}

	/**
	 * Get a file path from a Uri using the _data column of the content
	 * provider, falling back to the Uri's own path.
	 * 
	 * @param uri
	 *            The Uri to query.
	 * @param contentResolver
	 *            The resolver used for the query.
	 */
	public String getPath(Uri uri, ContentResolver contentResolver) {
		// We will to get the path of the file from MediaStore.
		// For one of its column = MediaStore.Images.Media.DATA

		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor;
		String result = null;
		try {
			// If the provider refuses the query, the path is taken from the URI itself and trimmed
			// by tryToGetStoragePath.
			cursor = contentResolver.query(uri, projection, null, null, null);
		} catch (SecurityException secExc) {
			String pathOnly = uri.getPath();
			result = tryToGetStoragePath(pathOnly);
			return result;
		}

		if (cursor != null) {
			// Reads the DATA column of the first row; getColumnIndexOrThrow throws if the provider
			// has no such column.
			cursor.moveToFirst();
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			result = cursor.getString(column_index);
			cursor.close();
			return result;
		} else {
			// A null cursor means the provider gave no rows, so the URI's own path is used as it
			// is.
			result = uri.getPath();
		}
		return result;
	}

	/**
	 * Drops everything before "//storage", keeping one slash; for example
	 * "/external//storage/emulated/0/a.jpg" finds "//storage" at index 9 and becomes
	 * "/storage/emulated/0/a.jpg". Paths without "//storage" are returned unchanged.
	 */
	private String tryToGetStoragePath(String pathOnly) {
		String tempPath = pathOnly;
		String result = "";
		int actualPathStart = tempPath.indexOf("//storage");
		if (actualPathStart != -1) {
			if (actualPathStart < tempPath.length()) {
				tempPath = tempPath.substring(actualPathStart + 1,
						tempPath.length());
			}
			result = tempPath;
		} else {
			result = pathOnly;
		}
		return result;
	}

}
