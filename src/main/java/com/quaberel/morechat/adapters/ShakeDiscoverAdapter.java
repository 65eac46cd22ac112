/*
 * Lists strangers found by a shake, one per row, with a picture, a name, a distance line and a
 * button that sends an invitation. getView inflates and caches the row views in a ViewHolderItem
 * tag, fills them from the StrangerPeopleBean at that position, and sets the invite button from
 * the invited set. Tapping the button checks connectivity and calls sendInvitation, which runs
 * SendInvitationUtil. When the JSON reply reports success, it adds the user id to invited and
 * refreshes the list. Because invited is keyed by user id, the invited look follows the stranger
 * rather than the recycled row view.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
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
import com.quaberel.morechat.beans.StrangerPeopleBean;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.SendInvitationUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

public class ShakeDiscoverAdapter extends BaseAdapter {

	Context inviteStrangerContext;
	Activity inviteStrangerActivity;
	ArrayList<StrangerPeopleBean> strangerPeopleBeanList;
	// ids of the strangers invited from this list
	HashSet<String> invited = new HashSet<String>();
	Typeface typefaceBold;
	Typeface typefaceRegular;

	/**
	 * Overwritten on every bind with the bean being drawn, so they hold the last bound row;
	 * getView then reads distance, name, mobileNo and profilePicUrl from them.
	 */
	String userId;
	String profilePicUrl;
	String status;
	String mobileNo;
	String name;
	String latitude;
	String langitude;
	String distance;
	String country;

	/**
	 * Static and replaced in every constructor, so all instances share the loader made last.
	 */
	static ImageLoader imageLoader;

	public ShakeDiscoverAdapter(Activity inviteStrangerActivity,
			ArrayList<StrangerPeopleBean> strangerPeopleBeanList) {

		this.inviteStrangerContext = inviteStrangerActivity
				.getApplicationContext();
		this.inviteStrangerActivity = inviteStrangerActivity;
		this.strangerPeopleBeanList = strangerPeopleBeanList;

		typefaceBold = TypeFaceUtil.createTypefaceBold(inviteStrangerActivity);
		typefaceRegular = TypeFaceUtil
				.createTypefaceRegular(inviteStrangerActivity);
		// loads stranger profile pictures
		imageLoader = new ImageLoader(inviteStrangerContext);
	}

	@Override
	public int getCount() {

		return strangerPeopleBeanList.size();
	}

	@Override
	public Object getItem(int position) {

		return strangerPeopleBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	static class ViewHolderItem {
		ImageView inviteStrangerPic;
		TextView inviteStrangerName;
		TextView distance;		
		RelativeLayout inviteStrangerParrent;
		ImageView inviteStranger;
		RelativeLayout inviteFromStrangerParrent;
		TextView acceptInviteFromStranger;
		TextView rejectInviteFromStranger;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View listRow = convertView;
		ViewHolderItem viewHolder;
		if (convertView == null) {

			LayoutInflater listRowInfomreChatInflater = (LayoutInflater) inviteStrangerContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			listRow = listRowInfomreChatInflater.inflate(
					R.layout.shake_list_items, null);

			viewHolder = new ViewHolderItem();

			viewHolder.inviteStrangerPic = (ImageView) listRow
					.findViewById(R.id.inviteStrangerPicId);
			
			viewHolder.inviteStrangerName = (TextView) listRow
					.findViewById(R.id.inviteStrangerNameId);
			viewHolder.inviteStrangerName.setTypeface(typefaceRegular);
			
			viewHolder.distance = (TextView) listRow
					.findViewById(R.id.distanceId);
			viewHolder.distance.setTypeface(typefaceRegular);

			viewHolder.inviteStrangerParrent = (RelativeLayout) listRow
					.findViewById(R.id.inviteStrangerParrentId);
			viewHolder.inviteStranger = (ImageView) listRow
					.findViewById(R.id.inviteStrangerId);
			
			
			viewHolder.inviteFromStrangerParrent = (RelativeLayout) listRow
					.findViewById(R.id.inviteFromStrangerParrentId);
			viewHolder.acceptInviteFromStranger = (TextView) listRow
					.findViewById(R.id.acceptInviteFromStrangerId);
			viewHolder.rejectInviteFromStranger = (TextView) listRow
					.findViewById(R.id.rejectInviteFromStrangerId);
			viewHolder.acceptInviteFromStranger.setTypeface(typefaceRegular);
			viewHolder.rejectInviteFromStranger.setTypeface(typefaceRegular);

			listRow.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolderItem) listRow.getTag();
		}

		// Kept final so that the click listener made below captures this row's id; the same id is
		// the key into the invited set.
		final String currentPositionUserId = strangerPeopleBeanList.get(position).getUserId();
		
		userId = strangerPeopleBeanList.get(position).getUserId();
		profilePicUrl = strangerPeopleBeanList.get(position)
				.getStrangersRandomPic();
		status = strangerPeopleBeanList.get(position).getStatus();
		mobileNo = strangerPeopleBeanList.get(position).getMobileNo();
		name = strangerPeopleBeanList.get(position).getName();
		latitude = strangerPeopleBeanList.get(position).getLatitude();
		langitude = strangerPeopleBeanList.get(position).getLangitude();
		distance = strangerPeopleBeanList.get(position).getDistance();
		country = strangerPeopleBeanList.get(position).getUserCountry();

		// loading stranger profile pic
		imageLoader.DisplayImage(
				(GlobalConst.SERVER_PATH + profilePicUrl),
				viewHolder.inviteStrangerPic);
		
		final ViewHolderItem item = viewHolder;
		// Both the icon and the enabled state are reset on every bind, because a recycled row may
		// still carry the invited look of another stranger.
		item.inviteStranger.setImageResource(invited.contains(currentPositionUserId) ? R.drawable.invited_stranger_icon : R.drawable.chat_ph_icon);
		item.inviteStrangerParrent.setEnabled(!invited.contains(currentPositionUserId));
		
		String available=inviteStrangerActivity.getResources().getString(R.string.available_withen);
		
		// The distance is compared as text: exactly "0.0" shows the available text followed by the
		// hun_mtr string, and any other value, such as "2.5", shows the available text, a space,
		// "2.5" and then the km string.
		if(!distance.equals("0.0"))
		{
			viewHolder.distance.setText(available+" "+distance+inviteStrangerActivity.getResources().getString(R.string.km));
		}
		else {
			viewHolder.distance.setText(available+" "+inviteStrangerActivity.getResources().getString(R.string.hun_mtr));
		}

		// A null or blank name falls back to the mobile number.
		if (name != null && name.trim().length() > 0)
			viewHolder.inviteStrangerName.setText(name);
		else
			viewHolder.inviteStrangerName.setText(mobileNo);

		// The listener is set afresh on each bind and captures this bind's holder and user id, so
		// a tap acts on the stranger currently shown.
		item.inviteStrangerParrent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 // Without a connection no request is made, and a short toast is shown instead.
				 if (MoreChatCommonUtil.isInternetConnected(inviteStrangerActivity)) {
					 
					 sendInvitation(currentPositionUserId,item.inviteStranger,item.inviteStrangerParrent);
				 }
				 else {
					Toast.makeText(inviteStrangerActivity, "Please connect to internet.", Toast.LENGTH_SHORT).show();
					}
				
			}
		});

		return listRow;
	}

	
	
	/**
	 * Runs SendInvitationUtil in the background for the given user id and handles its reply in the
	 * callback, updating the views the row had when it was tapped.
	 */
	protected void sendInvitation(final String currentPositionUserId, final ImageView inviteStranger, final RelativeLayout inviteStrangerParrent) {
		
		new SendInvitationUtil(inviteStrangerActivity, currentPositionUserId, new InterfaceAsyncResponse() {
			
			@Override
			public void asyncFinished(String response) {
				
				try {
					
					// A reply that is not valid JSON throws here and lands in the catch, leaving
					// the row unchanged and still tappable.
					JSONObject parrentObject=new JSONObject(response);
					
					// on success mark the row as invited and block further taps
					if(parrentObject.has("status")&&parrentObject.getString("status").equals("success"))
					{
						invited.add(currentPositionUserId);
						inviteStranger.setImageResource(R.drawable.invited_stranger_icon);
						inviteStrangerParrent.setEnabled(false);
						// The row may show another stranger by now, so every row is drawn again.
						notifyDataSetChanged();
					}
					
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}).execute();
		
	}
}
