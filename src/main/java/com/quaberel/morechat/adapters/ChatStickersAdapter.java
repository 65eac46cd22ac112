/*
 * Backs a list of sticker packs, filling each row with its image, name, description and price
 * label, and buys a paid pack that has not been bought when its label is tapped. getView reads the
 * bean at the position and loads its picture from GlobalConst.SERVER_PATH plus the bean's picture
 * path. It sets the label's text and visibility from the free and purchased flags. buySticker
 * starts BuyChatStickersUtil for the pack's id, and its callback hands the server response to the
 * caller's InterfaceAsyncResponse, closes the progress dialog and hides the tapped label.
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

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.ChatStickersListBean;
import com.quaberel.morechat.utils.BuyChatStickersUtil;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceWallAsyncResponse;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class is responsible to handle the data element of the chat stickers
 * list, including buying stickers.
 * 
 * 
 */

public class ChatStickersAdapter extends BaseAdapter {

	/**
	 * Typefaces are created once in the constructor and applied only when a row is inflated, since
	 * recycled rows keep them.
	 */
	Typeface typefaceBold;
	Typeface typefaceRegular;
	Activity chatStickersActivity;
	ArrayList<ChatStickersListBean> chatStickersArrayList;
	LinkedHashMap<String, ChatStickersListBean> chatStickersHashList;
	ImageLoader imageLoader;
	ImageLoader postImageLoader;
	InterfaceAsyncResponse interfaceAsyncResponse;
	String stickersId;
	String stickersName;
	String stickersDescription;
	String stickersPic;
	String stickersIsFree;
	String stickersIsActive;
	String stickersCost;
	String stickersTimestamp;
	String stickersIsPurchesed;

