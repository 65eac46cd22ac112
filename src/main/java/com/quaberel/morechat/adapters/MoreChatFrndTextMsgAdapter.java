/*
 * A list row that shows one text message received from a friend: the friend's first profile
 * picture, the message text and its time. getView builds a layout once and keeps its three child
 * views in a ViewHolder stored in the view's tag, so a recycled view skips the lookups. It then
 * fills those views from the single message bean given to the constructor. getViewType lets the
 * list hand this row only views it built itself.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.TypeFaceUtil;

/**
 * One list row for a text message received from a friend. The list adapter builds one instance
 * per such message.
 */
public class MoreChatFrndTextMsgAdapter implements Row {

	private final Activity moreChatActivity;
	private final LayoutInflater inflater;
	private final MoreChatChatingListItemBean moreChatChatingListItem;

	/**
	 * Shared by every instance; each constructor replaces the loader for all rows.
	 */
	static ImageLoader imageLoader;
	/**
	 * Both faces are built from the activity on each construction; getView applies only the bold
	 * one.
	 */
	Typeface typefaceRegular, typefaceBold;

	public MoreChatFrndTextMsgAdapter(Activity moreChatActivity,
			LayoutInflater inflater,
			MoreChatChatingListItemBean moreChatChatingListItem) {
		this.moreChatActivity = moreChatActivity;
		this.moreChatChatingListItem = moreChatChatingListItem;
		this.inflater = inflater;

		// The field is static, so every new row replaces the loader that all existing rows use on
		// their next getView.
		imageLoader = new ImageLoader(moreChatActivity.getApplicationContext());

		typefaceBold = TypeFaceUtil.createTypefaceBold(moreChatActivity);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(moreChatActivity);
	}

	@Override
	public View getView(View convertView) {
		ViewHolder holder = null;
		// A recycled view carries its ViewHolder in its tag, so it must come from this same row
		// type.
		if (convertView == null) {
			// Inflating with no parent returns the layout's root view, which is cast to ViewGroup
			// and becomes the row view.
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(
					R.layout.morechat_frnd_text_one_to_one_chat, null);
			holder = new ViewHolder(
					(ImageView) viewGroup.findViewById(R.id.moreChatChatingFrndPicId),
					(TextView) viewGroup.findViewById(R.id.moreChatChatingFrndTextId),
					(TextView) viewGroup.findViewById(R.id.moreChatChatingFrndTextTimeId));
			// Storing the holder in the tag is what lets the else branch below find the child
			// views again without findViewById.
			viewGroup.setTag(holder);
			convertView = viewGroup;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The friend's first profile picture is a path relative to the server.
		String profileImgUrl = moreChatChatingListItem.getFriendsZeroIndexPicUrl();
		// Only a non-blank path is loaded; for a null or blank one the picture view is left as it
		// is.
		if (profileImgUrl != null && profileImgUrl.trim().length() > 0) {
			imageLoader.DisplayImage(GlobalConst.SERVER_PATH + profileImgUrl,
					holder.moreChatChatingFrndPic);
		}

		holder.moreChatChatingFrndText.setTypeface(typefaceBold);
		holder.moreChatChatingFrndTextTime.setTypeface(typefaceBold);

		holder.moreChatChatingFrndText.setText(moreChatChatingListItem.getActualMsg());
		holder.moreChatChatingFrndTextTime.setText(moreChatChatingListItem.getMsgTime());

		return convertView;
	}

	@Override
	public int getViewType() {
		// The ordinal doubles as the list view type and must stay below RowType.values().length.
		return RowType.MoreChatFrndTextRow.ordinal();
	}

	/**
	 * Holds the three child views of one inflated layout, found once at inflation and reused on
	 * every recycle.
	 */
	private static class ViewHolder {

		final ImageView moreChatChatingFrndPic;
		final TextView moreChatChatingFrndText, moreChatChatingFrndTextTime;

		private ViewHolder(ImageView moreChatChatingFrndPic,
				TextView moreChatChatingFrndText,
				TextView moreChatChatingFrndTextTime) {
			this.moreChatChatingFrndPic = moreChatChatingFrndPic;
			this.moreChatChatingFrndText = moreChatChatingFrndText;
			this.moreChatChatingFrndTextTime = moreChatChatingFrndTextTime;
		}
	}

}
