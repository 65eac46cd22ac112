/*
 * Lists the items of an order, one freshly inflated row per OrderItem with name, product code,
 * price and quantity. Each optional field is hidden with GONE when its value is empty. A present
 * price is shown in red after the R.string.Rs text.
 */
package com.mitenor.shopoclick.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.mitenor.shopoclick.bean.OrderItem;
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

public class ProductViewOrder extends BaseAdapter {
	Context con;
	ArrayList<OrderItem> arr;
	/**
	 * typeFaceBold holds the regular face and is not applied here; all four text views use
	 * typeFace.
	 */
	private Typeface typeFaceBold;
	private Typeface typeFace;

	public ProductViewOrder(Context con,ArrayList<OrderItem> arr) {
		super();
		this.con = con;
		this.arr = arr;
		typeFaceBold = Utils.getRalewayRegular(con);
		typeFace = Utils.getRalewayBold(con);
		
	}

	@Override
	public int getCount() {

		return arr.size();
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
		// Each call inflates a new row, so the visibility set below always starts from the
		// layout's defaults rather than another item's state.
		LayoutInflater infalter = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = infalter.inflate(R.layout.view_order_proct_details, parent, false);
		
		TextView tvProductName=(TextView) view.findViewById(R.id.viewOrderProductAdptere);
		TextView tvProductSku=(TextView) view.findViewById(R.id.viewOrderSkuProduct);
		TextView textViewPriceViewOrder=(TextView) view.findViewById(R.id.textViewPriceViewOrder);
		TextView textViewQtyViewOrder=(TextView) view.findViewById(R.id.textViewQtyViewOrder);
		
		// The name is trimmed of surrounding whitespace before display.
		tvProductName.setText(arr.get(position).getName().toString().trim());
		tvProductName.setTypeface(typeFace);
		tvProductSku.setTypeface(typeFace);
		textViewPriceViewOrder.setTypeface(typeFace);
		textViewQtyViewOrder.setTypeface(typeFace);

		// An empty SKU hides the code line; otherwise the SKU follows the label text directly,
		// e.g. "A12" shows "Product CodeA12".
		if(arr.get(position).getSku().equalsIgnoreCase("")){
			tvProductSku.setVisibility(View.GONE);
		}else{
			tvProductSku.setText("Product Code"+arr.get(position).getSku().toString().toString());
		}
		// Example: price "120" shows "Price: ", then the R.string.Rs text, then "120" in red; an
		// empty price hides the line.
		if(!"".equals(arr.get(position).getPrice())){
			textViewPriceViewOrder.setTextColor(Color.RED);
			textViewPriceViewOrder.setText("Price: "+con.getResources().getString(R.string.Rs) +arr.get(position).getPrice().toString().toString());
		}else{
			textViewPriceViewOrder.setVisibility(View.GONE);
		}
		
		// Quantity follows the same rule: "2" shows "Qty: 2" and an empty string hides the line.
		if(!"".equals(arr.get(position).getQty_ordered())){
			textViewQtyViewOrder.setText("Qty: "+arr.get(position).getQty_ordered().toString().toString());
		}else{
			textViewQtyViewOrder.setVisibility(View.GONE);
		}
		return view;
	}

}
