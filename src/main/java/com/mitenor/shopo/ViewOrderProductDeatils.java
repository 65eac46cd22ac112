/*
 * Shows the item list of an order. It reads the details object that ViewOrder put in its arguments
 * under "Productdetails", then binds its product list to a ListView through a ProductViewOrder
 * adapter.
 */
package com.mitenor.shopo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mitenor.shopoclick.adapter.ProductViewOrder;
import com.mitenor.shopoclick.bean.vieworderProductDetails;

public class ViewOrderProductDeatils extends Fragment {
	ListView lv;
	vieworderProductDetails product;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		product = (vieworderProductDetails) getArguments().getSerializable(
				"Productdetails");
		return inflater.inflate(R.layout.view_order_productdetails, container,
				false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The list is looked up in the activity's view tree, so this runs in onStart after the
		// layout is attached.
		lv = (ListView) getActivity().findViewById(R.id.ListviewViewOrder);
		// A new adapter is built on each onStart from the same product list.
		ProductViewOrder productviewAdaoter = new ProductViewOrder(
				getActivity(), product.getProductlist());
		lv.setAdapter(productviewAdaoter);
	}
}
