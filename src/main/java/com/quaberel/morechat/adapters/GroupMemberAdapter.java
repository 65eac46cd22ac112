/*
 * Lists group members with a picture and a name and lets a tap on any member other than the
 * logged-in user start their removal. The tap opens a yes/no dialog built by MorechatDialog. Yes
 * hands the member's user id to the InterfaceAsyncResponse given at construction, and both buttons
 * dismiss the dialog. Tapping the logged-in user's own row shows a toast instead, and with no
 * callback, taps on other members do nothing.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter{
	
	Context groupChatContext;
	Activity groupChatActivity;
    ArrayList<MoreChatFriendsListItemBean> groupChatListItemArrayList;
	InterfaceAsyncResponse asyncResponse;
	Typeface typefaceBold;
	Typeface typefaceRegular;
	/**
	 * Shared by all instances and replaced on each constructor call.
	 */
	static ImageLoader imageLoader;
	/**
	 * Per-bind scratch values that every getView call overwrites.
	 */
	String profilePicUrl;
	String profileName;
	String profileUserId;
	AlertDialog alertDialog;
	
	public GroupMemberAdapter(Activity groupChatInfo, ArrayList<MoreChatFriendsListItemBean> groupChatNameList,InterfaceAsyncResponse asyncResponse) {

		groupChatContext = groupChatInfo.getApplicationContext();
		this.groupChatActivity = groupChatInfo;
		this.groupChatListItemArrayList = groupChatNameList;
		this.asyncResponse = asyncResponse;
		typefaceBold = TypeFaceUtil.createTypefaceBold(groupChatInfo);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(groupChatInfo);
		imageLoader = new ImageLoader(groupChatContext);
	}

	@Override
	public int getCount() {
		return groupChatListItemArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupChatListItemArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * One view type per position means a recycled row is only reused for the same position.
	 */
	@Override
	public int getViewTypeCount() {
		return groupChatListItemArrayList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	} 
	
	static class ViewHolderItem {
		ImageView groupMemberPic;
		ImageView groupMember;
		TextView groupMemberName;
		RelativeLayout groupMemberParrent;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderItem item = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) groupChatContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_member_items,null);
			item = new ViewHolderItem();

			item.groupMemberPic = (ImageView) convertView.findViewById(R.id.groupMemberPicId);
			item.groupMemberName = (TextView) convertView.findViewById(R.id.groupMemberNameId);
			item.groupMemberName.setTypeface(typefaceRegular);
			item.groupMemberParrent = (RelativeLayout) convertView.findViewById(R.id.groupMemberParrentId);
			item.groupMember = (ImageView) convertView.findViewById(R.id.groupMemberId);
			convertView.setTag(item);
		} 
		else {
			item = (ViewHolderItem) convertView.getTag();
		}
		profilePicUrl = groupChatListItemArrayList.get(position).getFriendsRandomPicUrl();
		profileName = groupChatListItemArrayList.get(position).getFriendName();
		profileUserId = groupChatListItemArrayList.get(position).getFriendsUserId();
		
		// The picture URL is GlobalConst.SERVER_PATH followed by the member's relative picture
		// path.
		imageLoader.DisplayImage(GlobalConst.SERVER_PATH+profilePicUrl,	item.groupMemberPic);
		item.groupMemberName.setText(profileName);
		
		// A new listener is set on every bind, replacing the one left from the row's previous
		// binding.
		item.groupMemberParrent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String frndsUserIds=groupChatListItemArrayList.get(position).getFriendsUserId();
			    // A match with MoreChatGlobalStates.loginUserId means this row is the current
			    // user, who is shown as the group admin and cannot be removed.
			    if(!frndsUserIds.equals(MoreChatGlobalStates.loginUserId)) {
			    	
			    	// Without a callback there is nothing to report the removal to, so no dialog
			    	// is shown.
			    	if(asyncResponse!=null) {
					  createAndShowAlertDialog(position);
				    }
			    }
				else
				     Toast.makeText(groupChatActivity, "Sorry, Group admin Can't be removed", Toast.LENGTH_SHORT ).show();
			}
		});
		return convertView;
	}
	
	/**
	 * Finds the dialog's Yes and No buttons by id in the dialog's layout, wires them, then shows
	 * the dialog.
	 */
	private void createAndShowAlertDialog(final int poition)
	{
		final Dialog dialog = MorechatDialog.deleteAlertDialog(groupChatActivity);
    	RelativeLayout yesButton = (RelativeLayout) dialog.findViewById(R.id.yesButtonParrentId);
    	RelativeLayout noButton = (RelativeLayout) dialog.findViewById(R.id.noButtonParrentId);
    	
    	yesButton.setOnClickListener(new View.OnClickListener() {
		 
    		@Override
			public void onClick(View arg0) {
    		  	// The user id is read at the moment Yes is pressed, from whatever item is then at
    		  	// index poition, and passed to the callback before the dialog closes.
    		  	asyncResponse.asyncFinished(groupChatListItemArrayList.get(poition).getFriendsUserId());	
				dialog.dismiss();
			}
		});
      
    	noButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dialog.dismiss();
			}
		});
		dialog.show();
		
		}
}
