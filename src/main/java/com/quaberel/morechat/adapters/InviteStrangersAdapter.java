/*
 * Lists nearby strangers by picture and name (or phone number when the name is blank) and sends an
 * invitation when a row is tapped. A tap first checks connectivity with MoreChatCommonUtil, then
 * starts SendInvitationUtil with that row's user id. The callback parses the server reply as JSON.
 * A "status" of "success" swaps the row's invite icon for the invited icon and disables the row.
 * Any other reply, or a parse error, leaves the row unchanged.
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

import org.json.JSONObject;

public class InviteStrangersAdapter extends BaseAdapter {
	
	Context inviteStrangerContext;
	Activity inviteStrangerActivity;
    ArrayList<StrangerPeopleBean> strangerPeopleBeanList;
    Typeface typefaceBold;
    Typeface typefaceRegular;
    /**
     * Per-bind copies of the current bean's fields, overwritten by each getView call; only the
     * name, number and picture URL are displayed.
     */
    String userId;
    String profilePicUrl;
    String status;
    String mobileNo;
    String name;
    String latitude;
    String langitude;
    String distance;
    /**
     * Static, so all instances share one loader, replaced by each constructor call.
     */
    static ImageLoader imageLoader;
    
    public InviteStrangersAdapter(Activity inviteStrangerActivity, ArrayList<StrangerPeopleBean> strangerPeopleBeanList) {
    	
    	inviteStrangerContext = inviteStrangerActivity.getApplicationContext();
		this.inviteStrangerActivity = inviteStrangerActivity;
		this.strangerPeopleBeanList = strangerPeopleBeanList;
		typefaceBold = TypeFaceUtil.createTypefaceBold(inviteStrangerActivity);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(inviteStrangerActivity);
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
	
	 /**
	  * Math.max keeps the type count at least 1 for an empty list. With one type per position, a
	  * recycled view only returns to its own position.
	  */
	 @Override
	 public int getViewTypeCount() {
	  return Math.max(1, strangerPeopleBeanList.size());
	 }

	 @Override
	 public int getItemViewType(int position) {
	  return position;
	 }
	 
	static class ViewHolderItem {
		RelativeLayout inviteStrangerParrent;
		ImageView inviteStranger;	
		TextView inviteStrangerName;
		ImageView inviteStrangerPic;		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		ViewHolderItem item = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) inviteStrangerContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.invite_stranger_list_item,
					null);
			item = new ViewHolderItem();
						
			item.inviteStrangerPic = (ImageView) convertView.findViewById(R.id.inviteStrangerPicId);
			item.inviteStrangerName = (TextView) convertView.findViewById(R.id.inviteStrangerNameId);
			item.inviteStrangerName.setTypeface(typefaceRegular);
		    item.inviteStrangerParrent = (RelativeLayout) convertView.findViewById(R.id.inviteStrangerParrentId);
			item.inviteStranger = (ImageView) convertView.findViewById(R.id.inviteStrangerId);
			
			convertView.setTag(item);
		} else {
			item = (ViewHolderItem) convertView.getTag();
		}
		// Final so the click listener keeps this row's user id after the shared userId field is
		// overwritten by later binds.
		final String currentPositionUserId=strangerPeopleBeanList.get(position).getUserId();
		userId=strangerPeopleBeanList.get(position).getUserId();
		profilePicUrl = strangerPeopleBeanList.get(position).getProfilePicUrl();
		status=strangerPeopleBeanList.get(position).getStatus();
		mobileNo=strangerPeopleBeanList.get(position).getMobileNo();
		name=strangerPeopleBeanList.get(position).getName();
		latitude=strangerPeopleBeanList.get(position).getLatitude();
		langitude=strangerPeopleBeanList.get(position).getLangitude();
		distance=strangerPeopleBeanList.get(position).getDistance();
		
		imageLoader.DisplayImage(GlobalConst.SERVER_PATH+profilePicUrl, item.inviteStrangerPic);		
		// A name that is null or trims to empty, such as two spaces, falls back to the mobile
		// number.
		if(name!=null && name.trim().length()>0)
		   item.inviteStrangerName.setText(name);
		else
		   item.inviteStrangerName.setText(mobileNo);
		
        // A final copy of the holder, so the listener can pass the row's invite icon and parent
        // layout on to the reply handler.
        final ViewHolderItem item1=item;
		item.inviteStrangerParrent.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// With no connection, only a toast is shown and no request is made.
				if (MoreChatCommonUtil.isInternetConnected(inviteStrangerActivity))
					                    sendInvitation(currentPositionUserId,item1.inviteStranger,item1.inviteStrangerParrent);	
			          else {
			        	  Toast.makeText(inviteStrangerActivity,"Please connect to internet.", Toast.LENGTH_SHORT).show();
			          }
			}
		});
	   return convertView;
	}
	
	/**
	 * The inviteStrangerPic parameter receives the row's invite icon (item.inviteStranger), and
	 * that icon is the view whose image is replaced on success.
	 */
	protected void sendInvitation(String currentPositionUserId,final ImageView inviteStrangerPic,final RelativeLayout inviteStrangerParrent) {
		new SendInvitationUtil(inviteStrangerActivity,currentPositionUserId,new InterfaceAsyncResponse() {			
			@Override
			public void asyncFinished(String result) {
				
				try {
					
					JSONObject parrentObject=new JSONObject(result);
				    // Replies without a status key, or with any status other than "success",
				    // change nothing. For example, {"status":"success"} swaps the icon and
				    // disables the row, while {"status":"failed"} does not.
				    if(parrentObject.has("status")) {
				        String statusValue=parrentObject.getString("status");
				        if(statusValue.equals("success")) {
				        	 inviteStrangerPic.setImageResource(R.drawable.invited_stranger_icon);
				        	 // While disabled, the row no longer delivers taps to its click
				        	 // listener, so it cannot send again.
				        	 inviteStrangerParrent.setEnabled(false);
					    }
				    }
				}catch(Exception e) {
					e.printStackTrace();
				}				
			}
		}).execute(new String[0]);
	}
}
