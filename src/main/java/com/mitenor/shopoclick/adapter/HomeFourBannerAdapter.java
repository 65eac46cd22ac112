/*
 * Shows home-page banner images in a list, loading each image through ImageLoader and opening a
 * category on tap. A tap uses the shared flags in AppConstants. If fromGrid is set, the tap only
 * clears it. Otherwise the tap resets the grid-back flag and the saved scroll position and asks
 * the host ShopoMainActivity to show the banner's category products. The context passed in must be
 * a ShopoMainActivity for that cast to succeed.
 */
package com.mitenor.shopoclick.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;
import com.mitenor.shopoclick.bean.HomefourBaneerBean;
import com.quaberel.morechat.utils.ImageLoader;
import com.mitenor.shopoclick.utils.AppConstants;

import java.util.ArrayList;

public class HomeFourBannerAdapter extends BaseAdapter {

	Context con;
	ArrayList<HomefourBaneerBean> adapimages;

	ImageLoader imageloder;

	public HomeFourBannerAdapter(Context con,
			ArrayList<HomefourBaneerBean> adapimages) {
		this.con = con;

		this.adapimages = adapimages;

		imageloder = new ImageLoader(con);
	}

	@Override
	public int getCount() {

		return adapimages.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new view is inflated on every call; the SuppressLint annotation silences the lint
		// warning about not reusing a ViewHolder.
		View vi = li.inflate(R.layout.homefour_banner_adapter, parent, false);

		ImageView imageview = (ImageView) vi.findViewById(R.id.ImageBaneerViw);
		// FIT_CENTER scales the whole banner to fit inside the view while keeping its aspect
		// ratio.
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

		imageloder.DisplayImage(adapimages.get(position).getImg(), imageview);

		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While fromGrid is set, the first tap only clears the flag and does not navigate.
				// A later tap, with the flag cleared, navigates.
				if (AppConstants.fromGrid) {
					
					AppConstants.fromGrid =false;
				}else{
					AppConstants.gridBack = false;

					// The list scroll position is reset to 0 and the banner id is passed with the
					// "view_category_product" action.
					AppConstants.listScrollPos = 0;
					((ShopoMainActivity) con).bannerEvent(
							adapimages.get(position).getId(),
							"view_category_product");
				}
			}
		});
		return vi;
	}
}
