/*
 * Feeds up to six Products into a horizontal list, reusing row views through a ViewHolder so
 * lookups and typeface setup happen only when a row is first inflated. Each bind sets the name and
 * requests the image through ImageLoader. It then shows the discounted price, or the regular price
 * when that is blank, and toggles the offer label.
 */
package com.mitenor.shopoclick.adapter;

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
import com.mitenor.shopoclick.bean.Product;
import com.quaberel.morechat.utils.ImageLoader;
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

public class ProductHorzListAdapter extends BaseAdapter {

	/**
	 * Static, so every instance shares one inflater, and each new adapter's constructor replaces
	 * it with one from its own activity.
	 */
	private static LayoutInflater inflater = null;
	private Context activity;
	ArrayList<Product> listData;
	/**
	 * Refers to the holder of the row currently being bound; it is reassigned on every getView
	 * call.
	 */
	private ViewHolder holder;
	public ImageLoader imageLoader;
	String finalImgUrl;
	/**
	 * Last count computed by getCount.
	 */
	int data;
	private Typeface typeFaceBold;
	private Typeface typeFace;

	public ProductHorzListAdapter(Activity act, ArrayList<Product> listData) {
		this.activity = act;
		this.listData = listData;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(act);
		
		typeFaceBold = Utils.getRalewayRegular(act);
		 typeFace = Utils.getRalewayBold(act);
	}

	@Override
	public int getCount() {
		// Example: eight products give six rows and three give three.
		if (listData.size() > 6) {
			data = 6;
		} else {
			data = listData.size();
		}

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

		// Inflation, view lookups, typeface and text size happen once per new row and are kept in
		// its tag; recycled rows only need the rebinding below.
		if (vi == null) {
			holder = new ViewHolder();
			// With a null parent, the root's layout_ attributes from the XML are not applied.
			vi = inflater.inflate(R.layout.viewitem, null);
			holder.title = (TextView) vi.findViewById(R.id.title);
			holder.image = (ImageView) vi.findViewById(R.id.image);
			holder.ImagespecialPriceHome =  (TextView) vi.findViewById(R.id.ImagespecialPriceHome);
			holder.titlePrice = (TextView) vi.findViewById(R.id.titlePrice);
			holder.title.setTypeface(typeFace);
			holder.titlePrice.setTypeface(typeFace);
			holder.title.setTextSize(12);
			holder.titlePrice.setTextSize(12);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Every field is reset on each bind because a recycled row still carries the previous
		// product's values.
		if (listData != null) {
			holder.title.setText(listData.get(position).getName());
			finalImgUrl = listData.get(position).getImageUrl();
			imageLoader.DisplayImage(finalImgUrl, holder.image);
			String strDiscountedPrice=listData.get(position).getDiscountedPrice();
			
			if(strDiscountedPrice.equalsIgnoreCase("")){
				strDiscountedPrice=listData.get(position).getPrice();
			}
			holder.titlePrice.setText(activity.getResources().getString(R.string.Rs)+strDiscountedPrice);
			
			if(!listData.get(position).getSpecial().equalsIgnoreCase("")){
				holder.ImagespecialPriceHome.setVisibility(View.VISIBLE);
				holder.ImagespecialPriceHome.setText(listData.get(position).getSpecial().toString()+"Off");
			}else{
				// Both branches set visibility, so a recycled row that showed a label hides it for
				// a product without one.
				holder.ImagespecialPriceHome.setVisibility(View.GONE);
			}
		}

		return vi;

	}

	/**
	 * Caches the child views of one row so findViewById runs only at inflation.
	 */
	class ViewHolder {
		TextView title;
		TextView titlePrice;
		TextView ImagespecialPriceHome;
		ImageView image;
	}
}
