/*
 * Shows a wallet transfer history, one row per MyWallet item, with the number of points and the
 * transfer date and time. getView inflates the transfer_history layout for new rows and keeps the
 * point and date views in a ViewHolderItem tag. On each bind it writes the spent points and a date
 * string converted to device time. The time part of that string is passed through
 * MoreChatDateTimeUtil.TweentyFourTo12.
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

public class TransferHistoryAdapter extends BaseAdapter {

	boolean isExistedGroup;
	Activity activityRef;

	ArrayList<MyWallet> list;

	InterfaceAsyncResponse asyncResponse;
	Typeface typefaceBold;
	Typeface typefaceRegular;

	public TransferHistoryAdapter(Activity activityRef,
			ArrayList<MyWallet> list) {

		this.activityRef = activityRef;
		this.list = list;

    	typefaceBold = TypeFaceUtil.createTypefaceBold(activityRef);
    	typefaceRegular = TypeFaceUtil.createTypefaceRegular(activityRef);
	}

	class ViewHolderItem {
		TextView noId;
		TextView nameId;
		TextView createdOnId;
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View listRow = convertView;
		final ViewHolderItem viewHolder;

		// New rows are inflated and their point and date views cached; recycled rows return their
		// holder from the tag.
		if (convertView == null) {
			
			LayoutInflater listRowYouOrMeChatInflater = (LayoutInflater) activityRef
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			listRow = listRowYouOrMeChatInflater.inflate(
					R.layout.transfer_history, null);

			viewHolder = new ViewHolderItem();

			viewHolder.createdOnId = (TextView) listRow.findViewById(R.id.dateId);
			viewHolder.noId = (TextView) listRow.findViewById(R.id.noId);
			
			listRow.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolderItem) listRow.getTag();
		}


		// getting the wallet transfer item
		MyWallet redeemHistoryItems = (MyWallet) list.get(position);

		// The spent points are shown as the raw string from the bean, without any formatting.
		String noOfPoints = redeemHistoryItems.getSpentPoint();
		// transfer date is "date time" in UTC; both parts are converted to device time together
		String[] dateCreated = MoreChatCommonUtil.serverToDeviceTime(redeemHistoryItems.getTransferDate(), null).split(" ");

		viewHolder.noId.setText(noOfPoints);
		viewHolder.createdOnId.setText(dateCreated[0]+" "+MoreChatDateTimeUtil.TweentyFourTo12(dateCreated[1]));

		return listRow;
	}
}
