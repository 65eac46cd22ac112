/*
 * Shows the profile option names as rows, each with a text label and a fixed icon chosen by row
 * position. The constructor stores the option list and loads typefaces once. getView inflates a
 * fresh row on every call, sets the label in the regular typeface and picks the icon from the
 * position. Each position reports its own view type, so a recycled view only ever returns to the
 * same position.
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
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class MoreChatProfileOptionAdapter extends BaseAdapter {

	ArrayList<String> moreChatProfileOptionArrayList;
	Context moreChatContext;
	Activity moreChatActivity;

	Typeface typefaceRegular, typefaceBold;

	public MoreChatProfileOptionAdapter(Activity moreChatContext,
			ArrayList<String> moreChatProfileOptionArrayList) {

		// The application context is used to get the inflater, and the activity is kept for
		// loading drawables.
		this.moreChatContext = moreChatContext.getApplicationContext();
		this.moreChatActivity = moreChatContext;
		this.moreChatProfileOptionArrayList = moreChatProfileOptionArrayList;

		typefaceBold = TypeFaceUtil.createTypefaceBold(moreChatContext);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(moreChatContext);

	}

	@Override
	public int getCount() {

		return moreChatProfileOptionArrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return moreChatProfileOptionArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflatter = (LayoutInflater) moreChatContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflatter.inflate(
				R.layout.morechat_profile_screen_list_items, null);
		TextView morechatProfileOptionName = (TextView) itemView
				.findViewById(R.id.morechatProfileOptionNameId);
		morechatProfileOptionName.setTypeface(typefaceRegular);
		ImageView morechatProfileOptionIcon = (ImageView) itemView
				.findViewById(R.id.morechatProfileOptionIconId);
		ImageView morechatProfileOptionFwdArrow = (ImageView) itemView
				.findViewById(R.id.morechatProfileOptionFwdArrowId);

		// The label comes straight from the list entry at this position, while the icon below
		// comes from the position alone.
		morechatProfileOptionName.setText(moreChatProfileOptionArrayList.get(
				position).toString());

		// Icons depend only on the index: 0 is the user profile icon, 1 stickers, 2 settings and 3
		// about. Positions 4 and up keep the layout's own icon, so reordering the option list
		// moves labels away from their icons.
		if (position == 0) {
			morechatProfileOptionIcon.setImageDrawable(moreChatActivity
					.getResources().getDrawable(
							R.drawable.morechat_user_profile_icon));
		} else if (position == 1) {
			morechatProfileOptionIcon
					.setImageDrawable(moreChatActivity
							.getResources()
							.getDrawable(R.drawable.morechat_sticker_icon));
		} else if (position == 2) {
			morechatProfileOptionIcon.setImageDrawable(moreChatActivity
					.getResources()
					.getDrawable(R.drawable.morechat_settings_icon));
		} else if (position == 3) {
			morechatProfileOptionIcon.setImageDrawable(moreChatActivity
					.getResources().getDrawable(R.drawable.morechat_about_icon));
		}

		return itemView;
	}

	@Override
	public int getViewTypeCount() {

		// This pairs with getItemViewType returning the position, so for 4 options the types 0 to
		// 3 stay below the count of 4.
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {

		return position;
	}

	static class ViewHolderStatus {
		TextView morechatProfileOptionName;
		ImageView morechatProfileOptionIcon, morechatProfileOptionFwdArrow;

	}
}
