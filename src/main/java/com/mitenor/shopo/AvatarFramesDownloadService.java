/*
 * Downloads the numbered PNG frames of one avatar animation into a local folder, then records the
 * avatar in the local database. onHandleIntent parses the JSON in the "dataObject" extra into
 * static fields and asks AvatarCommonUtil for the target folder. It then calls doInBackground once
 * per frame, and finally opens, writes and closes AvatarDatasource. As an IntentService it handles
 * each intent on one worker thread, one at a time, and each new intent overwrites the shared
 * fields.
 */
package com.mitenor.shopo;

import android.app.IntentService;
import android.content.Intent;

import com.quaberel.morechat.dbhelper.AvatarDatasource;
import com.quaberel.morechat.utils.AvatarCommonUtil;
import com.quaberel.morechat.utils.GlobalConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarFramesDownloadService extends IntentService
{

	AvatarDatasource avatarDatasource;
	

	public AvatarFramesDownloadService()
	{
		// The string passed up names the worker thread that runs onHandleIntent.
		super("com.quaberel.morechat.activities.AvatarFramesDownloadService");
	}

	/**
	 * These are public and static, so they hold the values of the most recently handled intent
	 * until the next intent overwrites them.
	 */
	public static String avatarsId;
	public static String avatarsName;
	public static String avatarsGender;
	public static String avatarsBaseURL;
	public static String avatarsAnimation;
	public static String avatarsCount;
	public static String avatarsTimestamp;
	public static String avatarsFolderPath;
	
	File avatarStorageDir;
	File avatarFile;
	String downloadedPath;
	
	int totalSize;
	int downloadedSize;
	
	@Override
	protected void onHandleIntent(Intent intent)
	{		
		avatarDatasource=new AvatarDatasource(getApplicationContext());

		try
		{
			JSONObject dataObject=new JSONObject(intent.getStringExtra("dataObject"));
			
			avatarsId=dataObject.getString("id");
			avatarsName=dataObject.getString("name");
			avatarsGender=dataObject.getString("gender");
			avatarsBaseURL=dataObject.getString("baseurl");
			avatarsAnimation=dataObject.getString("animation");
			avatarsCount=dataObject.getString("count");
			avatarsTimestamp=dataObject.getString("timestamp");
				
			avatarsFolderPath=AvatarCommonUtil.createAndSaveFile(getApplicationContext(),avatarsName);
			
			Integer imagesCount=Integer.valueOf(avatarsCount);
			
			// frames are numbered from 1 and stored as <animation><n>.png
			for(int i=1;i<=imagesCount;i++)
			{
				// For example, baseurl "a/", animation "walk" and count 3 request
				// SERVER_PATH+"a/walk1.png" through SERVER_PATH+"a/walk3.png". A failed frame
				// stops neither the loop nor the database write, because doInBackground catches
				// its own I/O errors.
				doInBackground(GlobalConst.SERVER_PATH+avatarsBaseURL+avatarsAnimation+i+".png",avatarsFolderPath);
			}
			
				avatarDatasource.open();
				avatarDatasource.createAvatar(avatarsId, avatarsName, avatarsGender, avatarsBaseURL, avatarsAnimation, avatarsCount, avatarsTimestamp);
				avatarDatasource.close();

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}		
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	
	protected String doInBackground(String mediaURL, String mediaPath)
	{
		try {
			URL url = new URL(mediaURL);
	        HttpURLConnection uc = (HttpURLConnection)url.openConnection();
	        uc.setRequestMethod("GET");
	        uc.setDoOutput(false);
	        uc.connect();
	        avatarStorageDir=new File(mediaPath);
	        // The local name is the URL text after the last slash, so the frame above is saved as
	        // walk1.png inside mediaPath.
	        avatarFile = new File(avatarStorageDir.getPath()+File.separator+mediaURL.substring(mediaURL.lastIndexOf("/")+1));
	        FileOutputStream fos = new FileOutputStream(avatarFile);
	        InputStream is = uc.getInputStream();
	        // getContentLength gives -1 when the length is unknown; downloadedSize counts the
	        // bytes actually written.
	        totalSize=uc.getContentLength();
	        downloadedSize=0;
	        byte[] buffer = new byte[1024];
	        int len1 = 0;
	          while ((len1 = is.read(buffer)) > 0) {
	        		 fos.write(buffer,0, len1);
	        		 downloadedSize+=len1;
	          }
	          fos.close();
	          downloadedPath=avatarFile.getAbsolutePath();
					
		} catch (MalformedURLException e)
		{
			// On failure the result is the remote URL instead of a local path.
			downloadedPath=mediaURL;
			e.printStackTrace();
		}catch (IOException e)
		{
			e.printStackTrace();
			downloadedPath=mediaURL;
		}
		return downloadedPath;   
	}
}
