/*
 * Builds the item views for a row of deal products from parallel string lists (name, image URL,
 * price, discounted price and special-offer text), all indexed by the same position. getCount caps
 * the row at six items. getView fills one freshly inflated view per position, preferring the
 * discounted price and showing an offer label only when special text is present.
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
import com.quaberel.morechat.utils.ImageLoader;
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

public class Horizontal_Adapter_Deals_Of_The_Day extends BaseAdapter {

	public ImageLoader imageLoader;
	ArrayList<String> arr_Text_Name;
	ArrayList<String> arr_Image_Url;
	ArrayList<String> arr_Product_Price;
	Context con;
	ArrayList<String> listDiscountedPrice;
	ArrayList<String> arraySpecialPrice;

	/**
	 * typeFaceBold receives the regular face and typeFace the bold one; only typeFace is applied
	 * in getView.
	 */
	private Typeface typeFaceBold;
	private Typeface typeFace;

	public Horizontal_Adapter_Deals_Of_The_Day(
			ArrayList<String> arr_Text_Name, Context con,
			ArrayList<String> arr_Image_Url, ArrayList<String> arr_Product_Price,ArrayList<String> arraySpecialPrice,
			ArrayList<String> listDiscountedPrice) {

		super();
		this.con = con;
		this.arr_Text_Name = arr_Text_Name;
		this.arr_Image_Url = arr_Image_Url;
		this.arr_Product_Price = arr_Product_Price;
		this.listDiscountedPrice = listDiscountedPrice;
		this.arraySpecialPrice = arraySpecialPrice;
		

		imageLoader = new ImageLoader(con);
		typeFaceBold = Utils.getRalewayRegular(con);
		typeFace = Utils.getRalewayBold(con);
	}

	@Override
	public int getCount() {

		// at most six deals are shown
		int size = arr_Product_Price.size();
		// Example: ten prices give six items and four give four. The count comes from the price
		// list, so every other list must hold at least that many entries or get(position) throws.
		if (size > 6) {
			return 6;
		} else {
			return arr_Product_Price.size();
		}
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

		LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
		View retval = mInflater.inflate(R.layout.viewitem, parent, false);

		TextView title = (TextView) retval.findViewById(R.id.title);
		title.setTextSize(12);
		TextView price = (TextView) retval.findViewById(R.id.titlePrice);
		price.setTextSize(12);
		ImageView image = (ImageView) retval.findViewById(R.id.image);
		TextView ImagespecialPriceHome = (TextView) retval.findViewById(R.id.ImagespecialPriceHome);
		// An empty special string hides the label with GONE so it takes no space; otherwise the
		// text is padded with spaces and "Off" is appended.
		if(!arraySpecialPrice.get(position).equalsIgnoreCase("")){
			ImagespecialPriceHome.setVisibility(View.VISIBLE);
			ImagespecialPriceHome.setText(" "+arraySpecialPrice.get(position)+"Off  ");
		}else{
			ImagespecialPriceHome.setVisibility(View.GONE);
		}
		// Text_Name
		if (arr_Text_Name.size() > 0) {
			title.setText(arr_Text_Name.get(position));
			title.setTypeface(typeFace);
			String ss = con.getResources().getString(R.string.Rs);
			String strPrice = listDiscountedPrice.get(position);
			// Falls back to the plain price when the discounted price is blank, e.g. discounted ""
			// and price "499" show the R.string.Rs text followed by "499".
			if(strPrice.equalsIgnoreCase("")){
				strPrice=arr_Product_Price.get(position);
			}
			price.setText(ss + strPrice);
			price.setTypeface(typeFace);
		}
		// Image_URl
		if (arr_Image_Url.size() > 0) {
			String finalImgUrl = arr_Image_Url.get(position);
			imageLoader.DisplayImage(finalImgUrl, image);
		}

		return retval;
	}
}
