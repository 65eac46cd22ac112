/*
 * Backs a list of favourite friends whose rows swipe open to reveal option buttons. getView reuses
 * or inflates a row, fills in the name, last-chat preview, time and picture from the bean at that
 * position, and attaches four click handlers. The handlers store the chosen friend in
 * MoreChatGlobalStates statics and work on static members of MoreChatFavFriendsListFragment, so
 * that fragment must have set its list, views and dialog before any click. One button runs
 * MoreChatUnFavFriendsUtil. Another shows a block notice or opens the one-to-one chat screen. A
 * third checks the contacts database, then shows the fragment's edit dialog.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.shopo.MoreChatOneToOneChatActivity;
import com.mitenor.shopo.R;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.fragments.MoreChatFavFriendsListFragment;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatUnFavFriendsUtil;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreChatFavFriendListAdapter extends BaseAdapter {

	Context moreChatContext;
	/**
	 * These statics are shared by every instance. Each getView call overwrites them with the row
	 * being bound, and they are read only within that same call.
	 */
	static String picIconUrl = null, friendName = null,friendNumber = null;
	static String imgUrl,friendsStatus = null;
	/**
	 * Static, so building a new adapter replaces the loader for all instances.
	 */
	static ImageLoader imageLoader;
	RelativeLayout morechatChatProfileOptionsParrent;
	ArrayList<MoreChatFriendsListItemBean> chatFavFriendsListItemBeans;
	Typeface typefaceRegular,typefaceBold;
	static String isFavfriends = null,friendsLastchat = null;
	static String friendsLastchatTime;
	Dialog confirmNoDialog;
	RelativeLayout cancelButtonTextParrent;
	Intent moreChatScreenIntent;
	Activity moreChatActivity;
	MoreChatUnFavFriendsUtil moreChatUnFavFriendsUtil;
	MoreChatContactsListDataSource moreChatContactsListDataSource;
	/**
	 * The application context is used for inflating and for resources. The Activity is kept for
	 * dialogs, the unfavourite task and starting the chat screen. The list is stored by reference,
	 * not copied.
	 */
	public MoreChatFavFriendListAdapter(Activity moreChatActivity,ArrayList<MoreChatFriendsListItemBean> chatFavFriendsListItemBeans) 
	{
		moreChatContext = moreChatActivity.getApplicationContext();
		this.moreChatActivity = moreChatActivity;
		this.chatFavFriendsListItemBeans = chatFavFriendsListItemBeans;
		typefaceBold = TypeFaceUtil.createTypefaceBold(moreChatActivity);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(moreChatActivity);
		imageLoader = new ImageLoader(moreChatContext);
		moreChatContactsListDataSource = new MoreChatContactsListDataSource(moreChatActivity);
	}

	@Override
	public int getCount() 
	{
		// Row count follows the list, so an empty list shows no rows.
		return chatFavFriendsListItemBeans.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return chatFavFriendsListItemBeans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it changes when items move.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
		// Uses the view-holder pattern: child views are looked up once per inflated row and kept
		// in its tag.
		View listRow = convertView;
		final ViewHolderItem viewHolder;
		
			if (listRow == null)
			{
				LayoutInflater inflater = (LayoutInflater) moreChatContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				listRow = inflater.inflate(R.layout.morechat_fav_friends_list_items, null);
				
				viewHolder = new ViewHolderItem();
				
				viewHolder.moreChatFriendName = (TextView) listRow.findViewById(R.id.moreChatFavContactNameId);
				viewHolder.moreChatFriendName.setTypeface(typefaceRegular);
				
				viewHolder.moreChatFavContactTime = (TextView) listRow.findViewById(R.id.moreChatFavContactTimeId);
				viewHolder.moreChatFavContactTime.setTypeface(typefaceRegular);
				
				viewHolder.moreChatFriendStatus = (EmojiconTextView) listRow.findViewById(R.id.moreChatFavContactStatusId);
				viewHolder.moreChatFriendStatus.setTypeface(typefaceRegular);
				
				viewHolder.moreChatFriendPic = (ImageView) listRow.findViewById(R.id.moreChatFavContactPicId);
				
				viewHolder.morechatChatProfileFavOptions = (RelativeLayout) listRow.findViewById(R.id.morechatFavContactProfileUnFavOptionsId);
				viewHolder.morechatChatProfileDeleteOptions = (RelativeLayout) listRow.findViewById(R.id.morechatFavContactProfileChatOptionsId);
				viewHolder.morechatChatProfileHambergOptions = (RelativeLayout) listRow.findViewById(R.id.morechatFavContactProfileHambergOptionsId);
				viewHolder.morechatChatProfileCloseOptions = (RelativeLayout) listRow.findViewById(R.id.morechatFavContactProfileCloseOptionsId);
			
				// The tag lets a recycled row skip findViewById.
				listRow.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolderItem) listRow.getTag();
			}
		
			// Every field is read fresh on each bind; a recycled row still holds an earlier
			// friend's data.
			picIconUrl = chatFavFriendsListItemBeans.get(position).getFriendsRandomPicUrl();
			friendName = chatFavFriendsListItemBeans.get(position).getFriendName();
			friendNumber = chatFavFriendsListItemBeans.get(position).getFriendsPhoneNumber();
			friendsStatus = chatFavFriendsListItemBeans.get(position).getFriendsStatus();
			isFavfriends = chatFavFriendsListItemBeans.get(position).getIsFavfriends();
			friendsLastchat = chatFavFriendsListItemBeans.get(position).getFriendsLastchat();
			// The server timestamp is converted to device time, then formatted as a date or a
			// time.
			friendsLastchatTime = MoreChatCommonUtil.lastChatDateOrTime(MoreChatCommonUtil.serverToDeviceTime(chatFavFriendsListItemBeans.get(position).getFriendsLastChatTime(), ""));
			
			// The URL must not be null here, since contains is called on it. Example: "pics/a.png"
			// loads from SERVER_PATH + "pics/a.png".
			if(!picIconUrl.contains("no_image_found.png"))
			{
					imgUrl = GlobalConst.SERVER_PATH+picIconUrl;
					imageLoader.DisplayImage(imgUrl, viewHolder.moreChatFriendPic);
			}
			else
			{
				// The default picture is decoded and rounded again on every bind of such a row.
				Bitmap bitmap = BitmapFactory.decodeResource(moreChatContext.getResources(), R.drawable.morechat_profile_pic_new);
				Bitmap newBmp = MoreChatCommonUtil.getRoundedShape(bitmap);
				viewHolder.moreChatFriendPic.setImageBitmap(newBmp);
			}
		
		// A null, empty or whitespace-only name falls back to the phone number, e.g. "  " shows
		// the number.
		if(friendName != null && friendName.trim().length()>0)
		{
			viewHolder.moreChatFriendName.setText(friendName);
		}
		else
		{
			viewHolder.moreChatFriendName.setText(friendNumber);
		}
		
		if(friendsLastchat != null && friendsLastchat.trim().length()>0)
        {
			// Only the text before the first "/" is shown, e.g. "Hi there/abc" shows "Hi there".
			viewHolder.moreChatFriendStatus.setText(friendsLastchat.split("/")[0]);
        }
		else
		{
			// Cleared explicitly so a recycled row does not keep an old preview.
			viewHolder.moreChatFriendStatus.setText("");
		}
		
			viewHolder.moreChatFavContactTime.setText(friendsLastchatTime);
			
			// Listeners are set again on every bind so they capture this bind's position. At click
			// time they read whatever bean is then at that index.
			viewHolder.morechatChatProfileFavOptions.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The room id and favourite flag go into global state before the unfavourite
					// task is created and executed with this activity and true.
					MoreChatGlobalStates.chatRoomIdForEdit = chatFavFriendsListItemBeans.get(position).getFriendsRoomId();
					MoreChatGlobalStates.chatFriendIsFav = chatFavFriendsListItemBeans.get(position).getIsFavfriends();
					moreChatUnFavFriendsUtil = new MoreChatUnFavFriendsUtil(moreChatActivity, true);
					moreChatUnFavFriendsUtil.execute();
					// Closes the swiped row at this position. The fragment's static list must be
					// non-null.
					MoreChatFavFriendsListFragment.moreChatFavFriendsList.closeAnimate(position);
				}
			});
			
			// Despite the field name, this button is bound to the chat-options id and opens a
			// chat.
			viewHolder.morechatChatProfileDeleteOptions.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The user id is stored before the branch, so it is set whether or not the
					// friend is blocked.
					MoreChatGlobalStates.chatUserId = chatFavFriendsListItemBeans.get(position).getFriendsUserId();
					String isBlocked = chatFavFriendsListItemBeans.get(position).getFriendIsBlocked();
					
					// Only the exact string "1" counts as blocked; null or any other value opens
					// the chat.
					if(isBlocked != null && isBlocked.equals("1"))
					{
							// The cancel view is kept in a field so its listener below can dismiss
							// the dialog.
							confirmNoDialog = MorechatDialog.blockAlertDialog(moreChatActivity);
							cancelButtonTextParrent = (RelativeLayout) confirmNoDialog.findViewById(R.id.cancelButtonParrentId);
							TextView cancelText = (TextView) confirmNoDialog.findViewById(R.id.cancelButtonTextId);
							cancelText.setTypeface(typefaceBold);
							
							TextView noticeText = (TextView) confirmNoDialog.findViewById(R.id.noticeTextId);
							noticeText.setTypeface(typefaceBold);
							
							confirmNoDialog.show();
							
							cancelButtonTextParrent.setOnClickListener(new OnClickListener() 
							{
								@Override
								public void onClick(View arg0) 
								{
									confirmNoDialog.dismiss();
								}
							});
							
					}
					else
					{
						try
						{
							
							// Each extra is read from the bean at click time.
							Intent moreChatScreenIntent = new Intent(moreChatActivity.getApplicationContext(),MoreChatOneToOneChatActivity.class); 
						
							String frendsName = chatFavFriendsListItemBeans.get(position).getFriendName();
							String frendsNo = chatFavFriendsListItemBeans.get(position).getFriendsPhoneNumber();
						
							//Falling back to the friend's number when no name is stored.
							if(frendsName == null || frendsName.trim().length()==0)
							{
								frendsName = frendsNo;
							}
						
							moreChatScreenIntent.putExtra("frendsName",frendsName);//Passing selected friends name to moreChatScreenIntent for user communication.
							moreChatScreenIntent.putExtra("frendsNo",frendsNo);//Passing selected friends number to moreChatScreenIntent for user communication.
														
							moreChatScreenIntent.putExtra("countryCode", chatFavFriendsListItemBeans.get(position).getFriendsCountryCode());//Passing the selected friend's country code for user communication.
							moreChatScreenIntent.putExtra("backText", "Back");
							moreChatScreenIntent.putExtra("chatType", chatFavFriendsListItemBeans.get(position).getFriendsChatType());
							// The chat screen gets getFriendsPicIconUrl, while the row picture
							// uses getFriendsRandomPicUrl.
							moreChatScreenIntent.putExtra("friendProfilePicUrl", GlobalConst.SERVER_PATH + chatFavFriendsListItemBeans.get(position).getFriendsPicIconUrl());
							moreChatScreenIntent.putExtra("contactsRoomId", chatFavFriendsListItemBeans.get(position).getFriendsRoomId());
							moreChatScreenIntent.putExtra("contactsFromLanguage", chatFavFriendsListItemBeans.get(position).getFriendsChatMessageFromLanguage());
							moreChatScreenIntent.putExtra("contactsToLanguage", chatFavFriendsListItemBeans.get(position).getFriendsChatMessageToLanguage());
														
							// Starting a new activity.
							moreChatActivity.startActivity(moreChatScreenIntent);	
							// Any other open rows are closed once the chat screen has been
							// started.
							MoreChatFavFriendsListFragment.moreChatFavFriendsList.closeOpenedItems();
						}
						catch(Exception ex)
						{
							// Any exception while building or starting the intent is only logged.
							// The row still closes below.
							Log.d("Error...>>>>>", ""+ex);
						}
						MoreChatFavFriendsListFragment.moreChatFavFriendsList.closeAnimate(position);
					}
					// Runs after both branches, so in the chat path closeAnimate is called a
					// second time for the same position.
					MoreChatFavFriendsListFragment.moreChatFavFriendsList.closeAnimate(position);
				}
			});
			
			viewHolder.morechatChatProfileHambergOptions.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Room id, favourite flag, name and number go into global state for the edit
					// dialog to act on.
					MoreChatGlobalStates.chatRoomIdForEdit = chatFavFriendsListItemBeans.get(position).getFriendsRoomId();
					MoreChatGlobalStates.chatFriendIsFav = chatFavFriendsListItemBeans.get(position).getIsFavfriends();
					MoreChatGlobalStates.chatFriendName = chatFavFriendsListItemBeans.get(position).getFriendName();
					MoreChatGlobalStates.chatFriendNumber = chatFavFriendsListItemBeans.get(position).getFriendsPhoneNumber();
					
					// The data source is opened only around this one lookup by phone number.
					moreChatContactsListDataSource.open();
					List<MoreChatFriendsListItemBean> moreChatFriendsListItemBeanList = moreChatContactsListDataSource.isContactAvailable(MoreChatGlobalStates.chatFriendNumber);
					moreChatContactsListDataSource.close();
					
					// If the number is already a saved contact, the fourth option and its divider
					// are hidden and the first option gets a different background. Otherwise both
					// are shown again. Either way, the state left by an earlier click is reset.
					if(moreChatFriendsListItemBeanList != null && moreChatFriendsListItemBeanList.size() > 0)
					{
						MoreChatFavFriendsListFragment.textView4Parrent.setVisibility(View.GONE);
						MoreChatFavFriendsListFragment.morechatChatDialogOptionsDevider.setVisibility(View.GONE);
						MoreChatFavFriendsListFragment.textView1Parrent.setBackgroundResource(R.drawable.morechat_dialog_cancel_bg_nine);
					}
					else
					{
						MoreChatFavFriendsListFragment.textView4Parrent.setVisibility(View.VISIBLE);
						MoreChatFavFriendsListFragment.morechatChatDialogOptionsDevider.setVisibility(View.VISIBLE);
						MoreChatFavFriendsListFragment.textView1Parrent.setBackgroundResource(R.drawable.morechat_dilog_slice_top);
					}
					
					// The dialog is shown only if the fragment has created it; the row closes in
					// either case.
					if(MoreChatFavFriendsListFragment.friendsListEditDialog != null)
					{
						MoreChatFavFriendsListFragment.friendsListEditDialog.show();
					}
					MoreChatFavFriendsListFragment.moreChatFavFriendsList.closeAnimate(position);
				}
			});
			
			viewHolder.morechatChatProfileCloseOptions.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// This button only closes the swiped row.
					MoreChatFavFriendsListFragment.moreChatFavFriendsList.closeAnimate(position);
				}
			});
		
		return listRow;
	}
	
	/**
	 * Holds a row's child views so recycled rows can be rebound without lookups.
	 */
	static class ViewHolderItem 
	{
		TextView moreChatFriendName;
		TextView moreChatFavContactTime;
		EmojiconTextView moreChatFriendStatus;
		ImageView moreChatFriendPic;
		RelativeLayout morechatChatProfileDeleteOptions;
		RelativeLayout morechatChatProfileFavOptions;
		RelativeLayout morechatChatProfileHambergOptions;
		RelativeLayout morechatChatProfileCloseOptions;
	}
}
