/*
 * Builds the rows of a side menu from two parallel lists holding a label and a drawable resource
 * id for each position. Each row is freshly inflated, its label is set in typeFaceBold, and its
 * image is set as the view background from the resource id.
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
import com.mitenor.shopoclick.utils.Utils;

import java.util.ArrayList;

public class Right_SliderAdapter extends BaseAdapter {

	Context con;
	ArrayList<String> adap_Text;
	/**
	 * Drawable resource ids matched by index with adap_Text; this list must have at least as many
	 * entries as adap_Text, since the count comes from adap_Text.
	 */
	ArrayList<Integer> adap_Images;
	private Typeface typeFaceBold;
	private Typeface typeFace;

	public Right_SliderAdapter(Context con, ArrayList<String> adap_Text,
			ArrayList<Integer> adap_Images) {
		super();
		this.con = con;
		this.adap_Text = adap_Text;
		this.adap_Images = adap_Images;
		typeFaceBold = Utils.getRalewayRegular(con);
		typeFace = Utils.getRalewayBold(con);
	}

	@Override
	public int getCount() {

		// The row count follows adap_Text only.
		return adap_Text.size();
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

		LayoutInflater inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.right_slider_item_view, parent,
				false);
		TextView text = (TextView) view.findViewById(R.id.textview_rightSlider);
		ImageView image = (ImageView) view.findViewById(R.id.Image_rightslider);

		text.setText(adap_Text.get(position).toString());
		// typeFaceBold holds the face returned by Utils.getRalewayRegular.
		text.setTypeface(typeFaceBold);

		// The drawable is applied as the view's background rather than through setImageDrawable.
		image.setBackgroundDrawable(con.getResources().getDrawable(
				adap_Images.get(position)));

		return view;
	}
}
