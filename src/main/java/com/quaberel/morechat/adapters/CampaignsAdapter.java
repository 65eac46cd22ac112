/*
 * Pages a list of campaign banners in a ViewPager. Each page inflates a layout, loads the bean's
 * banner path into a center-cropped image and reacts to a tap. A tap first starts a background
 * click-recording task when the device is online, then opens the bean's banner URL through
 * openWebsite. The pager creates and destroys pages on demand, and each page view is also the key
 * object the pager tracks.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.CampaignsBean;
import com.quaberel.morechat.utils.GenerateAdsClickUtils;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.ImageLoader;

import java.util.ArrayList;

/**
 * This class is responsible to load the Campaign ads in view pager
 * 
 *
 */
public class CampaignsAdapter extends PagerAdapter {
	
	Activity campaignsActivity;
	ArrayList<CampaignsBean> campaignsBeansArrayList;
	CampaignsBean campaignsBean;
	ImageLoader postImageLoader;
	
	public CampaignsAdapter(Activity campaignsActivity,
			ArrayList<CampaignsBean> campaignsBeansArrayList) {
		this.campaignsActivity = campaignsActivity;
		this.campaignsBeansArrayList = campaignsBeansArrayList;
		postImageLoader = new ImageLoader(campaignsActivity);
	}

	@Override
	public int getCount() {
		return campaignsBeansArrayList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated page view as the key, so an identity comparison
		// matches a page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View layout = campaignsActivity.getLayoutInflater().inflate(R.layout.campaign_layout,
				null);
		ImageView campaignsImageView = (ImageView) layout.findViewById(R.id.campaignsImageViewId);
		campaignsImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		postImageLoader.DisplayImage(campaignsBeansArrayList.get(position).getBannerPath(),
				campaignsImageView);
		campaignsImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean is read at tap time into the shared campaignsBean field, so a tap uses
				// whatever the list holds at that position when it is tapped.
				campaignsBean = campaignsBeansArrayList.get(position);
				if(MoreChatCommonUtil.isInternetConnected(campaignsActivity)) {
					GenerateAdsClickUtils generateClicks = new GenerateAdsClickUtils(
							campaignsActivity, campaignsBean.getAdsId());
					// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead
					// of waiting behind them.
					generateClicks.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
				// This runs whether or not the click was recorded, so a tap while offline still
				// opens the link.
				openWebsite(campaignsBean.getBannerUrl());
			}
		});
		((ViewPager) container).addView(layout, 0);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	public void openWebsite(String webLink) {
	    Log.v("weblink", webLink);
	    // ACTION_VIEW with the parsed link lets the system pick an app that handles the URI.
	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
	    campaignsActivity.startActivity(browserIntent);
	}

}
