/*
 * Lists redeem history, one row per MyWallet item, showing the points spent, the receiver's mobile
 * number and the transfer time. getView reuses recycled rows through a tagged ViewHolderItem and
 * converts the server transfer time to device time, showing the time in 12-hour form.
 */
package com.quaberel.morechat.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MyWallet;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class RedeemHistoryAdapter extends BaseAdapter {
	Activity        activityRef;
	ArrayList<MyWallet>	      list;
	boolean 	                isExistedGroup;
	Typeface 					typefaceBold;
	Typeface 					typefaceRegular;
	InterfaceAsyncResponse    asyncResponse;

	public RedeemHistoryAdapter(Activity activityRef, ArrayList<MyWallet> list) {
		super();
		this.activityRef = activityRef;
		this.list = list;
		this.typefaceBold = TypeFaceUtil.createTypefaceBold(activityRef);
    	this.typefaceRegular = TypeFaceUtil.createTypefaceRegular(activityRef);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
        ViewHolderItem viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activityRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.redeem_history_listitems, null);
			viewHolder = new ViewHolderItem();
			viewHolder.nameId = (TextView) rowView.findViewById(R.id.nameId);
		    viewHolder.createdOnId = (TextView) rowView.findViewById(R.id.createdOnId);
		    viewHolder.noId = (TextView) rowView.findViewById(R.id.noId);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) rowView.getTag();
		}
		
		MyWallet redeemHistoryItems = list.get(position);
		String noOfPoints = redeemHistoryItems.getSpentPoint();
		// Despite its name, this holds the receiver's mobile number, which fills the name column.
		String date = redeemHistoryItems.getRecieverMobile();
		// The converted value is split on spaces: element 0 is shown as the day and element 1 is
		// turned into 12-hour time, so a value with no space has no element 1 and throws.
		String[] dateCreated = MoreChatCommonUtil.serverToDeviceTime(redeemHistoryItems.getTransferDate(), null).split(" ");
		viewHolder.noId.setText(noOfPoints);
		// The UTC day and time are turned into device time together, so the day moves with the
		// time; the time is shown in 12-hour form.
		viewHolder.createdOnId.setText(dateCreated[0] + " " +MoreChatDateTimeUtil.TweentyFourTo12(dateCreated[1]));
		viewHolder.nameId.setText(date);
		return rowView;
	}

	/**
	 * Holds a row's three text views and is kept as that row's tag.
	 */
	class ViewHolderItem {
		TextView nameId, createdOnId, noId;
	}
	
}
