/*
 * Shows a user's wall posts from the server as a list, or an empty-wall image when there are none.
 * On create it reads the wall owner's id and a self/other flag from the intent extras, sets the
 * header and empty image to match the flag, and creates the list, map and image loader once. Each
 * start and resume runs GetChatWallUtil for that id. Its callback passes the response to
 * parseChatWall, which refills the shared list and map, publishes file-post arrays to
 * MoreChatGlobalStates and dismisses the dialog. The callback then shows either the list or the
 * empty image.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberel.morechat.adapters.ChatWallAdapter;
import com.quaberel.morechat.beans.ChatWallListBean;
import com.quaberel.morechat.utils.GetChatWallUtil;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.InterfaceWallAsyncResponse;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header taps come back to this activity's own onClick.
 */
public class ChatWallActivity extends Activity implements View.OnClickListener {

	Intent						chatWallPostIntent, chatWallIntent;
	Bundle						chatWallBundle;

	RelativeLayout				chatWallHeaderBackParrent, moreChatAboutHeaderPostParrent;
	ImageView					moreChatAboutHeaderPostIcon, emptyChatWall;
	TextView					chatWallHeaderBackText, moreChatAboutHeaderPostText, chatWallHeaderText;
	ListView					chatWallList;

	Typeface					typefaceRegular, typefaceBold;

	/**
	 * The list keeps the posts in server order. The map holds the same bean objects keyed by each
	 * post's "id", so a repeated id replaces the map entry while the list keeps both.
	 */
	ArrayList<ChatWallListBean>	chatWallArrayList;
	LinkedHashMap<String, ChatWallListBean>	chatWallHashList;
	ChatWallAdapter				chatWallAdapter;

	/**
	 * Scratch values for the post being parsed, overwritten on each loop pass. After parsing they
	 * hold the last post's values.
	 */
	String						wallUserId, wallUserFbId, wallUserName, wallUserType, wallUserMessage, wallUserFileURL,
			wallUserLikes, wallIsLiked, wallUserStatus, wallUserLat, wallUserLng, wallUserCountryCode, wallUserCountry,
			wallUserMobile, wallUserTimeStamp, wallUserProfilePic;

	ImageLoader 			postImageLoader;

	/**
	 * chatWallUserId comes from the extras. The two Temp strings gather comma-joined ids and file
	 * URLs of posts that carry a file.
	 */
	String						chatWallUserId, wallUser, wallUserFbIdTemp, wallUserFileURLTemp;

