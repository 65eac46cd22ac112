/*
 * Shows language names as single-text rows and highlights one of them, using a static selection
 * index kept on MoreChatOneToOneChatActivity. The constructor stores the list and loads the
 * typefaces once. getView inflates a row, colours it against that index and writes the name for
 * its position. Each position reports its own view type, so the list hands back a recycled view
 * only for that same position.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.shopo.MoreChatOneToOneChatActivity;
import com.mitenor.shopo.R;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class MoreChatLanguageSetAdapter extends BaseAdapter {

	ArrayList<String> moreChatLanguageArrayList;
	Context moreChatContext;
	Activity moreChatActivity;

	Typeface typefaceRegular, typefaceBold;

	public MoreChatLanguageSetAdapter(Activity moreChatContext,
			ArrayList<String> moreChatLanguageArrayList) {
		// The application context is used to get the inflater, and the activity is kept for
		// reading colour resources.
		this.moreChatContext = moreChatContext.getApplicationContext();
		this.moreChatActivity = moreChatContext;
		this.moreChatLanguageArrayList = moreChatLanguageArrayList;

		typefaceBold = TypeFaceUtil.createTypefaceBold(moreChatContext);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(moreChatContext);

	}

	@Override
	public int getCount() {

		return moreChatLanguageArrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return moreChatLanguageArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflatter = (LayoutInflater) moreChatContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflatter.inflate(R.layout.morechat_status_list_items_screen,
				null);
		TextView moreChatStatusText = (TextView) itemView
				.findViewById(R.id.moreChatStatusTextId);
		moreChatStatusText.setTypeface(typefaceRegular);
		// The index is read on every bind. For example, with selectLanguagePosition 2, only row 2
		// is black. Rows show a new selection only once the list binds them again.
		if (position == MoreChatOneToOneChatActivity.selectLanguagePosition) {
			moreChatStatusText.setTextColor(moreChatActivity.getResources()
					.getColor(R.color.black_color));
		} else {
			moreChatStatusText.setTextColor(moreChatActivity.getResources()
					.getColor(R.color.new_design_fontcolor));
		}
		moreChatStatusText.setText(moreChatLanguageArrayList.get(position)
				.toString());
		return itemView;
	}

	@Override
	public int getViewTypeCount() {

		// This pairs with getItemViewType returning the position, so every type stays below the
		// count: 5 languages give types 0 to 4 against a count of 5.
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {

		return position;
	}

	static class ViewHolderStatus {
		TextView moreChatStatusText;
	}
}
