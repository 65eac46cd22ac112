/*
 * Binds chat beans to swipeable rows and wires the four back-side options to shared state. getView
 * fills the front of each row from the bean at its position and sets new click listeners that
 * capture that position. Each option writes the chosen room's id and other details into
 * MoreChatGlobalStates statics, so these must be set before a task starts or the fragment's dialog
 * is shown. Every option ends with closeRow, which asks the fragment's static list to animate the
 * row shut.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.fragments.MoreChatFriendListFragment;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.MoreChatAddFavFriendsUtil;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatConversationDeleteUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatUnFavFriendsUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the chats (friends and groups) list. The front of a row shows the picture, name,
 * last message and its time; a tap on it is handled by the fragment's swipe
 * listener. The back of a row, shown by swiping, carries four options: favourite or unfavourite,
 * delete the conversation, menu and close. Each ends by closing the row on the fragment's list.
 */
public class MoreChatFriendsListAdapter extends BaseAdapter {

	Context moreChatContext;
	Activity moreChatActivity;
	ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemBeans;
	ImageLoader imageLoader;
	Typeface typefaceRegular, typefaceBold;
	/**
	 * One data source serves the adapter and is opened and closed around each contact lookup in
	 * the menu option, not held open.
	 */
	MoreChatContactsListDataSource moreChatContactsListDataSource;

	/**
	 * Builds one ImageLoader and one contacts data source per adapter; both live as long as the
	 * adapter does.
	 */
	public MoreChatFriendsListAdapter(Activity moreChatActivity, ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemBeans) {
		// The application context serves the inflater and the image loader. The activity is kept
		// for the tasks, which show dialogs.
		moreChatContext = moreChatActivity.getApplicationContext();
		this.moreChatActivity = moreChatActivity;
		this.chatFriendsListItemBeans = chatFriendsListItemBeans;
		typefaceBold = TypeFaceUtil.createTypefaceBold(moreChatActivity);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(moreChatActivity);
		imageLoader = new ImageLoader(moreChatContext);
		moreChatContactsListDataSource = new MoreChatContactsListDataSource(moreChatActivity);
	}

