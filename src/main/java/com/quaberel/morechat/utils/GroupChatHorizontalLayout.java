/*
 * Builds a horizontal strip of group-chat members. Each call to add stores a friend bean and at
 * once appends a row inflated from the header-item layout. The row shows the member's name in the
 * bold font and the picture that the image loader fetches from the server. The bean list and the
 * views added through add grow in step, so a bean's list index matches the order in which its row
 * was added.
 */
package com.quaberel.morechat.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;

import java.util.ArrayList;

public class GroupChatHorizontalLayout extends LinearLayout
{
    Context moreChatContext;
	/**
	 * Runs alongside the added rows; only add appends to it, and nothing here removes from it.
	 */
	ArrayList<MoreChatFriendsListItemBean> groupChatListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();
	Typeface typefaceBold,typefaceRegular;
	ImageLoader imageLoader;
	/**
	 * Scratch values overwritten on every row build; after several adds they hold the last added
	 * member's data, not per-row state.
	 */
	String groupChatUserPicUrl,groupChatUserName;
	public GroupChatHorizontalLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		moreChatContext = context;
		imageLoader = new ImageLoader(moreChatContext);
		typefaceBold  = TypeFaceUtil.createTypefaceBoldContext(context);
		typefaceRegular  = TypeFaceUtil.createTypefaceRegularContext(context);
	}
	public GroupChatHorizontalLayout(Context context) {
		super(context);
		moreChatContext = context;
		imageLoader = new ImageLoader(moreChatContext);
		typefaceBold  = TypeFaceUtil.createTypefaceBoldContext(context);
		typefaceRegular  = TypeFaceUtil.createTypefaceRegularContext(context);
	}
	public GroupChatHorizontalLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		moreChatContext = context;
		imageLoader = new ImageLoader(moreChatContext);
		typefaceBold  = TypeFaceUtil.createTypefaceBoldContext(context);
		typefaceRegular  = TypeFaceUtil.createTypefaceRegularContext(context);
	}
	public void add(MoreChatFriendsListItemBean groupChatListItem){
		// Taking the size before appending gives the new bean's index, e.g. 0 for the first member
		// and 2 for the third.
		int newIndex = groupChatListItemArrayList.size();
		groupChatListItemArrayList.add(groupChatListItem);
		addView(getEachFrndLayoutView(newIndex));
	}
	private View getEachFrndLayoutView(final int newIndex) {
		LayoutInflater inflater = (LayoutInflater)moreChatContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout params from the XML are not applied and
		// addView supplies default ones.
		View convertView=inflater.inflate(R.layout.morechat_groupcht_list_header_items, null);
		final RelativeLayout groupChaTHorizontalParrent = (RelativeLayout)convertView.findViewById(R.id.groupChaTHorizontalParrentId);
		ImageView groupChatUserPic = (ImageView) convertView.findViewById(R.id.groupChatUserPicId);
		TextView groupChatEachUserName = (TextView) convertView.findViewById(R.id.groupChatEachUserNameId);	
		groupChatEachUserName.setTypeface(typefaceBold);
		
		groupChatUserPicUrl = groupChatListItemArrayList.get(newIndex).getFriendsZeroIndexPicUrl();
		groupChatUserName = groupChatListItemArrayList.get(newIndex).getFriendName();
		// The bean holds a path relative to the server, so it is prefixed with the current
		// SERVER_PATH, e.g. uploads/p.jpg becomes SERVER_PATH followed by uploads/p.jpg.
		groupChatUserPicUrl = GlobalConst.SERVER_PATH+groupChatUserPicUrl;
		
		imageLoader.DisplayImage(groupChatUserPicUrl,groupChatUserPic);
		groupChatEachUserName.setText(groupChatUserName);
		return groupChaTHorizontalParrent;
	}
}
