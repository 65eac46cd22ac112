package com.mitenor.shopo;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.beans.EditedMsgBean;
import com.quaberel.morechat.beans.UnseenMessageBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.receivers.NetworkChangeReceiver;
import com.quaberel.morechat.utils.AutoScrollingTextView;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.GalleryHttpDownload;
import com.quaberel.morechat.utils.GetChatRoom;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.InterfaceGetRoomAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.ReceiverManager;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg, NetworkChangeInterface,
		EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		View.OnClickListener, InterfaceForStickers, ChatListEditInterface {

	Bitmap capturePhotoBitmap;
	Handler handler;
	public static LinkedHashMap<String, UnseenMessageBean> unseenMessageHashList;
	public static LinkedHashMap<String, EditedMsgBean> editedMsgHashList;
	public static ArrayList<UnseenMessageBean> unseenMessageBean;
	private Uri imageUri,fileUriVideo;
	String chatMessageSeenIdTemp, chatMessageSeenTimeTemp, selectedImagePath;
	InputStream capturePhotoInputStream;
	public static MoreChatChatingListAdapter moreChatChatingListAdapter;
	AutoScrollingTextView moreChatHeaderLastSeenTime;
	public static String chatType;
	Dialog profilePicUploadDialog;
	ImageView moreChatHeaderLogo, moreChatHeaderLogoFrame;
	public static boolean isMusicPlaying;
	public static MoreChatOneToOneChatActivity oneToOneChatActivity;
	NetworkChangeReceiver networkChangeReceiver;
	ReceiverManager receiverManager;
	public static String operation = null;
	String serverResponse = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered first so no network callback reaches this activity while it
		// is being torn down.
		receiverManager.unregisterReceiver(networkChangeReceiver);
		if (moreChatChatingListAdapter != null)
			moreChatChatingListAdapter = null;
		stopRepeatingTask();
		endTimer();
		// A null token removes every pending callback and message, so nothing posted earlier runs
		// after destroy.
		handler.removeCallbacksAndMessages(null);
		moreChatHeaderLogoFrame.setVisibility(View.GONE);
		moreChatHeaderLogo.setImageResource(R.drawable.morechat_app_icon_small);
	}

	public void getRoomId() {
		// The operation tag is kept in a static field and comes back as operationType in the
		// response callback.
		operation = "chatRroomId";
		GetChatRoom getChatRoom = new GetChatRoom(operation, new InterfaceGetRoomAsyncResponse() {

			@Override
			public void asyncGetRoomFinished(String serverResponse, String operationType, boolean CancelledAsync) {

				getResponseMsgRoom(serverResponse, operationType);
			}
		});

		getChatRoom.execute();
	}

	/**
	 * These request codes pick the branch in onActivityResult. Code 209 is handled separately and
	 * expects the path in the "videoFilePath" extra.
	 */
	int takePhotoCamera = 0;
	int takePhotoGallery = 1;
	int takeAudioGallery = 2;
	int takeContacts = 3;
	int takeVideoGallery = 5;
	int takeVideoCamera = 6;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancel result only shows a toast, whatever the request code.
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
		} else if (resultCode == RESULT_OK) {

			if (requestCode == 209) {
				try {
					String selectedVideoPath = data.getExtras().getString("videoFilePath").toString();
					Uri selectedVideoUri = Uri.parse(selectedVideoPath);
					File videoFile = new File(selectedVideoPath);
					long videoFileSize = videoFile.length();
					Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
					if (videoFile != null)
						postVedio(selectedVideoUri, videoFile, videoThumb, MoreChatGlobalStates.videoDataType,
								selectedVideoPath.substring(selectedVideoPath.lastIndexOf(".") + 1), selectedVideoPath);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == takeVideoCamera) {
				try {
					Uri selectedVideoUri = fileUriVideo;
					String selectedVideoPath = selectedVideoUri.getPath();
					// The encoded form "%20" is turned back into spaces before the File and
					// thumbnail are built from the path.
					if (selectedVideoPath.contains("%20")) {
						selectedVideoPath = selectedVideoPath.replaceAll("%20", " ");

					}
					File videoFile = new File(selectedVideoPath);
					long videoFileSize = videoFile.length();
					Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
					// A camera video is posted only when a thumbnail could be made, while a
					// gallery video is posted even with a null thumbnail.
					if (videoFile != null && videoThumb != null) {
						postVedio(selectedVideoUri, videoFile, videoThumb, MoreChatGlobalStates.videoDataType,
								selectedVideoPath.substring(selectedVideoPath.lastIndexOf(".") + 1), selectedVideoPath);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == takePhotoCamera) {
				// The previous bitmap is recycled before a new capture replaces it, releasing its
				// pixel memory.
				if (capturePhotoBitmap != null) {
					capturePhotoBitmap.recycle();
				}

				try {
					Uri selectedImageUri = imageUri;
					getContentResolver().notifyChange(selectedImageUri, null);
					ContentResolver cr = getContentResolver();

					capturePhotoInputStream = cr.openInputStream(selectedImageUri);
					capturePhotoBitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, selectedImageUri);

					selectedImagePath = getPath(selectedImageUri, cr);
					// If getBitmap yields null, the bitmap is decoded straight from the resolved
					// file path.
					if (capturePhotoBitmap == null && selectedImagePath != null) {
						capturePhotoBitmap = BitmapFactory.decodeFile(selectedImagePath);
					}

				} catch (FileNotFoundException e) {
					Log.d("Error While Taking Image", e.toString());
				} catch (OutOfMemoryError e) {
					Log.d("Error While Taking Image", e.toString());
				} catch (Exception e) {
					Log.d("Error While Taking Image", e.toString());
				} finally {
					if (capturePhotoBitmap != null) {
					}
					if (capturePhotoInputStream != null) {
						try {
							capturePhotoInputStream.close();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The upload dialog opens only when some bitmap was obtained; any failure above
				// just logs.
				if (capturePhotoBitmap != null) {
					profilePicUploadDialog.show();
				}
			}
			else if (requestCode == takePhotoGallery) {

				if (data != null && data.getData() != null) {
					Uri selectedImageUri = data.getData();

					try {

						capturePhotoInputStream = getContentResolver().openInputStream(selectedImageUri);

						selectedImagePath = getPath(selectedImageUri, getContentResolver());
						// A path containing "http" is treated as remote and downloaded first.
						// Without a connection nothing further happens.
						if (selectedImagePath.contains("http")) {
							if (isInternetConnected()) {
								downloadGalleryHttp(selectedImagePath, selectedImageUri);
							}
						} else {
							capturePhotoBitmap = decodeUri(selectedImageUri);

							if (capturePhotoBitmap == null && selectedImagePath != null) {
								BitmapFactory.Options options = new BitmapFactory.Options();
								// A sample size of 1 decodes at full resolution.
								options.inSampleSize = 1;
								capturePhotoBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
							}
							if (capturePhotoBitmap != null) {
								profilePicUploadDialog.show();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (requestCode == takeAudioGallery) {
				if (data != null && data.getData() != null) {
					try {
						String selectedAudioPath = getRealPathFromURI(getApplicationContext(),data.getData());
						File audioFile = new File(selectedAudioPath);
						if (audioFile != null)
							postAudio(audioFile, MoreChatGlobalStates.audioDataType,
									selectedAudioPath.substring(selectedAudioPath.lastIndexOf(".") + 1), selectedAudioPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == takeVideoGallery) {
				if (data != null && data.getData() != null) {
					try {
						String selectedVideoPath = MoreChatCommonUtil.getRealPathFromURI(data.getData(),this);
						if (selectedVideoPath.contains("%20")) {
							selectedVideoPath = selectedVideoPath.replaceAll("%20", " ");

						}
						File videoFile = new File(selectedVideoPath);
						Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
						if (videoFile != null)
							postVedio(data.getData(), videoFile, videoThumb, MoreChatGlobalStates.videoDataType,
									selectedVideoPath.substring(selectedVideoPath.lastIndexOf(".") + 1), selectedVideoPath);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} else if (requestCode == takeContacts) {
				if (data != null && data.getData() != null) {

					String number = null,name=null;
					Uri contactData = data.getData();
					Cursor c = managedQuery(contactData, null, null, null, null);
					if (c.moveToFirst()) {
						String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

						String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

						// HAS_PHONE_NUMBER is "1" when the contact has at least one number;
						// otherwise number stays null.
						if (hasPhone.equalsIgnoreCase("1")) {
							Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id },
									null);
							phones.moveToFirst();
							// "data1" is the column behind Phone.NUMBER, and only the first phone
							// row is read.
							number = phones.getString(phones.getColumnIndex( "data1"));
							System.out.println("number is:" + number);
						}

						name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					}
					
					try {
						// The file name comes from the display name with spaces replaced, so "My
						// Contact" becomes "My_Contact.vcf".
						String vfile = name.replaceAll(" ", "_") + ".vcf";
						Cursor phones = managedQuery(contactData, null, null, null, null);
						phones.moveToFirst();
						do {
						String lookupKey = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.LOOKUP_KEY));
						Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI,lookupKey);
						try {
							AssetFileDescriptor fd;
							fd = getApplicationContext().getContentResolver().openAssetFileDescriptor(uri, "r");
							FileDescriptor fdd = fd.getFileDescriptor();
							InputStream fis = new FileInputStream(fdd);

							// The buffer is sized from the declared length of the vCard descriptor
							// and filled by a single read.
							byte[] buf = new byte[(int) fd.getDeclaredLength()];
							fis.read(buf);
							String VCard = new String(buf);
							String path = Environment.getExternalStorageDirectory().toString() + File.separator
									+ vfile;

							// The file is opened in append mode, so an existing file with the same
							// name gains another card.
							FileOutputStream mFileOutputStream = new FileOutputStream(path, true);
							mFileOutputStream.write(VCard.toString().getBytes());
							postContact(new File(path), name, number,
									MoreChatGlobalStates.contactDatatype,
									path.substring(path.lastIndexOf(".") + 1), path);
								phones.moveToNext();
							
						} catch (Exception e) {
							e.printStackTrace();
						}

						} while (phones.moveToNext());

					} catch (Exception e) {
						// If no contact row was found, name is still null and the exception it
						// causes ends up here.
						Toast.makeText(oneToOneChatActivity, "Sorry, you are trying to send a invalid contact", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

				}

			}

		}
	}

	public void downloadGalleryHttp(final String httpUrl, final Uri imageUri) {
		GalleryHttpDownload galleryHttpDownloadAsyncTask = new GalleryHttpDownload(oneToOneChatActivity, httpUrl, imageUri,
				new InterfaceAsyncResponse() {

					@Override
					public void asyncFinished(String imagePath) {
						// The callback decodes the downloaded file only when a path came back and
						// the file exists. The dialog opens only if decoding succeeds.
						if (imagePath != null) {

							File file = new File(imagePath);
							if (file.exists()) {
								selectedImagePath = imagePath;

								BitmapFactory.Options options = new BitmapFactory.Options();
								// A sample size of 2 halves each side, so a 2000x1500 image
								// decodes as 1000x750.
								options.inSampleSize = 2;
								capturePhotoBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
								if (capturePhotoBitmap != null) {
									profilePicUploadDialog.show();
								}
							}
						}

					}
				});
		galleryHttpDownloadAsyncTask.execute();
	}

	public void gzipFile(String source_filepath, String destinaton_zip_filepath, Bitmap videoThumb, File videoFile) {
		byte[] buffer = new byte[1024];
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(destinaton_zip_filepath);
			GZIPOutputStream gzipOuputStream = new GZIPOutputStream(fileOutputStream);
			FileInputStream fileInput = new FileInputStream(source_filepath);
			int bytes_read;
			// read returns -1 at end of file, which ends the loop; data is copied in 1024-byte
			// chunks.
			while ((bytes_read = fileInput.read(buffer)) > 0) {
				gzipOuputStream.write(buffer, 0, bytes_read);
			}
			fileInput.close();
			// finish writes the remaining compressed data and the GZIP trailer before the stream
			// is closed.
			gzipOuputStream.finish();
			gzipOuputStream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	

	// Converts a content URI to the direct file system path of the file
	private String getRealPathFromURI(Context context,Uri contentUri) {

		String[] proj = { MediaStore.Images.Media.DATA };

		CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);

		// loadInBackground runs the query on the calling thread and returns the cursor directly.
		Cursor cursor = loader.loadInBackground();

		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();

		String result = cursor.getString(column_index);

		return result;

	}

	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		// This first pass reads only the image dimensions into o and allocates no pixels. It
		// consumes its stream, so the real decode below opens a fresh one.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);

		// The new size we want to scale to
		final int REQUIRED_WIDTH = 100;
		final int REQUIRED_HIGHT = 100;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// Halve both sides while each half stays at or above 100 px, so scale is a power of two. A
		// 1000x800 image goes 500x400, 250x200, then 125x100, giving scale 8; the next halving
		// would drop to 62x50, so the loop stops there.
		while (true) {
			if (width_tmp / 2 < REQUIRED_WIDTH || height_tmp / 2 < REQUIRED_HIGHT) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		// The stream is opened again because the bounds pass has already read through the first
		// one.
		return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
	}

	public String getPath(Uri uri, ContentResolver cr) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor;
		try {
			cursor = cr.query(uri, projection, null, null, null);
		} catch (SecurityException e) {
			// When the provider refuses the query, the path is taken from the URI itself instead
			// of the DATA column.
			String path = uri.getPath();
			return tryToGetStoragePath(path);
		}
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String imageURL = cursor.getString(column_index);
			cursor.close();
			return imageURL;
		} else {
			// A null cursor also falls back to the URI's own path, which may not be a file system
			// path.
			return uri.getPath();
		}
	}

	private String tryToGetStoragePath(String path) {
		// For a path with an embedded storage path, the part from the second slash on is kept. For
		// example, "/x//storage/emulated/0/a.jpg" becomes "/storage/emulated/0/a.jpg". A path
		// without "//storage" is returned unchanged.
		int actualPathStart = path.indexOf("//storage");
		if (actualPathStart == -1 || actualPathStart >= path.length()) {
			return path;
		} else {
			return path.substring(actualPathStart + 1, path.length());
		}
	}

	public void parseMsgSeen(JSONArray messageUnseenArray) {
		// The map is cleared only when the server sent entries, so an empty array keeps the
		// previous seen state.
		if (messageUnseenArray.length() > 0) {
			unseenMessageHashList.clear();
		}
		for (int i = 0; i < messageUnseenArray.length(); i++) {

			JSONObject messageUnseenObject;
			try {
				messageUnseenObject = messageUnseenArray.getJSONObject(i);
				chatMessageSeenIdTemp = messageUnseenObject.getString("message_id");
				chatMessageSeenTimeTemp = messageUnseenObject.getString("seentime");

				UnseenMessageBean unseenMessageBean = new UnseenMessageBean();
				unseenMessageBean.setChatMessageSeenId(chatMessageSeenIdTemp);
				unseenMessageBean.setChatMessageSeenTime(chatMessageSeenTimeTemp);
				// Entries are keyed by message_id, so a duplicate id overwrites the earlier bean.
				// The LinkedHashMap keeps the position of the first insertion.
				unseenMessageHashList.put(chatMessageSeenIdTemp, unseenMessageBean);
				MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
				messageDatasource.open();
				messageDatasource.updateLastseen(chatMessageSeenIdTemp, chatMessageSeenTimeTemp);
				messageDatasource.close();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The list is rebuilt from the map values in insertion order and replaces the static list
		// other code reads.
		unseenMessageBean = new ArrayList<UnseenMessageBean>(unseenMessageHashList.values());
		// ***Must Refresh the list. So We Can Update The TickMark & Timer For
		// The MessageDataList
		if (messageUnseenArray.length() > 0 && moreChatChatingListAdapter != null) {
			// The received-message tune plays only for the "onetoone" chat type, but the list
			// refresh happens for every type.
			if (chatType.equalsIgnoreCase("onetoone"))
				MoreChatCommonUtil.playRcvedMsgTune(oneToOneChatActivity);
			moreChatChatingListAdapter.notifyDataSetChanged();
			
		}

	}

	public void parseEditedMsg(JSONArray editedMsgArray) {
		// As with seen messages, an empty array leaves the previous edited-message map intact.
		if (editedMsgArray.length() > 0) {
			editedMsgHashList.clear();
		}
		for (int i = 0; i < editedMsgArray.length(); i++) {

			JSONObject editedMsgObject;
			try {
				editedMsgObject = editedMsgArray.getJSONObject(i);
				String messageId = editedMsgObject.getString("message_id");
				String actualMsg = editedMsgObject.getString("message");
				String transMessage = editedMsgObject.getString("translated_message");
				String fromLanguage = editedMsgObject.getString("from_language");
				String toLanguage = editedMsgObject.getString("to_language");

				EditedMsgBean editedMsgBean = new EditedMsgBean();
				editedMsgBean.setMessageId(messageId);
				editedMsgBean.setActualMsg(actualMsg);
				editedMsgBean.setTransMessage(transMessage);
				editedMsgBean.setFromLanguage(fromLanguage);
				editedMsgBean.setToLanguage(toLanguage);
				editedMsgHashList.put(messageId, editedMsgBean);
				MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
				messageDatasource.open();
				// ***Update Database - EditedMessage

				if (transMessage == null) {
					transMessage = "";
				}
				// Only messages already stored locally get the edit. Other ids stay in the map
				// only.
				if (messageDatasource.isMsgAvailable(messageId)) {
					messageDatasource.updateEditMsg(messageId, actualMsg, transMessage, "2");
				}

				messageDatasource.close();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// ***Must Refresh the list. So We Can Update The TickMark & Timer For
		// The MessageDataList

		if (editedMsgArray.length() > 0 && moreChatChatingListAdapter != null) {
			// While isMusicPlaying is set the list is not refreshed, although the database has
			// already been updated above.
			if (!isMusicPlaying) {
				moreChatChatingListAdapter.notifyDataSetChanged();
			}

		}

	}

	public void userIsTyping(JSONArray userTyping) {
		if (userTyping.length() > 0) {
			for (int i = 0; i < userTyping.length(); i++) {

				JSONObject usertypingInfoObject;
				try {
					usertypingInfoObject = userTyping.getJSONObject(i);

					// An "istyping" value of "0" restores the last-seen text, and any other value
					// shows the typing text. With several entries, the last one decides.
					if (usertypingInfoObject.getString("istyping").equals("0")) {
						lastSeenBeforeTyping();
					} else {
						moreChatHeaderLastSeenTime.setText(getResources().getString(R.string.typing_text));
						moreChatHeaderLastSeenTime.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			// An empty typing array also restores the last-seen text.
			lastSeenBeforeTyping();
		}
	}

}
