/*
 * Shows the wallet menu with four tiles and a back header, each routed to another screen or
 * closing this one. onCreate builds the views, registers this activity as the click listener for
 * all five, and sets the shared backFromActivity flag. onResume uses that flag to load campaigns
 * once over the network and writes the first campaign's balance into the screen.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.beans.CampaignsBean;
import com.quaberel.morechat.utils.GetAllCampaignsUtils;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class MyWalletMenuActivity extends Activity implements OnClickListener{
	RelativeLayout moreChatHeaderBackParrentId;
	TextView moreChatWalletHeaderTextId,moreChatWalletHeaderBackTextId,balancePointsId,pointsEarnedRewardsId;
	LinearLayout giftImageParent,awardImageParent,transferImageParent,trollyImageParent;
	Typeface typefaceBold,typefaceRegular;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywallet_activty);
		getActionBar().hide();
		moreChatInitialization();
	}

	private void moreChatInitialization() {
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		awardImageParent = (LinearLayout)findViewById(R.id.awardImageParent);
		giftImageParent = (LinearLayout)findViewById(R.id.giftImageParent);
		transferImageParent = (LinearLayout)findViewById(R.id.transferImageParent);
		trollyImageParent = (LinearLayout)findViewById(R.id.trollyImageParent);
		
		moreChatHeaderBackParrentId = (RelativeLayout)findViewById(R.id.moreChatHeaderBackParrentId);
		
		moreChatWalletHeaderTextId = (TextView)findViewById(R.id.moreChatWalletHeaderTextId);
		moreChatWalletHeaderBackTextId = (TextView)findViewById(R.id.moreChatWalletHeaderBackTextId);
		pointsEarnedRewardsId = (TextView)findViewById(R.id.pointsEarnedRewardsId);
		balancePointsId = (TextView)findViewById(R.id.balancePointsId);
		moreChatWalletHeaderTextId.setTypeface(typefaceBold);
		moreChatWalletHeaderBackTextId.setTypeface(typefaceRegular);
		// all button click listener
		awardImageParent.setOnClickListener(this);
		giftImageParent.setOnClickListener(this);
		transferImageParent.setOnClickListener(this);
		trollyImageParent.setOnClickListener(this);
		moreChatHeaderBackParrentId.setOnClickListener(this);
		// Setting the shared flag here makes the first onResume after creation fetch the balance.
		MoreChatGlobalStates.backFromActivity = true;
	}

	@Override
	public void onClick(View v) {
		awardImageParent = (LinearLayout)findViewById(R.id.awardImageParent);
		giftImageParent = (LinearLayout)findViewById(R.id.giftImageParent);
		transferImageParent = (LinearLayout)findViewById(R.id.transferImageParent);
		trollyImageParent = (LinearLayout)findViewById(R.id.trollyImageParent);
		// Back finishes this activity; award opens TransferHistoryActivity, gift opens
		// ReedmedHistoryActivity, transfer opens TransferPointsActvity and trolly opens
		// ShopoMainActivity. Other ids do nothing.
		switch (v.getId()) {
		case R.id.moreChatHeaderBackParrentId:
			finish();
			break;
		case R.id.awardImageParent:
			startActivity(new Intent(this, TransferHistoryActivity.class));
			break;
		case R.id.giftImageParent:
			startActivity(new Intent(this, ReedmedHistoryActivity.class));
			break;
		case R.id.transferImageParent:
			startActivity(new Intent(this, TransferPointsActvity.class));
			break;

		case R.id.trollyImageParent:
			startActivity(new Intent(this, ShopoMainActivity.class));
			break;
		}
	}
	private void moreChatFunctionalities()
	{
		// The callback gets the fetched campaigns; only the first entry's balance is used, and a
		// null or empty list leaves the text as it was.
		GetAllCampaignsUtils mGetAllCampaignsUtils = new GetAllCampaignsUtils(MyWalletMenuActivity.this, null, new GetAllCampaignsUtils.CampeignAsyncResponse() {
			@Override
			public void asyncFinished(ArrayList<CampaignsBean> campaignsBeansArrayList) {
				if(campaignsBeansArrayList != null && campaignsBeansArrayList.size() > 0)
				{
					CampaignsBean campaigns = campaignsBeansArrayList.get(0);
					balancePointsId.setText("Balance points: "+campaigns.getBalancePoint());
				}
			}
		});
		// THREAD_POOL_EXECUTOR lets this fetch run in parallel with other AsyncTasks instead of
		// waiting in the default serial queue.
		mGetAllCampaignsUtils.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches only when online and the flag is true, then clears the flag, so coming back from
		// a child screen does not fetch again unless other code sets the flag back to true. When
		// offline a toast is shown on every resume, whatever the flag.
		if(MoreChatCommonUtil.isInternetConnected(this) && MoreChatGlobalStates.backFromActivity){
			moreChatFunctionalities();
			MoreChatGlobalStates.backFromActivity = false;
		}else if(!MoreChatCommonUtil.isInternetConnected(this)){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_alert_text), Toast.LENGTH_SHORT).show();
		}
	}
}
