/*
 * Builds home-page slider pages from the inherited images list and context. Each page inflates
 * R.layout.page, loads the banner image with the inherited imageLoader, and forwards taps to
 * ShopoMainActivity.bannerEvent with the banner's id and service name.
 */
package com.mitenor.shopoclick.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;
import com.mitenor.shopoclick.bean.Banner;

import java.util.ArrayList;

/**
 * Banner slider of the home page. It is the sub-category banner pager, except that it shows every
 * banner and a tap opens what the banner's own service names (a product or a category grid).
 */
public class TestFragmentAdapter extends subCategoryViewPagerAdapter {

	public TestFragmentAdapter(Context context, ArrayList<Banner> bannerList) {
		super(context, bannerList);
	}

	@Override
	public int getCount() {
		// Every banner becomes a page, and an empty list gives an empty pager.
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the page is added to the pager by hand below; attaching it
		// here as well would give the view two parents.
		View itemView = inflater.inflate(R.layout.page, container, false);
		ImageView imgflag = (ImageView) itemView.findViewById(R.id.slider_image);

		imageLoader.DisplayImage(images.get(position).getImageUrl(), imgflag);
		imgflag.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// A click casts context to ShopoMainActivity, so the adapter must be built with that
		// activity.
		imgflag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The banner is looked up again at tap time by position, so it reflects the list
				// as it is then.
				Banner banner = images.get(position);
				((ShopoMainActivity) context).bannerEvent(banner.getId(),
						banner.getServiceNameForclick());
			}
		});
		((ViewPager) container).addView(itemView);
		return itemView;
	}

}
