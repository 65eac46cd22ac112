/*
 * Runs a keyword product search and shows the results as a grid. onCreateView reads the
 * "SearchKey" argument. onActivityCreated finds the views, attaches the item listener and starts
 * loader 0. onCreateLoader posts the keyword to the search endpoint, and onLoadFinished parses the
 * JSON reply, switches between the grid and the "no data" view, and binds a ProductGridAdapter.
 * prodList is shared between onLoadFinished, which fills it, and the item listener, which reads
 * the tapped product's id and image URL and opens a details fragment through the parent container.
 */
package com.mitenor.shopoclick.SearchFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitenor.shopo.BaseContainerFragment;
import com.mitenor.shopo.HomeDetails_DetailsDescription_fragment;
import com.mitenor.shopo.R;
import com.mitenor.shopoclick.adapter.ProductGridAdapter;
import com.mitenor.shopoclick.bean.Product;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkLoader;
import com.mitenor.shopoclick.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONObject;

public class ProductGridFragment extends Fragment implements LoaderManager.LoaderCallbacks<String>{

	private LinearLayout progBar;
	private String srchKeyword="";
	private TextView noDataFound;
	private GridView grdView;
	 ArrayList<Product> prodList;
	 ProductGridAdapter adapter;
	 private static final int SIZE = 12;
	 private final Handler mHandler = new Handler();
	 private static final int SLEEP=2000;
	 private boolean mFirstRun=true;
	 private int id_2;
	 private String imagePath="";
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	    	// getArguments() is null if the fragment was created without a bundle, which throws
	    	// here. A bundle without "SearchKey" leaves srchKeyword null, and that null is posted
	    	// as the keyword.
	    	srchKeyword = getArguments().getString("SearchKey");
	        return inflater.inflate(R.layout.grid_fragment, container, false);
	    }
	    
	    
	    @Override
	    public void onStart() {
	        super.onStart();
	    }
	    
	    
	    /**
	     * initLoader with id 0 reuses a loader that already exists for this id, so onCreateLoader
	     * runs only when none exists. The progress view stays visible until onLoadFinished hides
	     * it.
	     */
	    private void startLoading() {
	    	progBar.setVisibility(View.VISIBLE);
			getLoaderManager().initLoader(0, null,this);
		}
	
		/**
		 * Dialog whose body is the progress layout; showDialog adds it under the tag "dialog",
		 * which hideDialog looks up.
		 */
		public static class MyAlertDialog extends DialogFragment {

			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	            LayoutInflater inflater = getActivity().getLayoutInflater();
	            View view = inflater.inflate(R.layout.profress_fragment, null);
	            final ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
	            builder.setIcon(getActivity().getResources().getColor(android.R.color.transparent));
	            builder.setView(view);
	            return builder.create();
			}

		}

	    /**
	     * Any earlier "dialog" fragment is removed in the same transaction that shows the new one,
	     * so at most one is attached under that tag.
	     */
	    private void showDialog() {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {ft.remove(prev);} 
			MyAlertDialog newFragment = new MyAlertDialog();
			newFragment.show(ft, "dialog");
		}
	    
	    /**
	     * Adds nothing to BaseNetworkLoader; deliverResult hands the response string on unchanged.
	     */
	    public static class BackGround extends BaseNetworkLoader<String> {
	
			public BackGround(Context context, String requestUrl, NameValuePair[] request, Type type) {
				super(context, requestUrl, request, type);
			}
	
			@Override
			public void deliverResult(String data) {
				super.deliverResult(data);
			}
		}
	    private void initListener() {
	    	// Positions map straight into prodList because the adapter is built from that same
	    	// list in onLoadFinished.
	    	grdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// Sets the static AppConstants.fromGrid flag before navigating; nothing in
					// this fragment clears it.
					AppConstants.fromGrid=true;
					id_2=	prodList.get(pos).getId();
					// The cast of getParentFragment() to BaseContainerFragment sits inside this
					// try. If the parent is another type, the exception is printed and no
					// navigation happens.
					try {
						String pid=String.valueOf(id_2);
						imagePath=prodList.get(pos).getImageUrl();
						// The id travels as a string, so product id 42 arrives as "42" under "id",
						// with the image URL under "imageUrl".
						Bundle b1=new Bundle();
						b1.putString("id", pid);
						b1.putString("imageUrl", imagePath);
						HomeDetails_DetailsDescription_fragment hDetails=new HomeDetails_DetailsDescription_fragment();
						hDetails.setArguments(b1);
						((BaseContainerFragment) getParentFragment()).replaceFragment(hDetails, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	    }

	    /**
	     * Views are looked up in the whole activity rather than getView(), so these ids must be
	     * unique across the activity.
	     */
	    private void initView() {
	    	noDataFound=(TextView) getActivity().findViewById(R.id.noDataFound);
	    	grdView=(GridView) getActivity().findViewById(R.id.gridView);
	    	progBar=(LinearLayout) getActivity().findViewById(R.id.progBar);
		}

	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	super.onActivityCreated(savedInstanceState);
	    	// A clickable root takes the touches that land on empty parts of this fragment, so
	    	// views underneath do not receive them.
	    	getView().setClickable(true);
	    	// initView must run first because both initListener and startLoading use the fields it
	    	// assigns.
	    	initView();
	    	initListener();
	    startLoading();
	    }
	    @Override
	    public void onLoadFinished(Loader<String> loader, String result) {
	    	try {
				// Expects an "error" object with both "errorCode" and "resultMsg". If either is
				// missing, a JSONException skips parsing and noDataFound is shown instead.
				JSONObject obj_err = new JSONObject(result);
				obj_err = obj_err.getJSONObject("error");
				String error_code = obj_err.getString("errorCode");
				obj_err.getString("resultMsg");
				// The product list is only parsed for a successful response
				if(error_code.equalsIgnoreCase("200")){
					try {
						prodList=	Utils.jsonParsing(result);
						progBar.setVisibility(View.INVISIBLE);
						// Example: errorCode "200" with an empty product array gives a size of 0,
						// so the "no data" text shows and the grid is removed from layout.
						if(prodList.size()==0){
							noDataFound.setVisibility(View.VISIBLE);
							grdView.setVisibility(View.GONE);
							progBar.setVisibility(View.INVISIBLE);
						}else{
							noDataFound.setVisibility(View.GONE);
							grdView.setVisibility(View.VISIBLE);
							progBar.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				progBar.setVisibility(View.INVISIBLE);
				noDataFound.setVisibility(View.VISIBLE);
				grdView.setVisibility(View.GONE);
				return;
			}
	    	// Runs for every parsed delivery, including non-200 responses. In that case prodList keeps
	    	// its previous value, which is null before any successful parse.
	    	try {
	    		adapter=new ProductGridAdapter(getActivity(), prodList);
	    		grdView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
		@Override
		public void onLoaderReset(Loader<String> loader) {
			
		}


		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			// The request carries a single form field, "keyword".
			NameValuePair[] registration_PostNVPair = new NameValuePair[] {
					new NameValuePair("keyword", srchKeyword)
					};
			BackGround asynChro = new BackGround(getActivity(), AppConfig.BASE_URL+AppConfig.SEARCH_URL, registration_PostNVPair, null);
			// forceLoad starts the request at once rather than waiting for the loader's own start
			// logic. The string it returns arrives in onLoadFinished.
			asynChro.forceLoad();
			return asynChro;
		}
		private void hideDialog() {
			// The removal is posted to the handler, so it runs later on the handler's thread,
			// after the current callback returns.
			mHandler.post(new Runnable() {
				public void run() {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					Fragment prev = getFragmentManager().findFragmentByTag("dialog");
					if (prev != null) {ft.remove(prev).commit();}
				}
			});
		}
}