	@Override
	public int getCount() {
		// Counts the list passed to the constructor. The adapter keeps that list's reference, so a
		// caller's changes appear after notifyDataSetChanged.
		return chatFriendsListItemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return chatFriendsListItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	/**
	 * Rows are recycled, so every field and listener is set again on each call.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View listRow = convertView;
		final ViewHolderItem viewHolder;

		// A row's first use inflates the layout and caches its eight views in a ViewHolder tag.
		// Typefaces are set only here because they never differ between rows.
		if (listRow == null) {
			LayoutInflater inflater = (LayoutInflater) moreChatContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listRow = inflater.inflate(R.layout.morechat_friends_list_items_screen, null);

			viewHolder = new ViewHolderItem();
			viewHolder.moreChatFriendName = (TextView) listRow.findViewById(R.id.moreChatFriendNameId);
			viewHolder.moreChatFriendName.setTypeface(typefaceBold);
			viewHolder.moreChatFriendStatus = (TextView) listRow.findViewById(R.id.moreChatFriendStatusId);
			viewHolder.moreChatFriendStatus.setTypeface(typefaceRegular);
			viewHolder.moreChatFriendChatTime = (TextView) listRow.findViewById(R.id.moreChatFriendChatTimeId);
			viewHolder.moreChatFriendChatTime.setTypeface(typefaceRegular);
			viewHolder.moreChatFriendPic = (ImageView) listRow.findViewById(R.id.moreChatFriendPicId);

			viewHolder.morechatChatProfileFavOptions = (RelativeLayout) listRow.findViewById(R.id.morechatChatProfileFavOptionsId);
			viewHolder.morechatChatProfileDeleteOptions = (RelativeLayout) listRow.findViewById(R.id.morechatChatProfileDeleteOptionsId);
			viewHolder.morechatChatProfileHambergOptions = (RelativeLayout) listRow.findViewById(R.id.morechatChatProfileHambergOptionsId);
			viewHolder.morechatChatProfileCloseOptions = (RelativeLayout) listRow.findViewById(R.id.morechatChatProfileCloseOptionsId);

			listRow.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) listRow.getTag();
		}

		// Reads the bean at the bound position; each listener looks the same index up again when
		// it is clicked.
		MoreChatFriendsListItemBean friend = chatFriendsListItemBeans.get(position);
		String picIconUrl = friend.getFriendsRandomPicUrl();
		String friendName = friend.getFriendName();
		String friendNumber = friend.getFriendsPhoneNumber();
		String friendsLastchat = friend.getFriendsLastchat();
		// The stored last-chat time is converted from server to device time, then formatted by
		// lastChatDateOrTime for the row.
		String friendsLastchatTime = MoreChatCommonUtil.lastChatDateOrTime(
				MoreChatCommonUtil.serverToDeviceTime(friend.getFriendsLastChatTime(), ""));

		// A missing picture or the server's placeholder name shows the bundled profile picture,
		// cropped to a round shape.
		if (picIconUrl != null && picIconUrl.trim().length() > 0 && !picIconUrl.contains("no_image_found.png")) {
			// The bean's URL is joined onto GlobalConst.SERVER_PATH before loading.
			imageLoader.DisplayImage(GlobalConst.SERVER_PATH + picIconUrl, viewHolder.moreChatFriendPic);
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(moreChatContext.getResources(), R.drawable.morechat_profile_pic_new);
			viewHolder.moreChatFriendPic.setImageBitmap(MoreChatCommonUtil.getRoundedShape(bitmap));
		}

		// Falls back to the phone number when the name is null or only whitespace.
		if (friendName != null && friendName.trim().length() > 0) {
			viewHolder.moreChatFriendName.setText(friendName);
		} else {
			viewHolder.moreChatFriendName.setText(friendNumber);
		}

		// Only the text before the first "/" is the message; the rest carries its id.
		if (friendsLastchat != null && friendsLastchat.trim().length() > 0) {
			// For example "Hello/123" shows "Hello", and a message with no "/" is shown whole.
			viewHolder.moreChatFriendStatus.setText(friendsLastchat.split("/")[0]);
		} else {
			// Cleared explicitly so a recycled row does not keep the previous friend's message.
			viewHolder.moreChatFriendStatus.setText("");
		}

		viewHolder.moreChatFriendChatTime.setText(friendsLastchatTime);

		// Each listener captures the final position and looks the bean up again on click, so it
		// acts on whatever the list holds at that index at that moment.
		viewHolder.morechatChatProfileFavOptions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreChatFriendsListItemBean item = chatFriendsListItemBeans.get(position);
				// The tasks read the room and its favourite flag from these two statics.
				MoreChatGlobalStates.chatRoomIdForEdit = item.getFriendsRoomId();
				MoreChatGlobalStates.chatFriendIsFav = item.getIsFavfriends();
				// Connectivity is checked through the activity before a task starts. Without a
				// connection only a toast appears, and the row still closes.
				if (MoreChatCommonUtil.isInternetConnected(moreChatActivity)) {
					// "1" marks a favourite, so the option removes it; anything else adds it.
					if ("1".equals(item.getIsFavfriends())) {
						new MoreChatUnFavFriendsUtil(moreChatActivity).execute();
					} else {
						new MoreChatAddFavFriendsUtil(moreChatActivity).execute();
					}
				} else {
					Toast.makeText(moreChatContext, "Please check your internet connection!!!", Toast.LENGTH_SHORT).show();
				}
				closeRow(position);
			}
		});

		viewHolder.morechatChatProfileDeleteOptions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete sets only chatRoomIdForEdit, whereas the favourite option also sets
				// chatFriendIsFav.
				MoreChatGlobalStates.chatRoomIdForEdit = chatFriendsListItemBeans.get(position).getFriendsRoomId();
				if (MoreChatCommonUtil.isInternetConnected(moreChatActivity)) {
					new MoreChatConversationDeleteUtil(moreChatActivity).execute();
				} else {
					Toast.makeText(moreChatContext, "Please check your internet connection!!!", Toast.LENGTH_SHORT).show();
				}
				closeRow(position);
			}
		});

		viewHolder.morechatChatProfileHambergOptions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreChatFriendsListItemBean item = chatFriendsListItemBeans.get(position);
				// The menu option sets all four statics, including the name and number, before the
				// dialog opens.
				MoreChatGlobalStates.chatRoomIdForEdit = item.getFriendsRoomId();
				MoreChatGlobalStates.chatFriendIsFav = item.getIsFavfriends();
				MoreChatGlobalStates.chatFriendName = item.getFriendName();
				MoreChatGlobalStates.chatFriendNumber = item.getFriendsPhoneNumber();

				// The data source is opened only for the contact lookup and closed again before
				// any dialog view is touched.
				moreChatContactsListDataSource.open();
				List<MoreChatFriendsListItemBean> moreChatFriendsListItemBeanList = moreChatContactsListDataSource.isContactAvailable(MoreChatGlobalStates.chatFriendNumber);
				moreChatContactsListDataSource.close();

				// A number already stored as a contact hides "add to contact" and its divider. The
				// dialog views are shared statics, so both states are set explicitly.
				if (MoreChatFriendListFragment.textView4Parrent != null) {
					if (moreChatFriendsListItemBeanList != null && moreChatFriendsListItemBeanList.size() > 0) {
						MoreChatFriendListFragment.textView4Parrent.setVisibility(View.GONE);
						MoreChatFriendListFragment.morechatChatDialogOptionsDevider.setVisibility(View.GONE);
						// textView1Parrent's background follows the visibility of
						// textView4Parrent, so the dialog's first option is styled for whichever
						// set of options is showing.
						MoreChatFriendListFragment.textView1Parrent.setBackgroundResource(R.drawable.morechat_dialog_cancel_bg_nine);
					} else {
						MoreChatFriendListFragment.textView4Parrent.setVisibility(View.VISIBLE);
						MoreChatFriendListFragment.morechatChatDialogOptionsDevider.setVisibility(View.VISIBLE);
						MoreChatFriendListFragment.textView1Parrent.setBackgroundResource(R.drawable.morechat_dilog_slice_top);
					}
				}

				// The dialog is a static of the fragment; if it was never created, this option
				// only closes the row.
				if (MoreChatFriendListFragment.friendsListEditDialog != null) {
					MoreChatFriendListFragment.friendsListEditDialog.show();
				}
				closeRow(position);
			}
		});

		viewHolder.morechatChatProfileCloseOptions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close only animates the row back and changes no state.
				closeRow(position);
			}
		});

		return listRow;
	}

	/**
	 * Does nothing when the fragment's list is null, so an option clicked then only skips the
	 * animation.
	 */
	private void closeRow(int position) {
		if (MoreChatFriendListFragment.moreChatFriendsList != null) {
			MoreChatFriendListFragment.moreChatFriendsList.closeAnimate(position);
		}
	}

	/**
	 * Holds the views found once per inflated row, so rebinding needs no findViewById.
	 */
	static class ViewHolderItem {
		TextView moreChatFriendName;
		TextView moreChatFriendStatus;
		TextView moreChatFriendChatTime;
		ImageView moreChatFriendPic;
		RelativeLayout morechatChatProfileFavOptions;
		RelativeLayout morechatChatProfileDeleteOptions;
		RelativeLayout morechatChatProfileHambergOptions;
		RelativeLayout morechatChatProfileCloseOptions;
	}
}