	public ChatStickersAdapter(Activity chatStickersActivity,
			ArrayList<ChatStickersListBean> chatStickersArrayList,
			LinkedHashMap<String, ChatStickersListBean> chatStickersHashList,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.chatStickersActivity = chatStickersActivity;
		this.chatStickersArrayList = chatStickersArrayList;
		this.chatStickersHashList = chatStickersHashList;
		typefaceBold = TypeFaceUtil.createTypefaceBold(chatStickersActivity);
		typefaceRegular = TypeFaceUtil
				.createTypefaceRegular(chatStickersActivity);
		imageLoader = new ImageLoader(chatStickersActivity);
		postImageLoader = new ImageLoader(chatStickersActivity);
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	public int getCount() {
		return chatStickersArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatStickersArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View listRow = convertView;
		// Views are looked up and styled only for a fresh row, and recycled rows carry their
		// holder in the tag.
		if (listRow == null) {
			LayoutInflater mInflater = (LayoutInflater) chatStickersActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listRow = mInflater
					.inflate(R.layout.chat_stickers_list_item, null);
			ViewHolderItem viewHolder = new ViewHolderItem();
			viewHolder.chatStickersImg = (ImageView) listRow
					.findViewById(R.id.chatStickersImgId);
			viewHolder.chatStickersNameDescParrent = (RelativeLayout) listRow
					.findViewById(R.id.chatStickersNameDescParrentId);
			viewHolder.chatStickersParent = (RelativeLayout) listRow
					.findViewById(R.id.chatStickersParentId);
			viewHolder.chatStickersName = (TextView) listRow
					.findViewById(R.id.chatStickersNameId);
			viewHolder.chatStickersDesc = (TextView) listRow
					.findViewById(R.id.chatStickersDescId);
			viewHolder.chatStickersBuy = (TextView) listRow
					.findViewById(R.id.chatStickersBuyId);
			viewHolder.chatStickersName.setTypeface(typefaceBold);
			viewHolder.chatStickersDesc.setTypeface(typefaceRegular);
			viewHolder.chatStickersBuy.setTypeface(typefaceRegular);
			listRow.setTag(viewHolder);
		}

		final ViewHolderItem viewHolder = (ViewHolderItem) listRow.getTag();
		stickersId = chatStickersArrayList.get(position).getStickersId();
		stickersName = chatStickersArrayList.get(position).getStickersName();
		stickersDescription = chatStickersArrayList.get(position)
				.getStickersDescription();
		stickersPic = chatStickersArrayList.get(position).getStickersPic();
		stickersIsFree = chatStickersArrayList.get(position).getStickersIsFree();
		stickersIsActive = chatStickersArrayList.get(position)
				.getStickersIsActive();
		stickersCost = chatStickersArrayList.get(position).getStickersCost();
		stickersTimestamp = chatStickersArrayList.get(position)
				.getStickersTimestamp();
		stickersIsPurchesed = chatStickersArrayList.get(position).getStickersIsPurchesed();

		// The bean's picture path is appended straight to the server base, so it must be relative
		// to that base.
		postImageLoader.DisplayImage(GlobalConst.SERVER_PATH + stickersPic,
				viewHolder.chatStickersImg);

		viewHolder.chatStickersName.setText(stickersName);
		viewHolder.chatStickersDesc.setText(stickersDescription);
		// Flags are compared case-insensitively with "Yes", so any other value, such as "No" or an
		// empty string, counts as not free. A null flag throws here.
		if (stickersIsFree.equalsIgnoreCase("Yes")) {
			viewHolder.chatStickersBuy.setText(chatStickersActivity
					.getResources().getString(R.string.sticker_free_text));
		} else {
			// A paid pack shows its cost string exactly as the bean holds it.
			viewHolder.chatStickersBuy.setText(stickersCost);
		}

		// The buy button is shown only for paid stickers not yet purchased
		if(!stickersIsFree.equalsIgnoreCase("Yes")){
			// Paid and purchased hides the label, and paid but not purchased shows it wired to
			// buy. A free pack hides it whatever its purchase flag says, so the free text set
			// above stays out of sight.
			if(stickersIsPurchesed.equalsIgnoreCase("Yes")) {
				viewHolder.chatStickersBuy.setVisibility(View.GONE);
			} else {
				// Visibility is set in every branch because a recycled row may arrive with its
				// label hidden by a previously bound free or purchased pack.
				viewHolder.chatStickersBuy.setVisibility(View.VISIBLE);
				final ViewHolderItem item = viewHolder;
				// The listener captures this bind's position and label view, so a tap buys the
				// pack the row showed when it was last bound.
				viewHolder.chatStickersBuy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						buySticker(position, item.chatStickersBuy);
					}
				});
			}
		} else {
			viewHolder.chatStickersBuy.setVisibility(View.GONE);
		}

		return listRow;
	}

	private void buySticker(int pos, final TextView tv) {
		// The purchase task calls this when it finishes, passing the response string and the
		// Dialog it supplies.
		InterfaceWallAsyncResponse interfaceWallAsyncResponse = new InterfaceWallAsyncResponse() {
			@Override
			
			public void asyncFinished(String chatBuyStickersResponse,
					Dialog chatStickersProgressDialog) {
				parsePurchesedStickers(chatBuyStickersResponse,
						chatStickersProgressDialog);
				// The tapped label is hidden once any response arrives; the response contents are
				// not checked first.
				tv.setVisibility(View.GONE);
			}
		};
		BuyChatStickersUtil chatBuyStickers = new BuyChatStickersUtil(
				chatStickersActivity, chatStickersArrayList.get(pos)
						.getStickersId(), interfaceWallAsyncResponse);
		// execute uses the default AsyncTask executor, so this purchase waits behind other tasks
		// started the same way.
		chatBuyStickers.execute(new Void[0]);
	}

	/* Passes the purchase response on and closes the progress dialog */
	private void parsePurchesedStickers(String chatBuyStickersResponse,
			Dialog chatStickersProgressDialog) {
		// The caller receives the raw response string and does any parsing itself.
		interfaceAsyncResponse.asyncFinished(chatBuyStickersResponse);

		// The dialog is dismissed only if it is still showing.
		if (chatStickersProgressDialog.isShowing()) {
			chatStickersProgressDialog.dismiss();
		}
	}

	/**
	 * ViewHolder pattern to improve listview load speed.
	 */
	static class ViewHolderItem {
		ImageView chatStickersImg;
		TextView chatStickersName;
		TextView chatStickersDesc;
		TextView chatStickersBuy;
		RelativeLayout chatStickersNameDescParrent;
		RelativeLayout chatStickersParent;
	}
}
