/*
 * Lists sub-category names in a list view, one text row per CategorySubChild, in the Raleway bold
 * face. getView reuses recycled rows through a ViewHolder stored as the row tag, so each row's
 * TextView is looked up only once. The inflater is a static field that every new adapter
 * overwrites with one from its own activity.
 */
package com.mitenor.shopoclick.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.mitenor.shopoclick.bean.CategorySubChild;
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

/**
 * The Class CategoryListAdapter.
 */
public class CategoryListAdapter extends BaseAdapter {

	/** The holder. */
	private ViewHolder holder;
	ArrayList<CategorySubChild> subCategoryListData;
	/**
	 * Holds the last size reported by getCount.
	 */
	int data;

	/** The type faces. */
	private Typeface typeFace, typeFaceBold;

	/** The activity. */
	private Context activity;
	/** The inflater. */
	private static LayoutInflater inflater = null;

	/**
	 * act supplies the inflater service and the two typefaces.
	 */
	public CategoryListAdapter(Activity act,ArrayList<CategorySubChild> subCategoryListData) {
		this.activity = act;
		this.subCategoryListData = subCategoryListData;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeFaceBold = Utils.getRalewayRegular(activity);
		typeFace = Utils.getRalewayBold(activity);
	}

	@Override
	public int getCount() {
		data = subCategoryListData.size();
		return data;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// A new row is inflated and given its holder only when there is no recycled view. A
		// recycled row already has its holder in its tag.
		if (convertView == null) {

			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.subcategory_list_item_view, null);
			holder.tvSubChildItem = (TextView) vi
					.findViewById(R.id.subListItemTV);
			// The typeface is set once when the row is created, and recycled rows keep it.
			holder.tvSubChildItem.setTypeface(typeFace);

			vi.setTag(holder);
		} else {

			holder = (ViewHolder) vi.getTag();
		}

		// The text is set on every call, so a recycled row shows the name for its new position.
		if (subCategoryListData != null) {
			holder.tvSubChildItem
					.setText(subCategoryListData.get(position).getName());
		
		}
		return vi;
	}

	/**
	 * The Class ViewHolder.
	 */

	class ViewHolder {

		/** The tv sub child item. */
		TextView tvSubChildItem;
	}
}
