/*
 * Shows the user's wallet totals: chat time, points earned, points spent, balance, wallet amount
 * and currency. onCreate binds the views and then starts a single campaigns fetch, whose callback
 * writes the first campaign's six values into them. The back header finishes the activity.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberel.morechat.beans.CampaignsBean;
import com.quaberel.morechat.utils.GetAllCampaignsUtils;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class MyWalletPoints extends Activity implements OnClickListener{
	RelativeLayout moreChatHeaderBackParrentId;
	TextView moreChatWalletHeaderTextId,moreChatWalletHeaderBackTextId,totalChatTimeId,totalEarnedId,totalSpentId,balancePointsId,walletAmountId,currenyId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywallet_points);
		getActionBar().hide();
		moreChatInitialization();
		// Must follow moreChatInitialization, because the callback writes into the TextViews it
		// assigns; the fetch happens once per creation, not on resume.
		moreChatFunctionalities();
	}

	private void moreChatInitialization() {
		Typeface typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		Typeface typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		// The header uses redeem-prefixed ids, and onClick matches redeemPageHeaderBackParrentId
		// for the back action.
		moreChatHeaderBackParrentId = (RelativeLayout)findViewById(R.id.redeemPageHeaderBackParrentId);
		moreChatWalletHeaderTextId = (TextView)findViewById(R.id.redeemHeaderTextId);
		moreChatWalletHeaderBackTextId = (TextView)findViewById(R.id.redeemPageHeaderBackTextId);
		
		totalChatTimeId = (TextView)findViewById(R.id.totalChatTimeId);
		totalEarnedId = (TextView)findViewById(R.id.totalEarnedId);
		totalSpentId = (TextView)findViewById(R.id.totalSpentId);
		balancePointsId = (TextView)findViewById(R.id.balancePointsId);
		walletAmountId = (TextView)findViewById(R.id.walletAmountId);
		currenyId = (TextView)findViewById(R.id.currenyId);
		moreChatWalletHeaderTextId.setTypeface(typefaceBold);
		moreChatWalletHeaderBackTextId.setTypeface(typefaceRegular);
		
		moreChatHeaderBackParrentId.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.redeemPageHeaderBackParrentId:
			finish();
			break;
		}
	}
	private void moreChatFunctionalities()
	{
		// Offline, nothing is fetched and no message is shown, so the fields keep their layout
		// text.
		if(MoreChatCommonUtil.isInternetConnected(this)){
		GetAllCampaignsUtils mGetAllCampaignsUtils = new GetAllCampaignsUtils(MyWalletPoints.this, null, new GetAllCampaignsUtils.CampeignAsyncResponse() {
			@Override
			public void asyncFinished(ArrayList<CampaignsBean> campaignsBeansArrayList) {
				// A null or empty list leaves every field unchanged; otherwise only the first
				// campaign is shown.
				if(campaignsBeansArrayList != null && campaignsBeansArrayList.size() > 0)
				{
					CampaignsBean campaigns = campaignsBeansArrayList.get(0);
					totalChatTimeId.setText(campaigns.getTotalChatTime());
					totalEarnedId.setText(campaigns.getTotalEarnPoint());
					totalSpentId.setText(campaigns.getTotalSpent());
					balancePointsId.setText(campaigns.getBalancePoint());
					walletAmountId.setText(campaigns.getWalletAmount());
					currenyId.setText(campaigns.getCurrency());
				}
			}
		});
		// Runs on the thread pool executor rather than the default serial one.
		mGetAllCampaignsUtils.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

}
