package com.quaberel.morechat.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

/**
 * Adapter for auto-complete suggestions. Entries already in selectedPeople
 * are left out of the suggestions.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {

	private final String MY_DEBUG_TAG = "CustomerAdapter";
	private ArrayList<String> items;
	private int viewResourceId;
	private Typeface typefaceBold;
	private Typeface typefaceRegular;
	private ArrayList<String> itemsAll;
	private ArrayList<String> suggestions;
	ArrayList<String> selectedPeople;

	public AutoCompleteAdapter(Context context, int viewResourceId,
			ArrayList<String> items, ArrayList<String> selectedPeople) {
		super(context, viewResourceId, items);
		this.selectedPeople = selectedPeople;
		this.items = items;
		// The snapshot that every filter pass searches. The superclass was given the same items
		// list, so clear() and add() in publishResults rewrite items. Without this copy, the next
		// search would only see the narrowed list.
		this.itemsAll = (ArrayList<String>) items.clone();
		this.suggestions = new ArrayList<String>();
		this.viewResourceId = viewResourceId;
		typefaceBold = TypeFaceUtil.createTypefaceBold(context);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(context);
	}

	/**
	 *
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 *
	 *      Called when rendering the list
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listRow = convertView;
		ViewHolderItem viewHolder;
		if (listRow == null) {
			LayoutInflater mInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listRow = mInflater.inflate(viewResourceId, null);
			viewHolder = new ViewHolderItem();
			viewHolder.campaignCityText = (TextView) listRow
					.findViewById(R.id.campaignCityTextId);
			viewHolder.citySelectedParrent = (RelativeLayout) listRow
					.findViewById(R.id.citySelectedParrentId);
			viewHolder.campaignCityText.setTypeface(typefaceBold);
			// The selection marker is hidden on every suggestion row.
			viewHolder.citySelectedParrent.setVisibility(View.GONE);
			listRow.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) listRow.getTag();
		}

		// Reads from items, which holds the suggestions published most recently.
		viewHolder.campaignCityText.setText(items.get(position));
		return listRow;
	}

	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	/**
	 * Custom Filter implementation for custom suggestions we provide.
	 */
	Filter nameFilter = new Filter() {
		@Override
		public String convertResultToString(Object resultValue) {
			String str = ((String) resultValue);
			return str;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// A null constraint gives empty results with count 0, so publishResults leaves the
			// shown list unchanged.
			if (constraint != null) {
				suggestions.clear();
				for (String customer : itemsAll) {
					// Case-insensitive prefix match that skips entries already in selectedPeople.
					// For example, "ro" matches "Rome" and "ROSA" but not "Paris".
					if (customer.toLowerCase().startsWith(
							constraint.toString().toLowerCase()) && !selectedPeople.contains(customer)) {
						suggestions.add(customer);
					}
				}
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				return new FilterResults();
			}
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			ArrayList<String> filteredList = (ArrayList<String>) results.values;
			// When nothing matches, the previous list stays on screen instead of being emptied.
			if (results != null && results.count > 0) {

				// Clear the list
				clear();
				// Add filtered items to list
				for (String c : filteredList) {
					add(c);
				}
				notifyDataSetChanged();
			}
		}
	};

	/**
	 * ViewHolder pattern to improve listview load speed.
	 */
	class ViewHolderItem {
		TextView campaignCityText;
		RelativeLayout citySelectedParrent;
	}
}
