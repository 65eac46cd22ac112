/*
 * Binds a list of friend beans to rows that show a profile picture, a display name and a status
 * line, for a screen where friends are picked. The ListView asks getCount and getItem for data and
 * calls getView for each visible row. getView inflates the row layout only for a new row, caches
 * its child views in a ViewHolderItem stored as the row's tag, and then fills them from the bean
 * at the given position. The values read for a row pass through static fields, so every instance
 * of this adapter shares them and each bind overwrites them. The static image loader is whichever
 * one the most recently built adapter created.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.MoreChatAddFavFriendsUtil;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatConversationDeleteUtil;
import com.quaberel.morechat.utils.MoreChatConversationShareUtil;
import com.quaberel.morechat.utils.MoreChatUnFavFriendsUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class SelectFriendListAdapter extends BaseAdapter {

	Intent moreChatScreenIntent;
	Context moreChatContext;
	Activity moreChatActivity;
	ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemBeans;

	MoreChatAddFavFriendsUtil moreChatAddFavFriendsUtil;
	MoreChatUnFavFriendsUtil moreChatUnFavFriendsUtil;
	MoreChatConversationDeleteUtil moreChatConversationDeleteUtil;
	MoreChatConversationShareUtil moreChatConversationShareUtil;

	/**
	 * Static, so these hold whichever row was bound last, across all adapter instances; getView
	 * writes them and then reads them back within the same call.
	 */
	static String picIconUrl = null;
	static String friendName = null;
	static String friendNumber = null;
	static String imgUrl = null;
	static String friendsStatus = null;
	static String isFavfriends = null;
	static String friendsLastchat = null;
	static String friendsLastchatTime = null;
	Typeface typefaceBold;
	Typeface typefaceRegular;

	/**
	 * Static and reassigned in every constructor, so all adapters share the loader made last.
	 */
	static ImageLoader imageLoader;

	public SelectFriendListAdapter(Activity moreChatActivity,
			ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemBeans) {

		// The application context serves inflation and image loading, while the Activity is kept
		// for resource strings and typefaces.
		this.moreChatContext = moreChatActivity.getApplicationContext();
		this.moreChatActivity = moreChatActivity;
		this.chatFriendsListItemBeans = chatFriendsListItemBeans;

    	typefaceBold = TypeFaceUtil.createTypefaceBold(moreChatActivity);
    	typefaceRegular = TypeFaceUtil.createTypefaceRegular(moreChatActivity);

		// loads friend profile pictures
		imageLoader = new ImageLoader(moreChatContext);
	}

	@Override
	public int getCount() {
		return chatFriendsListItemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return chatFriendsListItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolderItem {
		TextView moreChatFriendName;
		TextView moreChatFriendStatus;
		TextView moreChatFriendChatTime;
		ImageView moreChatFriendPic;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View listRow = convertView;
		final ViewHolderItem viewHolder;

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once; otherwise the holder saved in the tag gives back the
		// same views without another findViewById pass.
		if (convertView == null) {
			
			LayoutInflater listRowMoreChatInflater = (LayoutInflater) moreChatContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			listRow = listRowMoreChatInflater.inflate(
					R.layout.select_friend_list_items, null);

			viewHolder = new ViewHolderItem();

			viewHolder.moreChatFriendName = (TextView) listRow
					.findViewById(R.id.moreChatFriendNameId);
        	viewHolder.moreChatFriendName.setTypeface(typefaceRegular);
			viewHolder.moreChatFriendStatus = (TextView) listRow
					.findViewById(R.id.moreChatFriendStatusId);
        	viewHolder.moreChatFriendStatus.setTypeface(typefaceRegular);
			viewHolder.moreChatFriendChatTime = (TextView) listRow
					.findViewById(R.id.moreChatFriendChatTimeId);
			viewHolder.moreChatFriendChatTime.setTypeface(typefaceRegular);
			viewHolder.moreChatFriendPic = (ImageView) listRow
					.findViewById(R.id.moreChatFriendPicId);

			listRow.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolderItem) listRow.getTag();
		}

		// Setting items to fields
		picIconUrl = chatFriendsListItemBeans.get(position)
				.getFriendsRandomPicUrl();
		friendName = chatFriendsListItemBeans.get(position).getFriendName();
		friendNumber = chatFriendsListItemBeans.get(position)
				.getFriendsPhoneNumber();
		friendsStatus = chatFriendsListItemBeans.get(position)
				.getFriendsStatus();
		isFavfriends = chatFriendsListItemBeans.get(position)
				.getIsFavfriends();
		friendsLastchat = chatFriendsListItemBeans.get(position)
				.getFriendsLastchat();
		friendsLastchatTime = MoreChatCommonUtil
				.lastChatDateOrTime(chatFriendsListItemBeans.get(position)
						.getFriendsLastChatTime());

		// The bean holds a path relative to the server, so the server prefix is joined in front
		// before the image is loaded.
		imgUrl = GlobalConst.SERVER_PATH+picIconUrl;

		imageLoader.DisplayImage(imgUrl, viewHolder.moreChatFriendPic);

		// A name that is null or only whitespace falls back to the phone number; for example, a
		// name of two spaces trims to length 0, so the number is shown.
		if (friendName != null && friendName.trim().length() > 0)
			viewHolder.moreChatFriendName.setText(friendName);
		else
			viewHolder.moreChatFriendName.setText(friendNumber);

		// Likewise, a null or blank status shows the placeholder status string from resources.
		if (friendsStatus != null && friendsStatus.trim().length() > 0)
			viewHolder.moreChatFriendStatus.setText(friendsStatus);
		else
			viewHolder.moreChatFriendStatus
					.setText(moreChatActivity.getResources().getString(
							R.string.morechat_current_dummy_status_text));

		// The formatted last-chat time is written, but the view is then set GONE, so these rows
		// show no time.
		viewHolder.moreChatFriendChatTime.setText(friendsLastchatTime);
		viewHolder.moreChatFriendChatTime.setVisibility(View.GONE);

		return listRow;
	}

	/**
	 * One view type per item, together with getItemViewType returning the position, means the
	 * ListView only hands back a recycled row that was last used for that same position.
	 */
	@Override
	public int getViewTypeCount() {
		return chatFriendsListItemBeans.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

}
