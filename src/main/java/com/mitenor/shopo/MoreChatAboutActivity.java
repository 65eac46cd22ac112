/*
 * Applies the bold and regular fonts to the About screen's texts and wires their click handlers.
 * It then fills in the version line from the package manager and the website line from
 * GlobalConst.SERVER_PATH.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.TypeFaceUtil;

/**
 * This is the About screen. The header back button closes it, the website text opens
 * VisitOurWebsite on the link it shows, and the rate and review texts open the store page for this package.
 */
public class MoreChatAboutActivity extends Activity implements View.OnClickListener {

	RelativeLayout moreChatAboutHeaderBackParrent, morechatRateParrent, morechatReviwParrent;
	TextView moreChatAboutHeaderText, moreChatAboutHeaderBackText,
	morechatAboutVersionText, morechatAboutPoweredByText, morechatAboutWebsiteText, 
	morechatRateText, morechatReviewText, morechatCopyrightText;		
	Typeface typefaceBold, typefaceRegular;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morechat_about_screen);		
		getActionBar().hide();
		moreChatInitialization();
		moreChatFunctionalities();
	}

	/**
	 * Every view is looked up before any font or listener is set, and the rate and review texts
	 * both lead to the same store call.
	 */
	private void moreChatInitialization() {

		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);		
		moreChatAboutHeaderBackParrent = (RelativeLayout)findViewById(R.id.moreChatAboutHeaderBackParrentId);
		moreChatAboutHeaderBackText = (TextView)findViewById(R.id.moreChatAboutHeaderBackTextId);					
		moreChatAboutHeaderText = (TextView)findViewById(R.id.moreChatAboutHeaderTextId);		
		morechatAboutVersionText = (TextView)findViewById(R.id.morechatAboutVersionTextId);		
		morechatAboutPoweredByText = (TextView)findViewById(R.id.morechatAboutPoweredByTextId);		
		morechatAboutWebsiteText = (TextView)findViewById(R.id.morechatAboutWebsiteTextId);
		// ORing in UNDERLINE_TEXT_FLAG keeps the paint flags already set on the text.
		morechatAboutWebsiteText.setPaintFlags(morechatAboutWebsiteText.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		morechatRateParrent =(RelativeLayout)findViewById(R.id.morechatRateParrentId);
		morechatReviwParrent =(RelativeLayout)findViewById(R.id.morechatReviwParrentId);
		morechatRateText = (TextView)findViewById(R.id.morechatRateTextId);
		morechatReviewText = (TextView)findViewById(R.id.morechatReviewTextId);
		morechatCopyrightText = (TextView)findViewById(R.id.morechatCopyrightTextId);
		moreChatAboutHeaderText.setTypeface(typefaceBold);
		moreChatAboutHeaderBackText.setTypeface(typefaceRegular);	
		morechatAboutVersionText.setTypeface(typefaceRegular);	
		morechatAboutPoweredByText.setTypeface(typefaceRegular);	
		morechatAboutWebsiteText.setTypeface(typefaceRegular);	
		morechatRateText.setTypeface(typefaceRegular);
		morechatReviewText.setTypeface(typefaceRegular);
		morechatCopyrightText.setTypeface(typefaceRegular);
		moreChatAboutHeaderBackParrent.setOnClickListener(this);
		morechatRateParrent.setOnClickListener(this);
		morechatAboutWebsiteText.setOnClickListener(this);
		morechatRateText.setOnClickListener(this);
		morechatReviewText.setOnClickListener(this);		
	}

	private void moreChatFunctionalities() {
		try {
			// versionName comes from this package's own PackageInfo; if the lookup fails, the
			// exception is swallowed and the layout's text stays.
			morechatAboutVersionText.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The MoreChat server's web address, which the website row opens.
		morechatAboutWebsiteText.setText(GlobalConst.SERVER_PATH);
	}

	@Override
	public void onClick(View view) {

		// The back header only finishes, so no result is set for the caller.
		switch (view.getId()) {
		case R.id.moreChatAboutHeaderBackParrentId:
			finish();
			break;
		case R.id.morechatAboutWebsiteTextId:
			// The link passed as "webLink" is the text currently shown, which
			// moreChatFunctionalities set from SERVER_PATH.
			startActivity(new Intent(MoreChatAboutActivity.this, VisitOurWebsite.class).putExtra("webLink", morechatAboutWebsiteText.getText().toString()));
			break;
		case R.id.morechatRateTextId:			
			gotoAppPlayStore();
			break;
		case R.id.morechatReviewTextId:
			gotoAppPlayStore();
			break;
		default:
			break;
		}

	}
	
	private void gotoAppPlayStore() {
		String packageName =getPackageName();
		try {
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse("market://details?id=" + packageName));
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
		    // no app can open the store link
		} catch (Exception e) {
		}
	}

}
