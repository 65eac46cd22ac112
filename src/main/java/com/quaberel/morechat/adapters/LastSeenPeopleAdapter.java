/*
 * Lists friends with an icon that shows whether each one may see the user's last-seen time.
 * permitedUsersArrayList holds the ids that have permission, and getView shows the allowed or
 * blocked icon by membership in it. Tapping a row sends "yes" when the blocked icon is shown and
 * "no" otherwise, through PermissionToLastSeenUtil. The callback matches the server's message
 * text, flips the icons and adds the id to the shared list or removes it, so later redraws agree
 * with the server.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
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
import com.quaberel.morechat.utils.InterfaceWallAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.PermissionToLastSeenUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LastSeenPeopleAdapter extends BaseAdapter {
	Activity lastSeenActivity;
	Context lastSeenContext;
	static ImageLoader imageLoader;
	Typeface typefaceBold,typefaceRegular;
	/**
	 * These static fields are shared by every instance. getView overwrites the ones it uses for
	 * each row and reads them straight away.
	 */
	static String isFavfriends;
	static String picIconUrl;
	static String friendName,friendNumber,friendsLastchat,friendsLastchatTime,friendsStatus;
	ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemBeans;
	/**
	 * The caller's list of permitted user ids is stored as given. The callback adds and removes
	 * entries in it.
	 */
	ArrayList<String> permitedUsersArrayList;
	
	public LastSeenPeopleAdapter(Activity lastSeenActivity,
			ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemBeans, ArrayList<String> permitedUsersArrayList) {
		this.lastSeenContext = lastSeenActivity.getApplicationContext();
		this.lastSeenActivity = lastSeenActivity;
		this.chatFriendsListItemBeans = chatFriendsListItemBeans;
		this.permitedUsersArrayList = permitedUsersArrayList;
		typefaceBold=TypeFaceUtil.createTypefaceBold(lastSeenActivity);
		typefaceRegular=TypeFaceUtil.createTypefaceRegular(lastSeenActivity);
  		LastSeenPeopleAdapter.imageLoader = new ImageLoader(this.lastSeenContext);
	}
	@Override
	public int getCount() {
		return chatFriendsListItemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the bean itself.
		return chatFriendsListItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View listRow = convertView;
		ViewHolderItem viewHolder;
		if (convertView == null) {

			// Inflates with the application context taken in the constructor.
			LayoutInflater inflator = (LayoutInflater) lastSeenContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listRow = (View) inflator.inflate(R.layout.last_seen_people_list_item, null);
			viewHolder = new ViewHolderItem();
			viewHolder.lastSeenPeoplePic = (ImageView) listRow.findViewById(R.id.lastSeenPeoplePicId);
			viewHolder.lastSeenPeopleName = (TextView) listRow.findViewById(R.id.lastSeenPeopleNameId);
			viewHolder.lastSeenPeopleName.setTypeface(typefaceRegular);
			viewHolder.lastSeenPeopleBuyParrent = (RelativeLayout) listRow.findViewById(R.id.lastSeenPeopleBuyParrentId);
			viewHolder.lastSeenPeopleBlocked = (ImageView) listRow.findViewById(R.id.lastSeenPeopleBlockedId);
			viewHolder.lastSeenPeopleAllowed = (ImageView) listRow.findViewById(R.id.lastSeenPeopleAllowedId);
			listRow.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolderItem) listRow.getTag();
		}
		picIconUrl = chatFriendsListItemBeans.get(position)
				.getFriendsRandomPicUrl();
		friendName = chatFriendsListItemBeans.get(position).getFriendName();
		friendNumber = chatFriendsListItemBeans.get(position)
				.getFriendsPhoneNumber();
		friendsLastchatTime = MoreChatCommonUtil.lastChatDateOrTime(chatFriendsListItemBeans.get(position)
				.getFriendsLastChatTime());
		String imageURL = GlobalConst.SERVER_PATH + picIconUrl;
		LastSeenPeopleAdapter.imageLoader.DisplayImage(imageURL,
				viewHolder.lastSeenPeoplePic);
		// Falls back to the phone number when the name is null or blank; for example, a name of "
		// " trims to length 0, so the number is shown.
		if(friendName!=null&&friendName.trim().length()>0){
			viewHolder.lastSeenPeopleName.setText(friendName);
		}else{
			viewHolder.lastSeenPeopleName.setText(friendNumber);
		}
		// With an empty list every row shows the blocked icon, the same result contains would
		// give.
		if(permitedUsersArrayList.size()>0){
			if(permitedUsersArrayList.contains(chatFriendsListItemBeans.get(position).getFriendsUserId())){
				viewHolder.lastSeenPeopleBlocked.setVisibility(View.GONE);
				viewHolder.lastSeenPeopleAllowed.setVisibility(View.VISIBLE);
			}else{
				viewHolder.lastSeenPeopleAllowed.setVisibility(View.GONE);
				viewHolder.lastSeenPeopleBlocked.setVisibility(View.VISIBLE);
			}
		}else{
			viewHolder.lastSeenPeopleAllowed.setVisibility(View.GONE);
			viewHolder.lastSeenPeopleBlocked.setVisibility(View.VISIBLE);
		}
		// Final copy of the holder for the listener. The listener is replaced on every getView, so
		// position and views always match the row's current friend.
		final ViewHolderItem item = viewHolder;
		viewHolder.lastSeenPeopleBuyParrent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a connection only a toast is shown and no request is sent.
				if (MoreChatCommonUtil.isInternetConnected(lastSeenActivity)) {
					// isShown is true only if the blocked icon and all its ancestors are visible.
					// A blocked row therefore asks for permission ("yes"), and any other state
					// asks to remove it ("no").
					if(item.lastSeenPeopleBlocked.isShown()){
						sendAuthorizationRequest(item.lastSeenPeopleBlocked, item.lastSeenPeopleAllowed, chatFriendsListItemBeans.get(position).getFriendsUserId(), "yes");	
					}else{
						sendAuthorizationRequest(item.lastSeenPeopleBlocked, item.lastSeenPeopleAllowed, chatFriendsListItemBeans.get(position).getFriendsUserId(), "no");	
					}
				}else{
					Toast.makeText(lastSeenActivity, "Please connect to internet.", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		return listRow;
	}
	/**
	 * Starts PermissionToLastSeenUtil for the friend and permit type. The callback receives the
	 * raw reply and a progress dialog that it must dismiss.
	 */
	private void sendAuthorizationRequest(final ImageView lastSeenPeopleBlocked, final ImageView lastSeenPeopleAllowed,
			final String frndId, final String permitType) {
       
		 	InterfaceWallAsyncResponse interfaceWallAsyncResponse = new InterfaceWallAsyncResponse() {

				@Override
				public void asyncFinished(String result, Dialog authorizePeopleProgressDialog) {
					try {
						JSONObject pardantObject = new JSONObject(result);
						// getJSONObject and getString throw JSONException when "Result" or
						// "message" is missing. That is caught, and the dialog below is still
						// dismissed because the dismissal sits after the try block.
						JSONObject childObject = pardantObject.getJSONObject("Result");
						String message = childObject.getString("message");
						// Only these two exact messages change state; any other message leaves the
						// icons and the list untouched.
						if(message.equals("Successfully Permission is given")){
							lastSeenPeopleBlocked.setVisibility(View.GONE);
							lastSeenPeopleAllowed.setVisibility(View.VISIBLE);
							permitedUsersArrayList.add(frndId);
						}else if(message.equals("Permission is removed successfully")){
							lastSeenPeopleBlocked.setVisibility(View.VISIBLE);
							lastSeenPeopleAllowed.setVisibility(View.GONE);
							// remove(Object) removes the first entry equal to frndId.
							permitedUsersArrayList.remove(frndId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Dismissal comes after handling the reply, whatever the message was.
					if(authorizePeopleProgressDialog.isShowing()){
						authorizePeopleProgressDialog.dismiss();
					}
				}
			};
			PermissionToLastSeenUtil authorizePeopleWallUtil = new PermissionToLastSeenUtil(lastSeenActivity,frndId,permitType,interfaceWallAsyncResponse);
			authorizePeopleWallUtil.execute();
	}
	static class ViewHolderItem {
		ImageView lastSeenPeoplePic,lastSeenPeopleAllowed,lastSeenPeopleBlocked;
		TextView lastSeenPeopleName;
		RelativeLayout lastSeenPeopleBuyParrent;
	}
}
