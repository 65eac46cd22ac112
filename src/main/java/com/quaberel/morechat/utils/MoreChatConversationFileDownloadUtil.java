/*
 * Turns a list of chat messages into a text transcript and a queue of picture URLs, then downloads
 * those pictures into the public Downloads directory. The constructor does the sorting on the
 * caller's thread, using the per-message fields as scratch values overwritten on each pass.
 * doInBackground downloads each queued URL and reports a percentage to a horizontal progress
 * dialog through onProgressUpdate. onPostExecute dismisses the dialog and shows a toast if any
 * download failed.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.quaberel.morechat.beans.MoreChatChatingListItemBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MoreChatConversationFileDownloadUtil extends AsyncTask<String, String, String> {

	private ProgressDialog pDialog;
	private Context moreChatUserContext = null;
	private Activity moreChatUserActivity = null;
	private List<MoreChatChatingListItemBean> moreChatChatingListItemBeanList = null;
	/**
	 * Transcript lines have the form name(time):message; for example, sender "Ann", time "10:02"
	 * and message "hi" append "Ann(10:02):hi\n".
	 */
	String conversationString = "";
	String chatMessageId, chatMessageSenderName, chatMessageSenderPic, chatMessageRoomId, chatMessageUserId, chatMessage,
			chatMessageType, chatMessageFileUrl, chatMessageLat, chatMessageLan, chatMessageUserTime;
	ArrayList<String> fileUrlList;

	public MoreChatConversationFileDownloadUtil(Activity activity, List<MoreChatChatingListItemBean> messageList) {

		this.moreChatUserActivity = activity;
		this.moreChatUserContext = activity.getApplicationContext();
		this.moreChatChatingListItemBeanList = messageList;

		fileUrlList = new ArrayList<String>();

		// Each field is cleared and then refilled from the current bean, so no value from an
		// earlier message survives into the next.
		for (int j = 0; j < messageList.size(); j++) {
			this.chatMessageId = null;
			this.chatMessageSenderName = null;
			this.chatMessageSenderPic = null;
			this.chatMessageRoomId = null;
			this.chatMessageUserId = null;
			this.chatMessage = null;
			this.chatMessageType = null;
			this.chatMessageFileUrl = null;
			this.chatMessageLat = null;
			this.chatMessageLan = null;
			this.chatMessageUserTime = null;

			chatMessageType = messageList.get(j).getMessageType();
			chatMessageId = messageList.get(j).getMsgId();
			chatMessageUserId = messageList.get(j).getUserId();
			chatMessageRoomId = messageList.get(j).getMessageRoomId();
			chatMessageSenderName = messageList.get(j).getSenderName();
			chatMessageSenderPic = messageList.get(j).getRandomProfileImageUrl();
			chatMessage = messageList.get(j).getActualMsg();
			chatMessageUserTime = messageList.get(j).getMsgTime();
			chatMessageFileUrl = messageList.get(j).getPostImgUrl();
			chatMessageLat = messageList.get(j).getLatitude();
			chatMessageLan = messageList.get(j).getLangitude();

			// ---------------------- MessageType is "Normal Message Data" ----------------------//
			if (chatMessageType.equals(MoreChatGlobalStates.messageDataType)) {
				conversationString += chatMessageSenderName + "(" + chatMessageUserTime + "):" + chatMessage + "\n";
			}
			// ---------------------- MessageType is "Picture" ----------------------//
			else if (chatMessageType.equals(MoreChatGlobalStates.pictureDataTye)) {
				// Only pictures are queued for download; video, audio and contact messages add
				// nothing to either the transcript or the queue.
				fileUrlList.add(chatMessageFileUrl);
			} else if (chatMessageType.equals(MoreChatGlobalStates.videoDataType)) {
			}
			else if (chatMessageType.equals(MoreChatGlobalStates.audioDataType)) {
				
			}
			else if (chatMessageType.equals(MoreChatGlobalStates.contactDatatype)) {
				
			}
			else if (chatMessageType.equals(MoreChatGlobalStates.locationDataType)) {
				// A location message adds a header line followed by separate latitude and
				// longitude lines.
				conversationString += chatMessageSenderName + "(" + chatMessageUserTime + "):" + "Location :" + "\n"
						+ "Latitude :" + chatMessageLat + "\n" + "Langitude :" + chatMessageLan + "\n";
				
			}

		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		pDialog = new ProgressDialog(moreChatUserActivity);
		pDialog.setMessage("Downloading file. Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(true);
		pDialog.show();
	}

	@Override
	protected String doInBackground(String... f_url) {
		int count;
		boolean failed = false;
		// Each URL is attempted on its own, so one failure sets the flag and the loop moves on to
		// the next URL.
		for (int i = 0; i < fileUrlList.size(); i++) {
			try {
				String fileName = fileUrlList.get(i).toString();
				// The target file is the Downloads path plus the URL's tail from its last "/"
				// inclusive; for example, ".../img/p1.jpg" is saved as "<Downloads>/p1.jpg", the
				// kept slash acting as the separator.
				File direct = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				URL url = new URL(fileName);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100% progress bar
				int lenghtOfFile = conection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				// Output stream
				OutputStream output = new FileOutputStream(direct.getAbsolutePath()
						+ fileName.substring(fileName.lastIndexOf("/")));

				byte data[] = new byte[1024];

				long total = 0;

				// Progress is total*100/length computed in long; for example, 512 of 2048 bytes
				// publishes "25".
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				Log.e("Error: ", "Download failed: " + fileUrlList.get(i), e);
				failed = true;
			}

		}
		// "failed" means at least one download threw; null means every queued download finished or
		// nothing was queued.
		return failed ? "failed" : null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		// setting progress percentage
		pDialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(String file_url) {
		// dismiss the dialog after the file was downloaded
		pDialog.dismiss();
		// The parameter holds the status string from doInBackground, not a URL.
		if (file_url != null) {
			Toast.makeText(moreChatUserContext, "Some files could not be downloaded.", Toast.LENGTH_LONG).show();
		}
	}

}
