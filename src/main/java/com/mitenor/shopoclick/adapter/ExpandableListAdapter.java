/*
 * Turns a list of CategoryParent objects into a two-level expandable list built entirely in code:
 * each group row is an icon beside a bold name, and each child row is an indented TextView. Counts
 * and items are read from parentList and each parent's child list on every call, and the caller's
 * list is kept as given, not copied. Group rows keep their views in a GroupHolder tag for reuse,
 * child rows are reused as plain TextViews, and icons load through ImageLoader.
 */
package com.mitenor.shopoclick.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenor.shopoclick.bean.CategoryChild;
import com.mitenor.shopoclick.bean.CategoryParent;
import com.quaberel.morechat.utils.ImageLoader;
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

/**
 * Category menu of the left drawer: the parents are the groups (icon and name) and each parent's
 * children, in server order, are its rows. Group and child positions index
 * CategoryParent.getArrayCategoryChild() directly.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<CategoryParent> parentList;
	private ImageLoader imageLoader;
	private Typeface typeFace, typeFaceBold;
	/**
	 * Screen density, used to turn the dp sizes below into pixels; at density 2.0 the 10 dp
	 * padding becomes 20 px and the 28 dp icon 56 px.
	 */
	private float density;

	public ExpandableListAdapter(Context context, ArrayList<CategoryParent> parentList) {
		this.context = context;
		this.parentList = parentList;
		imageLoader = new ImageLoader(context);
		typeFaceBold = Utils.getRalewayBold(context);
		typeFace = Utils.getRalewayRegular(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so the menu is empty instead of failing.
		return parentList == null ? 0 : parentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list counts as zero, so getChild and getChildView are only reached for
		// groups whose list is non-null.
		ArrayList<CategoryChild> children = parentList.get(groupPosition).getArrayCategoryChild();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return parentList.get(groupPosition).getArrayCategoryChild().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so a child id repeats across groups (child 0 of every group is
		// 0); hasStableIds returning false tells the list not to rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHolder holder;
		// A row is built only when none is recycled, and recycled rows already carry the
		// GroupHolder tag set in this branch.
		if (convertView == null) {
			int pad = (int) (10 * density);
			int iconSize = (int) (28 * density);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			row.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			holder = new GroupHolder();
			holder.icon = new ImageView(context);
			holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			iconParams.rightMargin = pad;
			row.addView(holder.icon, iconParams);

			holder.name = new TextView(context);
			holder.name.setTypeface(typeFaceBold);
			holder.name.setTextSize(15);
			holder.name.setTextColor(Color.BLACK);
			// Zero width with weight 1 lets the name take all the space left after the icon and
			// its margin.
			row.addView(holder.name, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			row.setTag(holder);
			convertView = row;
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// Name and icon are set on every call, new or recycled, so a reused row never keeps the
		// previous group's data.
		CategoryParent item = parentList.get(groupPosition);
		holder.name.setText(item.getName());
		// The live category reply carries no icon; only the saved copy does.
		String icon = item.getIconUrl();
		// Null, blank and the literal text "null" all count as no icon. For example, "" and " "
		// hide the icon view (GONE), which moves the name to the left edge, while a real URL shows
		// it.
		if (icon != null && icon.trim().length() > 0 && !icon.equalsIgnoreCase("null")) {
			holder.icon.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(icon, holder.icon);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		TextView childName;
		if (convertView == null) {
			int pad = (int) (10 * density);
			childName = new TextView(context);
			// The left padding is five times the base, 50 dp, which indents child names under
			// their group.
			childName.setPadding(pad * 5, pad, pad, pad);
			childName.setTypeface(typeFace);
			childName.setTextSize(14);
			childName.setTextColor(Color.DKGRAY);
			childName.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView = childName;
		} else {
			// Recycled child views are always the TextView built above, which is why this cast
			// holds.
			childName = (TextView) convertView;
		}
		CategoryChild child = parentList.get(groupPosition).getArrayCategoryChild().get(childPosition);
		childName.setText(child.getName());
		return convertView;
	}

	/**
	 * Holds a group row's two views so that a recycled row needs no view lookup.
	 */
	class GroupHolder {
		ImageView icon;
		TextView name;
	}

}