	/**
	 * True means the user's own wall: the post button shows and own-wall text and images are used.
	 */
	boolean						selfOtherFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_wall_layout);

		getActionBar().hide();
		moreChatInitialization();
		moreChatFunctionalities();
	}

	private void moreChatInitialization() {

		chatWallIntent = getIntent();
		chatWallBundle = chatWallIntent.getExtras();

		if (chatWallBundle != null) {

			chatWallUserId = chatWallBundle.getString("wallUserId");
			// Boolean.valueOf gives true only for "true" in any case, so a missing or other value
			// means someone else's wall.
			selfOtherFlag = Boolean.valueOf(chatWallBundle.getString("selfOtherFlag"));

		}

		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);

		chatWallHeaderBackParrent = (RelativeLayout) findViewById(R.id.moreChatAboutHeaderBackParrentId);
		moreChatAboutHeaderPostParrent = (RelativeLayout) findViewById(R.id.moreChatAboutHeaderPostParrentId);
		chatWallHeaderBackText = (TextView) findViewById(R.id.moreChatAboutHeaderBackTextId);
		moreChatAboutHeaderPostText = (TextView) findViewById(R.id.moreChatAboutHeaderPostTextId);
		chatWallHeaderText = (TextView) findViewById(R.id.moreChatAboutHeaderTextId);
		chatWallList = (ListView) findViewById(R.id.chatWallListId);
		emptyChatWall = (ImageView) findViewById(R.id.emptyChatWallId);
		moreChatAboutHeaderPostIcon = (ImageView) findViewById(R.id.moreChatAboutHeaderPostIconId);
		moreChatAboutHeaderPostParrent.setOnClickListener(this);
		chatWallHeaderBackParrent.setOnClickListener(this);
		chatWallHeaderBackText.setTypeface(typefaceBold);
		moreChatAboutHeaderPostText.setTypeface(typefaceBold);
		chatWallHeaderText.setTypeface(typefaceBold);

		// The flag picks the post button's visibility, the header text and the empty-wall image.
		if(selfOtherFlag){
			
			moreChatAboutHeaderPostParrent.setVisibility(View.VISIBLE);
			chatWallHeaderText.setText(getResources().getString(R.string.chat_wall_post));
			emptyChatWall.setImageDrawable(getResources().getDrawable(R.drawable.no_wall_posts_yet_bg));
			
		} else {
			
			moreChatAboutHeaderPostParrent.setVisibility(View.GONE);
			chatWallHeaderText.setText(getResources().getString(R.string.chat_wall_frnd));
			emptyChatWall.setImageDrawable(getResources().getDrawable(R.drawable.no_wall_posts_yet_bg_others));
			
		}

	}

	private void moreChatFunctionalities() {

		// Built only once, and parseChatWall clears and refills these same objects. The adapter
		// holds them, so notifyDataSetChanged sees new data without a new adapter.
		chatWallHashList = new LinkedHashMap<String, ChatWallListBean>();
		chatWallArrayList = new ArrayList<ChatWallListBean>();

		postImageLoader = new ImageLoader(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		initializeChatWall();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initializeChatWall();
	}
	
	/**
	 * Starts a new fetch on every call. The callback does the parsing and then the view switching.
	 */
	private void initializeChatWall() {

		new GetChatWallUtil(ChatWallActivity.this, chatWallUserId, new InterfaceWallAsyncResponse() {

            @Override
            public void asyncFinished(String chatWallResponse, Dialog chatWallProgressDialog) {

            	// Parsing comes first so the size check below sees the posts from this response.
            	parseChatWall(chatWallResponse, chatWallProgressDialog);

            	// With posts, the list replaces the empty image and the post icon replaces the
            	// post text. The post button's own visibility still follows selfOtherFlag.
            	if(chatWallArrayList.size() > 0){
            		
            		emptyChatWall.setVisibility(View.GONE);
            		moreChatAboutHeaderPostText.setVisibility(View.GONE);
            		moreChatAboutHeaderPostIcon.setVisibility(View.VISIBLE);
            		chatWallList.setVisibility(View.VISIBLE);
            		
            	} else {

            		chatWallList.setVisibility(View.GONE);
            		moreChatAboutHeaderPostText.setVisibility(View.VISIBLE);
            		moreChatAboutHeaderPostIcon.setVisibility(View.GONE);
            		emptyChatWall.setVisibility(View.VISIBLE);
            		
				}

            }
        }).execute();

	}

	private void parseChatWall(String chatWallResponse, Dialog chatWallProgressDialog) {

		try {
			JSONObject				parrentObject, resultObject;

			// "Result" is read before the status, so a response without it throws. The catch below
			// handles that, and the dialog is still dismissed.
			parrentObject = new JSONObject(chatWallResponse);

			resultObject = parrentObject.getJSONObject("Result");

			if (parrentObject.has("status")) {
				String				status;
				status = parrentObject.getString("status");

				// Only "success" rebuilds the data. Any other status leaves the previous posts in
				// place.
				if (status.equals("success")) {

					JSONArray		resultArray	= resultObject.getJSONArray("Data");
					JSONObject		jObj;

					chatWallArrayList.clear();
					chatWallHashList.clear();
					
					// Resets the accumulators and global arrays. If no post in this response has a
					// file, the globals stay null.
					wallUserFbIdTemp = null;
					wallUserFileURLTemp = null;
					ArrayList<String>	wallUserMessageList = new ArrayList<String>();

					MoreChatGlobalStates.wallUserFbIdArray = null;
					MoreChatGlobalStates.wallUserFileURLArray = null;
					MoreChatGlobalStates.wallUserMessageArray = null;

					for (int i = 0; i < resultArray.length(); i++) {

						JSONObject	resultArrayObject = resultArray.getJSONObject(i);

						wallUserId = resultArrayObject.getString("userid");
						wallUserFbId = resultArrayObject.getString("id");
						wallUserName = resultArrayObject.getString("name");
						wallUserType = resultArrayObject.getString("type");
						wallUserMessage = resultArrayObject.getString("message");
						wallUserFileURL = resultArrayObject.getString("fileurl");
						wallUserLikes = resultArrayObject.getString("likes");
						wallIsLiked = resultArrayObject.getString("isliked");

						wallUserStatus = resultArrayObject.getString("status");
						wallUserLat = resultArrayObject.getString("lat");
						wallUserLng = resultArrayObject.getString("lng");
						wallUserCountryCode = resultArrayObject.getString("countrycode");
						wallUserCountry = resultArrayObject.getString("country");
						wallUserMobile = resultArrayObject.getString("mobile");

						wallUserTimeStamp = resultArrayObject.getString("timestamp");

						// Joins the picture paths with commas, then drops the trailing comma. For
						// "a.jpg" and "b.jpg" this builds "a.jpg,b.jpg," and trims it to
						// "a.jpg,b.jpg". With no pictures the value stays "".
						JSONArray	wallProfilePicArray = resultArrayObject.getJSONArray("profile_pic");
						wallUserProfilePic = "";

						if (wallProfilePicArray.length() > 0) {

							for (int j = 0; j < wallProfilePicArray.length(); j++) {

								jObj = wallProfilePicArray.getJSONObject(j);
								wallUserProfilePic = wallUserProfilePic + jObj.getString("profile_pic") + ",";
								// The target ImageView is created here and never added to a
								// layout.
								postImageLoader.DisplayImage(GlobalConst.SERVER_PATH
										+ jObj.getString("profile_pic"), new ImageView(getApplicationContext()));

							}

							wallUserProfilePic = wallUserProfilePic.substring(0, wallUserProfilePic.length() - 1);

						}

						// Runs for every post, whether or not fileurl is empty.
						postImageLoader.DisplayImage(GlobalConst.SERVER_PATH + wallUserFileURL,
								new ImageView(getApplicationContext()));

						// Only posts with a file feed the two joined strings and the message list, so
						// index k of each global array refers to the same post.
						if (wallUserFileURL.length() > 0) {
							
							// The first file post starts each string and later ones append with a
							// comma. For ids "11" then "14" the result is "11,14", and URLs follow
							// the same order.
							if(wallUserFbIdTemp==null){
								wallUserFbIdTemp = wallUserFbId;
							} else{
								wallUserFbIdTemp = wallUserFbIdTemp + "," + wallUserFbId;	
							}
							
							if(wallUserFileURLTemp==null){
								wallUserFileURLTemp = GlobalConst.SERVER_PATH + wallUserFileURL;
							} else { 
								wallUserFileURLTemp = wallUserFileURLTemp + "," + GlobalConst.SERVER_PATH + wallUserFileURL;
							}
														
							// A blank message is stored as a single space.
							if(wallUserMessage.length() == 0){
								wallUserMessage = " ";
							} 
							
							wallUserMessageList.add(wallUserMessage);
							
						}

						ChatWallListBean	chatWallListBean = new ChatWallListBean();
						chatWallListBean.setWallUserId(wallUserId);
						chatWallListBean.setWallUserFbId(wallUserFbId);
						chatWallListBean.setWallUserName(wallUserName);
						chatWallListBean.setWallUserType(wallUserType);
						// Only posts with a file get a blank message turned into " " before this
						// point. Text-only posts keep the server's message as sent.
						chatWallListBean.setWallUserMessage(wallUserMessage);
						chatWallListBean.setWallUserFileURL(wallUserFileURL);
						chatWallListBean.setWallUserLikes(wallUserLikes);
						chatWallListBean.setWallIsLiked(wallIsLiked);

						chatWallListBean.setWallUserStatus(wallUserStatus);
						chatWallListBean.setWallUserLat(wallUserLat);
						chatWallListBean.setWallUserLng(wallUserLng);
						chatWallListBean.setWallUserCountryCode(wallUserCountryCode);
						chatWallListBean.setWallUserCountry(wallUserCountry);
						chatWallListBean.setWallUserMobile(wallUserMobile);

						chatWallListBean.setWallUserTimeStamp(wallUserTimeStamp);

						// Splitting "" gives a one-element array holding "", so a post without
						// pictures still gets a non-empty array.
						chatWallListBean.setWallUserProfilePic(wallUserProfilePic.split(","));

						// Each bean goes into both collections, so the map and list share objects.
						chatWallHashList.put(wallUserFbId, chatWallListBean);
						chatWallArrayList.add(chatWallListBean);
					}

					// The two strings and the message list are filled together, so checking one of them
					// is enough.
					if(wallUserFbIdTemp!=null){
						// Splitting on commas restores one entry per file post, matching the
						// message list built in the same order.
						MoreChatGlobalStates.wallUserFbIdArray = wallUserFbIdTemp.split(",");
						MoreChatGlobalStates.wallUserFileURLArray = wallUserFileURLTemp.split(",");
						MoreChatGlobalStates.wallUserMessageArray = wallUserMessageList.toArray(new String[0]);	
					}

					// The adapter is made on the first non-empty result and only notified after
					// that. An empty result leaves the adapter as it was, and the callback hides
					// the list instead.
					if (chatWallArrayList.size() > 0) {

						if (chatWallAdapter == null) {

							chatWallAdapter = new ChatWallAdapter(ChatWallActivity.this, chatWallArrayList, chatWallHashList, selfOtherFlag);
							chatWallList.setAdapter(chatWallAdapter);

						} else {

							chatWallAdapter.notifyDataSetChanged();

						}

					}

				} else if (status.equals("failure")) {



				}

			}
		} catch (JSONException e) {
			// The error is only printed. Whatever was parsed before the failure stays, and
			// execution goes on to the dialog.
			e.printStackTrace();
		}

		// Reached on success, non-success status and JSON errors alike. The checks skip a missing
		// dialog or one already closed.
		if(chatWallProgressDialog != null && chatWallProgressDialog.isShowing()){
			chatWallProgressDialog.dismiss();
		}

	}
	
	@Override
	public void onClick(View view) {

		// Back ends the activity. The post button opens ChatWallPostActivity with no extras.
		switch (view.getId()) {

		case R.id.moreChatAboutHeaderBackParrentId:
			finish();
			break;

		case R.id.moreChatAboutHeaderPostParrentId:
			chatWallPostIntent = new Intent(getApplicationContext(), ChatWallPostActivity.class);
			startActivity(chatWallPostIntent);
			break;

		}

	}

}
