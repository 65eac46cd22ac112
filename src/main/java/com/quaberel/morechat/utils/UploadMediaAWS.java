/*
 * Uploads one local file to an S3 bucket on a background thread and reports "true" or "false" to a
 * listener. doInBackground creates a TransferManager from the given credentials and points its
 * client at an endpoint from the "morechat.s3" system property, using path-style access. It then
 * uploads the file under its own file name into the bucket named in shared global state and waits
 * until the transfer ends. On completion it records the file name mapped to its local absolute
 * path in the shared mediaPathSelected map, and onPostExecute passes the string result to the
 * listener.
 */
package com.quaberel.morechat.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;

import java.io.File;

public class UploadMediaAWS extends AsyncTask<String, String, String> {
	String dummyMsgId;
	File uploadFileAWS; 
	AWSCredentials credentialsAWS;
	String  typeAWS, extentionAWS;
	/**
	 * Set to true only after a transfer reaches Completed; a failed or cancelled transfer leaves
	 * it false.
	 */
	boolean uploadSuccessFlag = false;
	InterfaceAsyncResponse interfaceUploadResponse;
   
	public UploadMediaAWS(String dummyMsgId, File uploadFileAWS, String typeAWS,
			String extentionAWS ,AWSCredentials credentials, InterfaceAsyncResponse interfaceUploadResponse) {
		this.dummyMsgId = dummyMsgId;
		this.uploadFileAWS = uploadFileAWS;
		this.typeAWS = typeAWS;
		this.extentionAWS = extentionAWS;
		this.credentialsAWS = credentials;
		this.interfaceUploadResponse = interfaceUploadResponse;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... param) {
		    try {
	    	    	Log.d("uploadStart>>>>", "Start Upload");
			 TransferManager tx = new TransferManager(credentialsAWS);
			 // If "morechat.s3" is not set, the public S3 endpoint URL is used.
			 tx.getAmazonS3Client().setEndpoint(System.getProperty("morechat.s3", "https://s3.amazonaws.com"));
			 tx.getAmazonS3Client().setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
			 // The object key is the file name only, so two files that share a name overwrite each
			 // other in the bucket.
			 Upload myUpload = tx.upload(MoreChatGlobalStates.bucketName, uploadFileAWS.getName(), uploadFileAWS);
			 // Block until the upload has finished
			 while(myUpload.isDone() == false) {}
			 if(myUpload.getState() == Transfer.TransferState.Completed){
				 // This shared map lets other code find the local copy of an uploaded file by its
				 // object key.
				 MoreChatGlobalStates.mediaPathSelected.put(uploadFileAWS.getName(), uploadFileAWS.getAbsolutePath());
				 uploadSuccessFlag = true;
		         Log.d("uploadSuccessFlag>>>>", ""+uploadSuccessFlag);
			 }
			 tx.shutdownNow();
			 } catch (AmazonServiceException ase) {
			            uploadSuccessFlag = false;
	       } catch (AmazonClientException ace) {
			            uploadSuccessFlag = false;
	       }
		
		// The boolean becomes the string "true" or "false", which is what the listener receives.
		return String.valueOf(uploadSuccessFlag);
	}

	/**
	 * Drops everything from the first dot onward before publishing, so "42.7" is published as "42"
	 * and "42" is passed through unchanged.
	 */
	private void updateProgress(String downloadPercent) 
	{
		if (downloadPercent.contains(".")) 
		{

			publishProgress(downloadPercent.substring(0,downloadPercent.indexOf(".")));

		} else 
		{
			publishProgress(downloadPercent);
		}
	}

	@Override
	protected void onProgressUpdate(String... mediaProgress) {
		super.onProgressUpdate(mediaProgress);

	}

	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		if (interfaceUploadResponse != null) {
			interfaceUploadResponse.asyncFinished(result);
		}
	}
}
