/*
 * Fragment that loads the payment policy page from AppConfig.PAYMENT_POLICY into a
 * JavaScript-enabled WebView, reusing the faq layout. MyWebViewClient shows a ProgressDialog when
 * a page starts, and the anonymous subclass dismisses it when the page finishes. Tapped links load
 * back into the same WebView, so navigation stays inside this fragment.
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

public class PaymentTerms extends Fragment{

	
	WebView webView;
	ProgressDialog progresDialog;
	Context contxt;

	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// contxt is set here, after onCreateView has run, and the dialogs built in the WebView
		// callbacks use it.
		contxt=getActivity();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.faq, container, false);
		webView=(WebView) rootView.findViewById(R.id.webviewfaq);
		String Url= AppConfig.PAYMENT_POLICY;
		
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					// Setting the field to null after dismiss lets the next page start create a
					// fresh dialog. The catch also covers the case where progresDialog is null.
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
				// Returning true tells the WebView that this code handled the URL, after loading
				// it into this same view.
				return true;
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(Url);
		
		return rootView;
	}
	
	
	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			if (progresDialog == null) {
				progresDialog = new ProgressDialog(contxt);
				progresDialog.setMessage("Loading...");
				progresDialog.show();
			}
		}

	}
}
