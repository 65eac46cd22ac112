/*
 * Fragment that loads the cancellation policy page at AppConfig.CANCELLATIONS_POLICY into a
 * WebView with JavaScript enabled, reusing the faq layout. A progress dialog is shown when a page
 * starts loading or a link is followed. When the page finishes, the dialog is dismissed and set
 * back to null, so each new load can create its own. Links open inside the same WebView.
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

public class Cancellations extends Fragment {
	
	
	public Cancellations() {
		
	}
	
	Context contxt;
	WebView webView;
	/**
	 * Null whenever no load is in progress; the start and override hooks both check it so only one
	 * dialog is shown at a time.
	 */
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
		
		webView=(WebView)rootView.findViewById(R.id.webviewfaq);
		String url = AppConfig.CANCELLATIONS_POLICY;
		
	
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient()  
        {  
            @Override  
            public void onPageFinished(WebView view, String url)  
            {  
            	 try
                 {
                     // Calling isShowing on a null field throws; the catch block absorbs that
                     // case.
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
            webView.loadUrl(url);  
            // Returning true tells the WebView the load was handled here, since loadUrl was called
            // directly.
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
