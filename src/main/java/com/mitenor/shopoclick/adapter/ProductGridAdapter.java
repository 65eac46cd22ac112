/*
 * Fills one grid cell per Product with its image, name, price and an optional offer label. The
 * price shown is the discounted price when it is not blank and the regular price otherwise. The
 * offer label is hidden but keeps its space when the product has no special text.
 */
package com.mitenor.shopoclick.adapter;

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

public class ProductGridAdapter extends BaseAdapter {
	Context con;
	ArrayList<Product> prodList;
	/**
	 * Holds the last count read in getCount, which is returned again if reading the list fails.
	 */
	int size = 0;
	ImageLoader imageLoader;
	private Typeface typeFaceBold;
	private Typeface typeFace;

	public ProductGridAdapter(Context con, ArrayList<Product> prodList) {
		super();
		this.con = con;
		this.prodList = prodList;
		imageLoader = new ImageLoader(con);
		typeFaceBold = Utils.getRalewayRegular(con);
		typeFace = Utils.getRalewayBold(con);

	}

	@Override
	public int getCount() {

		// If prodList is null, the NullPointerException is caught and logged, and the previous
		// size (initially 0) is returned instead.
		try {
			size = prodList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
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
	public View getView(int pos, View convertView, ViewGroup parent) {

		View vv = null;

		LayoutInflater li = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new cell is inflated on every call without reusing convertView, so no state carries
		// over between products.
		vv = li.inflate(R.layout.home_grid_data, parent, false);
		ImageView image = (ImageView) vv.findViewById(R.id.imageSearchGrid);
		TextView tvPrice = (TextView) vv.findViewById(R.id.titleSearchPrice);
		TextView tvName = (TextView) vv.findViewById(R.id.titleSeachGrid);

		String imgUrl = prodList.get(pos).getImageUrl();

		imageLoader.DisplayImage(imgUrl, image);
		String discountedPrice=prodList.get(pos).getDiscountedPrice();
		
		// Example: discounted "" with price "250" shows the R.string.Rs text then "250", while
		// discounted "199" shows "199".
		if(discountedPrice.equalsIgnoreCase("")){
			discountedPrice=prodList.get(pos).getPrice();
		}
		tvPrice.setText(con.getResources().getString(R.string.Rs) + discountedPrice);
		tvName.setText(prodList.get(pos).getName());
		tvPrice.setTypeface(typeFace);
		tvName.setTypeface(typeFace);
		tvPrice.setTextSize(12);
		tvName.setTextSize(12);
		TextView ImageOffPrice = (TextView) vv.findViewById(R.id.ImageOffPrice);
		if(!prodList.get(pos).getSpecial().toString().equalsIgnoreCase("")){
			ImageOffPrice.setVisibility(View.VISIBLE);
			ImageOffPrice.setText(prodList.get(pos).getSpecial()+"Off");
		}else{
			// INVISIBLE rather than GONE keeps the label's space in the cell.
			ImageOffPrice.setVisibility(View.INVISIBLE);	
		}
		return vv;
	}
}
