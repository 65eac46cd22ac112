/*
 * Feeds a grid of stickers, sizing each cell to a quarter of the screen width and a fixed height.
 * It loads each sticker's picture from the server and passes the tapped sticker's bean to the
 * InterfaceForStickers callback. Cell sizes are computed once in the constructor and applied when
 * a cell is first inflated. getView copies the bean's values into shared instance fields, and only
 * the picture path is used for display.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.ChatStickersListBean;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatCommonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class is responsible to handle the data element of chat stickers grid
 * view.
 * 
 * 
 */

public class ChatStickersGridAdapter extends BaseAdapter {

	Activity chatStickersActivity;
	ArrayList<ChatStickersListBean> chatStickersArrayList;
	LinkedHashMap<String, ChatStickersListBean> chatStickersHashList;
	ImageLoader imageLoader;
	ImageLoader postImageLoader;
	String stickersId;
	String stickersName;
	String stickersDescription;
	String stickersPic;
	String stickersIsFree;
	String stickersIsActive;
	String stickersCost;
	String stickersTimestamp;
	String stickersIsPurchesed;
	InterfaceForStickers interfaceForStickers;
	int widthInPixel;
	int neededWidthPX;
	int neededHeightPX;

	public ChatStickersGridAdapter(Activity chatStickersActivity,
			ArrayList<ChatStickersListBean> chatStickersArrayList,
			LinkedHashMap<String, ChatStickersListBean> chatStickersHashList,
			InterfaceForStickers interfaceForStickers) {
		this.chatStickersActivity = chatStickersActivity;
		this.chatStickersArrayList = chatStickersArrayList;
		this.chatStickersHashList = chatStickersHashList;
		this.interfaceForStickers = interfaceForStickers;
		imageLoader = new ImageLoader(chatStickersActivity);
		postImageLoader = new ImageLoader(chatStickersActivity);
		// Four stickers per row
		widthInPixel = MoreChatCommonUtil.getWidth(chatStickersActivity);
		// Integer division drops the remainder. A 1080 px wide screen gives 270 px cells, and 1083
		// px also gives 270, leaving 3 px unused.
		neededWidthPX = widthInPixel / 4;
		// The height comes from dpToPx with 77, not from the screen width, so cells need not be
		// square.
		neededHeightPX = MoreChatCommonUtil.dpToPx(77, chatStickersActivity);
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
		// Size params are applied only at inflation; recycled cells keep them because the computed
		// sizes never change while the adapter lives.
		if (listRow == null) {
			LayoutInflater mInflater = (LayoutInflater) chatStickersActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listRow = mInflater.inflate(R.layout.chat_stickers_grid_item, null);
			ViewHolderItem viewHolder = new ViewHolderItem();
			viewHolder.chatStickerImage = (ImageView) listRow
					.findViewById(R.id.chatStickerImageId);
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(neededWidthPX,
					neededHeightPX);
			viewHolder.chatStickerImage.setLayoutParams(parms);
			listRow.setTag(viewHolder);
		}

		ViewHolderItem viewHolder = (ViewHolderItem) listRow.getTag();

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

		// The loader is given the target view on every bind, so a recycled cell is asked to show
		// this position's picture.
		postImageLoader.DisplayImage(GlobalConst.SERVER_PATH + stickersPic,
				viewHolder.chatStickerImage);

		viewHolder.chatStickerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The whole bean is read at tap time and passed on, so the receiver gets every
				// field, not just the id.
				interfaceForStickers.onStickerClicked(chatStickersArrayList.get(position));
			}
		});

		return listRow;
	}

	/**
	 * ViewHolder pattern to improve listview load speed.
	 */
	static class ViewHolderItem {
		ImageView chatStickerImage;
	}
}
