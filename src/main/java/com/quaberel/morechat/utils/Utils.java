/*
 * Holds app-wide static state and constants that other screens share. It includes mutable fields
 * for the current profile picture, click counters and the translation credit, plus folder paths
 * built under the external storage root. It also holds fixed language and distance choices, a
 * shared country list and the names of image quality levels.
 */
package com.quaberel.morechat.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.quaberel.morechat.beans.MoreChatCountryListItemBean;

import java.util.ArrayList;

public class Utils {
	
	/**
	 * Static and mutable, so every part of the process that reads or writes these fields shares
	 * one value.
	 */
	public static Bitmap profilePicBitmap ;
	public static String morechatUserProfilePicArray[];
	public static int recordClick=0 ;
	public static int PlayClick=0;
	public static String strurl="";
	public static String profilePicUri;
	public static final String DEFAULT_PROFILE_PIC = "DefaultProfilePic";
	public static long base;
	public static String share_location;
	/**
	 * Starts at 0 until the app assigns a value; TRANSLATION_CREDIT_VALUE gives the key name it is
	 * stored under.
	 */
	public static int translationCreditValue = 0;// to store the credit value
													// for translation
	public static final String TRANSLATION_CREDIT_VALUE = "credit_value";
	
	/**
	 * Built once, when the class is first loaded, from the external storage directory; every media
	 * folder below appends one subfolder name to this root.
	 */
	public static final String DEFAULT_FOLDER = Environment
			.getExternalStorageDirectory() + "/Shopoclick";

	/**
	 * Each path is the root plus a slash and a subfolder name, for example DEFAULT_FOLDER +
	 * "/shopoclickOneToOneVideo".
	 */
	public static final String moreChatOneToOneVideo = DEFAULT_FOLDER + "/"
			+ "shopoclickOneToOneVideo";

	public static final String moreChatCameraOneToOneVideo = DEFAULT_FOLDER
			+ "/" + "shopoclickCameraOneToOneVideo";

	public static final String moreChatCameraOneToOnePhoto = DEFAULT_FOLDER
			+ "/" + "shopoclickCameraOneToOnePhoto";

	public static final String moreChatCameraGroupPhoto = DEFAULT_FOLDER
			+ "/" + "shopoclickCameraGroupPhoto";

	public static final String moreChatPictureGallery = DEFAULT_FOLDER + "/"
			+ "shopoclickPictureGallery";

	public static final String moreChatDoNotDelete = DEFAULT_FOLDER + "/"
			+ "shopoclickDoNotDelete";

	public static final String moreChatProfileTempPicture = DEFAULT_FOLDER
			+ "/" + "shopoclickProfileTempPicture";

	public static final String moreChatPostTempPicture = DEFAULT_FOLDER + "/"
			+ "shopoclickPostTempPicture";

	public static final String moreChatCroppedProfPic = DEFAULT_FOLDER + "/"
			+ "shopoclickCroppedProfPic";

	public static final String moreChatCameraWallPhoto = DEFAULT_FOLDER + "/"
			+ "shopoclickCameraWallPhoto";

	public static final String moreChatOneToOneAudio = DEFAULT_FOLDER + "/"
			+ "shopoclickOneToOneAudio";
	
	public static final String moreChatRecordOneToOneAudio = DEFAULT_FOLDER + "/"
			+ "shopoclickRecordOneToOneAudio";
	
	public static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgFC+MClOebgZChFuUqdF7WM1IKgqNR4THjBPLF7rwlW60x7++1TKro1lXCd4FnqJRZFaRY+US5JnpdUUQMB6gtYMlorV2cjbsDzqgmroSS5atupqUcrsyUg9TJe8g4UHS7J9KAhwLlbR1hEaJ/iIWg7bU11Bnr0/zQ78M0FdKJjpTccO29wCUvDa6yMhc9F071IG+vpftmQ1wxDN9D8VjITzplYKLLxtVMOYthWILEMXbx7zTZfyGWIUPGvYDZS2uxnb/dnhMW331wfSckzIqCdyt83UW3hj9OUaSc4u2ILTVgNuYoirzsuLBA0iitoAP4gZgKsMImbfLbl7AHWHIQIDAQAB";

	public static boolean moreChatLanguageChooseFlag = false;
	
	public static String[] languageArray = { "English", "Arabic", "Hindi",
		"Chinese", "Mandarin", "Spanish", "German", "Portuguese",
	"Korean", "French", "Russian"};
	
	/**
	 * Distances are held as strings from "100" to "1000" in steps of 100, so they must be parsed
	 * before any arithmetic.
	 */
	public static String[] distanceArray = { "100", "200", "300",
		"400", "500", "600", "700", "800","900","1000"};
	
	/**
	 * A single shared list created when the class loads; callers add to and read from this same
	 * instance.
	 */
	public static ArrayList<MoreChatCountryListItemBean> moreChatCountryList = new ArrayList<MoreChatCountryListItemBean>();

	
	//Image Quality Types//
	public static String originalQuality = "originalQuality";
	public static String highQuality = "highQuality";
	public static String midQuality = "midQuality";
	public static String lowQuality = "lowQuality";
}
