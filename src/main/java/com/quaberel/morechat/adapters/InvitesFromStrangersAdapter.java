/*
 * Shows one row per stranger's invite, with the name, the picture and accept and reject buttons. A
 * tap disables the tapped button and sends "approve" or "decline" for that user through
 * AcceptDeclineUtil. When the server replies with status "success", the callback records the
 * action in answered, updates the two buttons it was given and asks the list to redraw. getView
 * first resets both buttons to the labels read from the layout, then applies any recorded answer,
 * so a recycled row never keeps another user's Accepted or Rejected state.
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
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.InvitesFromStrangerBean;
import com.quaberel.morechat.utils.AcceptDeclineUtil;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InvitesFromStrangersAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * The constructor replaces this list with the caller's list, so rows follow that list after
	 * notifyDataSetChanged.
	 */
	ArrayList<InvitesFromStrangerBean> arrayList = new ArrayList<InvitesFromStrangerBean>();
	// the action ("approve" or "decline") the server accepted, by user id
	HashMap<String, String> answered = new HashMap<String, String>();
	Context context;
	/**
	 * Static, so each new adapter replaces the loader used by every instance.
	 */
	static ImageLoader imageLoader;
	boolean accDec = false;
	Typeface typefaceBold,typefaceRegular;

	public InvitesFromStrangersAdapter(Activity invitedFromStrangerActivity,
			ArrayList<InvitesFromStrangerBean> invitesFromStrangerBeansArray) {
		this.activity = invitedFromStrangerActivity;
		this.arrayList = invitesFromStrangerBeansArray;
		typefaceBold=TypeFaceUtil.createTypefaceBold(invitedFromStrangerActivity);
		typefaceRegular=TypeFaceUtil.createTypefaceRegular(invitedFromStrangerActivity);
		InvitesFromStrangersAdapter.imageLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the bean; callers that need the bean must index
		// arrayList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listRow = convertView;
		ViewHolderItem viewHolder;
		// A holder is built only when a row is inflated; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listRow = inflator.inflate(
					R.layout.invites_from_stranger_list_item, null);
			viewHolder = new ViewHolderItem();
			viewHolder.inviteFromStrangerName = (TextView) listRow
					.findViewById(R.id.inviteFromStrangerNameId);
			viewHolder.acceptInviteFromStranger = (TextView) listRow
					.findViewById(R.id.acceptInviteFromStrangerId);
			viewHolder.rejectInviteFromStranger = (TextView) listRow
					.findViewById(R.id.rejectInviteFromStrangerId);
			viewHolder.inviteFromStrangerPic = (ImageView) listRow
					.findViewById(R.id.inviteFromStrangerPicId);
			viewHolder.inviteFromStrangerName.setTypeface(typefaceRegular);
			// The layout's own labels are kept so that a recycled row that showed "Accepted" or
			// "Rejected" can be put back to its original text.
			viewHolder.acceptLabel = viewHolder.acceptInviteFromStranger.getText();
			viewHolder.rejectLabel = viewHolder.rejectInviteFromStranger.getText();
			listRow.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) listRow.getTag();
		}
		// Final so the click listeners below send the id of the user bound to this row at this
		// moment.
		final String currentPositionUserId = arrayList.get(position).getUserId();
		String currentPositionUserImage = arrayList.get(position).getProfilePic();
		final String currentPositionUserName = arrayList.get(position).getName();
		String currentPositionUserStatus = arrayList.get(position).getStatus();
		String currentPositionUserLatitude = arrayList.get(position).getLatitude();
		String currentPositionUserLongitude = arrayList.get(position).getLongitude();
		viewHolder.inviteFromStrangerName.setText(currentPositionUserName);
		// Each row is first reset to enabled, visible and original labels, because the recycled
		// view may carry the state of another user.
		viewHolder.acceptInviteFromStranger.setText(viewHolder.acceptLabel);
		viewHolder.acceptInviteFromStranger.setEnabled(true);
		viewHolder.acceptInviteFromStranger.setVisibility(View.VISIBLE);
		viewHolder.rejectInviteFromStranger.setText(viewHolder.rejectLabel);
		viewHolder.rejectInviteFromStranger.setEnabled(true);
		viewHolder.rejectInviteFromStranger.setVisibility(View.VISIBLE);
		// A null answer, meaning no successful reply yet, keeps both buttons active. For example,
		// if user "42" was approved, the accept button reads "Accepted" and is disabled, and
		// reject is hidden.
		String answer = answered.get(currentPositionUserId);
		if ("approve".equals(answer)) {
			viewHolder.acceptInviteFromStranger.setText("Accepted");
			viewHolder.acceptInviteFromStranger.setEnabled(false);
			viewHolder.rejectInviteFromStranger.setVisibility(View.GONE);
		} else if ("decline".equals(answer)) {
			viewHolder.rejectInviteFromStranger.setText("Rejected");
			viewHolder.rejectInviteFromStranger.setEnabled(false);
			viewHolder.acceptInviteFromStranger.setVisibility(View.GONE);
		}
		String imageURL = GlobalConst.SERVER_PATH + currentPositionUserImage;
		InvitesFromStrangersAdapter.imageLoader.DisplayImage(imageURL,
				viewHolder.inviteFromStrangerPic);
		// Final copy of the holder, so the anonymous listeners can reach this row's buttons.
		final ViewHolderItem item = viewHolder;
		viewHolder.acceptInviteFromStranger
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Disabled before the request so a second tap can't send again while it is
						// pending. If the reply is not a success, the button stays disabled until
						// getView redraws the row and re-enables it.
						item.acceptInviteFromStranger.setEnabled(false);
						String action = "approve";
						acpectRejectInvite(currentPositionUserId,action,
								item.acceptInviteFromStranger,
								item.rejectInviteFromStranger);
					}
				});
		viewHolder.rejectInviteFromStranger
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						item.rejectInviteFromStranger.setEnabled(false);
						String action = "decline";
						acpectRejectInvite(currentPositionUserId,action,
								item.acceptInviteFromStranger,
								item.rejectInviteFromStranger);
					}
				});
		return listRow;
	}

	/**
	 * Builds a callback and starts AcceptDeclineUtil with the user id and action. The callback
	 * changes state only when the reply JSON has "status" equal to "success". A missing or other
	 * status leaves everything as it is, and a parse error is printed and ignored.
	 */
	protected void acpectRejectInvite(final String toUserId, final String action,
			final TextView acceptInviteFromStranger,
			final TextView rejectInviteFromStranger) {
		InterfaceAsyncResponse interfaceAsyncResponse = new InterfaceAsyncResponse() {
			@Override
			public void asyncFinished(String result) {
				try {
					JSONObject parrentObject = new JSONObject(result);
					if(parrentObject.has("status"))
					{
						if (parrentObject.getString("status").equals("success")) {		
							// Recorded before the redraw is requested, so getView finds the answer
							// for every row showing this user.
							answered.put(toUserId, action);
							if (action.equalsIgnoreCase("approve")) {
								// The TextViews captured at tap time are changed directly, and the
								// full redraw below then corrects rows by user id.
								acceptInviteFromStranger.setText("Accepted");
								rejectInviteFromStranger.setVisibility(View.GONE);
							} else if (action.equalsIgnoreCase("decline")) {
								rejectInviteFromStranger.setText("Rejected");
								acceptInviteFromStranger.setVisibility(View.GONE);
							}
							// The row may show another user by now, so every row is drawn again.
							notifyDataSetChanged();
						}	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		AcceptDeclineUtil acceptDeclineUtil = new AcceptDeclineUtil(activity,toUserId,
				action, interfaceAsyncResponse);
		acceptDeclineUtil.execute();
	}

	/**
	 * Holds the row's views and the original button labels, and is stored in each row's tag.
	 */
	class ViewHolderItem {
		TextView inviteFromStrangerName,acceptInviteFromStranger,rejectInviteFromStranger;
		CharSequence acceptLabel,rejectLabel;
		ImageView inviteFromStrangerPic;
		
	}
}
