/*
 * Binds a list of country beans to rows showing a name and a tick, and serves as the
 * SectionIndexer that SideBarView queries. getView reuses each row's ViewHolder from its tag and
 * sets the tick from selectedCountry on every bind. getPositionForSection scans the list from the
 * top on each query, comparing the first character of SpellUtil.converterToFirstSpell for each
 * name with the requested letter. The list is used as given, not sorted, copied or filtered, so
 * its order decides which country a letter reaches.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fanos.morechat.core.spell.SpellUtil;
import com.mitenor.shopo.R;
import com.morechat.view.SideBarView;
import com.quaberel.morechat.beans.MoreChatCountryListItemBean;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

/**
 * Country choices, drawn with the country spinner row layout. A tick marks the row whose name
 * equals the country passed in (ignoring case). As the side bar's SectionIndexer it maps a letter
 * to the first country starting with it.
 */
public class MoreChatCountrySpinnerAdapter extends BaseAdapter implements SectionIndexer {

	ArrayList<MoreChatCountryListItemBean> moreChatSelectCountryDataArrayList;
	Context moreChatContext;
	Activity moreChatActivity;
	String selectedCountry;

	Typeface typefaceRegular, typefaceBold;

	public MoreChatCountrySpinnerAdapter(Activity moreChatActivity,
			ArrayList<MoreChatCountryListItemBean> moreChatSelectCountryDataArrayList,
			String selectedCountry) {
		// Rows are inflated through the application context; the activity is used here only to
		// create the typefaces.
		this.moreChatContext = moreChatActivity.getApplicationContext();
		this.moreChatActivity = moreChatActivity;
		this.moreChatSelectCountryDataArrayList = moreChatSelectCountryDataArrayList;
		this.selectedCountry = selectedCountry;

		typefaceBold = TypeFaceUtil.createTypefaceBold(moreChatActivity);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(moreChatActivity);
	}

	@Override
	public int getCount() {
		return moreChatSelectCountryDataArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return moreChatSelectCountryDataArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		ViewHolderCountry viewHolder;
		if (itemView == null) {
			// Inflates with a null parent and keeps the text and tick views in a ViewHolder tag,
			// so later binds skip findViewById. The regular typeface is set only once, here.
			LayoutInflater inflatter = (LayoutInflater) moreChatContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflatter.inflate(R.layout.morechat_country_spinner_item_screen, null);
			viewHolder = new ViewHolderCountry();
			viewHolder.moreChatCountryText = (TextView) itemView.findViewById(R.id.moreChatCountryTextId);
			viewHolder.moreChatCountryText.setTypeface(typefaceRegular);
			viewHolder.tick = (ImageView) itemView.findViewById(R.id.moreChatCountrySelectedIconId);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderCountry) itemView.getTag();
		}

		MoreChatCountryListItemBean countryItem = moreChatSelectCountryDataArrayList.get(position);
		String countryName = countryItem.getCountryName();
		viewHolder.moreChatCountryText.setText(countryName);
		// Set on every bind, because a recycled row may carry the tick of another country.
		if (selectedCountry != null && countryName != null
				&& selectedCountry.trim().equalsIgnoreCase(countryName.trim())) {
			// Both names are trimmed and compared ignoring case, so a selectedCountry of " india"
			// ticks the row "India". A null on either side shows no tick.
			viewHolder.tick.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tick.setVisibility(View.GONE);
		}
		return itemView;
	}

	/**
	 * Returns the first country whose first letter, upper-cased, equals section, or -1 when none
	 * does. The side bar passes a character code (65 for 'A'); the list's fast scroller passes an
	 * index into getSections(), which is turned into its letter first.
	 */
	@Override
	public int getPositionForSection(int section) {
		// Values 0 to 25 are taken as indexes into mLetter and turned into letter codes, so 1
		// becomes 'B' (66). The side bar's codes are 65 or more and pass through unchanged.
		if (section >= 0 && section < SideBarView.mLetter.length) {
			section = SideBarView.mLetter[section];
		}
		// A linear scan, so each query converts up to every name in the list; when several names
		// share a letter, the first one wins.
		for (int i = 0; i < moreChatSelectCountryDataArrayList.size(); i++) {
			String countryName = moreChatSelectCountryDataArrayList.get(i).getCountryName();
			if (SpellUtil.converterToFirstSpell(countryName).charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Sections are index letters, so the position is not used.
		return 0;
	}

	@Override
	public Object[] getSections() {
		// Builds a new array of the 26 letters on each call, in mLetter order, so section index i
		// matches mLetter[i] in getPositionForSection.
		String[] sections = new String[SideBarView.mLetter.length];
		for (int i = 0; i < SideBarView.mLetter.length; i++)
			sections[i] = String.valueOf(SideBarView.mLetter[i]);
		return sections;
	}

	static class ViewHolderCountry {
		TextView moreChatCountryText;
		ImageView tick;
	}
}
