/*
 * Supplies banner pages to a ViewPager, at most four, each showing an image loaded from its
 * Banner's URL. instantiateItem inflates a page, adds it to the container and returns the view
 * itself as the page key, which isViewFromObject and destroyItem rely on. Tapping a banner passes
 * its id to the hosting activity's bannerEvent.
 */
package com.mitenor.shopoclick.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;
import com.mitenor.shopoclick.bean.Banner;
import com.quaberel.morechat.utils.ImageLoader;

import java.util.ArrayList;

public class subCategoryViewPagerAdapter extends PagerAdapter {
	Context context;
	ArrayList<Banner> images;
	LayoutInflater inflater;
	ImageLoader imageLoader;

	public subCategoryViewPagerAdapter(Context context,
			ArrayList<Banner> prodList) {
		super();
		this.context = context;
		this.images = prodList;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {

		// at most four banners are shown
		return images.size()<4?images.size():4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// The page key is the view returned by instantiateItem, so the page layout's root must be
		// a RelativeLayout or this cast fails.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		// The inflater is fetched again for every page; the field only keeps the latest one.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.page, container, false);
		ImageView imgflag = (ImageView) itemView.findViewById(R.id.slider_image);

		
		imageLoader.DisplayImage(images.get(position).getImageUrl(), imgflag);
		imgflag.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The listener captures position, so each page reports its own banner's id; context must
		// be a ShopoMainActivity or the cast throws on tap.
		imgflag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((ShopoMainActivity)context).bannerEvent(images.get(position).getId(),"view_product");
			}
		});
		((ViewPager) container).addView(itemView);
		return itemView;
	}

	/**
	 * Removes the same view instantiateItem added, keeping the pager's children in step with its
	 * live pages.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

}
