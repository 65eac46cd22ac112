/*
 * Exports the chat of one room as a text file and hands it to an email app. The background step
 * loads every stored message of the room named by MoreChatGlobalStates.chatRoomIdForEdit and joins
 * text and location messages into conversationString. On the UI thread, the inner FileUtilities
 * writes that string to external storage and sets outputFile, and the send step then attaches that
 * file through a FileProvider link. A non-cancelable loading dialog is shown before the work and
 * dismissed at its end. The class also holds helpers that download a URL into the public Pictures
 * folder and that post JSON and read back the reply.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MoreChatConversationShareUtil extends AsyncTask<Void, Void, Void> {

	private Dialog moreChatUserProgressDialog = null;
	private String moreChatUserResult = null;
	private Context moreChatUserContext = null;
	private Activity moreChatUserActivity = null;
	private InputStream moreChatUserInputStream = null;
	InputStream is;
	/**
	 * Starts empty and only grows by concatenation; onPostExecute treats a still-empty string as
	 * no conversation.
	 */
	String conversationString = "";
	int moreChatChatingListSize = 0;
	/**
	 * Set by FileUtilities.write rather than by the outer methods, and read by onPostExecute to
	 * build the attachment link.
	 */
	File outputFile;
	MoreChatMessageDatasource moreChatMessageDatasource;
	String chatMessageType,chatMessageId,chatMessageSenderName,chatMessageSenderPic,chatMessageRoomId,chatMessageUserId,
	chatMessage,chatMessageFileUrl,chatMessageUserTime,chatMessageLat,chatMessageLan;
	List<MoreChatChatingListItemBean> moreChatChatingListItemBeanList;
	/**
	 * Gathers the absolute paths of files saved by downloadFiles; a failed download adds nothing.
	 */
	ArrayList<String> filePathsList;
	ArrayList<Uri> uris;
	/**
	 * Static, so it holds the last file chosen by downloadFiles across all instances.
	 */
	public static File file;
	FileUtilities fileUtilities;

	/**
	 * The application context is kept for the data source, the file helper and toasts, while the
	 * Activity itself is kept for the dialog and for starting the email screen.
	 */
	public MoreChatConversationShareUtil(Activity moreChatUserActivity) {
		this.moreChatUserActivity = moreChatUserActivity;
		this.moreChatUserContext = moreChatUserActivity.getApplicationContext();
		moreChatMessageDatasource = new MoreChatMessageDatasource(this.moreChatUserContext);
		filePathsList = new ArrayList<String>();
		uris = new ArrayList<Uri>();
		fileUtilities = new FileUtilities(moreChatUserContext);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
		moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
		// Not cancelable, so it stays up until onPostExecute dismisses it.
		moreChatUserProgressDialog.setCancelable(false);
		moreChatUserProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try{
			// The data source is open only around the read and is closed before the list is
			// walked.
			moreChatMessageDatasource.open();
			moreChatChatingListItemBeanList = moreChatMessageDatasource.getAllChatMessage(MoreChatGlobalStates.chatRoomIdForEdit);
			moreChatMessageDatasource.close();

			moreChatChatingListSize = moreChatChatingListItemBeanList.size();
			for(int j=0;j<moreChatChatingListItemBeanList.size();j++){

				chatMessageId = null;
				chatMessageSenderName = null;
				chatMessageSenderPic = null;
				chatMessageRoomId = null;
				chatMessageUserId = null;
				chatMessage = null;
				chatMessageType = null;
				chatMessageFileUrl = null;
				chatMessageLat = null;
				chatMessageLan = null;
				chatMessageUserTime = null;

				chatMessageType = moreChatChatingListItemBeanList.get(j).getMessageType();
				chatMessageId = moreChatChatingListItemBeanList.get(j).getMsgId();
				chatMessageUserId = moreChatChatingListItemBeanList.get(j).getUserId();
				chatMessageRoomId = moreChatChatingListItemBeanList.get(j).getMessageRoomId();
				chatMessageSenderName = moreChatChatingListItemBeanList.get(j).getSenderName();
				chatMessageSenderPic = moreChatChatingListItemBeanList.get(j).getRandomProfileImageUrl();
				chatMessage = moreChatChatingListItemBeanList.get(j).getActualMsg();
				chatMessageUserTime = moreChatChatingListItemBeanList.get(j).getMsgTime();
				chatMessageFileUrl = moreChatChatingListItemBeanList.get(j).getPostImgUrl();
				chatMessageLat = moreChatChatingListItemBeanList.get(j).getLatitude();
				chatMessageLan = moreChatChatingListItemBeanList.get(j).getLangitude();
				
				// Types are compared with equals, so a null type throws NullPointerException; the
				// catch below then ends the loop and keeps the text built so far.
				if(chatMessageType.equals(MoreChatGlobalStates.messageDataType)){

					// A text message from sender "X" at time "t1" with body "hi" adds the line
					// X(t1):hi followed by a newline.
					conversationString = conversationString+chatMessageSenderName+"("+chatMessageUserTime+")"+":"+chatMessage+"\n";

				}else if(chatMessageType.equals(MoreChatGlobalStates.pictureDataTye)){
					
				}else if(chatMessageType.equals(MoreChatGlobalStates.videoDataType)){
					
				}else if(chatMessageType.equals(MoreChatGlobalStates.audioDataType)){
					
				}else if(chatMessageType.equals(MoreChatGlobalStates.contactDatatype)){
					
				}else if(chatMessageType.equals(MoreChatGlobalStates.locationDataType)){
					
					// Only this branch and the text branch add to the transcript, so picture,
					// video, audio and contact messages are left out. A location adds the sender
					// line, then a Latitude line and a Langitude line, each ending in a newline.
					conversationString = conversationString+chatMessageSenderName+"("+chatMessageUserTime+")"+":"+
							"Location :"+"\n"+
							"Latitude :"+chatMessageLat+"\n"+
							"Langitude :"+chatMessageLan+"\n";
					
				}

			}

		}catch(Exception ex){
			// Any failure, including a null list from the data source, only prints the stack
			// trace, and onPostExecute still runs with whatever text was built.
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void voids){
		super.onPostExecute(voids);

		// The file is written before the emptiness check, so an empty transcript still leaves a
		// zero-length file; write also sets outputFile as it goes.
		fileUtilities.write("morechat_conversation.txt", conversationString);

		// Empty text shows a toast and sends nothing; non-empty text is sent only when write got
		// far enough to set outputFile.
		if(conversationString != null && conversationString.length() > 0 ){
			if(outputFile != null){
				// ACTION_SEND carries the attachment, as a content: link that the mail app may read.
				// The mailto: selector limits the chooser to email apps.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Morechat Conversation");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please find the attached Conversation");
				// The authority must match a FileProvider declared for the app, and the file must
				// sit in a folder that provider shares, or getUriForFile throws
				// IllegalArgumentException.
				emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(moreChatUserContext, "com.mitenor.shopo.fileprovider", outputFile));
				emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				emailIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
				emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				moreChatUserActivity.startActivity(emailIntent);
			}
		}else{
			Toast.makeText(moreChatUserContext, "No Conversatition Available", Toast.LENGTH_SHORT).show();
		}
		try{
			// Dismissal sits in its own try, so any exception here is swallowed and does not leave
			// this method.
			if(moreChatUserProgressDialog.isShowing()){
				moreChatUserProgressDialog.dismiss();
			}
			moreChatUserProgressDialog = null;
		}catch(Exception ex){

		}

	}

	protected void downloadFiles(String fileUrl) throws IOException {
		// Files go to the shared Pictures folder; mkdirs creates it when needed and does nothing
		// if it exists.
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The name is the URL's tail from its last "/1": for .../files/123.jpg it is /123.jpg,
		// which File resolves inside path. A URL with no "/1" gives index -1, so substring throws
		// StringIndexOutOfBoundsException before the try.
		file = new File(path, fileUrl.substring(fileUrl.lastIndexOf("/1")));
		try {
			path.mkdirs();
			URL url = new URL(fileUrl);
			URLConnection ucon = url.openConnection();
			is  = ucon.getInputStream();
			OutputStream os = new FileOutputStream(file);
			// Copies in 4096-byte chunks; read returns -1 at the end of the stream, and only count
			// bytes are written each pass because the last chunk can be short.
			byte[] data = new byte[4096];
			int count;
			while ((count = is.read(data)) != -1) {
				os.write(data, 0, count);
			}
			is.close();
			os.close();
			// The path is recorded only after both streams close without error; an IOException is
			// logged and leaves filePathsList unchanged.
			filePathsList.add(file.getAbsolutePath());
		} catch (IOException e) {
			Log.d("ImageManager", "Error: " + e);
		}
	}

	/**
	 * Posts the JSON object to the given URL and returns the response body.
	 * @param objJson request body
	 * @param url url to post to
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public String fetchHttp(JSONObject objJson, String url) throws ClientProtocolException, IOException{
		// The response stream is kept in a field and read to the end by
		// convertInputStreamToString, which also closes it.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		StringEntity entity = new StringEntity(objJson.toString());
		Log.i("Login Request", objJson.toString());

		httppost.setEntity(entity);
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("Content-type", "application/json");
		HttpResponse response = httpClient.execute(httppost);
		moreChatUserInputStream = response.getEntity().getContent();
		return convertInputStreamToString(moreChatUserInputStream);
	}


	/**
	 * Lines are joined with no separator, so a body of "a\nb" comes back as "ab", and an empty
	 * body gives "". No charset is given, so bytes are decoded with the platform default.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String result = "";
		String line = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;
	}
	/**
	 * A non-static inner class, so write can set the outer task's outputFile.
	 */
	public class FileUtilities {

		private final Context context;
		private Writer writer;
		private String absolutePath;

		public FileUtilities(Context context) {
			super();
			this.context = context;
		}

		public void write(String filename, String body) {

			// The file lives in MoreChat_Folder at the root of external storage; mkdir makes only
			// that last folder, so it fails if the root is missing.
			File root = Environment.getExternalStorageDirectory();

			File outDir = new File(root.getAbsolutePath() + File.separator + "MoreChat_Folder");
			if( !outDir.isDirectory() ) {
				outDir.mkdir();
			}
			try {
				// Checked again after mkdir: if the folder still isn't there, the IOException
				// thrown below goes to the same catch as a write error.
				if( !outDir.isDirectory() ) {
					throw new IOException( "Unable to create directory MoreChat_Folder. Maybe the SD card is mounted?" );
				}

				// outputFile is set before the writer opens, so it stays unset only when the
				// folder check fails; a later write error still leaves it pointing at the file.
				outputFile = new File( outDir, filename );
				// FileWriter truncates an existing file of the same name, so each export replaces
				// the last one.
				writer = new BufferedWriter(new FileWriter(outputFile));
				writer.write(body);
				writer.close();
			} catch (IOException e) {
				Log.w("eztt", e.getMessage(), e);
				// Errors are reported by a long toast with the exception message, and nothing is
				// thrown back to onPostExecute.
				Toast.makeText( context, e.getMessage() + " Unable to write to external storage.",Toast.LENGTH_LONG ).show();
			}

		}

		/**
		 * Returns the last writer opened by write, which is already closed once write ends, or
		 * null before any write.
		 */
		public Writer getWriter() {
			return writer;
		}

		public String getAbsolutePath() {
			return absolutePath;
		}


	}
}
