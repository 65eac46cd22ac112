/*
 * ListView adapter that builds one row per MyOrderBean, inflating my_order_item and copying that
 * bean's order id and status into the row's two TextViews. It keeps the constructor's list by
 * reference, so getCount follows that list's current size.
 */
package com.mitenor.shopoclick.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.shopo.R;

import java.util.ArrayList;

public class MyOrderadapter extends BaseAdapter{
	
	Context con;
	ArrayList<MyOrderBean> arrayMyOrder;
	
	
	public MyOrderadapter (ArrayList<MyOrderBean> arrayMyOrder, Context con)
	{
		this.con=con;
		this.arrayMyOrder=arrayMyOrder;
		
	}

	@Override
	public int getCount() {
		return arrayMyOrder.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the bean, so callers that need the order
		// must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a fresh row and overwrites the convertView it is given, so rows are
		// not reused and the holder is not attached to the view.
		LayoutInflater infalter = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		convertView = infalter.inflate(R.layout.my_order_item, parent, false);
				
		ViewHolder holder = new ViewHolder();
		
		holder.myorderOrderId = (TextView) convertView.findViewById(R.id.MyOrder_OrderId);
		holder.myOderStatus = (TextView) convertView.findViewById(R.id.MyOrder_Status);
		holder.myorderOrderId = (TextView) convertView.findViewById(R.id.MyOrder_OrderId);
		holder.myorderOrderId = (TextView) convertView.findViewById(R.id.MyOrder_OrderId);
		holder.myorderOrderId = (TextView) convertView.findViewById(R.id.MyOrder_OrderId);
		holder.myorderOrderId = (TextView) convertView.findViewById(R.id.MyOrder_OrderId);
		holder.myorderOrderId = (TextView) convertView.findViewById(R.id.MyOrder_OrderId);
		holder.myorderOrderId = (TextView) convertView.findViewById(R.id.MyOrder_OrderId);
		// The position is assumed valid for arrayMyOrder, which holds while getCount reports its
		// size.
		holder.myorderOrderId.setText(arrayMyOrder.get(position).getOrder_id());
		holder.myOderStatus.setText(arrayMyOrder.get(position).getOrder_status());
		
			return convertView;
	}
	
	
	 /**
	  * Only myorderOrderId and myOderStatus are assigned in getView. The other fields stay null.
	  */
	 public class ViewHolder
	    {
			TextView myorderOrderId, 
			myorderOrder_Date,
	        myOderStatus, myorderBase_SubTotal,
	        myorderShipping_Amount,
	        myorderTotal_Paid,
	        myorderGrandTotal, myOrderquantity; 			
	    }


	
}
