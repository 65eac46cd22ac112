package com.mitenor.shopo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mitenor.shopoclick.utils.AppConfig;

/**
 * Container of the FAQ page (tag "faq"). The page is shown by BaneerHtml, the web page screen,
 * loading AppConfig.FAQ the way AboutUs loads its page.
 */
public class BaseFaq extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		BaneerHtml faqPage = new BaneerHtml();
		Bundle bundle = new Bundle();
		bundle.putString("url", AppConfig.FAQ);
		faqPage.setArguments(bundle);
		return faqPage;
	}

}
