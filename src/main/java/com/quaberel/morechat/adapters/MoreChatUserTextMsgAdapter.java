/*
 * Builds the chat row for one text message sent by the logged-in user, as one Row entry in the
 * conversation list. The constructor reads the stored profile picture path, decodes it into a
 * bitmap, and creates an image loader and typefaces. getView binds one row of the conversation
 * list: the shared profile bitmap, the message text and time in bold, and a single or double tick
 * from the message's flag. getViewType tells the list which recycled views can come back to this
 * row.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

public class MoreChatUserTextMsgAdapter implements Row {

	private final Activity moreChatActivity;
	private final LayoutInflater inflater;
	private final MoreChatChatingListItemBean moreChatChatingListItem;

	SharedPreferences moreChatKeepMeLogedInPreferences;
	/**
	 * These fields are static, so every instance shares them. Each constructor overwrites the
	 * picture fields and the loader, and each getView overwrites the message fields with the
	 * message it is binding.
	 */
	static String picturePath;
	static Bitmap newPictureBitmap;
	static ImageLoader imageLoader;
	static String chatingText, chatingTextTime, chatingDate, profileImgUrl;
	static Boolean singleTickFlag;
	Typeface typefaceRegular, typefaceBold;

	public MoreChatUserTextMsgAdapter(Activity moreChatActivity,
			LayoutInflater inflater,
			MoreChatChatingListItemBean moreChatChatingListItem) {
		this.moreChatActivity = moreChatActivity;
		this.moreChatChatingListItem = moreChatChatingListItem;
		this.inflater = inflater;

		// Retrive User Profile Pics Image PATH
		moreChatKeepMeLogedInPreferences = moreChatActivity
				.getApplicationContext().getSharedPreferences("ProfilePicPref",
						Context.MODE_PRIVATE);
		// The stored path lives under the "picturePath" key of the "ProfilePicPref" preferences;
		// when no path is stored, picturePath becomes null.
		if (moreChatKeepMeLogedInPreferences != null) {
			picturePath = moreChatKeepMeLogedInPreferences.getString(
					"picturePath", null);
		}
		// newPictureBitmap is replaced only when a path is stored, so with none it keeps the
		// bitmap that is already there, or null.
		if (picturePath != null) {
			newPictureBitmap = MoreChatCommonUtil
					.setProfileImageCameraGallery(picturePath);
		}
		imageLoader = new ImageLoader(moreChatActivity.getApplicationContext());

		typefaceBold = TypeFaceUtil.createTypefaceBold(moreChatActivity);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(moreChatActivity);
	}

	@Override
	public View getView(View convertView) {
		ViewHolder holder = null;
		// A new view is inflated only when none is offered for reuse. Its child views are then
		// kept in a ViewHolder tag, so a reused view skips the findViewById lookups. This relies
		// on the list passing back only views of the same view type.
		if (convertView == null) {
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(
					R.layout.morechat_user_text_one_to_one_chat, null);
			holder = new ViewHolder(
					(ImageView) viewGroup
							.findViewById(R.id.moreChatChatingUserPicId),
					(TextView) viewGroup
							.findViewById(R.id.moreChatChatingUserTextId),
					(ImageView) viewGroup
							.findViewById(R.id.moreChatChatingUserSingleTickId),
					(ImageView) viewGroup
							.findViewById(R.id.moreChatChatingUserDoubleTickId),
					(ImageView) viewGroup
							.findViewById(R.id.moreChatChatingUserCloseIconId),
					(TextView) viewGroup
							.findViewById(R.id.moreChatChatingUserTextTimeId));
			viewGroup.setTag(holder);
			convertView = viewGroup;

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Own text message details
		chatingText = moreChatChatingListItem.getActualMsg();
		chatingTextTime = moreChatChatingListItem.getMsgTime();
		chatingDate = moreChatChatingListItem.getLastConvertationDate();
		profileImgUrl = moreChatChatingListItem.getRandomProfileImageUrl();
		singleTickFlag = moreChatChatingListItem.isSingleTickFlag();
		// Every own-message row shows the same shared bitmap, stretched to fill the image view.
		holder.moreChatChatingUserPic.setImageBitmap(newPictureBitmap);
		holder.moreChatChatingUserPic.setScaleType(ImageView.ScaleType.FIT_XY);

		holder.moreChatChatingUserText.setTypeface(typefaceBold);
		holder.moreChatChatingUserTextTime.setTypeface(typefaceBold);

		holder.moreChatChatingUserText.setText(chatingText);
		holder.moreChatChatingUserTextTime.setText(chatingTextTime);
		// A null flag counts as false, so only an explicit true shows the single tick. False or
		// null shows the double tick instead.
		if (singleTickFlag != null && singleTickFlag) {
			holder.moreChatChatingUserSingleTick.setVisibility(View.VISIBLE);
			holder.moreChatChatingUserDoubleTick.setVisibility(View.GONE);
		} else {
			holder.moreChatChatingUserSingleTick.setVisibility(View.GONE);
			holder.moreChatChatingUserDoubleTick.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getViewType() {
		// The ordinal stays in range because the list adapter reports RowType.values().length as
		// its view type count.
		return RowType.MoreChatUserTextRow.ordinal();
	}

	private static class ViewHolder {

		final ImageView moreChatChatingUserPic, moreChatChatingUserSingleTick,
				moreChatChatingUserDoubleTick, moreChatChatingUserCloseIcon;
		final TextView moreChatChatingUserText, moreChatChatingUserTextTime;

		private ViewHolder(ImageView moreChatChatingUserPic,
				TextView moreChatChatingUserText,
				ImageView moreChatChatingUserSingleTick,
				ImageView moreChatChatingUserDoubleTick,
				ImageView moreChatChatingUserCloseIcon,
				TextView moreChatChatingUserTextTime) {
			this.moreChatChatingUserPic = moreChatChatingUserPic;
			this.moreChatChatingUserText = moreChatChatingUserText;
			this.moreChatChatingUserSingleTick = moreChatChatingUserSingleTick;
			this.moreChatChatingUserDoubleTick = moreChatChatingUserDoubleTick;
			this.moreChatChatingUserCloseIcon = moreChatChatingUserCloseIcon;
			this.moreChatChatingUserTextTime = moreChatChatingUserTextTime;

		}
	}

}
