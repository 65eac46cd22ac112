/*
 * Shows the profile screen of a chat contact or a group: a header, a swipeable pager of profile
 * pictures, a name field and a set of action rows whose visibility depends on the intent's
 * chatType and on whether the logged-in id appears in the comma-separated chat user ids. onCreate
 * restores the shared global ids, builds the views and a reusable picture-source dialog, then
 * reads the intent extras; onResume reloads a group's stored name and picture and rebuilds the
 * pager. Taps are routed through onClick, and picture picks come back through onActivityResult,
 * which shows the new image and uploads it Base64-encoded. Renaming, changing the picture,
 * blocking and leaving a group each run an async helper whose callback updates the local
 * friends-list store, the UI or closes screens.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.adapters.MoreChatProfileImageAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.AutoScrollingTextView;
import com.quaberel.morechat.utils.BlockUnblockAsyncTask;
import com.quaberel.morechat.utils.CamClass;
import com.quaberel.morechat.utils.ChangeGroupNameUtils;
import com.quaberel.morechat.utils.ChangeGroupPicUtil;
import com.quaberel.morechat.utils.ExitGroupUtil;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatFieldValidation;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the header, every action row and the picture dialog's
 * options, so all taps arrive in one onClick switch keyed on view id.
 */
public class MoreChatOtherProfileActivity extends FragmentActivity implements View.OnClickListener {

	TextView moreChatAboutHeaderBackText, headerText;
	Typeface typefaceBold, typefaceRegular;
	RelativeLayout moreChatAboutHeaderBackParrent,moreChatAboutHeaderDone;
	TextView morechatProfileMsgOption,morechatProfileCallOption;
	RelativeLayout chatWallOptionParrent;
	View chatWallOptionParrentDevider;
	TextView chatWallTextOption;
	TextView changeGroupNameTextOption,changeGroupPicTextOption,exitGroupTextOption,groupMemberTextOption;
	RelativeLayout changeGroupNameOptionParrent,changeGroupPicOptionParrent,
	exitGroupOptionParrent,groupMemberOptionParrent;
	View changeGroupNameOptionParrentDevider,changeGroupPicOptionParrentDevider,
	exitGroupOptionParrentDevider,groupMemberParrentDevider;
	View moreChatProfileEditOptionDevider,moreChatProfileStickersOptionDevider;
	AutoScrollingTextView morechatProfileCallText;
	RelativeLayout morechatUserProfilePicParrent;
	ImageView morechatUserProfilePic;
	RelativeLayout moreChatProfileEditOptionParrent,moreChatStatusEditOptionParrent
	;
	EditText morechatUserProfileName;
	Bundle bundle;
	Intent chatScreenIntent;
	/**
	 * Filled from intent extras in moreChatFunctionalities; countryCode is then replaced by ""
	 * when absent so string joins for SMS and calls do not produce "null".
	 */
	String frendsName = null, frendsNo = null, countryCode = null, chatType = null, friendProfilePicUrl = null;
	String roomId=null;
	String allProfilePic=null;
	/**
	 * Holds the picture URLs shown by the pager: built from the comma-separated extra with the
	 * server path prefixed, and replaced by a single local file path after a new picture is
	 * picked.
	 */
	String[] senderProfilePic=null;
	ViewPager morechatProfilePicPager;
	RelativeLayout morechatDialogDeleteOptions;
	RelativeLayout morechatDialogOptionsDevider1; 
	RelativeLayout morechatDialogCameraOptions, morechatDialogGalleryOptions,morechatDialogCancel;
	TextView morechatDialogDeleteText,morechatDialogCameraText,morechatDialogGalleryText,morechatDialogCancelText;
	
	MoreChatProfileImageAdapter adapterProfileImage;
	MoreChatFriendsListItemBean moreChatFriendsListItemBean;
	/**
	 * The two request codes tell onActivityResult whether a result came from the gallery picker or
	 * from the camera started through camClass.
	 */
	private static int takePhotoGallery = 908;
	private static final int takePhotoCamera = 909;
	Activity actRef;
	
	Dialog profilePicUploadDialog;
	CamClass camClass;
	
	/**
	 * Static, so the value outlives this instance; set from the stored group picture in onResume
	 * and from each newly picked picture in onActivityResult.
	 */
	public static String picturePathTemp = null;
	/**
	 * Last compressed picture path; the upload callback in saveProfilePic reads this field when
	 * the server answers, not when the upload starts.
	 */
	String picturePath;
	Bitmap resizedBitmap = null;
	InputStream capturePhotoInputStream = null;
    
    ImageLoader imageLoader;
	/**
	 * "1" asks to block and "0" to unblock; written by DoblockUnblock and read again in its
	 * callback to choose the new label.
	 */
	String blockValue = "";
	/**
	 * Target of the camera capture; it is saved in onSaveInstanceState because the activity may be
	 * recreated while the camera app is in front.
	 */
	Uri fileUri = null;
	RelativeLayout blockUnblockOptionParrentId;
	ImageView blockUnblockOptionIconId;
	View blockUnblockOptionParrentDeviderId;
	TextView blockUnblockTextOptionId;
	
