package com.mitenor.shopo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.Toast;

import com.amazonaws.auth.AWSCredentials;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.CamClass;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.GetChatRoom;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MsgResponseManager;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.OneToOneChatMessagesUtil;
import com.quaberel.morechat.utils.ScalingUtilities;
import com.quaberel.morechat.utils.UploadMediaAWS;
import com.quaberel.morechat.utils.Utils;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * This is the one-to-one chat screen. Each post method adds a pending row to the list and the DB
 * before any network call. Server results are matched back through the temporary message id.
 */
public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg, NetworkChangeInterface,
		EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		View.OnClickListener, InterfaceForStickers, ChatListEditInterface {
	/**
	 * This is a static handle to the activity instance, used as the Context for the message
	 * datasources created in the network callbacks.
	 */
	public static MoreChatOneToOneChatActivity oneToOneChatActivity;
	static MoreChatChatingListItemBean moreChatChatingListItemBean;
	public static MoreChatChatingListAdapter moreChatChatingListAdapter;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB;
	ListView moreChatingList;
	Chronometer morechatChronometer;
	GetChatRoom chatRoomGetAll;
	AWSCredentials credentialsAWS;
	String dummyMessageid;

	MsgResponseManager msgResponseRef;

	static boolean chatDetailsItemBeansBoolean = false;
	public static String roomId = null;

	public static String operation = null;

	public static boolean postMsgFlag = false;

	/**
	 * A sticker post sends an empty message text and puts the sticker id in its own argument.
	 */
	public void postStickerMsgNW(String dateTime, String dummyMessageid,String stickersId,String type,String roomId) {
		MoreChatMessageDatasource ds = new MoreChatMessageDatasource(oneToOneChatActivity);
		new OneToOneChatMessagesUtil(dateTime, dummyMessageid,ds, "",stickersId,type,roomId,chatDetailsItemBeansForDB,
				new InterfaceAsyncResponse() {
					@Override
					public void asyncFinished(String result) {
						parsePostResponseMSG(result, dummyMessageid);
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
	}
	
	public void postPicture(String selectedImagePath,Bitmap bMap,String type, String extention,String imgQuality) {
		try {
			// Repeating work is stopped before a post. Only the upload-failure branches restart
			// it.
			stopRepeatingTask();

			operation = "postMessage";

			int destWidth = 612;
			int destHeight = 816;
			Bitmap unscaledBitmap = ScalingUtilities.decodeResource(selectedImagePath, destWidth, destHeight,
					ScalingUtilities.ScalingLogic.FIT);
			ScalingUtilities.createScaledBitmap(unscaledBitmap, destWidth, destHeight, ScalingUtilities.ScalingLogic.FIT);
			unscaledBitmap.recycle();
			CamClass cmCls = new CamClass(this, 0, "");
			Bitmap imgBmp = cmCls.getImgBmp(this, Uri.fromFile(new File(selectedImagePath)));

			postMsgFlag = true;

			moreChatChatingListItemBean = new MoreChatChatingListItemBean();
			// The temporary id keys the local pool and the parsePostResponseMSG lookup. msgId
			// stays "-1" until the server response is parsed.
			final String dummyMessageid = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
			moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
			moreChatChatingListItemBean.setChatIsSent("0");
			moreChatChatingListItemBean.setMessageRoomId(roomId);
			moreChatChatingListItemBean.setMessageType(type);
			moreChatChatingListItemBean.setMsgId("-1");
			moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
			moreChatChatingListItemBean.setSenderName("");
			moreChatChatingListItemBean.setProfileImgUrl("");
			moreChatChatingListItemBean.setActualMsg("");
			moreChatChatingListItemBean.setFileBitmap(imgBmp);
			moreChatChatingListItemBean.setFileData("");
			moreChatChatingListItemBean.setFileExtn(extention);

			String timestamp = MoreChatDateTimeUtil.morechatTimeFormat();
			String datestamp = MoreChatDateTimeUtil.morechatDateFormat();
			final String dateTime = datestamp + " " + timestamp;
			moreChatChatingListItemBean.setMsgTime(timestamp);
			moreChatChatingListItemBean.setMsgDate(datestamp);
			moreChatChatingListItemBean.setMsgToFromFlag(false);
			moreChatChatingListItemBean.setSingleTickFlag(true);
			String postImgUrl = selectedImagePath;

			// Original quality overwrites the file at selectedImagePath with PNG data, whatever
			// extension the path has. Write failures are only printed, and the post still goes
			// ahead with that path.
			if (imgQuality.equalsIgnoreCase(Utils.originalQuality)) {

				Bitmap orignalImgBmp = cmCls.getImgBmp(oneToOneChatActivity, Uri.fromFile(new File(selectedImagePath )));

				FileOutputStream out = null;
				
				try {
				    out = new FileOutputStream( new File(selectedImagePath )   );
				    // PNG is a lossless format, the compression factor (100) is ignored
				    orignalImgBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
				    e.printStackTrace();
				} finally {
				    try {
				        if (out != null) {
				            out.close();
				        }
				    } catch (IOException e) {
				        e.printStackTrace();
				    } 
				}

			} else {
				postImgUrl = MoreChatCommonUtil.compressImage(selectedImagePath, imgQuality);
			}

			moreChatChatingListItemBean.setPostImgUrl(postImgUrl);

			ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
			chatListItem.add(moreChatChatingListItemBean);

			// The DB insert comes before the in-memory add, so the pending message is persisted
			// even if posting never starts.
			insertChatMessageToDB(chatListItem, false, false);

			chatDetailsItemBeans.add(moreChatChatingListItemBean);
			msgResponseRef.addLocalPool(dummyMessageid, chatDetailsItemBeans.size() - 1);
			msgResponseRef.addOneToLocalPoolData(dummyMessageid, moreChatChatingListItemBean);
			chatDetailsItemBeansBoolean = true;

			// The adapter is created lazily on the first post when no history has loaded yet.
			// After that, the shared list is only notified.
			if (moreChatChatingListAdapter == null) {
				moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this,
						chatDetailsItemBeans, this);
				moreChatingList.setAdapter(moreChatChatingListAdapter);
			} else {
				moreChatChatingListAdapter.notifyDataSetChanged();
			}
			scrollMyListViewToBottom();

			// Any running chat-room fetch is cancelled before the post is sent.
			if (chatRoomGetAll != null)
				chatRoomGetAll.cancel(true);

			// When offline, the message stays in the DB and the list with isSent "0" and no
			// network call is made here.
			boolean internet = isInternetConnected();
			if (internet) {
				// The extension is the text after the last dot. For example "/sdcard/a.b/img.jpg"
				// gives "jpg". A path with no dot yields the whole path, because lastIndexOf
				// returns -1.
				postPictureMsgNW(dateTime, dummyMessageid, postImgUrl, postImgUrl
						.substring(postImgUrl.lastIndexOf(".") + 1), type, roomId);
			}
		} catch (Throwable thrown) {
			// Any Throwable from the steps above is passed to rethrow$, so no partial state is
			// rolled back here.
			throw rethrow$(thrown);
		}
	}
	public void postPictureMsgNW(final String dateTime,final String dummyMessageid,final String postImgUrl,
			final String file_extension,final String message_type,final String roomId){
		 MoreChatMessageDatasource ds=new MoreChatMessageDatasource(oneToOneChatActivity);
		 
		// Posts run on THREAD_POOL_EXECUTOR, so several uploads can be in flight at once. Their
		// completion order is not fixed.
		new OneToOneChatMessagesUtil(dateTime, dummyMessageid, ds, new File(postImgUrl), "",file_extension,message_type,roomId,chatDetailsItemBeansForDB,
				new InterfaceAsyncResponse() {
					@Override
					public void asyncFinished(String result) {
						parsePostResponseMSG(result, dummyMessageid);
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
	}

	/**
	 * Lines are joined with their terminators dropped, so "a\nb" reads as "ab" and an empty file
	 * returns "".
	 */
	public static String readFileAsString(String fileName) throws IOException {
		 String data="";
	    BufferedReader br=new BufferedReader(new FileReader(fileName));
	    String line;

	    while ((line=br.readLine())!=null)
	        data+=line;

	    br.close();
	    return data;
	}
	
	
	public void postAudio(File audioPath,String type,String extension,String selectedAudioPath) {
		stopRepeatingTask();

		operation = "postMessage";

		postMsgFlag = true;

		moreChatChatingListItemBean = new MoreChatChatingListItemBean();
		final String dummyMessageid = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
		moreChatChatingListItemBean.setChatIsSent("0");
		moreChatChatingListItemBean.setMessageRoomId(roomId);
		moreChatChatingListItemBean.setMessageType(type);
		moreChatChatingListItemBean.setMsgId("-1");
		moreChatChatingListItemBean.setPostImgUrl(selectedAudioPath);
		moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setSenderName("");
		moreChatChatingListItemBean.setProfileImgUrl("");
		moreChatChatingListItemBean.setActualMsg("");
		moreChatChatingListItemBean.setFileAudio(audioPath);
		moreChatChatingListItemBean.setFileData("");
		moreChatChatingListItemBean.setFileExtn(extension);

		String timestamp = MoreChatDateTimeUtil.morechatTimeFormat();
		String datestamp = MoreChatDateTimeUtil.morechatDateFormat();
		final String dateTime = datestamp + " " + timestamp;
		moreChatChatingListItemBean.setMsgTime(timestamp);
		moreChatChatingListItemBean.setMsgDate(datestamp);
		moreChatChatingListItemBean.setMsgToFromFlag(false);
		moreChatChatingListItemBean.setSingleTickFlag(true);
		// drop a leading zero hour from the recorded duration
		String[] tempAudio = morechatChronometer.getText().toString().split(":");
		String audioTime;
		if(tempAudio[0].equalsIgnoreCase("00"))
		{
			audioTime = tempAudio[1]+":"+tempAudio[2];
			moreChatChatingListItemBean.setChatAudioTime(tempAudio[1]+":"+tempAudio[2]);
		}
		else
		{
			audioTime = morechatChronometer.getText().toString();
			moreChatChatingListItemBean.setChatAudioTime(morechatChronometer.getText().toString());
		}
		
		ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
		chatListItem.add(moreChatChatingListItemBean);

		insertChatMessageToDB(chatListItem, false, false);

		chatDetailsItemBeans.add(moreChatChatingListItemBean);
		msgResponseRef.addLocalPool(dummyMessageid, chatDetailsItemBeans.size() - 1);
		msgResponseRef.addOneToLocalPoolData(dummyMessageid, moreChatChatingListItemBean);
		chatDetailsItemBeansBoolean = true;

		if (moreChatChatingListAdapter == null) {
			moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this,
					chatDetailsItemBeans, this);
			moreChatingList.setAdapter(moreChatChatingListAdapter);
		} else {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}

		scrollMyListViewToBottom();

			boolean internet = isInternetConnected();
			if (internet) {
				postAudioMsgNW(audioTime,dateTime, dummyMessageid, audioPath, type,  extension, roomId);
				
			}
		
	}
	
	/**
	 * This is a two-step send. The file is uploaded first, and only a "true" result leads to the
	 * message post that carries the file name. Boolean.valueOf treats any other string, or null,
	 * as failure.
	 */
	public void postAudioMsgNW(final String chatTimeForDateChanged, final String dateTime,final String dummyMessageid, File fileAudio,
			final String message_type, final String file_extension, final String roomId) {
		new UploadMediaAWS(dummyMessageid, fileAudio, message_type, file_extension, credentialsAWS,
				new InterfaceAsyncResponse() {

					@Override
					public void asyncFinished(String result) {
						stopRepeatingTask();
						Boolean status = Boolean.valueOf(result);
						if (status) {

							if (chatRoomGetAll != null) {
								chatRoomGetAll.cancel(true);
							}
							MoreChatMessageDatasource ds = new MoreChatMessageDatasource(
									MoreChatOneToOneChatActivity.oneToOneChatActivity);
							// chatTimeForDateChanged is the trimmed audio duration built in
							// postAudio.
							new OneToOneChatMessagesUtil(chatTimeForDateChanged, dateTime, dummyMessageid, ds, fileAudio, fileAudio.getName(),
									file_extension, message_type, "", roomId, chatDetailsItemBeansForDB,new InterfaceAsyncResponse() {
								@Override
								public void asyncFinished(String result) {
									parsePostResponseMSG(result, dummyMessageid);
								}
							}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
						} else {
							Toast.makeText(getApplicationContext(), "Failed to upload!!!", Toast.LENGTH_SHORT).show();
							// On upload failure the last row of the list is removed, which is
							// where the pending message was appended. Polling then restarts, since
							// it was stopped before the upload.
							chatDetailsItemBeans.remove(chatDetailsItemBeans.size()-1);
							moreChatChatingListAdapter.notifyDataSetChanged();
							startRepeatingTask();
						}

					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");

	}
	
	
	
	/**
	 * Returns null if the URI cannot be opened or read, so callers must check before use.
	 */
	public byte[] convertByteArray(Uri videoContectUri) {
		byte[] b = null;
		try {
			InputStream iStream = getContentResolver().openInputStream(videoContectUri);
			b = getBytes(iStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * This reads until end of stream in 1024-byte chunks and returns all bytes in one array. The
	 * stream is left open for the caller.
	 */
	public byte[] getBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];

		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		return byteBuffer.toByteArray();
	}

	/**
	 * This only opens the video file in an external viewer. Nothing is posted and no list or DB
	 * state changes.
	 */
	private void postVedioTemp(Uri myVedioUri, File fileVideo, Bitmap videoThumb, String type,String extension,String selectedVideoPath) {
		Intent intent=new Intent();  
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + fileVideo.getAbsolutePath()), "video/*");
		startActivity(intent);  
	}
	
	private void postVedio(Uri myVedioUri, File fileVideo, Bitmap videoThumb, String type,String extension,String selectedVideoPath) {
		stopRepeatingTask();

		operation = "postMessage";
		

		postMsgFlag = true;

		moreChatChatingListItemBean = new MoreChatChatingListItemBean();
		final String dummyMessageid = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
		moreChatChatingListItemBean.setChatIsSent("0");
		moreChatChatingListItemBean.setMessageRoomId(roomId);
		moreChatChatingListItemBean.setMessageType(type);
		moreChatChatingListItemBean.setMsgId("-1");
		moreChatChatingListItemBean.setPostImgUrl(selectedVideoPath);
		moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setSenderName("");
		moreChatChatingListItemBean.setProfileImgUrl("");
		moreChatChatingListItemBean.setActualMsg("");
		moreChatChatingListItemBean.setFileVideo(fileVideo);
		moreChatChatingListItemBean.setFileData("");
		moreChatChatingListItemBean.setVideoThumb(videoThumb);
		moreChatChatingListItemBean.setFileExtn(extension);

		String timestamp = MoreChatDateTimeUtil.morechatTimeFormat();
		String datestamp = MoreChatDateTimeUtil.morechatDateFormat();
		final String dateTime = datestamp + " " + timestamp;
		moreChatChatingListItemBean.setMsgTime(timestamp);
		moreChatChatingListItemBean.setMsgDate(datestamp);
		moreChatChatingListItemBean.setMsgToFromFlag(false);
		moreChatChatingListItemBean.setSingleTickFlag(true);

		ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
		chatListItem.add(moreChatChatingListItemBean);

		insertChatMessageToDB(chatListItem, false, false);

		chatDetailsItemBeans.add(moreChatChatingListItemBean);
		msgResponseRef.addLocalPool(dummyMessageid, chatDetailsItemBeans.size() - 1);
		msgResponseRef.addOneToLocalPoolData(dummyMessageid, moreChatChatingListItemBean);
		chatDetailsItemBeansBoolean = true;

		if (moreChatChatingListAdapter == null) {
			moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this,
					chatDetailsItemBeans, this);
			moreChatingList.setAdapter(moreChatChatingListAdapter);
		} else {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}

		scrollMyListViewToBottom();

			boolean internet = isInternetConnected();
			if (internet) {
				postVideoMsgNW(dateTime, dummyMessageid, fileVideo, videoThumb, type, extension, roomId);
			}
		}
	
	/**
	 * This works like postAudioMsgNW, but the thumbnail is sent as a Base64 string along with the
	 * uploaded video's file name.
	 */
	public void postVideoMsgNW(final String dateTime,final String dummyMessageid,final File fileVideo,
			final Bitmap videoThumb,final String message_type,final String file_extension,final String roomId){
		new UploadMediaAWS(dummyMessageid, fileVideo, message_type, file_extension, credentialsAWS,
				new InterfaceAsyncResponse() {

					@Override
					public void asyncFinished(String result) {
						stopRepeatingTask();
						Boolean status = Boolean.valueOf(result);
						if (status) {
							
							String videoThumbStr = encodeBase64(videoThumb); //convert video thumb to base64.
							
							if (chatRoomGetAll != null) {
								chatRoomGetAll.cancel(true);
							}
							MoreChatMessageDatasource ds = new MoreChatMessageDatasource(
									MoreChatOneToOneChatActivity.oneToOneChatActivity);
							new OneToOneChatMessagesUtil(dateTime, dummyMessageid, ds, fileVideo, fileVideo.getName(),
									file_extension, message_type, videoThumbStr, roomId, chatDetailsItemBeansForDB, new InterfaceAsyncResponse() {
								@Override
								public void asyncFinished(String result) {
									parsePostResponseMSG(result, dummyMessageid);
								}
							}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
						} else {
							Toast.makeText(getApplicationContext(), "Failed to upload!!!", Toast.LENGTH_SHORT).show();
							chatDetailsItemBeans.remove(chatDetailsItemBeans.size()-1);
							moreChatChatingListAdapter.notifyDataSetChanged();
							startRepeatingTask();
						}

					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
	}

	/**
	 * The bitmap is JPEG-encoded at quality 100. Base64.DEFAULT wraps the output with line breaks,
	 * so the string contains newlines.
	 */
	public  String encodeBase64(Bitmap bmp){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray(); 
		String base64Image = Base64.encodeToString(b, Base64.DEFAULT);
		return base64Image;
	}

}
