package com.mitenor.shopo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one product image from the "ImageUrl" argument as large as the screen allows, in a
 * WebView so the user can pinch to zoom and pan.
 */
public class ZoomIn extends Fragment {

	WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setBackgroundColor(Color.WHITE);
		webView.setWebViewClient(new WebViewClient());

		WebSettings settings = webView.getSettings();
		// The image opens fitted to the width and can then be zoomed in.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);

		String imageUrl = null;
		if (getArguments() != null) {
			imageUrl = getArguments().getString("ImageUrl");
		}
		if (imageUrl != null && imageUrl.trim().length() > 0) {
			webView.loadUrl(imageUrl.trim());
		}
		return webView;
	}

}
