/*
 * Fragment that shows the page at the "url" argument in a WebView with JavaScript enabled,
 * covering each page load with a progress dialog. onPageStarted creates and shows the dialog only
 * when none exists. onPageFinished dismisses it and clears the field so the next load can make a
 * new one, and shouldOverrideUrlLoading keeps clicked links inside the same WebView.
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

public class BaneerHtml extends Fragment {
	
	
	public BaneerHtml() {
		
	}
	
	Context contxt;
	WebView webView;
	String url;
	ProgressDialog progresDialog;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{

		super.onActivityCreated(savedInstanceState);
		contxt=getActivity();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.faq, container,
					false);
		
		
	
		// The fragment must be created with an arguments bundle; without one, getArguments()
		// returns null and this line throws.
		url=getArguments().getString("url");
		
		webView=(WebView)rootView.findViewById(R.id.webviewfaq);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient()  
        {  
            @Override  
            public void onPageFinished(WebView view, String url)  
            {  
            	 try
                 {
                     // If no dialog was created the field is null, isShowing throws, and the catch
                     // below absorbs it.
                     if (progresDialog.isShowing())
                     {
                         progresDialog.dismiss();
                         progresDialog=null;
                     }
                 }
                 catch(Exception exception)
                 {
                     exception.printStackTrace();
                 }  
            }  
          
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url)  
        {  
        	
        	if(progresDialog==null)
            {
                progresDialog = new ProgressDialog(contxt);
                progresDialog.setMessage("Loading... ");
                progresDialog.show();
           
            }
            // Loading here and returning true keeps navigation in this WebView instead of handing
            // the link to another app.
            webView.loadUrl(url);  
            return true;  
        }  
          
        });  
		
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.loadUrl(url);
		
		return rootView;
		
	}
	
	public class MyWebViewClient extends WebViewClient 
	{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            if(progresDialog==null)
            {
                progresDialog = new ProgressDialog(contxt);
                progresDialog.setMessage("Loading...");
                progresDialog.show();
            }
        }
    }
	          


}
