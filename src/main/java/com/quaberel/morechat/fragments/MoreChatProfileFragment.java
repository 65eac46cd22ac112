/*
 * Runs the user's profile screen inside a host activity: it shows the profile picture in a
 * ViewPager, lets the name be edited in place, and sends taps on menu rows to other activities,
 * share targets or logout. onCreateView builds the views and two reusable dialogs, routes every
 * tappable view to the single onClick switch, then reads the arguments bundle. onResume then
 * compares the "ProfilePicPref" preferences with the mobile number and country from the arguments
 * before filling in the stored name and picture. A new picture goes from camera or gallery through
 * onActivityResult into a scratch file, a crop activity, saveBitmap and afterCropped, which
 * updates the picture array, redraws the pager, uploads the picture and records its path.
 * picturePath, currentPos and the picture array are static, so every instance of the fragment
 * shares them.
 */
package com.quaberel.morechat.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.ChatWallActivity;
import com.mitenor.shopo.InternalStorageContentProvider;
import com.mitenor.shopo.InviteStrangersActivity;
import com.mitenor.shopo.InvitedFromStrangerActivity;
import com.mitenor.shopo.MoreChatSettingsNewActivity;
import com.mitenor.shopo.MoreChatStatusActivity;
import com.mitenor.shopo.R;
import com.mitenor.shopo.ShakeActivity;
import com.edmodo.cropper.CropImageView;
import com.tvishi.morechat.cropimage.CropImage;
import com.quaberel.morechat.adapters.MoreChatProfileImageAdapter;
import com.quaberel.morechat.utils.LogoutUtils;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatFieldValidation;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatUpdateProfileUtil;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the OnClickListener for every tappable view on the screen and in both dialogs, so all
 * taps meet in one switch on the view id; adding a row means registering this fragment on it and
 * adding a case there.
 */
@SuppressLint({ "InflateParams", "NewApi" }) 
@SuppressWarnings("deprecation")
public class MoreChatProfileFragment extends Fragment implements View.OnClickListener{
	
