/*
 * Binds a list of chat wall posts to list rows and lets the user delete a post or like one, then
 * rebuilds the list from the server reply. getView fills each row from the shared list, showing a
 * delete control when selfOtherFlag is true and a like control otherwise. Deletes go through one
 * confirmation dialog built in the constructor, and its OK handler reads the row index stored by
 * the last delete click. Both the delete and the like request hand their reply to parseChatWall.
 * It refills the list and map in place, sets three static arrays in MoreChatGlobalStates for the
 * image viewer, and calls notifyDataSetChanged.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.ChatWallListBean;
import com.quaberel.morechat.imageviewer.ImageViewerAct;
import com.quaberel.morechat.utils.DeleteFeedUtil;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceWallAsyncResponse;
import com.quaberel.morechat.utils.LikeChatWallUtil;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatWallAdapter extends BaseAdapter {
	
	Activity chatWallActivity;
	
	/**
	 * The list and map are the caller's own objects, not copies, so parseChatWall's clear and
	 * refill change them for the caller too; the list gives row order, and the map keys the same
	 * beans by post id.
	 */
	ArrayList<ChatWallListBean> chatWallArrayList;
	
	LinkedHashMap<String, ChatWallListBean> chatWallHashList;
	
	/**
	 * True shows the delete control on every row and hides the like control; false does the
	 * reverse.
	 */
	boolean selfOtherFlag;
	
	/**
	 * Scratch fields shared by getView and parseChatWall; each call overwrites them, so they hold
	 * only the row or record handled last, and no click handler reads them.
	 */
	String wallUserId, wallUserFbId, wallUserName, wallUserType, wallUserMessage, wallUserFileURL, wallUserLikes, wallIsLiked, wallUserStatus, wallUserLat, wallUserLng, wallUserCountryCode, wallUserCountry, wallUserMobile, wallUserTimeStamp, wallUserProfilePic;
	
	/**
	 * Comma-joined post ids and full file URLs of posts that carry a file, built in parseChatWall;
	 * null means nothing has been added yet, so the first entry goes in without a leading comma.
	 */
	String wallUserFbIdTemp = null, wallUserFileURLTemp = null;
	
	String wallIsLikedTemp;
	
	Typeface typefaceBold, typefaceRegular;
	
	ImageLoader imageLoader;
	
	/**
	 * A second loader, kept apart from the profile picture loader, used for post pictures and for
	 * the preloads in parseChatWall.
	 */
	ImageLoader postImageLoader;
	
	Dialog confirmNoDialog;
	
    /**
     * Row index of the last delete click; it is set before the dialog is shown and read by the
     * dialog's OK handler.
     */
    int updateDeletePos;
    
    RelativeLayout okButtonTextParrent, cancelButtonTextParrent;
	
	TextView noticeText, phNoText, okButtonText, cancelButtonText;
	

	public ChatWallAdapter(Activity chatWallActivity, ArrayList<ChatWallListBean> chatWallArrayList, LinkedHashMap<String, ChatWallListBean> chatWallHashList, boolean selfOtherFlag) {
		this.chatWallActivity = chatWallActivity;
		this.chatWallArrayList = chatWallArrayList;
		this.chatWallHashList = chatWallHashList;
		this.selfOtherFlag = selfOtherFlag;
		
		typefaceBold = TypeFaceUtil.createTypefaceBold(chatWallActivity);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(chatWallActivity);
		
		imageLoader = new ImageLoader(chatWallActivity);
		postImageLoader = new ImageLoader(chatWallActivity);
		
		// Initiate dialog
		initiateDeleteDialog();
	}
	
	
	// Initiate dialog
	public void initiateDeleteDialog() {
		
		// Built once and reused for every delete; being cancelable, it can be closed with back
		// without deleting anything.
		confirmNoDialog = new Dialog(chatWallActivity);
		confirmNoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmNoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		confirmNoDialog.setContentView(R.layout.update_delete_dialog);
		confirmNoDialog.setCancelable(true);
		
		okButtonTextParrent = (RelativeLayout) confirmNoDialog.findViewById(R.id.okButtonTextParrentId);
		cancelButtonTextParrent = (RelativeLayout) confirmNoDialog.findViewById(R.id.cancelButtonTextParrentId);
		
		noticeText = (TextView) confirmNoDialog.findViewById(R.id.noticeTextId);
		phNoText = (TextView) confirmNoDialog.findViewById(R.id.phNoTextId);
		okButtonText = (TextView) confirmNoDialog.findViewById(R.id.okButtonTextId);
        cancelButtonText = (TextView) confirmNoDialog.findViewById(R.id.cancelButtonTextId);
				
		noticeText.setTypeface(typefaceBold);
		phNoText.setTypeface(typefaceRegular);
		okButtonText.setTypeface(typefaceBold);
        cancelButtonText.setTypeface(typefaceBold);
        
        okButtonTextParrent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reads the post at updateDeletePos at click time; the dialog closes right away
                // while the delete request runs, and its reply is handled by parseChatWall.
                deleteChatWall(chatWallActivity, chatWallArrayList.get(updateDeletePos).getWallUserId(), chatWallArrayList.get(updateDeletePos).getWallUserFbId());
                confirmNoDialog.dismiss();
            }
        });
        
        cancelButtonTextParrent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmNoDialog.dismiss();
            }
        });
	}


	@Override
	public int getCount() {
		return chatWallArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatWallArrayList.get(position);	
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever parseChatWall rebuilds the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View mView = convertView;
		ViewHolderItem viewHolder = null;
		
		// Views are inflated and looked up only for a new row; a recycled row brings its
		// ViewHolderItem back through the tag, so every visibility and text below must be set
		// again on each call.
		if (convertView == null) {
			
			LayoutInflater mInflater = (LayoutInflater) chatWallActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = mInflater.inflate(R.layout.chat_wall_list_item, null);
			
			viewHolder = new ViewHolderItem();
			
			viewHolder.chatWallUserName = (TextView) mView.findViewById(R.id.chatWallUserNameId);
			viewHolder.chatWallTimeText = (TextView) mView.findViewById(R.id.chatWallTimeTextId);
			viewHolder.chatWallUserTweet = (TextView) mView.findViewById(R.id.chatWallUserTweetId);
			viewHolder.chatWallUserLikedText = (TextView) mView.findViewById(R.id.chatWallUserLikedTextId);
			viewHolder.wallLikeTextActive = (TextView) mView.findViewById(R.id.wallLikeTextActiveId);
			viewHolder.wallLikeTextInactive = (TextView) mView.findViewById(R.id.wallLikeTextInactiveId);
			
			viewHolder.chatWallUserName.setTypeface(typefaceRegular);
			viewHolder.chatWallUserTweet.setTypeface(typefaceRegular);
			viewHolder.chatWallUserLikedText.setTypeface(typefaceRegular);
			viewHolder.chatWallTimeText.setTypeface(typefaceRegular);
			viewHolder.wallLikeTextActive.setTypeface(typefaceRegular);
			viewHolder.wallLikeTextInactive.setTypeface(typefaceRegular);
			
			viewHolder.chatWallUserPic = (ImageView) mView.findViewById(R.id.chatWallUserPicId);
			viewHolder.chatWallUserTweetPic = (ImageView) mView.findViewById(R.id.chatWallUserTweetPicId);
			viewHolder.wallLikedImgActive = (ImageView) mView.findViewById(R.id.wallLikedImgActiveId);
			viewHolder.wallLikedImgInactive = (ImageView) mView.findViewById(R.id.wallLikedImgInactiveId);
			viewHolder.wallLikeImgActive = (ImageView) mView.findViewById(R.id.wallLikeImgActiveId);
			viewHolder.wallLikeImgInactive = (ImageView) mView.findViewById(R.id.wallLikeImgInactiveId);
			
			viewHolder.wallLikeParrent = (RelativeLayout) mView.findViewById(R.id.wallLikeParrentId);
			viewHolder.chatWallUserTweetPicParrent = (RelativeLayout) mView.findViewById(R.id.chatWallUserTweetPicParrentId);
			viewHolder.chatWallDelete = (RelativeLayout) mView.findViewById(R.id.chatWallDeleteId);
			
			mView.setTag(viewHolder);	
		
		} else {
			viewHolder = (ViewHolderItem) mView.getTag();
		}
		
		
		ChatWallListBean chatWallListBean = chatWallArrayList.get(position);
		
	    wallUserId = chatWallListBean.getWallUserId();
	    wallUserFbId = chatWallListBean.getWallUserFbId();
	    wallUserName = chatWallListBean.getWallUserName();
	    wallUserType = chatWallListBean.getWallUserType();
	    wallUserMessage = chatWallListBean.getWallUserMessage();
	    wallUserFileURL = chatWallListBean.getWallUserFileURL();
	    wallUserLikes = chatWallListBean.getWallUserLikes();
	    wallIsLiked = chatWallListBean.getWallIsLiked();
	    wallUserStatus = chatWallListBean.getWallUserStatus();
	    wallUserLat = chatWallListBean.getWallUserLat();
	    wallUserLng = chatWallListBean.getWallUserLng();
	    wallUserCountryCode = chatWallListBean.getWallUserCountryCode();
	    wallUserCountry = chatWallListBean.getWallUserCountry();
	    wallUserMobile = chatWallListBean.getWallUserMobile();
	    // The raw timestamp is formatted only for display here, while parseChatWall stores it
	    // unformatted in the bean.
	    wallUserTimeStamp = MoreChatCommonUtil.wallPostDateTime(chatWallListBean.getWallUserTimeStamp());
	    wallUserProfilePic = chatWallListBean.getWallRandomPicUrl();
	    
	    viewHolder.chatWallTimeText.setText(wallUserTimeStamp);
	    // The profile picture path comes from getWallRandomPicUrl and is joined onto the server
	    // path.
	    imageLoader.DisplayImage(GlobalConst.SERVER_PATH + wallUserProfilePic, viewHolder.chatWallUserPic);
	    
	    if (selfOtherFlag) {
	    	
	    	viewHolder.wallLikeParrent.setVisibility(View.GONE);
	    	viewHolder.chatWallDelete.setVisibility(View.VISIBLE);
	    	// position is captured per row, so the dialog acts on whichever row was clicked last.
	    	viewHolder.chatWallDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					updateDeletePos = position;
					confirmNoDialog.show();
				}
			});
	    
	    } else {
	    	
	    	viewHolder.chatWallDelete.setVisibility(View.GONE);
	    	viewHolder.wallLikeParrent.setVisibility(View.VISIBLE);
	    	
	    	// A value of "1" means the post is already liked; only the not-liked branch sets a
	    	// click handler.
	    	if (wallIsLiked.equals("1")) {
	    		
	    		viewHolder.wallLikeImgActive.setVisibility(View.VISIBLE);
		    	viewHolder.wallLikeImgInactive.setVisibility(View.GONE);
		    	
		    	viewHolder.wallLikeTextActive.setVisibility(View.VISIBLE);
		    	viewHolder.wallLikeTextInactive.setVisibility(View.GONE);
	    	
	    	} else {
	    		
	    		viewHolder.wallLikeImgActive.setVisibility(View.GONE);
		    	viewHolder.wallLikeImgInactive.setVisibility(View.VISIBLE);
		    	
		    	viewHolder.wallLikeTextActive.setVisibility(View.GONE);
		    	viewHolder.wallLikeTextInactive.setVisibility(View.VISIBLE);
		    	
		    	viewHolder.wallLikeParrent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// The flag is read again from the list at click time rather than from the
						// shared fields, which hold whichever row getView bound last; an already
						// liked post sends nothing.
						wallIsLikedTemp = chatWallArrayList.get(position).getWallIsLiked();
						if (!wallIsLikedTemp.equals("1")) {
							likeChatWall(chatWallActivity, chatWallArrayList.get(position).getWallUserId(), chatWallArrayList.get(position).getWallUserFbId());
						}
					}
				});
	    	}
	    }
		
		// A row with an empty name shows the country code and mobile instead, so code 44 and
		// mobile 12345 give "44 12345".
		if (wallUserName.length() > 0) {
			viewHolder.chatWallUserName.setText(wallUserName);
		} else {
			viewHolder.chatWallUserName.setText(wallUserCountryCode + " " + wallUserMobile);
		}
		
		// trim() also hides messages made only of spaces, including the single space parseChatWall
		// stores for blank messages on posts with a file.
		if (wallUserMessage.trim().length() > 0) {
			viewHolder.chatWallUserTweet.setVisibility(View.VISIBLE);
		} else {
			viewHolder.chatWallUserTweet.setVisibility(View.GONE);
		}
		
		// The picture area depends only on whether a file URL exists, not on the post type.
		if (wallUserFileURL.length() > 0) {
			viewHolder.chatWallUserTweetPicParrent.setVisibility(View.VISIBLE);
		} else {
			viewHolder.chatWallUserTweetPicParrent.setVisibility(View.GONE);
		}
			
		// Every type other than "message" also loads the post picture and opens the image viewer
		// on tap.
		if (wallUserType.equals("message")) {
			viewHolder.chatWallUserTweet.setText(wallUserMessage);			
		} else {
			
			viewHolder.chatWallUserTweet.setText(wallUserMessage);
			
			// Spaces are encoded for the URL, so "up/my pic.jpg" becomes "up/my%20pic.jpg"; this
			// changes only the scratch field, and the bean keeps the original text.
			if (wallUserFileURL.contains(" ")) {
				wallUserFileURL = wallUserFileURL.replaceAll(" ", "%20");
			}
			
			postImageLoader.DisplayImage(GlobalConst.SERVER_PATH + wallUserFileURL, viewHolder.chatWallUserTweetPic);
			viewHolder.chatWallUserTweetPic.setScaleType(ScaleType.CENTER_CROP);
			viewHolder.chatWallUserTweetPic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent imageViewer = new Intent(chatWallActivity, ImageViewerAct.class);
					Bundle extras = new Bundle();
					
					extras.putStringArray("wallUserFbIdArray", MoreChatGlobalStates.wallUserFbIdArray);
				    extras.putStringArray("wallUserFileURLArray", MoreChatGlobalStates.wallUserFileURLArray);
				    extras.putStringArray("wallUserMessageArray", MoreChatGlobalStates.wallUserMessageArray);
				    
				    // The viewer gets the global arrays built by parseChatWall and starts at this
				    // post's index in the id array; indexOf gives -1 when the id is not there.
				    int index = Arrays.asList(MoreChatGlobalStates.wallUserFbIdArray).indexOf(chatWallArrayList.get(position).getWallUserFbId());
				    extras.putInt("index", index);
				    
				    imageViewer.putExtras(extras);
				    chatWallActivity.startActivity(imageViewer);
				}
			});
		}
		
		// Counts above 1 take the plural string, so "3" gives "3 likes", while "1" and "0" take
		// the singular.
		if (Integer.valueOf(wallUserLikes) > 1) {
			viewHolder.chatWallUserLikedText.setText(wallUserLikes + " " + chatWallActivity.getResources().getString(R.string.likes));
		} else {
			viewHolder.chatWallUserLikedText.setText(wallUserLikes + " " + chatWallActivity.getResources().getString(R.string.like));
		}
			
		// Any count other than "0" turns the text red and shows the filled liked icon.
		if (!wallUserLikes.equals("0")) {
			viewHolder.chatWallUserLikedText.setTextColor(chatWallActivity.getResources().getColor(R.color.red_color));
			viewHolder.wallLikedImgActive.setVisibility(View.VISIBLE);
    		viewHolder.wallLikedImgInactive.setVisibility(View.GONE);
		} else {
			viewHolder.chatWallUserLikedText.setTextColor(chatWallActivity.getResources().getColor(R.color.new_design_frnds_latest_msg_fontcolor));
			viewHolder.wallLikedImgActive.setVisibility(View.GONE);
    		viewHolder.wallLikedImgInactive.setVisibility(View.VISIBLE);
		}
		
		return mView;
	}
	
	
	// Delete chat wall
	private void deleteChatWall(Activity chatWallActivity, String chatWallUserId, String chatWallFdId) {
		
		// The reply and the progress dialog go to parseChatWall, so a successful delete replaces
		// the whole list with the reply's Data array.
		DeleteFeedUtil deleteFeedUtil = new DeleteFeedUtil(chatWallActivity, chatWallUserId, chatWallFdId, new InterfaceWallAsyncResponse() {
			@Override
			public void asyncFinished(String chatWallResponse, Dialog chatWallProgressDialog) {
				parseChatWall(chatWallResponse, chatWallProgressDialog);			
			}
		});
		deleteFeedUtil.execute();
	}
	
	
	// Like chat wall
	private void likeChatWall(Activity chatWallActivity, String chatWallUserId, String chatWallFdId) {
		
		// Uses the same reply handling as delete: after parseChatWall rebuilds the list, each
		// row's liked state comes from the reply's isliked fields.
		LikeChatWallUtil likeChatWallUtil = new LikeChatWallUtil(chatWallActivity, chatWallUserId, chatWallFdId, new InterfaceWallAsyncResponse() {
			@Override
			public void asyncFinished(String chatWallResponse, Dialog chatWallProgressDialog) {
				parseChatWall(chatWallResponse, chatWallProgressDialog);			
			}
		});
		likeChatWallUtil.execute();
	}


	// Parse chat wall
	private void parseChatWall(String chatWallResponse, Dialog chatWallProgressDialog) {
		
		try {

			// The reply is expected to be an object with "status" and a "Result" object holding a
			// "Data" array; "Result" is read before the status check, so a reply without it goes
			// straight to the catch.
			JSONObject parrentObject = new JSONObject(chatWallResponse);
			JSONObject resultObject = parrentObject.getJSONObject("Result");	
					
			if (parrentObject.has("status")) {
				String status = parrentObject.getString("status");
					
				// Only "success" changes anything; "failure" or any other status leaves the list
				// as it was, though the progress dialog is still dismissed below.
				if (status.equals("success")) {

					JSONArray resultArray = resultObject.getJSONArray("Data");
						
					// Reset chat wall array and hash
					chatWallArrayList.clear();
					chatWallHashList.clear();
					
					// Reset temp variables
					wallUserFbIdTemp = null;
					wallUserFileURLTemp = null;
					
					// Reset global variables
					MoreChatGlobalStates.wallUserFbIdArray = null;
				    MoreChatGlobalStates.wallUserFileURLArray = null;
				    MoreChatGlobalStates.wallUserMessageArray = null;
					
					// Messages go in a list rather than a comma string like the ids and URLs,
					// since a comma inside a message would split it.
					ArrayList<String> wallUserMessageList = new ArrayList<String>();
					
					for (int i = 0; i < resultArray.length(); i++) {
						JSONObject resultArrayObject = resultArray.getJSONObject(i);
							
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
						
						// Profile pictures are joined with commas and the trailing comma is cut
						// off, so "a.jpg" and "b.jpg" give "a.jpg,b.jpg," and then "a.jpg,b.jpg";
						// an empty array leaves "", which the split below turns into a one-element
						// array holding "".
						JSONArray wallProfilePicArray = resultArrayObject.getJSONArray("profile_pic");
						wallUserProfilePic = "";
						
						if (wallProfilePicArray.length() > 0) {
							for (int j = 0; j < wallProfilePicArray.length(); j++) {
								JSONObject jObj = wallProfilePicArray.getJSONObject(j);
								wallUserProfilePic += jObj.getString("profile_pic") + ",";
								// Each picture is also passed to postImageLoader with a new
								// ImageView that is never shown.
								postImageLoader.DisplayImage(GlobalConst.SERVER_PATH + jObj.getString("profile_pic"), new ImageView(chatWallActivity.getApplicationContext()));
							}
							
							wallUserProfilePic = wallUserProfilePic.substring(0, wallUserProfilePic.length() - 1);
						}
						
						// Preload images
						postImageLoader.DisplayImage(GlobalConst.SERVER_PATH + wallUserFileURL, new ImageView(chatWallActivity.getApplicationContext()));
						
						// The two buffers and the message list grow in step, so the same index in each
						// array refers to the same post.
						if (wallUserFileURL.length() > 0) {
							if (wallUserFbIdTemp == null) {
								wallUserFbIdTemp = wallUserFbId;
							} else {
								wallUserFbIdTemp += "," + wallUserFbId;
							}
							
							if (wallUserFileURLTemp == null) {
								wallUserFileURLTemp = GlobalConst.SERVER_PATH + wallUserFileURL;
							} else {
								wallUserFileURLTemp += "," + GlobalConst.SERVER_PATH + wallUserFileURL;
							}
							
							// A blank message is stored as a single space.
							if (wallUserMessage.length() == 0) {
								// This also changes the message the bean stores, since the bean is
								// filled from the same field below.
								wallUserMessage = " ";
							}
							
							wallUserMessageList.add(wallUserMessage);
						}
						
						// Add objects to bean
						ChatWallListBean chatWallListBean = new ChatWallListBean();
						
						chatWallListBean.setWallUserId(wallUserId);
						chatWallListBean.setWallUserFbId(wallUserFbId);
						chatWallListBean.setWallUserName(wallUserName);
						chatWallListBean.setWallUserType(wallUserType);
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
						chatWallListBean.setWallUserProfilePic(wallUserProfilePic.split(","));
						
						// Both collections get the same bean; a repeated id overwrites the map
						// entry but still adds a second row to the list.
						chatWallHashList.put(wallUserFbId, chatWallListBean);
						chatWallArrayList.add(chatWallListBean);
					}
					
					// The two buffers and the message list are filled together, so checking one of
					// them is enough.
					if (wallUserFbIdTemp != null) {
						
						// Ids "7,9" give {"7","9"}, and the URL and message arrays line up index
						// for index; with no file posts, all three arrays stay null from the reset
						// above.
						MoreChatGlobalStates.wallUserFbIdArray = wallUserFbIdTemp.split(",");
						MoreChatGlobalStates.wallUserFileURLArray = wallUserFileURLTemp.split(",");
					    MoreChatGlobalStates.wallUserMessageArray = wallUserMessageList.toArray(new String[0]);
					}
					
					notifyDataSetChanged();
				
				} else if (status.equals("failure")) {
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error after the clear can leave the list partly refilled, so the view is
			// still told to redraw to match the list.
			notifyDataSetChanged();
		}
			
		// Runs after any status and after a JSONException, closing the progress dialog only if one
		// was passed in and is showing.
		if (chatWallProgressDialog != null && chatWallProgressDialog.isShowing()) {
			chatWallProgressDialog.dismiss();
		}
	}
	
	
	
	/**
	 * Holds a row's views so a recycled row skips the findViewById lookups; each active and
	 * inactive pair is switched by visibility rather than by swapping images.
	 */
	static class ViewHolderItem {
		
		TextView chatWallUserName, chatWallTimeText, chatWallUserTweet, chatWallUserLikedText, wallLikeTextActive, wallLikeTextInactive;
		
		ImageView chatWallUserPic, chatWallUserTweetPic, wallLikedImgActive, wallLikedImgInactive, wallLikeImgActive, wallLikeImgInactive;
		
		RelativeLayout wallLikeParrent, chatWallUserTweetPicParrent, chatWallDelete;
	}
	
}
