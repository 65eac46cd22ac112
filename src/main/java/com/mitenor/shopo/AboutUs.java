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

/**
 * Shows the page at AppConfig.ABOUT_US_URL in a WebView, with a progress dialog while each page
 * loads.
 */
public class AboutUs extends Fragment{

	Context contxt;
	ProgressDialog progresDialog;
	WebView webView;
	
	public class MyWebViewClient extends WebViewClient 
	{
		@Override 
		public void onPageStarted(WebView webView, String url, Bitmap favicon) 
		{
			// The null check keeps at most one dialog open. onPageFinished nulls the field after
			// dismissing, so the next page can open a fresh dialog.
			if(progresDialog==null)
			{
				progresDialog=new ProgressDialog(contxt);
				progresDialog.setMessage("Loading...");
				progresDialog.show();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialogs are built from contxt, which is only assigned here.
		contxt =getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.faq, container, false);
		webView=(WebView)rootView.findViewById(R.id.webviewfaq);
		String mURL=AppConfig.ABOUT_US_URL;
		webView.setWebChromeClient(new WebChromeClient());
	 	webView.setWebViewClient(new MyWebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url) {
				try 
				{
					if(progresDialog.isShowing())
					{
					    progresDialog.dismiss();
					    progresDialog = null;
					}	
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				if(progresDialog==null)
				{
				    progresDialog=new ProgressDialog(contxt);
				    progresDialog.setMessage("Loading... ");
				    progresDialog.show();
				}
				// Links open inside this WebView. Returning true tells WebView the app handled the
				// URL itself.
				webView.loadUrl(url);
				return true;
			}
		});
	 	
	 	webView.getSettings().setJavaScriptEnabled(true);
	 	webView.loadUrl(mURL);
		return rootView;
	}
}
