/*
 * Supplies one image view per URL in the list to an Android list-style widget, handing each
 * position's URL and its ImageView to ImageLoader.DisplayImage.
 */
package com.mitenor.shopoclick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.utils.ImageLoader;

import java.util.ArrayList;

public class Home_Gallery_Adapter extends BaseAdapter {
	Context con;
	ArrayList<String> imageUrl;
	ImageLoader imageLoader;
	LayoutInflater li = null;

	public Home_Gallery_Adapter(Context con, ArrayList<String> imageUrl) {
		super();
		this.con = con;
		this.imageUrl = imageUrl;

		// The loader and inflater are built once here and reused by every getView call.
		imageLoader = new ImageLoader(con);
		li = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// The list is held by reference, so the count follows whatever the caller's list holds
		// when the widget asks.
		return imageUrl.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the URL, so callers must index imageUrl
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is not reused, so each position's
		// URL alone decides what the row shows.
		View vv = li.inflate(R.layout.gallery_adapter, parent, false);
		ImageView image = (ImageView) vv
				.findViewById(R.id.imageGallery_Product_Details);
		imageLoader.DisplayImage(imageUrl.get(position), image);
		return vv;
	}
}
