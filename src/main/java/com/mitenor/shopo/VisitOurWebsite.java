/*
 * Loads a web address, given in the launching Intent's "webLink" extra, into a full-screen WebView
 * with JavaScript on. It keeps every later link inside that same view.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class VisitOurWebsite extends Activity{
	
	WebView visitOurWebsite;
	Intent webLinkIntent;
	Bundle webLinkBundle;
	String webLink;
	WebSettings webSettings  ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visit_our_website);
		getActionBar().hide();
		initializeData();
		functionalities();
		
	}
	
	private void initializeData(){
		
		visitOurWebsite = (WebView)this.findViewById(R.id.visitOurWebsiteId);
		webLinkIntent = getIntent();
		webLinkBundle = webLinkIntent.getExtras();
		// With no extras, webLink stays null and functionalities loads nothing.
		if(webLinkBundle != null){
			 webLink= webLinkBundle.getString("webLink");
		}
	}
	
	private void functionalities(){
		
		if(webLink != null){
			webSettings = visitOurWebsite.getSettings();
			// setInitialScale takes a percentage, so the page opens at 1 percent zoom.
			visitOurWebsite.setInitialScale(1);
			webSettings.setJavaScriptEnabled(true);
			visitOurWebsite.setWebViewClient(new HelloWebViewClient());
			visitOurWebsite.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
			
			// Every request from this view sends this fixed mobile-browser user agent.
			webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
			visitOurWebsite.loadUrl(webLink);
	}
		}
	
	private class HelloWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Loading the URL here and returning true keeps followed links in this WebView instead
	        // of handing them to another app.
	        view.loadUrl(url);
	        return true;
	    }
	}

}
