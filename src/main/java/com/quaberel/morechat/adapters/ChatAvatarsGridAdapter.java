/*
 * Feeds a grid of avatars, showing a preview frame for each one and reporting taps to the
 * InterfaceForAvatars callback given at construction. Each getView builds a PNG path from the
 * directory that AvatarCommonUtil.createAndSaveFile returns for the avatar name, the animation
 * prefix and the middle frame index. It then decodes that file into the recycled cell's ImageView.
 * Per-row values are copied into shared instance fields that every call overwrites.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.AvatarsListBean;
import com.quaberel.morechat.utils.AvatarCommonUtil;
import com.quaberel.morechat.utils.InterfaceForAvatars;
import com.quaberel.morechat.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * This class is responsible to handle the data element of chat avatars grid
 * view.
 * 
 * 
 */

public class ChatAvatarsGridAdapter extends BaseAdapter {

	Activity chatAvatarsActivity;
	ArrayList<AvatarsListBean> avatarsArrayList;
	String avatarsId;
	String avatarsName;
	String avatarsGender;
	String avatarsBaseURL;
	String avatarsAnimation;
	String avatarsCount;
	String avatarsTimestamp;
	String virtualChatAnimPicPath;
	ImageLoader postImageLoader;
	InterfaceForAvatars interfaceForAvatars;

	public ChatAvatarsGridAdapter(Activity chatStickersActivity,
			ArrayList<AvatarsListBean> avatarsArrayList,
			InterfaceForAvatars interfaceForAvatars) {
		this.chatAvatarsActivity = chatStickersActivity;
		this.avatarsArrayList = avatarsArrayList;
		this.interfaceForAvatars = interfaceForAvatars;
		postImageLoader = new ImageLoader(chatStickersActivity);
	}

	@Override
	public int getCount() {
		return avatarsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return avatarsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused when the grid offers one. Only a newly inflated cell gets a
		// holder attached as its tag, and every cell passed back for reuse was created here, so
		// getTag always finds a holder.
		View listRow = convertView;
		if (listRow == null) {
			LayoutInflater mInflater = (LayoutInflater) chatAvatarsActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listRow = mInflater.inflate(R.layout.chat_stickers_grid_item, null);
			ViewHolderItem viewHolder = new ViewHolderItem();
			viewHolder.chatStickerImage = (ImageView) listRow
					.findViewById(R.id.chatStickerImageId);
			listRow.setTag(viewHolder);
		}

		ViewHolderItem viewHolder = (ViewHolderItem) listRow.getTag();

		avatarsId = avatarsArrayList.get(position).getAvatarsId();
		avatarsName = avatarsArrayList.get(position).getAvatarsName();
		avatarsGender = avatarsArrayList.get(position).getAvatarsGender();
		avatarsBaseURL = avatarsArrayList.get(position).getAvatarsBaseURL();
		avatarsAnimation = avatarsArrayList.get(position).getAvatarsAnimation();
		avatarsCount = avatarsArrayList.get(position).getAvatarsCount();
		avatarsTimestamp = avatarsArrayList.get(position).getAvatarsTimestamp();

		// The middle frame of the animation is shown as the preview
		int midPos = Integer.valueOf(avatarsCount) / 2;
		virtualChatAnimPicPath = AvatarCommonUtil.createAndSaveFile(
				chatAvatarsActivity, avatarsName);
		// For example, with animation "walk" and frame 6, the file name becomes walk6.png inside
		// the avatar's directory.
		virtualChatAnimPicPath = virtualChatAnimPicPath + File.separator
				+ avatarsAnimation + midPos + ".png";
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// decodeFile returns null when the file is missing or cannot be decoded.
		// setImageBitmap(null) then clears the cell, so it does not keep the picture from a
		// previously bound avatar.
		Bitmap myBitmap = BitmapFactory.decodeFile(virtualChatAnimPicPath,
				options);
		viewHolder.chatStickerImage.setImageBitmap(myBitmap);


		// The listener is replaced on every bind, so a recycled view reports the position it was
		// last bound to.
		viewHolder.chatStickerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The id is read from the list at tap time rather than from the avatarsId field,
				// which later getView calls overwrite.
				interfaceForAvatars.onAvatarClicked(position, avatarsArrayList
						.get(position).getAvatarsId());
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