	// Request codes passed to startActivityForResult; onActivityResult tells the gallery copy,
	// camera capture and crop results apart by these values, so each must stay distinct from the
	// others, including GALLERY_REQUEST and CAMERA_REQUEST below.
	public static final int REQUEST_CODE_GALLERY      = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;
	// Name of the scratch file mFileTemp: the camera writes into it, the gallery copy overwrites
	// it and the crop activity is given its path, so only one capture or pick can use it at a
	// time.
	public static final String TEMP_PHOTO_FILE_NAME   = "mc_temp_photo.jpg";
	private static int GALLERY_REQUEST = 98;
	private static final int CAMERA_REQUEST = 99;
	// Last decoded picture; being static, it outlives the fragment instance that set it.
	private static Bitmap resizedBitmap = null;
	// Output Uri for takeCameraPhoto. It is saved in onSaveInstanceState and restored in
	// onCreateView, so the CAMERA_REQUEST result can still find the photo after the fragment is
	// recreated while the camera is in front.
	Uri fileUri = null;
	// Chosen once in moreChatInitialization: the external storage root when it is mounted, else
	// the app's files directory. takePicture checks the same storage state, so the camera output
	// location matches this file.
	private File mFileTemp;
	// Path of the picture being applied. It is the marker "DefaultProfilePic" after a delete and
	// null after a cancelled crop; afterSuccessfullyUploaded copies it into the shared array.
	public static String picturePath;
	public static String oldPicturePath;
	InputStream capturePhotoInputStream;
	// Index of the pager page last selected, set by the page-change listener; it chooses the array
	// slot and the preference key that a replaced picture goes to.
	public static int currentPos;
	ViewPager morechatProfilePicPager;
	MoreChatProfileImageAdapter adapterProfileImage;
	EditText morechatUserProfileName;
	RelativeLayout morechatSnapUserProfilePic;
	TextView morechatProfileEditOptionName;
	TextView chatWallText;
	TextView morechatStatusEditOptionName;
	TextView morechatProfileSettingsOptionName;
	TextView morechatProfileAboutOptionName;
	RelativeLayout morechatProfileEditOptionFwdArrow;
	RelativeLayout morechatProfileStickerOptionFwdArrow;
	RelativeLayout morechatProfileSettingsOptionFwdArrow;
	RelativeLayout morechatProfileAboutOptionFwdArrow;
	RelativeLayout moreChatProfileEditOptionParrent;
	RelativeLayout chatWallParrent; 
	RelativeLayout moreChatProfileSettingsOptionParrent;
	RelativeLayout moreChatStatusEditOption;
	RelativeLayout moreChatProfileTwitterOption;
	RelativeLayout moreChatProfileFacebookOption;
	RelativeLayout moreChatProfileChatOption;
	RelativeLayout moreChatProfileMessageOption;
	RelativeLayout moreChatProfileWhatsAppOption;
	RelativeLayout moreChatHeaderHomeParrent;
	RelativeLayout moreChatProfileLogoutOptionParrentId;
	ListView morechatUserProfileOptions;
	RelativeLayout morechatUserProfilePicParrent;
	static File destination;
	// One entry per pager page, holding a file path or the marker "DefaultProfilePic". It is
	// created with length 1, so every loop over it in this class runs exactly once.
	static String[] morechatUserProfilePicArray;
	// Holds profileName, picturePath, mobileNo and countryName. editor below is its one shared
	// editor, and each batch of changes is written with a synchronous commit.
	SharedPreferences moreChatKeepMeLogedInPreferences;
	SharedPreferences.Editor editor;
	Bundle moreChatHomeBundle;
	String useridProfile;
	String mobileProfile;
	String mobileNo;
	String countryProfile;
	String countryName;
	String latProfile;
	String lngProfile;
	String deviceProfile;
	TextView moreChatProfileShareOptionText;
	MoreChatUpdateProfileUtil moreChatUpdateProfileUtil;
	String picturePathPref;
	// Request code used only by performPicCrop.
	int cropedAction = 49;
	Typeface typefaceBold;
	Typeface typefaceRegular;
	RelativeLayout shakeParent;
	RelativeLayout inviteStrangerParent;
	RelativeLayout inviteFromStrangerParent;
	// Target size of the picture area: 40% of the screen height by the full width. widthRatio and
	// heightRatio are that shape reduced by factor and are sent to the crop screens as the aspect.
	int neededHeightPX;
	int neededWidthPX;
	int factor;
	int widthRatio;
	int heightRatio;
	TextView shakeText;
	TextView inviteStrangerText;
	TextView inviteFromStrangerText;
	Intent chatWallIntent;
	Dialog profilePicUploadDialog;
	RelativeLayout morechatDialogDeleteOptions;
	RelativeLayout morechatDialogCameraOptions;
	RelativeLayout morechatDialogGalleryOptions;
	RelativeLayout morechatDialogCancel;
	TextView chooseOptionsText;
	TextView morechatDialogDeleteText;
	TextView morechatDialogCameraText;
	TextView morechatDialogGalleryText;
	TextView morechatDialogCancelText;
	Dialog cropDialog;
	RelativeLayout cropPicBackArrowParrent;
	TextView cropPicBackText;
	TextView cropPicHeaderText;
	CropImageView cropImageView;
	Button cancelCrop;
	Button saveCrop;
	SharedPreferences helpScreenPref;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.morechat_user_profile_screen, container, false);
        // fileUri is restored before anything else. Initialization must run before
        // moreChatFunctionalities, which uses the pager and name field that initialization looks
        // up.
        if (savedInstanceState != null)
        	fileUri = savedInstanceState.getParcelable("fileUri");
        moreChatInitialization(rootView);
        moreChatFunctionalities();
        isFirstTimeVisit();
        return rootView;
    }
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this key, fileUri would be null when a camera result reaches a recreated
		// fragment.
		outState.putParcelable("fileUri", fileUri);
	}
	// Shows the profile help overlay while the "isProfileFirstTime" flag in the "preference" file
	// is false or absent. This method only reads the flag, so the overlay keeps appearing until
	// true is stored under that key.
	private void isFirstTimeVisit() {
		helpScreenPref = getActivity().getSharedPreferences("preference",0);
		boolean firstTime = helpScreenPref.getBoolean("isProfileFirstTime", false);
		if (!firstTime) {
			MorechatDialog.ShowHelpDialog(getActivity(),R.drawable.my_profile_help,"isProfileFirstTime");
		}
	}
	// Euclid's algorithm: it recurses on (height, width mod height) until the second argument is
	// 0. For width 1080 and height 768: 1080%768=312, 768%312=144, 312%144=24, 144%24=0, so the
	// result is 24 and the ratio is 45:32. The two arguments must not both be zero, because the
	// caller divides by the result.
	public int greatestCommonFactor(int width, int height) {
	    return (height == 0) ? width : greatestCommonFactor(height, width % height);
	}
	// Looks up every view in the inflated layout, plus the host activity's header, and sets fonts
	// and listeners. It also builds the picture-options dialog and the full-screen crop dialog
	// once, so later taps only show or dismiss them.
	@SuppressWarnings({ "deprecation", "static-access" })
	private void moreChatInitialization(View v) {	
		String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getActivity().getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
		// May be null; moreChatFunctionalities then leaves every login field null.
		moreChatHomeBundle = getArguments();
		typefaceBold = TypeFaceUtil.createTypefaceBold(getActivity());
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(getActivity());
		int heightInPixel =  MoreChatCommonUtil.getHeight(getActivity());
		// Divides into tenths first, so a 1925-pixel screen gives 192*4 = 768, not 770. The same
		// expression sizes the picture area below, which keeps the crop shape equal to the view
		// shape.
		neededHeightPX = (heightInPixel/10)*4;
		neededWidthPX = MoreChatCommonUtil.getWidth(getActivity());
		factor = greatestCommonFactor(neededWidthPX, neededHeightPX);
		widthRatio = neededWidthPX/factor;
		heightRatio = neededHeightPX/factor;
		morechatUserProfilePicParrent = (RelativeLayout) v.findViewById(R.id.morechatUserProfilePicParrentId);
		RelativeLayout.LayoutParams layoutDescription = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(heightInPixel/10)*4);
		morechatUserProfilePicParrent.setLayoutParams(layoutDescription);
		// Looked up in the activity, not in the root view; onResume hides this header and
		// onDestroyView shows it again.
		moreChatHeaderHomeParrent  = (RelativeLayout)getActivity().findViewById(R.id.moreChatHeaderHomeParrentId);
		morechatProfilePicPager = (ViewPager)v.findViewById(R.id.pager);
		morechatUserProfileName = (EditText)v.findViewById(R.id.morechatUserProfileNameId);
		morechatSnapUserProfilePic = (RelativeLayout)v.findViewById(R.id.morechatSnapUserProfilePicId);
		morechatProfileEditOptionName = (TextView)v.findViewById(R.id.morechatProfileEditOptionNameId);
		chatWallText = (TextView)v.findViewById(R.id.chatWallTextId);
		morechatStatusEditOptionName = (TextView)v.findViewById(R.id.morechatSttausEditOptionNameId);
		morechatProfileSettingsOptionName = (TextView)v.findViewById(R.id.morechatProfileSettingsOptionNameId);
		morechatProfileAboutOptionName = (TextView)v.findViewById(R.id.morechatProfileAboutOptionNameId);
		morechatProfileEditOptionFwdArrow = (RelativeLayout)v.findViewById(R.id.morechatProfileEditOptionFwdArrowId);
		morechatProfileStickerOptionFwdArrow = (RelativeLayout)v.findViewById(R.id.morechatProfileStickerOptionFwdArrowId);
		morechatProfileSettingsOptionFwdArrow = (RelativeLayout)v.findViewById(R.id.morechatProfileSettingsOptionFwdArrowId);
		morechatProfileAboutOptionFwdArrow = (RelativeLayout)v.findViewById(R.id.morechatProfileAboutOptionFwdArrowId);
		moreChatStatusEditOption = (RelativeLayout)v.findViewById(R.id.moreChatStatusEditOptionParrentId);
		moreChatProfileShareOptionText = (TextView)v.findViewById(R.id.moreChatProfileShareOptionTextId);
		moreChatProfileEditOptionParrent = (RelativeLayout)v.findViewById(R.id.moreChatProfileEditOptionParrentId);
		chatWallParrent = (RelativeLayout)v.findViewById(R.id.chatWallParrentId);  
		moreChatProfileSettingsOptionParrent = (RelativeLayout)v.findViewById(R.id.moreChatProfileSettingsOptionParrentId);
		moreChatProfileLogoutOptionParrentId = (RelativeLayout)v.findViewById(R.id.moreChatProfileLogoutOptionParrentId);
		moreChatProfileTwitterOption = (RelativeLayout)v.findViewById(R.id.moreChatProfileTwitterOptionId);
		moreChatProfileFacebookOption = (RelativeLayout)v.findViewById(R.id.moreChatProfileFacebookOptionId);
		moreChatProfileChatOption = (RelativeLayout)v.findViewById(R.id.moreChatProfileChatOptionId);
		moreChatProfileMessageOption = (RelativeLayout)v.findViewById(R.id.moreChatProfileMessageOptionId);
		moreChatProfileWhatsAppOption = (RelativeLayout)v.findViewById(R.id.moreChatProfileWhatsAppOptionId);
		morechatSnapUserProfilePic.setOnClickListener(this);
		moreChatProfileEditOptionParrent.setOnClickListener(this);
		chatWallParrent.setOnClickListener(this);
		moreChatProfileSettingsOptionParrent.setOnClickListener(this);
		moreChatProfileLogoutOptionParrentId.setOnClickListener(this);
		moreChatStatusEditOption.setOnClickListener(this);
		moreChatProfileTwitterOption.setOnClickListener(this);
		moreChatProfileFacebookOption.setOnClickListener(this);
		moreChatProfileChatOption.setOnClickListener(this);
		moreChatProfileMessageOption.setOnClickListener(this);
		moreChatProfileWhatsAppOption.setOnClickListener(this);
		shakeParent = (RelativeLayout)v.findViewById(R.id.shakeParentId);
		shakeParent.setOnClickListener(this);
		inviteStrangerParent = (RelativeLayout)v.findViewById(R.id.inviteStrangerParentId);
		inviteStrangerParent.setOnClickListener(this);
		inviteFromStrangerParent = (RelativeLayout)v.findViewById(R.id.inviteFromStrangerParentId);
		inviteFromStrangerParent.setOnClickListener(this);
		shakeText = (TextView)v.findViewById(R.id.shakeTextId);
		shakeText.setTypeface(typefaceRegular);
		inviteStrangerText = (TextView)v.findViewById(R.id.inviteStrangerTextId);
		inviteStrangerText.setTypeface(typefaceRegular);
		inviteFromStrangerText = (TextView)v.findViewById(R.id.inviteFromStrangerTextId);
		inviteFromStrangerText.setTypeface(typefaceRegular);
		// Starts outside edit mode: the camera button is hidden and the name field is clickable
		// but not focusable. disableEditProfileMode restores this same state.
		morechatSnapUserProfilePic.setVisibility(View.GONE);
		morechatUserProfileName.setFocusable(false);
		morechatUserProfileName.setClickable(true);
		morechatUserProfileName.setTypeface(typefaceRegular);
		morechatProfileEditOptionName.setTypeface(typefaceRegular);
		chatWallText.setTypeface(typefaceRegular);
		morechatProfileSettingsOptionName.setTypeface(typefaceRegular);
		morechatStatusEditOptionName.setTypeface(typefaceRegular);
		moreChatProfileShareOptionText.setTypeface(typefaceBold);
		//PicPopup
		profilePicUploadDialog = new Dialog(getActivity());
		// Untitled dialog with a transparent background, anchored to the bottom, offering delete,
		// camera, gallery and cancel; its rows report to this fragment's onClick.
		profilePicUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profilePicUploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        profilePicUploadDialog.setContentView(R.layout.profile_pic_options);
        profilePicUploadDialog.setCancelable(true);  
        morechatDialogDeleteOptions = (RelativeLayout)profilePicUploadDialog.findViewById(R.id.morechatDialogDeleteOptionsId);
        morechatDialogCameraOptions = (RelativeLayout)profilePicUploadDialog.findViewById(R.id.morechatDialogCameraOptionsId);
        morechatDialogGalleryOptions = (RelativeLayout)profilePicUploadDialog.findViewById(R.id.morechatDialogGalleryOptionsId);
        morechatDialogCancel = (RelativeLayout)profilePicUploadDialog.findViewById(R.id.morechatDialogCancelId);
        morechatDialogDeleteOptions.setOnClickListener(this);
        morechatDialogCameraOptions.setOnClickListener(this);
        morechatDialogGalleryOptions.setOnClickListener(this);
        morechatDialogCancel.setOnClickListener(this);
        chooseOptionsText = (TextView)profilePicUploadDialog.findViewById(R.id.chooseOptionsTextId);
        morechatDialogDeleteText = (TextView)profilePicUploadDialog.findViewById(R.id.morechatDialogDeleteTextId);
        morechatDialogCameraText = (TextView)profilePicUploadDialog.findViewById(R.id.morechatDialogCameraTextId);
        morechatDialogGalleryText = (TextView)profilePicUploadDialog.findViewById(R.id.morechatDialogGalleryTextId);
        morechatDialogCancelText = (TextView)profilePicUploadDialog.findViewById(R.id.morechatDialogCancelTextId);
        chooseOptionsText.setTypeface(typefaceBold);
        morechatDialogDeleteText.setTypeface(typefaceBold);
        morechatDialogCameraText.setTypeface(typefaceBold);
        morechatDialogGalleryText.setTypeface(typefaceBold);
        morechatDialogCancelText.setTypeface(typefaceBold);
        profilePicUploadDialog.getWindow().setGravity(Gravity.BOTTOM);
        //CropPopup
        cropDialog = new Dialog(getActivity(),android.R.style.Theme_Black_NoTitleBar);
        // Crop dialog around a CropImageView. Save crops the image and stores it through
        // cropImageSave, while cancel and back only clear picturePath.
        cropDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cropDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cropDialog.setContentView(R.layout.custom_crop);
        cropDialog.setCancelable(true);  
        cropPicBackArrowParrent = (RelativeLayout)cropDialog.findViewById(R.id.cropPicBackArrowParrentId);
        cropPicBackText = (TextView)cropDialog.findViewById(R.id.cropPicBackTextId);
        cropPicHeaderText = (TextView)cropDialog.findViewById(R.id.cropPicHeaderTextId);
        cropImageView = (CropImageView)cropDialog.findViewById(R.id.CropImageViewId);
        cancelCrop = (Button)cropDialog.findViewById(R.id.cancelCropId);
        saveCrop = (Button)cropDialog.findViewById(R.id.saveCropId);
        cropPicBackText.setTypeface(typefaceBold);
        cropPicHeaderText.setTypeface(typefaceBold);
        cancelCrop.setTypeface(typefaceBold);
        saveCrop.setTypeface(typefaceBold);
        cropPicBackArrowParrent.setOnClickListener(this);
        cancelCrop.setOnClickListener(this);
        saveCrop.setOnClickListener(this);
	}
	
	
	// Reads the login values from the arguments bundle, fills the pager with the default marker,
	// opens the preferences and attaches the pager and name-field listeners. Stored name and
	// picture values are applied later, in onResume.
	@SuppressWarnings("static-access")
	private void moreChatFunctionalities() {
		if(moreChatHomeBundle != null){
			useridProfile = moreChatHomeBundle.getString("userid");
			mobileProfile = moreChatHomeBundle.getString("mobile");
			countryProfile= moreChatHomeBundle.getString("country");
			latProfile = moreChatHomeBundle.getString("lat");
			lngProfile = moreChatHomeBundle.getString("lng");
			deviceProfile = moreChatHomeBundle.getString("device");
		}
		morechatUserProfilePicArray = new String[1];
		for(int i=0;i<1;i++)
		morechatUserProfilePicArray[i] = "DefaultProfilePic";
		// The adapter gets the array itself, and refreshPager later builds a new adapter from the
		// same array after its slots change.
		adapterProfileImage = new MoreChatProfileImageAdapter(getChildFragmentManager(),morechatUserProfilePicArray);
		morechatProfilePicPager.setAdapter(adapterProfileImage);
		moreChatKeepMeLogedInPreferences = getActivity().getApplicationContext().getSharedPreferences("ProfilePicPref", 0);
		editor = moreChatKeepMeLogedInPreferences.edit();
		destination  = new File(Environment.getExternalStorageDirectory(), "profilePic.png");
		// Only page selection matters here: it records the page in the static currentPos that
		// delete and crop results write to.
		morechatProfilePicPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {	
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {	
			}
			@Override
			public void onPageSelected(int position) {
				currentPos = position;
			}
		});	
		//Saving the profile name
		morechatUserProfileName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                // On the keyboard's Done action, a non-blank name is stored under profileName,
                // sent through MoreChatUpdateProfileUtil with false as the last argument, and edit
                // mode ends. A blank name is cleared and flagged instead. Returning false lets the
                // editor go on with its default Done handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	String userName = morechatUserProfileName.getText().toString();
         	        if(userName != null && !userName.equalsIgnoreCase("")){
         	        	InputMethodManager imm = (InputMethodManager) (getActivity())
             	          .getSystemService(Context.INPUT_METHOD_SERVICE);
	             	     if (imm != null) {
	             	        imm.hideSoftInputFromWindow(morechatUserProfileName.getWindowToken(), 0);
	             	     }
         	        if(moreChatKeepMeLogedInPreferences.getString("profileName",null) != null)
         	        	 editor.remove("profileName");
         	            editor.putString("profileName",userName);
         	            editor.commit(); 
         	            moreChatUpdateProfileUtil = new MoreChatUpdateProfileUtil(getActivity(),userName,countryProfile,false);
         	            moreChatUpdateProfileUtil.execute();
         	            morechatUserProfileName.setFocusable(false);
         	            morechatUserProfileName.setClickable(true);
         	            morechatSnapUserProfilePic.setVisibility(View.GONE);
         	        }else{
         	        	morechatUserProfileName.setText("");
         	        	morechatUserProfileName.setFocusableInTouchMode(true);
 	                    morechatUserProfileName.setError(Html.fromHtml("<font color='red'>Invalid name.</font>"));
 	                }
                }
                return false;
            }
		});
		
		morechatUserProfileName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error as soon as the field holds any text, so the red message from a
                // rejected name disappears once the user types.
                if (morechatUserProfileName.getText().toString().length() > 0) {
                	morechatUserProfileName.setError(null);
                	String userName = morechatUserProfileName.getText().toString();
	                if (userName != null)
	                 MoreChatFieldValidation.isValidUserName(userName);
                }
            }
        });
		
		
		
		morechatUserProfileName.setOnFocusChangeListener(new View.OnFocusChangeListener() {           
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {
	                // Leaving the field checks the name with MoreChatFieldValidation; a rejected
	                // name is wiped and flagged, and the field stays focusable by touch. Gaining
	                // focus puts the cursor after the existing text.
	                if (!hasFocus) {
	                    String userName = morechatUserProfileName.getText().toString();
	                    if (userName == null || !MoreChatFieldValidation.isValidUserName(userName)) {
	                    	morechatUserProfileName.setText("");
	                    	morechatUserProfileName.setFocusableInTouchMode(true);
	                        morechatUserProfileName.setError(Html.fromHtml("<font color='red'>Invalid name.</font>"));
	                    } 
	                }else{
	                	morechatUserProfileName.setSelection(morechatUserProfileName.getText().length());
	                }
	            }
		 
		 });
	}

	// Matches the stored data against the login passed in the arguments. With no stored mobile
	// number or country, it records this login and loads the stored name and picture. With the
	// same login, it only loads them. With a different login, it wipes the previous user's name
	// and picture paths and records the new login, so the pager keeps its default.
	@Override
    public void onResume() {
        super.onResume();
        // Keeps the cursor at the end when the user comes back to an edit in progress.
        if(morechatUserProfileName.isFocusable())
        	morechatUserProfileName.setSelection(morechatUserProfileName.getText().length());
		moreChatHeaderHomeParrent.setVisibility(View.GONE);
		if(moreChatKeepMeLogedInPreferences != null){
				if(moreChatKeepMeLogedInPreferences.getString("mobileNo",null) == null  ||
						moreChatKeepMeLogedInPreferences.getString("countryName",null) == null){
					editor.putString("mobileNo", mobileProfile);
					editor.putString("countryName", countryProfile);
					editor.commit();
					// profile name setting
					String profileName = moreChatKeepMeLogedInPreferences.getString("profileName",null);
					if(profileName != null){
						morechatUserProfileName.setText(profileName);
					}
					// profilePicPath Array setting
					for(int i=0;i<1;i++){
						// Slot 0 uses the key "picturePath" and slot N uses "picturePath_N", the
						// same scheme that afterCropped and the delete option write with.
						if(i==0)
						morechatUserProfilePicArray[i] = moreChatKeepMeLogedInPreferences.getString("picturePath","DefaultProfilePic");
						else
						morechatUserProfilePicArray[i] = moreChatKeepMeLogedInPreferences.getString("picturePath_"+i,"DefaultProfilePic");
					}
					refreshPager();	
				}else{
					mobileNo = moreChatKeepMeLogedInPreferences.getString("mobileNo",null);
					countryName = moreChatKeepMeLogedInPreferences.getString("countryName",null);
					// Both stored values must equal the bundle values. For example, the same
					// mobile number with a different country counts as another user and takes the
					// wiping branch.
					if(mobileProfile.equals(mobileNo) && countryProfile.equals(countryName)){
						// profile name setting
						String profileName = moreChatKeepMeLogedInPreferences.getString("profileName",null);
						if(profileName != null){
							morechatUserProfileName.setText(profileName);
						}
						// profilePicPath Array setting
						for(int i=0;i<1;i++){
							if(i==0)
							morechatUserProfilePicArray[i] = moreChatKeepMeLogedInPreferences.getString("picturePath","DefaultProfilePic");
							else
							morechatUserProfilePicArray[i] = moreChatKeepMeLogedInPreferences.getString("picturePath_"+i,"DefaultProfilePic");
						}
						refreshPager();	
					}else{
						// otherwise delete the old data from shared preference and update with the new data
					editor.remove("profileName");
					editor.remove("picturePath");
					editor.remove("picturePath_"+1);
					editor.remove("picturePath_"+2);
					editor.remove("picturePath_"+3);
					editor.remove("mobileNo");
					editor.remove("countryName");
					editor.putString("mobileNo", mobileProfile);
					editor.putString("countryName", countryProfile);
					editor.commit();
					}
				}
			}
		
		}

	// Shows the host header again and saves the typed name when it differs from the stored one,
	// ignoring case, or when nothing is stored yet; an empty field is never saved. For example,
	// stored "Anna" with "anna" typed causes no save, while "Ann" does.
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        moreChatHeaderHomeParrent.setVisibility(View.VISIBLE);
        if(moreChatKeepMeLogedInPreferences != null){
        String profileName = moreChatKeepMeLogedInPreferences.getString("profileName",null);
        String userName = morechatUserProfileName.getText().toString();
        if(userName == null || userName.equalsIgnoreCase("")){
        	//  do nothing
        }else	if(profileName != null && !profileName.equalsIgnoreCase(userName))// update only when theres is an update
        		saveProfileName(userName);
        	  else	if(profileName == null)
        		saveProfileName(userName);
        }
	}
	
	// Same store-and-send steps as the Done action, but it passes true to
	// MoreChatUpdateProfileUtil and leaves the camera button's visibility alone.
	public void saveProfileName(String userName){
		 InputMethodManager imm = (InputMethodManager) (getActivity())
  	          .getSystemService(Context.INPUT_METHOD_SERVICE);
    	     if (imm != null) {
    	        imm.hideSoftInputFromWindow(morechatUserProfileName.getWindowToken(), 0);
    	     }
    	     
		if(moreChatKeepMeLogedInPreferences.getString("profileName",null) != null)
			editor.remove("profileName");
	
			editor.putString("profileName",userName);
			editor.commit(); 
			moreChatUpdateProfileUtil = new MoreChatUpdateProfileUtil(getActivity(),userName,countryProfile,true);
	        moreChatUpdateProfileUtil.execute();
	        morechatUserProfileName.setFocusable(false);
	        morechatUserProfileName.setClickable(true);
		
	}


	// Single dispatcher for the screen rows, the picture-dialog rows and the crop-dialog buttons.
	// Rows that leave the screen first call disableEditProfileMode so an unfinished edit is
	// closed. The network-dependent rows check connectivity and show a toast instead of starting
	// anything when offline.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Resets the current slot to the default marker; the array slot, the pager, the upload
		// call and the preference key all follow currentPos. BitmapFactory.decodeFile returns null
		// for a path it cannot decode, so the upload receives the marker with no bitmap, at the
		// 1-based position (page 0 is sent as 1).
		case R.id.morechatDialogDeleteOptionsId:
			morechatUserProfileName.setFocusable(false);
	        morechatUserProfileName.setClickable(true);
	        morechatSnapUserProfilePic.setVisibility(View.GONE);
			profilePicUploadDialog.dismiss();
			picturePath = "DefaultProfilePic";
			afterSuccessfullyUploaded(currentPos);
			refreshPager();
			MoreChatCommonUtil.uploadProfilePi(BitmapFactory.decodeFile(picturePath),picturePath,getActivity(),currentPos+1);
			if(currentPos  == 0){
			editor.remove("picturePath");
			editor.putString("picturePath", picturePath);
			}else {
				editor.remove("picturePath_"+currentPos);
				editor.putString("picturePath_"+currentPos, picturePath);
			}
			editor.commit();
			break;
		case R.id.morechatDialogGalleryOptionsId:
			profilePicUploadDialog.dismiss();
			openGallery();
			break;
		case R.id.morechatDialogCancelId:
			profilePicUploadDialog.dismiss();
			break;
		// Cancel and back both discard the pending picture by clearing picturePath.
		case R.id.cancelCropId:
			picturePath = null;
			cropDialog.dismiss();
			break;
		// cropImageSave runs before dismiss, while the CropImageView still holds the image.
		case R.id.saveCropId:
			cropImageSave();
			cropDialog.dismiss();
			break;
		case R.id.cropPicBackArrowParrentId:
			picturePath = null;
			cropDialog.dismiss();
			break;
		case R.id.morechatDialogCameraOptionsId:
			profilePicUploadDialog.dismiss();
			takePicture();
			break;
		case R.id.morechatSnapUserProfilePicId:
			profilePicUploadDialog.show();
			break;
		// Enters edit mode: it shows the camera button, makes the name editable with the cursor at
		// the end and opens the keyboard.
		case R.id.moreChatProfileEditOptionParrentId:
			morechatSnapUserProfilePic.setVisibility(View.VISIBLE);
			morechatUserProfileName.setFocusableInTouchMode(true);
			morechatUserProfileName.setSelection(morechatUserProfileName.getText().length());
			InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    keyboard.showSoftInput(morechatUserProfileName,0);
			break;
		case R.id.moreChatStatusEditOptionParrentId:
			disableEditProfileMode();
			startActivity(new Intent(getActivity(),MoreChatStatusActivity.class));
			break;
		case R.id.chatWallParrentId:
			if(MoreChatCommonUtil.isInternetConnected(getActivity())){
				chatWallIntent = new Intent(getActivity().getApplicationContext(),
						ChatWallActivity.class);
				chatWallIntent.putExtra("wallUserId", MoreChatGlobalStates.loginUserId);
				chatWallIntent.putExtra("selfOtherFlag", "true");
				startActivity(chatWallIntent);
			}else{
				Toast.makeText(getActivity(), "Please check your network connection",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.shakeParentId:
			startActivity(new Intent(getActivity(),ShakeActivity.class));
		break;
		case R.id.inviteStrangerParentId:
			if(MoreChatCommonUtil.isInternetConnected(getActivity())){
				Intent strangersIntent =  new Intent(getActivity(),InviteStrangersActivity.class);
				startActivity(strangersIntent);
			}else{
				Toast.makeText(getActivity(), "Please check your network connection", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.inviteFromStrangerParentId:
			if(MoreChatCommonUtil.isInternetConnected(getActivity())){
				Intent strangersFromIntent = new Intent(getActivity(),InvitedFromStrangerActivity.class);
				startActivity(strangersFromIntent);
			}else{
				Toast.makeText(getActivity(), "Please check your network connection", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.moreChatProfileSettingsOptionParrentId:
			disableEditProfileMode();
			startActivity(new Intent(getActivity(),MoreChatSettingsNewActivity.class));
			break;
		case R.id.moreChatProfileLogoutOptionParrentId:
			logOut();
			break;
		case R.id.moreChatProfileTwitterOptionId:
			disableEditProfileMode();
			shareViaTwitter();
			break;
		case R.id.moreChatProfileFacebookOptionId:
			disableEditProfileMode();
			shareViaFacebook();
			break;
		case R.id.moreChatProfileChatOptionId:
			disableEditProfileMode();
			shareViaSMS();
			break;
		case R.id.moreChatProfileMessageOptionId:
			disableEditProfileMode();
			shareViaGmail();
			break;
		case R.id.moreChatProfileWhatsAppOptionId:
			disableEditProfileMode();
			shareViaWhatsApp();
			break;
		}
	}
	
	
    // Asks a camera app to write the photo to mFileTemp's location. That is a file Uri when
    // external storage is mounted, otherwise InternalStorageContentProvider's Uri, matching the
    // storage check in moreChatInitialization. The result comes back as REQUEST_CODE_TAKE_PICTURE
    // and goes straight to cropping. Without a camera app, only a log line is written.
    private void takePicture() {
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    try {
	    	Uri mImageCaptureUri;
	        String state = Environment.getExternalStorageState();
	        if (Environment.MEDIA_MOUNTED.equals(state)) {
	            mImageCaptureUri = Uri.fromFile(mFileTemp);
	        } else {
	        	mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
	        }
	        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
	        intent.putExtra("return-data", true);
	        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	    } catch (ActivityNotFoundException e) {
	        Log.d("Camera, ", "cannot take picture", e);
	    }
    }

    // Lets the user pick any image. The returned Uri is copied into mFileTemp under
    // REQUEST_CODE_GALLERY before cropping starts.
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent,REQUEST_CODE_GALLERY);
    }
    
    //Takes Camera Photo
    public void takeCameraPhoto(){
    	//start Camera
		Intent cameraIntent = new Intent(
		MediaStore.ACTION_IMAGE_CAPTURE);
		
		try {
			// Asks MoreChatCommonUtil for the output Uri. If that throws, a file in the external
			// storage root named with a yyyyMMdd_HHmmss stamp is used instead. The result arrives
			// under CAMERA_REQUEST.
			fileUri = MoreChatCommonUtil.getOutputMediaFile("moreChatCameraProfilePhoto");
		} catch (IOException e) {
			e.printStackTrace();
		
			String timeStamp;
			File mediaFile;
			timeStamp = new SimpleDateFormat(
			"yyyyMMdd_HHmmss").format(new Date());

				mediaFile = new File(Environment.getExternalStorageDirectory(),
					
				"camera_img_profile" 
				+ timeStamp + ".jpg");
				fileUri = Uri.fromFile(mediaFile);
				
		}
		
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
		//start Camera Activity
		startActivityForResult(cameraIntent, CAMERA_REQUEST);
		
    	
    	
    }
    
    // Sends the share_to_frnd_msg text as plain text to one fixed package. If that package is
    // missing, startActivity throws and the toast is shown instead.
    private void shareViaWhatsApp(){
    	String urlToShare = getActivity().getResources().
    			getString(R.string.share_to_frnd_msg);
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Sharing faild, please try again later!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    
    // Opens the messaging app through the mms-sms MIME type, with the text in sms_body; any
    // failure to start shows a toast.
    private void shareViaSMS(){
    	String urlToShare = getActivity().getResources().
    			getString(R.string.share_to_frnd_msg);
    	
    	try{
    			Intent sendIntent = new Intent(Intent.ACTION_VIEW); 
    			sendIntent.putExtra("sms_body", urlToShare);
    			sendIntent.setType("vnd.android-dir/mms-sms"); 
    			startActivity(sendIntent);
    	}catch(Exception e){
    		Toast.makeText(getActivity(), "SMS faild, please try again later!", Toast.LENGTH_SHORT).show();
    	    e.printStackTrace();
    	}
    	
    }
    
    // The mailto Uri has an empty address, so the user picks the recipient. Failures are only
    // logged, with no message on screen.
    private void shareViaGmail(){
    	
    	String urlToShare = getActivity().getResources().
    			getString(R.string.share_to_frnd_msg);
    	
    	try {
			Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            shareIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shopoclick");
            startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    // Looks for an installed activity whose package starts with the matched package name and pins
    // the send intent to it. If none is found, or starting fails, a browser view of the web sharer
    // page opens with the message appended to its query.
    private void shareViaFacebook(){
    	String urlToShare = getActivity().getResources().
    						getString(R.string.share_to_frnd_msg);
    	try
    	{
    	        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    	        intent.setType("text/plain");

    	        // FB fast share-feature
    	        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "moreChat");
    	        intent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);

    	        // Check if the FB is exist       
    	        boolean facebookAppFound = false;
    	        List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
    	        for (ResolveInfo info : matches) {
    	            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
    	                intent.setPackage(info.activityInfo.packageName);
    	                facebookAppFound = true;
    	                break;
    	            }
    	        }
    	        // As fallback, launch sharer.php in a browser
    	        if (!facebookAppFound) {
    	            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
    	             intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
    	        }

    	        startActivity(intent);
    	    }
    	    catch (Exception e) {
    	        // FB intent not found
    	        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

    	        String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
    	        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
    	        startActivity(intent);
    	    }

    }
    
    // Pins the send intent to the exact activity of the matching package, chosen among activities
    // that accept the intent as a default. When none matches, a toast explains and nothing starts.
    private void shareViaTwitter() {
    	String urlToShare = getActivity().getResources().
				getString(R.string.share_to_frnd_msg);
    	
        Intent tweetIntent = new Intent(android.content.Intent.ACTION_SEND);
        tweetIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "moreChat");
        tweetIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
	    tweetIntent.setType("text/plain");
	
	    final PackageManager packManager = getActivity().getPackageManager();
	    final List<ResolveInfo> resolvedInfoList = 
	    packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);    
	    
	    boolean resolved = false;
	    for(final ResolveInfo resolveInfo: resolvedInfoList){
	        if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
	            tweetIntent.setClassName(
	                resolveInfo.activityInfo.packageName, 
	                resolveInfo.activityInfo.name );
	            resolved = true;
	            break;
	        }
	    }
	    if(resolved){
	        startActivity(tweetIntent);
	    }else{
	    	 Toast.makeText(getActivity(), "Twitter app isn't found", Toast.LENGTH_LONG).show();
	    }
    }
    
    

    // Builds one image/jpeg send intent per activity whose lowercased package or class name
    // contains nameApp, so nameApp must be lowercase to match. The first match becomes the
    // chooser's main target and the rest are offered through EXTRA_INITIAL_INTENTS.
    public void share(String nameApp, String imagePath){

        List<Intent> targetedShareIntents = new ArrayList<Intent>();

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/jpeg");

                List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
                if (!resInfo.isEmpty()){
                    for (ResolveInfo info : resInfo) {
                        Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                        targetedShare.setType("image/jpeg");

                        if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
                                info.activityInfo.name.toLowerCase().contains(nameApp)) {
                            targetedShare.putExtra(Intent.EXTRA_TEXT, "My body of post/email");
                            targetedShare.setPackage(info.activityInfo.packageName);
                            targetedShareIntents.add(targetedShare);
                        }
                    }
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivity(chooserIntent);
                }
    }
    
    // Returns the name field and camera button to their idle state and clears any error shown on
    // the name.
    public void disableEditProfileMode(){
    	morechatUserProfileName.setFocusable(false);
        morechatUserProfileName.setClickable(true);
        morechatUserProfileName.setError(null);
        morechatSnapUserProfilePic.setVisibility(View.GONE);
    }
    
    // Always leaves edit mode first. A cancelled result only shows a toast, and result codes other
    // than OK and cancelled do nothing. OK results are matched by request code: camera and gallery
    // results lead to startCropImage, and the crop result leads to saveBitmap and then
    // afterCropped.
    @SuppressWarnings("resource")
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        disableEditProfileMode();
        
        if (resultCode == getActivity().RESULT_CANCELED) 
    		{            
            Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
        } 
    	else if (resultCode == getActivity().RESULT_OK) 
    		{                
    		// Branch keyed on GALLERY_REQUEST: it resolves the picked Uri to a file path through
    		// the DATA column, compresses the image, logs its EXIF orientation and decodes it into
    		// resizedBitmap, then returns before the chain below.
    		if (requestCode == GALLERY_REQUEST && resultCode == getActivity().RESULT_OK && data != null && data.getData() != null) 
    			{
    			 Uri selectedImage = data.getData();
    		     String[] filePathColumn = { MediaStore.Images.Media.DATA };
    		     Cursor cursor = getActivity().getContentResolver().query(selectedImage,filePathColumn, null, null, null);
    		     // Without a row, the path column or a path, nothing is picked.
    		     if (cursor == null)
    		    	 return;
    		     int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
    		     if (!cursor.moveToFirst() || columnIndex < 0 || cursor.getString(columnIndex) == null) {
    		    	 cursor.close();
    		    	 return;
    		     }
    	    // compressImage receives the source path, and the path it returns becomes picturePath;
    	    // the EXIF read and the decode below use that returned path.
    	    picturePath = MoreChatCommonUtil.compressImage(cursor.getString(columnIndex));
    	    cursor.close();
    	    try {
				ExifInterface exif = new ExifInterface(picturePath);
				int ort = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				Log.v("log","ort is "+ort);
			} catch (IOException e) {
				e.printStackTrace();
			}
               resizedBitmap = BitmapFactory.decodeFile(picturePath);
               return;
    	    	}
    		// Branch for takeCameraPhoto. It notifies observers of fileUri and decodes the photo
    		// through MediaStore; if that yields nothing but a path was found, it decodes the
    		// compressed file instead. Failures, including running out of memory, are only logged,
    		// and the stream is closed in finally either way.
    		if (requestCode == CAMERA_REQUEST)  //took pic from camera
			 {	
                try {
	                Uri selectedImageUri;
	                selectedImageUri = fileUri;
	                ContentResolver cr = getActivity().getContentResolver();
	                cr.notifyChange(selectedImageUri, null);
	                capturePhotoInputStream = cr.openInputStream(selectedImageUri);
	                resizedBitmap = MediaStore.Images.Media.getBitmap(cr, selectedImageUri);
	                // getPath turns the content or file Uri into a filesystem path before
	                // compressImage sees it.
	                picturePath = MoreChatCommonUtil.compressImage(getPath(selectedImageUri,cr));
              	  if(resizedBitmap == (null) && picturePath != null)
              		 resizedBitmap = BitmapFactory.decodeFile(picturePath);
                }
                catch (FileNotFoundException e) {
                    Log.d("Error While Taking Image", e.toString());
                }
                catch (OutOfMemoryError e) {
                    Log.d("Error While Taking Image", e.toString());
                }
                catch (Exception e) {
                    Log.d("Error While Taking Image", e.toString());
                }
                finally
                {
                    if (capturePhotoInputStream != null)
                        try {
                            capturePhotoInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
	        }
    		else if(requestCode == REQUEST_CODE_GALLERY)
             {
                 // Copies the picked image into mFileTemp, so the crop activity always reads the
                 // same file whatever provider the Uri came from. Any failure is logged and no
                 // crop starts.
                 try {
                     InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                     copyStream(inputStream, fileOutputStream);
                     fileOutputStream.close();
                     inputStream.close();

                     startCropImage();

                 } catch (Exception e) {

                     Log.e("Camera, ", "Error while creating temp file", e);
                 }
             }
             else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            	 // The camera already wrote into mFileTemp through EXTRA_OUTPUT, so cropping can
            	 // start at once.
            	 startCropImage();
            
             } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {

                 // A null image-path means there is no crop result. Otherwise the bitmap is
                 // decoded from mFileTemp's path and saved as a new file.
                 picturePath = data.getStringExtra("image-path");
                 if(picturePath != null){
    					 resizedBitmap =  BitmapFactory.decodeFile(mFileTemp.getPath());
    					 saveBitmap(resizedBitmap);
                 }
        }
    }
    	
	}
    
    // Launches the system crop action on a file with the screen-derived aspect (for example 45:32)
    // and output size, and asks for the data back. If no activity handles it, a toast appears. Its
    // result returns under cropedAction.
    public void performPicCrop(String picturePath) {  
        try {   
            final File file = new File(picturePath);  
            Uri picUri = Uri.fromFile(file);
            //call the standard crop action intent  
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri 
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties  
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", widthRatio);
            cropIntent.putExtra("aspectY", heightRatio);
            //indicate output X and Y
            cropIntent.putExtra("outputX", neededWidthPX);
            cropIntent.putExtra("outputY", neededHeightPX);
            //retrieve data on return 
            cropIntent.putExtra("return-data", true);  
            //start the activity - we handle returning in onActivityResult  
            startActivityForResult(cropIntent, cropedAction);  
        }  
        catch(ActivityNotFoundException anfe){
            //display an error message 
            String errorMessage = "Whoops - your device doesn't support the crop action!";  
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);  
            toast.show();  
        }  
    } 
    
    // Copies in 1 KB chunks until read returns -1. Neither stream is closed here, so the caller
    // owns both, as the gallery branch shows.
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024]; 
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    // Starts the CropImage activity on mFileTemp with scaling on and the widthRatio:heightRatio
    // aspect; its answer returns as REQUEST_CODE_CROP_IMAGE.
    private void startCropImage() {

        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
    	intent.putExtra("scale", true);
        intent.putExtra("aspectX", widthRatio);
        intent.putExtra("aspectY", heightRatio);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
    
	@SuppressLint("SimpleDateFormat")
	public void cropImageSave() {
        // Takes the region currently selected in the crop dialog and saves it through the same
        // path as the crop activity result.
        Bitmap croppedImage = cropImageView.getCroppedImage();
        saveBitmap(croppedImage);
    }
	
	// Writes the bitmap to a new file in Utils.moreChatCroppedProfPic, named profilePic plus a
	// yyyyMMdd_HHmmss stamp, creating the folder first if needed. Only after a successful write
	// does picturePath point at the file and afterCropped run. A null bitmap is logged and changes
	// nothing; on a write error picturePath keeps its old value.
	public void saveBitmap(Bitmap croppedImage) {
        String timeStamp;
        File mediaFile;
        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    	
	      mediaFile = new File(Utils.moreChatCroppedProfPic + File.separator + "profilePic"
		 + timeStamp + ".jpg");
	        File path = new File(mediaFile.getParent());
	        if (croppedImage != null) {
	            try {
	            	if (mediaFile.getParent() != null) {
	                    if (path.isDirectory()== false) {
	                    	path.mkdirs();
	                    }
	                }
	                FileOutputStream fos = new FileOutputStream(mediaFile);
	                // PNG is lossless, so the quality value of 90 does not change the output.
	                croppedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
	                fos.close();
	                picturePath = mediaFile.getAbsolutePath();
	                afterCropped();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        } else {
	            Log.d("CropImageSave", "savePicture image parsing error");

	        }
	}
	
	// Applies the saved picture to the array slot, the pager, the upload and the preference key.
	// The upload position is the pager's current item plus one (page 0 is sent as 1), while the
	// array slot and the key follow currentPos.
	public void afterCropped(){
		int picPosition = morechatProfilePicPager.getCurrentItem();
		afterSuccessfullyUploaded(picPosition);
		refreshPager();
		MoreChatCommonUtil.uploadProfilePi(BitmapFactory.decodeFile(picturePath),picturePath,getActivity(),picPosition+1);
		if(currentPos  == 0){
		editor.remove("picturePath");
		editor.putString("picturePath", picturePath);
		}else {
			editor.remove("picturePath_"+currentPos);
			editor.putString("picturePath_"+currentPos, picturePath);
		}
		editor.commit();
	}
     
	// Writes picturePath into the shared array slot at currentPos. It must run before
	// refreshPager, which rebuilds the pages from the array.
	public static void afterSuccessfullyUploaded(int position){
		morechatUserProfilePicArray[currentPos] = picturePath;
	}
	
	// Builds a new adapter instead of notifying the old one, so the pager recreates its pages from
	// the array's current paths. It then returns to currentPos, because a new adapter starts on
	// the first page.
	public void refreshPager(){
		adapterProfileImage = new MoreChatProfileImageAdapter(getChildFragmentManager(),morechatUserProfilePicArray);
		morechatProfilePicPager.setAdapter(adapterProfileImage);
		morechatProfilePicPager.setCurrentItem(currentPos);
	}
	
	  // Reads only the image bounds first, then decodes with a power-of-two sample size. Halving
	  // continues while both halves stay at least 100: 1600x1200 halves to 800x600, 400x300 and
	  // 200x150, then stops because 150/2 is below 100. That gives scale 8 and a bitmap of about
	  // 200x150.
	  private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {
			 int IMAGE_MAX_SIZE = 100;
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
	    	BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(selectedImage), null, o);    	
			// Find the correct scale value. It should be the power of 2.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < IMAGE_MAX_SIZE || height_tmp / 2 < IMAGE_MAX_SIZE) 
				{
					break;
				}
				width_tmp /= 2;
					height_tmp /= 2;
				scale *= 2;
			}
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
	    	return BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(selectedImage), null, o2);
		}

	  // Reads the DATA column for the Uri. If the query is refused with a SecurityException, the
	  // Uri's path is cleaned by tryToGetStoragePath; if the provider returns no cursor, the raw
	  // Uri path is returned.
	  public String getPath(Uri Uri, ContentResolver cr) {
		  String[] projection = { MediaStore.Images.Media.DATA };
		  Cursor cursor;
		  String result;
		  try
		  {
		    cursor = cr.query(Uri, projection, null, null, null); 
		  }
		  catch(SecurityException e)
		  {
		    // fall back to the path part of the URI
		    String path = Uri.getPath();
		    result = tryToGetStoragePath(path);
		    return result;
		    
		  }
		  if (cursor!=null)
		  {
		    cursor.moveToFirst();
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    result = cursor.getString(column_index);
		    cursor.close();
		  }
		  else
		  {
		    result = Uri.getPath();
		  }
		  return result;
	  } 
	  
	  // Keeps the path from the first slash of "//storage" onward. For example,
	  // "/x//storage/emulated/0/a.jpg" finds the match at index 2 and returns
	  // "/storage/emulated/0/a.jpg". A path without that sequence comes back unchanged.
	  private String tryToGetStoragePath(String path)
	  {
	    // The path contains a valid but useless URI prefix, remove this:
	    int index_of_double_slash = path.indexOf("//storage");
	    String result = path;
	    if (index_of_double_slash!=-1 && index_of_double_slash<path.length())
	      result = path.substring(index_of_double_slash+1, path.length());
	    return result;
	  }
	  
		// Works only when online: it shows MorechatDialog's confirm dialog with the logout text.
		// Yes runs LogoutUtils for useridProfile and closes the dialog; no only closes it.
		// Offline, the tap has no visible effect.
		public void logOut(){
			if(MoreChatCommonUtil.isInternetConnected(getActivity())){
				final Dialog dialog = MorechatDialog.deleteAlertDialog(getActivity());
				TextView noticeText = (TextView)dialog.findViewById(R.id.noticeTextId);
				noticeText.setText(getResources().getString(R.string.logout_alert_text));
				RelativeLayout yesButton = (RelativeLayout)dialog.findViewById(R.id.yesButtonParrentId);
				RelativeLayout noButton = (RelativeLayout)dialog.findViewById(R.id.noButtonParrentId);
				yesButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new LogoutUtils(getActivity(),useridProfile).execute();
						dialog.dismiss();
					}
				});
				noButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
}
