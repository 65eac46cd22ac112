package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of a web page (tag "basehtml"); its first screen loads the "url" argument.
 */
public class BaseHtmlContainer extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new BaneerHtml();
	}

}
