/*
 * Shows the cart lines at checkout, one row per CheckoutCartDetails, with product name, price and
 * quantity. getView inflates a fresh row each time and fills its three fields from the item at
 * that position, trimming each value. The price is prefixed with the currency string resource
 * R.string.Rs. Each label in the row uses the Raleway regular face.
 */
package com.mitenor.shopoclick.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.mitenor.shopoclick.bean.CheckoutCartDetails;
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

public class CheckoutCartDetailsAdapter extends BaseAdapter {
	Context con;
	ArrayList<CheckoutCartDetails> arr;
	Typeface typeFaceBold;
	public CheckoutCartDetailsAdapter(Context con, ArrayList<CheckoutCartDetails> arr) {
		this.con=con;
		this.arr = arr;
		typeFaceBold = Utils.getRalewayRegular(con);
	}

	@Override
	public int getCount() {
		
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position, not the CheckoutCartDetails item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		final LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused; every call inflates a new row.
		View view = inflater.inflate(R.layout.checkout_cartdetails, parent, false);
		TextView QtyDeleveryy = (TextView) view.findViewById(R.id.QtyDeleveryy);
		QtyDeleveryy.setTypeface(typeFaceBold);
		
		TextView cartProductNameDelevery = (TextView) view.findViewById(R.id.cartProductNameDelevery);
		TextView cartPriceDelevery = (TextView) view.findViewById(R.id.cartPriceDelevery);
		TextView cartQtyDelevery = (TextView) view.findViewById(R.id.cartQtyDelevery);
		cartProductNameDelevery.setText(arr.get(position).getProductName().toString().trim());
		// The shown price is the R.string.Rs text followed by the trimmed price value from the
		// item.
		cartPriceDelevery.setText(con.getResources().getString(R.string.Rs)+arr.get(position).getPrice().toString().trim());
		cartQtyDelevery.setText(arr.get(position).getQty().toString().trim());
		cartProductNameDelevery.setTypeface(typeFaceBold);
		cartPriceDelevery.setTypeface(typeFaceBold);
		cartQtyDelevery.setTypeface(typeFaceBold);
		return view;
	}
}
