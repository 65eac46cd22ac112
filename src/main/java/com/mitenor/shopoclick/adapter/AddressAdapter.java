/*
 * Shows a list of saved addresses, one text row per Address_Bean, in the Raleway regular face.
 * getView builds a fresh row on every call and writes name, address, phone, pin code, country and
 * city into a single TextView. getCount follows the size of the list passed in, so changes to that
 * list show after the list view refreshes.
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
import com.mitenor.shopoclick.bean.Address_Bean;
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
	Context con;
	ArrayList<Address_Bean> address;
	private Typeface typeFaceBold;
	public AddressAdapter(ArrayList<Address_Bean> address,Context con) {
		this.con=con;
		this.address = address;
		typeFaceBold = Utils.getRalewayRegular(con);
	}

	@Override
	public int getCount() {
		return address.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Address_Bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so each call inflates a new row instead of reusing one.
		View view = inflater.inflate(R.layout.address_adapter, parent, false);
		TextView tvCoursName = (TextView) view.findViewById(R.id.course_tv_id);
		// The lines are joined with newlines, giving one label per line, e.g. "Name: first last",
		// then "Address: …", ending with "City: …".
		tvCoursName.setText("Name: "+address.get(position).getCustomer_firstname1()+" "+address.get(position).getCustomer_lastname1()+" \nAddress: "+address.get(position).getAddress() 
		+
						" \nPhone: "+address.get(position).getTelephone1()+
						"\nPin code: "+address.get(position).getPostcode1()+
						"\nCountry: "+address.get(position).getCountry_id1()+
						"\nCity: "+address.get(position).getCity1()
				);
		
		tvCoursName.setTypeface(typeFaceBold);
		return view;
	}
}