	/**
	 * Member ids from the comma-separated chatUserId; decides which group rows show and is
	 * filtered when leaving the group.
	 */
	List<String> groupMemberUsers;
	String restGroupMember;
    
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 if(savedInstanceState != null ){
			 MoreChatGlobalStates.loginUserId = savedInstanceState.getString("loginUserId");
			 MoreChatGlobalStates.chatUserId = savedInstanceState.getString("chatUserId");
			 fileUri = savedInstanceState.getParcelable("fileUri");
	        }
		setContentView(R.layout.other_user_profile);
		getActionBar().hide();

		// Example: "12,34,56" gives ["12","34","56"]; Arrays.asList returns a fixed-size list,
		// which is only read here.
		groupMemberUsers = Arrays.asList(MoreChatGlobalStates.chatUserId.split(","));
		// Views must exist before moreChatFunctionalities sets their visibility and text, so the
		// two calls must stay in this order.
		moreChatInitialization();
		moreChatFunctionalities();
	}
	
	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        outState.putString("loginUserId", MoreChatGlobalStates.loginUserId);
	        outState.putString("chatUserId", MoreChatGlobalStates.chatUserId);
	        outState.putParcelable("fileUri", fileUri);
	 }

	/**
	 * Looks up every view, applies the bold and regular typefaces, wires click listeners, sizes
	 * the picture area and builds the bottom-anchored picture dialog once for reuse.
	 */
	private void moreChatInitialization() {

         typefaceBold = TypeFaceUtil.createTypefaceBold(this);
         typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
         
         moreChatAboutHeaderBackParrent = (RelativeLayout)findViewById(R.id.moreChatAboutHeaderBackParrentId);
         moreChatAboutHeaderBackText =(TextView) findViewById(R.id.moreChatAboutHeaderBackTextId);
         moreChatAboutHeaderDone =(RelativeLayout) findViewById(R.id.moreChatAboutHeaderDoneParrentId);
         moreChatAboutHeaderBackParrent.setOnClickListener(this);
        
        headerText = (TextView)findViewById(R.id.moreChatAboutHeaderTextId);
        headerText.setText(R.string.morechat_profile_text);
                
        moreChatAboutHeaderBackText.setTypeface(typefaceRegular);
        headerText.setTypeface(typefaceBold);
        
        morechatProfilePicPager = (ViewPager) findViewById(R.id.pager);

        morechatUserProfileName = (EditText)findViewById(R.id.morechatUserProfileNameId);
        
        // The name starts read-only; the rename row later switches on focus in touch mode, and
        // disableEditProfileMode and saveProfileName switch it back off.
        morechatUserProfileName.setFocusable(false);
        morechatUserProfileName.setClickable(true);
        
        morechatProfileMsgOption = (TextView)findViewById(R.id.morechatProfileMsgOptionId);
        morechatProfileCallOption = (TextView)findViewById(R.id.morechatProfileCallOptionId);
        morechatProfileCallText = (AutoScrollingTextView)findViewById(R.id.morechatProfileCallNumberId);
        chatWallTextOption = (TextView)findViewById(R.id.chatWallTextOptionId);
        
        changeGroupNameTextOption = (TextView)findViewById(R.id.changeGroupNameTextOptionId);
        changeGroupPicTextOption = (TextView)findViewById(R.id.changeGroupPicTextOptionId);
        exitGroupTextOption = (TextView)findViewById(R.id.exitGroupTextOptionId);
        groupMemberTextOption = (TextView)findViewById(R.id.groupMemberTextOptionId);
        blockUnblockTextOptionId = (TextView)findViewById(R.id.blockUnblockTextOptionId);
        
        morechatUserProfileName.setTypeface(typefaceRegular);
        morechatProfileMsgOption.setTypeface(typefaceRegular);
        morechatProfileCallOption.setTypeface(typefaceRegular);
        chatWallTextOption.setTypeface(typefaceRegular);
        changeGroupNameTextOption.setTypeface(typefaceRegular);
        changeGroupPicTextOption.setTypeface(typefaceRegular);
        exitGroupTextOption.setTypeface(typefaceRegular);
        groupMemberTextOption.setTypeface(typefaceRegular);
        

        moreChatProfileEditOptionParrent = (RelativeLayout)findViewById(R.id.moreChatProfileEditOptionParrentId);
        moreChatStatusEditOptionParrent = (RelativeLayout)findViewById(R.id.moreChatStatusEditOptionParrentId);
        chatWallOptionParrent = (RelativeLayout)findViewById(R.id.chatWallOptionParrentId);
        
        
        changeGroupNameOptionParrent = (RelativeLayout)findViewById(R.id.changeGroupNameOptionParrentId);
        changeGroupPicOptionParrent = (RelativeLayout)findViewById(R.id.changeGroupPicOptionParrentId);
        exitGroupOptionParrent = (RelativeLayout)findViewById(R.id.exitGroupOptionParrentId);
        groupMemberOptionParrent = (RelativeLayout)findViewById(R.id.groupMemberOptionParrentId);
        blockUnblockOptionParrentId = (RelativeLayout)findViewById(R.id.blockUnblockOptionParrentId);
        
        blockUnblockOptionParrentDeviderId = findViewById(R.id.blockUnblockOptionParrentDeviderId);
        moreChatProfileEditOptionDevider = findViewById(R.id.moreChatProfileEditOptionDeviderId);
        moreChatProfileStickersOptionDevider = findViewById(R.id.moreChatProfileStickersOptionDeviderId);
        
        chatWallOptionParrentDevider = findViewById(R.id.chatWallOptionParrentDeviderId);
        changeGroupNameOptionParrentDevider = findViewById(R.id.changeGroupNameOptionParrentDeviderId);
        changeGroupPicOptionParrentDevider = findViewById(R.id.changeGroupPicOptionParrentDeviderId);
        exitGroupOptionParrentDevider = findViewById(R.id.exitGroupOptionParrentDeviderId);
        groupMemberParrentDevider = findViewById(R.id.groupMemberParrentDeviderId);
        
        moreChatProfileEditOptionParrent.setOnClickListener(this);
        moreChatStatusEditOptionParrent.setOnClickListener(this);
        chatWallOptionParrent.setOnClickListener(this);
        changeGroupNameOptionParrent.setOnClickListener(this);
        changeGroupPicOptionParrent.setOnClickListener(this);
        exitGroupOptionParrent.setOnClickListener(this);
        groupMemberOptionParrent.setOnClickListener(this);
        blockUnblockOptionParrentId.setOnClickListener(this);
        moreChatAboutHeaderDone.setOnClickListener(this);
        
        // The picture area gets four tenths of the screen height, divided first: 1920 gives 192*4
        // = 768 and 1005 gives 100*4 = 400, so integer division drops the remainder before
        // scaling.
        int heightInPixel = MoreChatCommonUtil.getHeight(this);
        morechatUserProfilePicParrent = (RelativeLayout)findViewById(R.id.morechatUserProfilePicParrentId);
        RelativeLayout.LayoutParams layoutDescription = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (heightInPixel/10)*4);
        morechatUserProfilePicParrent.setLayoutParams(layoutDescription);
        
        //------------------------Dialog Design-----------------------
		profilePicUploadDialog = new Dialog(this);
		// The dialog shows no title and has a transparent window background, so only the option
		// layout is visible; it can be dismissed with back.
		profilePicUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		profilePicUploadDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		profilePicUploadDialog.setContentView(R.layout.morechat_profile_pic_upload_options);
		profilePicUploadDialog.setCancelable(true);
		
		//------------------------Dialog Options Initialization--------------------
		morechatDialogDeleteOptions = (RelativeLayout) profilePicUploadDialog.findViewById(R.id.morechatDialogDeleteOptionsId);
		morechatDialogOptionsDevider1 = (RelativeLayout) profilePicUploadDialog.findViewById(R.id.morechatDialogOptionsDevider1Id);
		// The delete option and its divider are hidden, so only camera, gallery and cancel remain
		// visible in this dialog.
		morechatDialogDeleteOptions.setVisibility(View.GONE);
		morechatDialogOptionsDevider1.setVisibility(View.GONE);
		
		morechatDialogCameraOptions = (RelativeLayout) profilePicUploadDialog.findViewById(R.id.morechatDialogCameraOptionsId);
		morechatDialogGalleryOptions = (RelativeLayout) profilePicUploadDialog.findViewById(R.id.morechatDialogGalleryOptionsId);
		morechatDialogCancel = (RelativeLayout) profilePicUploadDialog.findViewById(R.id.morechatDialogCancelId);
		
		morechatDialogDeleteOptions.setOnClickListener(this);
		morechatDialogCameraOptions.setOnClickListener(this);
		morechatDialogGalleryOptions.setOnClickListener(this);
		morechatDialogCancel.setOnClickListener(this);
		
		morechatDialogDeleteText = (TextView) profilePicUploadDialog.findViewById(R.id.morechatDialogDeleteTextId);
		morechatDialogCameraText = (TextView) profilePicUploadDialog.findViewById(R.id.morechatDialogCameraTextId);
		morechatDialogGalleryText = (TextView) profilePicUploadDialog.findViewById(R.id.morechatDialogGalleryTextId);
		morechatDialogCancelText = (TextView) profilePicUploadDialog.findViewById(R.id.morechatDialogCancelTextId);
		
		morechatDialogDeleteText.setTypeface(typefaceBold);
		morechatDialogCameraText.setTypeface(typefaceBold);
		morechatDialogGalleryText.setTypeface(typefaceBold);
		morechatDialogCancelText.setTypeface(typefaceBold);
		
		blockUnblockOptionIconId = (ImageView)findViewById(R.id.blockUnblockOptionIconId);
		
		// Anchors the dialog at the bottom edge of the screen.
		profilePicUploadDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * Sets up camera and image helpers, then reads the intent extras; all setup that depends on
	 * the extras sits inside the bundle null check, so without extras every row keeps its layout
	 * visibility.
	 */
	private void moreChatFunctionalities() {
		
		// CamClass gets the takePhotoCamera code, so its capture result is delivered to
		// onActivityResult under that code.
		camClass = new CamClass(this, takePhotoCamera,Utils.moreChatCameraGroupPhoto);
		imageLoader = new ImageLoader(getApplicationContext());
		// Kept as the context that async callbacks use to open the local data source after this
		// method has returned.
		actRef = this;
		chatScreenIntent = getIntent();
		bundle = chatScreenIntent.getExtras();
		
	         if (bundle != null) {
	         	
	        	 frendsName		=	bundle.getString("frendsName");
	        	 frendsNo		=	bundle.getString("frendsNo");
	        	 countryCode	=	bundle.getString("countryCode");
	        	 chatType		=	bundle.getString("chatType");
	        	 roomId			=	bundle.getString("roomId");
	        	 
	        	 //---------------Group Option hide and visible starts here-----------------
	        	 if (chatType != null && chatType.equals("group")){
	        		 
	        		 // In a group, SMS, call, chat wall and block rows make no sense, so they and
	        		 // their dividers are hidden.
	        		 moreChatProfileEditOptionParrent.setVisibility(View.GONE);
	    	         moreChatProfileEditOptionDevider.setVisibility(View.GONE);
	    	         moreChatStatusEditOptionParrent.setVisibility(View.GONE);
	    	         moreChatProfileStickersOptionDevider.setVisibility(View.GONE);
	    	         chatWallOptionParrent.setVisibility(View.GONE);
	    	         chatWallOptionParrentDevider.setVisibility(View.GONE);
	    	         blockUnblockOptionParrentId.setVisibility(View.GONE);
	    	         blockUnblockOptionParrentDeviderId.setVisibility(View.GONE);
	    	         
		        	 // If the logged-in id is among the member ids only "exit group" is offered;
		        	 // otherwise rename, change picture and member list are offered and exit is
		        	 // hidden.
		        	 if (groupMemberUsers.contains(MoreChatGlobalStates.loginUserId)){
		        		 changeGroupNameOptionParrent.setVisibility(View.GONE);
		        		 changeGroupNameOptionParrentDevider.setVisibility(View.GONE);
		        		 changeGroupPicOptionParrent.setVisibility(View.GONE);
		        		 changeGroupPicOptionParrentDevider.setVisibility(View.GONE);
		        		 groupMemberOptionParrent.setVisibility(View.GONE);
		        		 groupMemberParrentDevider.setVisibility(View.GONE);
		        		 exitGroupOptionParrent.setVisibility(View.VISIBLE);
		        		 exitGroupOptionParrentDevider.setVisibility(View.VISIBLE);
		        		 
		        	 }else{
		        		 changeGroupNameOptionParrent.setVisibility(View.VISIBLE);
		        		 changeGroupNameOptionParrentDevider.setVisibility(View.VISIBLE);
		        		 changeGroupPicOptionParrent.setVisibility(View.VISIBLE);
		        		 changeGroupPicOptionParrentDevider.setVisibility(View.VISIBLE);
		        		 groupMemberOptionParrent.setVisibility(View.VISIBLE);
		        		 groupMemberParrentDevider.setVisibility(View.VISIBLE);
		        		 exitGroupOptionParrent.setVisibility(View.GONE);
		        		 exitGroupOptionParrentDevider.setVisibility(View.GONE);
		        		 
		        	 }
		        	 
		        	 
		         }else{
			         // One-to-one chat: personal rows are shown and every group-only row and
			         // divider is hidden.
			         moreChatProfileEditOptionParrent.setVisibility(View.VISIBLE);
			         moreChatProfileEditOptionDevider.setVisibility(View.VISIBLE);
			         moreChatStatusEditOptionParrent.setVisibility(View.VISIBLE);
			         moreChatProfileStickersOptionDevider.setVisibility(View.VISIBLE);
			         chatWallOptionParrent.setVisibility(View.VISIBLE);
			         chatWallOptionParrentDevider.setVisibility(View.VISIBLE);
			         blockUnblockOptionParrentId.setVisibility(View.VISIBLE);
			         blockUnblockOptionParrentDeviderId.setVisibility(View.VISIBLE);
			         
	        		 changeGroupNameOptionParrent.setVisibility(View.GONE);
	        		 changeGroupNameOptionParrentDevider.setVisibility(View.GONE);
	        		 changeGroupPicOptionParrent.setVisibility(View.GONE);
	        		 changeGroupPicOptionParrentDevider.setVisibility(View.GONE);
	        		 groupMemberOptionParrent.setVisibility(View.GONE);
	        		 groupMemberParrentDevider.setVisibility(View.GONE);
	        		 exitGroupOptionParrent.setVisibility(View.GONE);
	        		 exitGroupOptionParrentDevider.setVisibility(View.GONE);
		         }
	        	 
	        	 if (countryCode == null){
	        		 countryCode = "";
	        	 }
	        	 //--------------------Group Option hide and visible ends here------------------
	        	 
	        	 friendProfilePicUrl= bundle.getString("friendProfilePicUrl");
	        	 // With no picture extra the fallback " ," splits to a single element " ", because
	        	 // String.split drops trailing empty strings, so the pager still gets one entry.
	        	 allProfilePic=bundle.getString("senderPic4ProfilePage");
	        	 if(allProfilePic==null)
	        		 allProfilePic=" ,";
	        	 senderProfilePic=allProfilePic.split(",");
	        	 
	            	// Prefixes the server path to each entry not already containing it;
	            	// "a.jpg,b.jpg" becomes two full URLs, while an entry that already holds the
	            	// path is left as is.
	            	for(int i=0;i<senderProfilePic.length;i++)
	            	{
	            		String url=senderProfilePic[i];
	            		 
	                     if(!url.contains(GlobalConst.SERVER_PATH))
	                     {
	                    	 senderProfilePic[i]=GlobalConst.SERVER_PATH + url;
	                     }
	            	}
	        	 
	        	 // Only with a room id is the friend record loaded; a stored blocked flag of "1"
	        	 // makes the row offer "unblock" with the block icon, any other value offers
	        	 // "block".
	        	 if(roomId!=null &&roomId.length()>0){
	        		 getUserDetails(roomId);
	 	        		if(moreChatFriendsListItemBean!= null){
	 	        			if(moreChatFriendsListItemBean.getFriendBlocked().equalsIgnoreCase("1")){
	 	    	            	blockUnblockTextOptionId.setText(getResources().getString(R.string.chat_unblock));
	 	    	            	blockUnblockOptionIconId.setImageResource(R.drawable.block_icon);
	 	    	            }else{
	 	    	            	blockUnblockTextOptionId.setText(getResources().getString(R.string.chat_block));
	 	    	            	blockUnblockOptionIconId.setImageResource(R.drawable.unblock_icon);
	 	    	            }
	 	        		}
		        	 
	        		 // Shows the number as " +" plus code plus number, for example code "91" and
	        		 // number "98765" give " +9198765".
	        		 if((countryCode!=null) && (frendsNo!=null))
	        		 morechatProfileCallText.setText(" +"+ countryCode+frendsNo );
	        		 
	        		 
	        	 }
	         }
	         
	         // On the keyboard's Done action a non-empty name is saved and the keyboard hidden,
	         // while an empty one shows an error; returning false lets the default editor handling
	         // run as well.
	         morechatUserProfileName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        
				@Override
				public boolean onEditorAction(TextView v,
						int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE){
						String userName = morechatUserProfileName.getText().toString();
				        if(userName != null && !userName.equalsIgnoreCase("")){
				        
				            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				            if(imm != null){
				                imm.hideSoftInputFromWindow(morechatUserProfileName.getWindowToken(),0);
				            }
						    saveProfileName(userName, roomId);
						}else{
							morechatUserProfileName.setText("");
							morechatUserProfileName.setFocusableInTouchMode(true);
							morechatUserProfileName.setError(Html.fromHtml("<font color='red'>"+ "Invalid name." + "</font>"));
						}
						
						}
				    return false;  
				}
	        	 
	         });
	         
	         // Clears the error as soon as the field holds any text again.
	         morechatUserProfileName.addTextChangedListener(new TextWatcher() {			
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				}				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					if(morechatUserProfileName.getText().toString().length() > 0){
						morechatUserProfileName.setError(null);
					}
				}
	        });
	    
	         // On losing focus the name is checked with isValidUserName and cleared with an error
	         // if it fails; on gaining focus the cursor moves to the end of the text.
	         morechatUserProfileName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	   			@Override
	   			public void onFocusChange(View view, boolean hasFocus) {
	   				if (!hasFocus){
	   				
	   					String userName = morechatUserProfileName.getText().toString();
	   					if (userName != null && MoreChatFieldValidation.isValidUserName(userName)) {
	   					} else {
	   						morechatUserProfileName.setText("");
							morechatUserProfileName.setFocusableInTouchMode(true);
							morechatUserProfileName.setError(Html.fromHtml("<font color='red'>"+ "Invalid name." + "</font>"));
	   					}
	   				
	   				}else{
	   					morechatUserProfileName.setSelection(morechatUserProfileName.getText().length());
	   				}
	   			}
	   		});
	}
	
	/**
	 * Also runs right after onActivityResult, so the pager rebuilt at the end already shows a
	 * just-picked picture because senderProfilePic was replaced there.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if (chatType != null && chatType.equals("group")){
			MoreChatFriendsListDataSource moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(actRef);
			moreChatFriendsListDataSource.open();
			// The list is read by position: index 0 is the stored picture path and index 1 the
			// stored name, and each is used only when not empty.
			ArrayList<String> tempPic = moreChatFriendsListDataSource.getGroupProfilePic(roomId);
			moreChatFriendsListDataSource.close();
			if (tempPic != null && tempPic.size() > 0){
				if (!tempPic.get(0).isEmpty()){
					picturePathTemp = tempPic.get(0);
				}
				
				if (!tempPic.get(1).isEmpty()){
					frendsName = tempPic.get(1);
					morechatUserProfileName.setText(frendsName);
				}
				
			}else{
				// Without a stored record the name from the intent is shown, if there is one.
				if(frendsName != null && frendsName.length() > 0)
	        	morechatUserProfileName.setText(frendsName);
			}
			
		}else{
			if(frendsName != null && frendsName.length() > 0)
        	morechatUserProfileName.setText(frendsName);
		}

		// A new adapter is created on each resume, rebuilt from the current senderProfilePic
		// array.
		adapterProfileImage= new MoreChatProfileImageAdapter(getSupportFragmentManager(),senderProfilePic);
        morechatProfilePicPager.setAdapter(adapterProfileImage);

	}

	@Override
	public void onClick(View view) {
		// Rows not listed here, including the hidden delete option, fall through the switch
		// without any action.
		switch (view.getId()) {
			case R.id.moreChatAboutHeaderBackParrentId:
				finish();
				break;
		
			case R.id.morechatDialogGalleryOptionsId:
				//----------------Dialog gone--------------------
				profilePicUploadDialog.dismiss();
		        // The dialog is dismissed first, then the system picker for external images is
		        // opened; its result comes back under takePhotoGallery.
		        Intent openGalleryintent = new Intent(Intent.ACTION_PICK ,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(openGalleryintent, takePhotoGallery);
				break;
				
			case R.id.morechatDialogCancelId:
				//----------------Dialog gone--------------------
				profilePicUploadDialog.dismiss();
				break;
				
			// Done only acts when the name changed: a non-empty name is saved if the device is
			// online (offline leaves Done visible and nothing is sent), an empty one shows an
			// error, and an unchanged name or null original just hides Done and the keyboard.
			case R.id.moreChatAboutHeaderDoneParrentId:
				 String userName = morechatUserProfileName.getText().toString();

					  	if(frendsName != null && userName != null && !(frendsName).equals(userName))
						{
							  if(userName != null && !userName.equalsIgnoreCase("")){
								  if(MoreChatCommonUtil.isInternetConnected(actRef)){
									  moreChatAboutHeaderDone.setVisibility(View.GONE);
									  saveProfileName(userName, roomId);
	
									  InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									  if(imm != null){
									      imm.hideSoftInputFromWindow(morechatUserProfileName.getWindowToken(),0);
									  }
									}
								}else{
								morechatUserProfileName.setText("");
								morechatUserProfileName.setFocusableInTouchMode(true);
								morechatUserProfileName.setError(Html.fromHtml("<font color='red'>"+ "Invalid name." + "</font>"));
								}
						}else{
							moreChatAboutHeaderDone.setVisibility(View.GONE);
			            	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					        if(imm != null){
					           imm.hideSoftInputFromWindow(morechatUserProfileName.getWindowToken(),0);
					        }
						}
					break;
				
			case R.id.morechatDialogCameraOptionsId:
				//----------------Dialog gone--------------------
				profilePicUploadDialog.dismiss();
				// The dialog is closed before the camera starts so it does not sit over the
				// returning screen.
				takeCameraPhoto();
				break;
							
			case R.id.moreChatProfileEditOptionParrentId:
				// Opens the SMS composer addressed to code plus number; any failure to start it is
				// caught and shown as a toast.
				try {
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.setType("vnd.android-dir/mms-sms");
					sendIntent.putExtra("address", countryCode+frendsNo);
					startActivity(sendIntent);
					
				} catch (Exception e) {
					Toast.makeText(this, "SMS faild, please try again later!", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			
			case R.id.moreChatStatusEditOptionParrentId:
				
				// Starts a direct call to "tel:" plus code plus number; the call is not wrapped in
				// a try block.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"+ countryCode + frendsNo));
				startActivity(callIntent);
				
				break;
						
				case R.id.chatWallOptionParrentId:
					
					// Opens the chat wall for the shared chat user id, with selfOtherFlag "false"
					// passed as a string.
					Intent chatWallIntent = new Intent(getApplicationContext(),
							ChatWallActivity.class);
					chatWallIntent.putExtra("wallUserId", MoreChatGlobalStates.chatUserId);
					chatWallIntent.putExtra("selfOtherFlag", "false");
					startActivity(chatWallIntent);
					
					break;
					
				case R.id.blockUnblockOptionParrentId:
					DoblockUnblock();
					break;
				
				case R.id.changeGroupNameOptionParrentId:
					 // Enables editing of the name, moves the cursor to the end, asks for the
					 // keyboard and reveals Done, which finishes the rename in the Done case
					 // above.
					 morechatUserProfileName.setFocusableInTouchMode(true);

					 morechatUserProfileName.setSelection(morechatUserProfileName.getText().length());
					 InputMethodManager keyboard = (InputMethodManager)
				     this.getSystemService(Context.INPUT_METHOD_SERVICE);
					 keyboard.showSoftInput(morechatUserProfileName,0);
					 moreChatAboutHeaderDone.setVisibility(View.VISIBLE);
					 break;
				
				case R.id.changeGroupPicOptionParrentId:
					 // Leaves any rename in progress (read-only, error cleared) before the picture
					 // dialog appears.
					 disableEditProfileMode();
					// Dialog show starts here
					 profilePicUploadDialog.show();
					 break;
				
				case R.id.groupMemberOptionParrentId:
					 // Passes the room id so the member screen can load this group.
					 Intent frndIntent = new Intent(MoreChatOtherProfileActivity.this, GroupMemberActivity.class);
					 frndIntent.putExtra("roomId", roomId);
					 startActivity(frndIntent);
					 break;
					 		
				case R.id.exitGroupOptionParrentId:
					// Joins every member id except the logged-in one, for example members
					// ["5","7","9"] with login "7" give "5,9"; if no other member exists the value
					// stays null and is passed on as is.
					restGroupMember = null;
					Log.v("Sam users",groupMemberUsers.size()+"-");
					for (int i=0; i<groupMemberUsers.size();i++){
						if (!groupMemberUsers.get(i).equals(MoreChatGlobalStates.loginUserId)){
							if (restGroupMember == null){
								restGroupMember = groupMemberUsers.get(i);
							}else{
								restGroupMember = restGroupMember+","+groupMemberUsers.get(i);
							}
						}
					}
					
					exitFromGroup(restGroupMember, roomId);
					break;
							
		}
		
	}

	/**
	 * Acts only after a friend record was loaded in setup; it re-reads the record so the toggle
	 * uses the stored flag rather than the one seen when the screen opened.
	 */
	public void DoblockUnblock() {
		
		if(moreChatFriendsListItemBean!=null){
				
				getUserDetails(roomId);
				if (moreChatFriendsListItemBean.getFriendBlocked().equalsIgnoreCase("1")) {
					blockValue = "0";
				} else {
					blockValue = "1";
				}
				
			 	// The async task gets the friend's user id, the requested value and the room id;
			 	// the label and icon change only when it reports success.
			 	new BlockUnblockAsyncTask(actRef, moreChatFriendsListItemBean.getFriendsUserId(), blockValue, roomId, new BlockUnblockAsyncTask.BlockUnblockResult() {
			    	@Override
			    	public void blockUnblockFinished(boolean result) {
			    		if(result){
			    			if(blockValue.equals("1")){
			    				blockUnblockTextOptionId.setText(getResources().getString(R.string.chat_unblock));
			    				blockUnblockOptionIconId.setImageResource(R.drawable.block_icon);
				            }else if(blockValue.equals("0")){
				            	blockUnblockTextOptionId.setText(getResources().getString(R.string.chat_block));
				            	blockUnblockOptionIconId.setImageResource(R.drawable.unblock_icon);
				            }
			    		}
			    	}
			    }).execute();
			 	
		}
	}

	public void takeCameraPhoto() 
	{
		// The returned URI is kept in a field because the camera result in onActivityResult
		// carries no path of its own, and it is saved across recreation.
		fileUri = camClass.captureImage();
	
	
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		// Cancelled results only show a toast; an OK result is routed by request code, and any
		// other result code is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(), "Cancelled",
					Toast.LENGTH_SHORT).show();
		} else if (resultCode == Activity.RESULT_OK) {
			if (requestCode == takePhotoGallery) {
				if (null != data) {
					if (data.getData() != null) {
						Uri selectedImage = data.getData();
						// Asks the media store for the DATA column to turn the picked content URI
						// into a file path; the cursor is closed in finally even if reading fails.
						String[] filePathColumn = { MediaStore.Images.Media.DATA };

						Cursor cursor = getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						picturePath = null;
						if (cursor != null) {
						try {
						cursor.moveToFirst(); 

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						// A missing column leaves picturePath null, so nothing is shown or
						// uploaded below.
						if (columnIndex != -1) {
							picturePath = cursor.getString(columnIndex);
						}
						} finally {
							cursor.close();
						}
						}
						if (picturePath != null) {
						// The path used from here on is the one returned by compressImage, which
						// is also the file later decoded and uploaded.
						picturePath = MoreChatCommonUtil.compressImage(picturePath);
						
						try {

							ExifInterface ei = new ExifInterface(picturePath);
							int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

						} catch (IOException e) {
							e.printStackTrace();
						}

						// The decoded bitmap is kept in resizedBitmap; display and upload below
						// both use picturePath.
						resizedBitmap = BitmapFactory.decodeFile(picturePath);
						}
						
					}
				}

			}

			else if (requestCode == takePhotoCamera) {

				// For camera results the bitmap comes from camClass and the uploaded file is the
				// compressed copy of the file behind fileUri.
				resizedBitmap = camClass.getImgBmp(this, fileUri);
				picturePath = MoreChatCommonUtil.compressImage(fileUri.getPath());
		
			}
			//-------------------Common Code for Gallery and Camera, will be execute to set image on userProfile---------------------
			if (picturePath != null) {
						// Appending "," and splitting gives a one-element array, so the pager
						// shows only the new local picture until the next resume rebuilds it from
						// the same array.
						picturePathTemp = picturePath;
					
			            String profilePics=picturePath+",";
			        	senderProfilePic=profilePics.split(",");
			        	adapterProfileImage = new MoreChatProfileImageAdapter(getSupportFragmentManager(), senderProfilePic);
					    morechatProfilePicPager.setAdapter(adapterProfileImage);
			        	// The picture is sent Base64-encoded; the local store is updated only when
			        	// the server answers with success.
			        	saveProfilePic(picPathToBase64(picturePath),roomId);
			}

		}
	}// end of onActivityResult
	
	/**
	 * Resolves a content URI to a file path through the DATA column; a SecurityException falls
	 * back to the URI's own path trimmed by tryToGetStoragePath, and a null cursor returns the URI
	 * path unchanged.
	 */
	public String getPath(Uri uri, ContentResolver contentResolver) {

		String[] projection = { MediaStore.Images.Media.DATA };

		Cursor cursor;
		
		try {cursor = contentResolver.query(uri, projection, null, null, null);}catch (SecurityException e) {
			String path = uri.getPath();
			return tryToGetStoragePath(path);
		}

		if (cursor != null)

		{

			// getColumnIndexOrThrow throws IllegalArgumentException when the column is missing
			// instead of returning -1.
			int column_index = cursor

			.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			cursor.moveToFirst();

			String filePath = cursor.getString(column_index);

			cursor.close();

			return filePath;

		} else

			return uri.getPath();
	}
	
	private String tryToGetStoragePath(String path) {
		// Keeps the text from the second slash of "//storage", for example
		// "/x//storage/emulated/0/a.jpg" becomes "/storage/emulated/0/a.jpg"; a path without that
		// marker is returned as is.
		int actualPathStart = path.indexOf("//storage");
		if(actualPathStart == -1){
			return path;
		}
		if(actualPathStart < path.length()){
			path = path.substring(actualPathStart + 1, path.length());
		}
		return path;
	}

	public void saveProfileName(String groupName, String groupRoomId){
		// Sends the new group name; on a JSON "status" of "success" (case-insensitive) the name is
		// stored locally under "groupName" for the activity's roomId, which onResume reads back.
		// Malformed JSON is only printed.
		new ChangeGroupNameUtils(this,groupName,groupRoomId, new InterfaceAsyncResponse() {
			@Override
			public void asyncFinished(String response) {
				try {
					if(response!=null)
	                {
						JSONObject insertResult = new JSONObject(response);
						if (insertResult.getString("status").equalsIgnoreCase("success")){
							MoreChatFriendsListDataSource moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(actRef);
							moreChatFriendsListDataSource.open();
							moreChatFriendsListDataSource.insertGroupProfilePic("groupName", groupName, roomId);
							moreChatFriendsListDataSource.close();
						}
					}
				}catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}).execute();
		
		 // Runs right after the request starts, not after the reply, so the field becomes
		 // read-only again whatever the outcome.
		 morechatUserProfileName.setFocusable(false);
	     morechatUserProfileName.setClickable(true);
    }
	
	public void saveProfilePic(String groupPic, String groupRoomId){
		// Same flow as saveProfileName but stores the picturePath field under "groupPic" once the
		// server reports success.
		new ChangeGroupPicUtil(this,groupPic,groupRoomId, new InterfaceAsyncResponse() {
			@Override
			public void asyncFinished(String response) {
				try {
					if(response!=null)
	                {
						JSONObject insertResult = new JSONObject(response);
						if (insertResult.getString("status").equalsIgnoreCase("success")){
							MoreChatFriendsListDataSource moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(actRef);
							moreChatFriendsListDataSource.open();
							moreChatFriendsListDataSource.insertGroupProfilePic("groupPic", picturePath, roomId);
							moreChatFriendsListDataSource.close();
						}
					}
				}catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}).execute();
    }
	
	// Here startts leave group functionality
	
	public void exitFromGroup(final String restGroupMember , final String groupRoomId){
		// Asks for confirmation in the shared alert layout; only "yes" calls the server, and both
		// buttons dismiss the dialog.
		final Dialog dialog = MorechatDialog.deleteAlertDialog(this);
		
		TextView noticeText = (TextView) dialog.findViewById(R.id.noticeTextId);
		noticeText.setText(getResources().getString(R.string.leave_group_confirmation_text));
		RelativeLayout yesButton = (RelativeLayout) dialog.findViewById(R.id.yesButtonParrentId);
		RelativeLayout noButton = (RelativeLayout) dialog.findViewById(R.id.noButtonParrentId);
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitFromGroupAPI(restGroupMember, groupRoomId);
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
	
	public void exitFromGroupAPI(final String leftUserId, final String groupRoomId){
		// Whatever the response, the callback closes this screen and the one-to-one chat screen
		// reached through its static getInstance.
		new ExitGroupUtil(this,leftUserId,groupRoomId, new InterfaceAsyncResponse() {
			@Override
			public void asyncFinished(String response) {
				finish();
				MoreChatOneToOneChatActivity.getInstance().finish();
			}
		}).execute();
    }
	
	// Here ends leave group functionality
	
	
	 public String picPathToBase64(String picturePath)
	    {
	    	// Returns null when the file cannot be decoded; otherwise the extension picks the
	    	// format, for example "photo.JPG" gives JPEG, while "a.webp" or a path without a dot
	    	// (lastIndexOf gives -1, so the whole path is compared) gives PNG.
	    	String temp = null;
	    	Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
	    	if(bitmap != null)
	    	{
	    		String extention = picturePath.substring(picturePath.lastIndexOf(".")+1);
	    		
	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		if(extention.equalsIgnoreCase("jpg") || extention.equalsIgnoreCase("jpeg"))
	    		{
	    			// Quality 100 is the highest JPEG quality; PNG is lossless and ignores the
	    			// quality value.
	    			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    		}
	    		else if(extention.equalsIgnoreCase("png"))
	    		{
	    			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    		}
	    		else
	    		{
	    			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    		}
	    		
		    	byte[] b = baos.toByteArray();
				// Base64.DEFAULT inserts line breaks into the output, which is then sent as is to
				// the upload helper.
				temp = Base64.encodeToString(b, Base64.DEFAULT);
	    	}
			return temp;
	    }

	 public void disableEditProfileMode(){
		 // Returns the name field to its read-only state and drops any shown validation error.
		 morechatUserProfileName.setFocusable(false);
	     morechatUserProfileName.setClickable(true);
	     morechatUserProfileName.setError(null);
	 }

	 public void getUserDetails(String uniqueMobileId) {
			// Callers pass the room id; the looked-up record may be null, and it replaces the
			// field that the block and unblock logic checks.
			MoreChatFriendsListDataSource moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(actRef);
			moreChatFriendsListDataSource.open();
			moreChatFriendsListItemBean =  moreChatFriendsListDataSource.getUserDetails(uniqueMobileId);
			moreChatFriendsListDataSource.close();
		}

}
