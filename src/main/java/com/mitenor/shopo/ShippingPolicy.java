/*
 * Fragment that loads the shipping-policy page from AppConfig.SHIPPING_POLICY into a WebView with
 * JavaScript on, and keeps followed links inside that view. The page callbacks share one
 * ProgressDialog in progresDialog. A page start or an intercepted link creates it only when none
 * exists, and a page finish dismisses it and clears the field so the next load makes a fresh one.
 */
package com.mitenor.shopo;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitenor.shopoclick.utils.AppConfig;

public class ShippingPolicy extends Fragment {

	WebView webView;
	Context contxt;
	ProgressDialog progresDialog;

	public ShippingPolicy() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment lifecycle calls onActivityCreated after onCreateView, so contxt is set only
		// once the view exists, and the dialogs built in the WebView callbacks take it as their
		// Context.
		contxt = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.faq, container, false);

		webView = (WebView) rootView.findViewById(R.id.webviewfaq);
		String myUrl = "";
		myUrl = AppConfig.SHIPPING_POLICY;
		

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					// If no dialog exists, this dereference throws, and the catch below only
					// prints the stack trace.
					if (progresDialog.isShowing()) {
						progresDialog.dismiss();
						progresDialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (progresDialog == null) {
					progresDialog = new ProgressDialog(contxt);
					progresDialog.setMessage("Loading... ");
					progresDialog.show();
				}
				webView.loadUrl(url);
				// Returning true means the host handles the link itself, so it loads in this same
				// view rather than being passed elsewhere.
				return true;
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(myUrl);
		return rootView;

	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			if (progresDialog == null) {
				progresDialog = new ProgressDialog(contxt);
				progresDialog.setMessage("Loading...");
				progresDialog.show();
			}

		}

	}

}
