/*
 * Shows a sub-category's products in a grid and loads them page by page from a server.
 * onCreateView reads the service path (defaulting to the category product path) and the
 * sub-category id from the arguments. onStart either starts an empty list with a request for page
 * 0, or, when AppConstants.gridBack is set, rebuilds the adapter over the products already loaded.
 * The scroll listener asks for further pages, and LoginAsyncTask parses each JSON response and
 * appends the products to the shared prodList. Tapping a product saves the scroll position and
 * opens the detail fragment through the parent container.
 */
package com.mitenor.shopoclick.ProductCategoryFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.BaseContainerFragment;
import com.mitenor.shopo.HomeDetails_DetailsDescription_fragment;
import com.mitenor.shopo.R;
import com.mitenor.shopoclick.Listner.EndlessScrollListener;
import com.mitenor.shopoclick.adapter.HomeDetailsFragment_Adapter;
import com.mitenor.shopoclick.bean.Product;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.Singleton;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryGridView extends Fragment{

	View view ;
	private LinearLayout homeViewParentLayout;
	HomeDetailsFragment_Adapter adapter;
	/**
	 * The adapter reads prodList and the async task appends to it; it is kept across onStart while
	 * gridBack is true, so coming back restores the grid without a new request.
	 */
	ArrayList<Product> prodList;
	String from;
	String subId;
	private LinearLayout progBarGrid;
	GridView list;
	ProgressDialog progressDialog;
	// This String value is for which service is called
	private String serviceUrl ="";
	private String viewAll ="";
	TextView textdatanotfound;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.home_view_details,null);
		// To get which service is called 
		serviceUrl=getArguments().getString("VIEW_ALL");

		// if null fall back to the category product service
		if(serviceUrl == null){
			// The chosen path is appended to AppConfig.BASE_URL for every request this fragment
			// sends, including later pages.
			serviceUrl = AppConfig.VIEW_CATEGORY_PRODUCT_URL;
		}
		
		// To get subId in common method
		subId = getArguments().getString("subId");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStart() {
		super.onStart();

		// This runs on every onStart, so widgets and listeners are bound again each time. It must
		// come before the branch, since both branches use list.
		initview();
		// gridBack is set when a product is tapped, so true here means a return from the detail
		// screen; this class never clears it.
		if(!AppConstants.gridBack)
		{
			// A fresh list and adapter, then page 0 for the current subId; responses are appended
			// to this list.
			prodList = new ArrayList<Product>();
			adapter = new HomeDetailsFragment_Adapter(prodList,getActivity());
			list.setAdapter(adapter);
			/*
			 * call async task service
			 */
			signinNetworkCall(subId,0);

		}else{

			list.setVisibility(View.VISIBLE);
			adapter = new HomeDetailsFragment_Adapter(prodList,getActivity());
			list.setAdapter(adapter);
		}
	}

	@Override
	public void onResume() {
		// Restores the grid to the position saved by the last product tap; listScrollPos is a
		// static value that other code can also set.
		super.onResume();
		// To set the position of scroll
		list.setSelection(AppConstants.listScrollPos);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void initview(){
		homeViewParentLayout=(LinearLayout) view.findViewById(R.id.homeViewParentLayout);
		list = (GridView) view.findViewById(R.id.gridViewSubcategory);
		textdatanotfound = (TextView) view.findViewById(R.id.textViewsubcategory);

		try{
			// Setting a click listener makes the parent layout clickable, so touches on it are
			// consumed here instead of reaching views behind the fragment; the touch listener
			// returns false, so normal handling still runs.
			homeViewParentLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}catch(Exception e){
		}
		try{
			homeViewParentLayout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}catch(Exception e){
		}
		// Each further page uses the page number from the listener with the same subId, and the
		// products are appended after those already shown.
		list.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				signinNetworkCall(subId,page);
			}
		});
		try{
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

					// position indexes prodList directly because the adapter is built over the
					// same list. Any exception, for example a null image URL, is swallowed and the
					// grid stays as it is.
					try {
						// set the scroll position
						AppConstants.listScrollPos = position;
						// to set  addtocart tv position to down
						AppConstants.fromGrid = true;
						// get product id
						int prodId=prodList.get(position).getId();
						String prodIdString="";
						try{
							prodIdString= String.valueOf(prodId);
						}catch(Exception e){
						}

						String imageUrl = prodList.get(position).getImageUrl().toString().trim();
						FragmentManager fm = getFragmentManager();
						fm.beginTransaction();

						Bundle b1 = new Bundle();

						b1.putString("id", prodIdString);
						b1.putString("imageUrl", imageUrl);
						HomeDetails_DetailsDescription_fragment hSubcategoryList= new HomeDetails_DetailsDescription_fragment();
						// A fragment created with new is not inflated from a layout, so
						// isInLayout() is false and the else branch runs.
						if(hSubcategoryList.isInLayout()){

						}
						else{
							// gridBack is set before the replace, so when this fragment starts
							// again on return, onStart reuses prodList instead of reloading.
							AppConstants.gridBack= true;
							hSubcategoryList.setArguments(b1);
							((BaseContainerFragment) getParentFragment()).replaceFragment(hSubcategoryList,true);
						}
					} catch (Exception e) {
					}
				}});
		}catch(Exception e){
		}
	}

	// call async task class  LoginAsyncTask
	protected void signinNetworkCall(String id,int pager) {

		// from is checked in onPostExecute; "data" is the only value set in this class.
		from = "data";
		// pager is sent as a decimal string, for example page 2 becomes "2".
		final NameValuePair[] registration_PostNVPair={
				new NameValuePair("app_id", AppConfig.APP_ID),
				new NameValuePair("sub_child_id", id),
				new NameValuePair("pager", String.valueOf(pager))
		};
		// Without a connection no request is sent and only a toast is shown; any exception is
		// printed and the grid is left unchanged.
		try{
			// call this if services is available else display msg
			if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
				new LoginAsyncTask(getActivity(), AppConfig.BASE_URL+serviceUrl, registration_PostNVPair, null).execute("");
			}else{
				Singleton.getInstance().getUtils().showToast(getActivity(), "Unable to proceed. Please check your data connection.", 3);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private class LoginAsyncTask extends BaseNetworkTask<String> {

		public LoginAsyncTask(Context context, String requestUrl,
				NameValuePair[] request, Type type) {
			super(context, requestUrl, request, type);
		}

		@Override
		protected void onPreExecute() {
			// progBarGrid is assigned only here, so onPostExecute depends on this step having run.
			progBarGrid = (LinearLayout) view.findViewById(R.id.progBarGrid);
			if(progBarGrid.getVisibility() == View.INVISIBLE || progBarGrid.getVisibility() == View.GONE){
				progBarGrid.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);						
			// The response can arrive after the fragment is detached; returning here avoids using
			// a null activity.
			if (getActivity() == null)
				return;

			// On the timeout text only a toast is shown, and the progress bar stays visible.
			if(result.equalsIgnoreCase("network timeout")){
				Toast.makeText(getActivity(), AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
			}else{
				if(progBarGrid.getVisibility() == View.VISIBLE){
					progBarGrid.setVisibility(View.INVISIBLE);
				}

				if(from.equalsIgnoreCase("data"))
				{
					try {

						JSONObject obj=new JSONObject(result);									
						JSONObject obj_err=obj.getJSONObject("error");
						String error_code=obj_err.getString("errorCode"); 
						String Msg=obj_err.getString("resultMsg");
						// The value is discarded, but a missing or non-boolean resultFlag throws,
						// and the catch drops the whole response.
						obj_err.getBoolean("resultFlag");
						Log.i("tagg",Msg);

						// errorCode is compared as text. Any code other than "200" only shows
						// resultMsg, and prodList is not changed.
						if(error_code.equalsIgnoreCase("200")){
							// if error code is 200 then show product list 
							textdatanotfound.setText("No Products Available");
							Log.i("tafgg",Msg);

							// Every item must have product_name, price, an integer pid, image, off
							// and special. A missing key throws and stops the loop: items already
							// appended stay in prodList, but notifyDataSetChanged is skipped.
							JSONArray arra_NewProduct = obj.getJSONArray("result");
							if(arra_NewProduct.length()>0)
							{
								for(int i = 0; i < arra_NewProduct.length(); i++)
								{
									JSONObject json = arra_NewProduct.getJSONObject(i);
									String name = json.getString("product_name");
									String price = json.getString("price");
									int id = json.getInt("pid");
									String image = json.getString("image");
									String off = json.getString("off");
									String discountedPrice = json.getString("special");
									Product prodObject = new Product();
									prodObject.setName(name);
									prodObject.setPrice(price);
									prodObject.setId(id);
									prodObject.setImageUrl(image);
									prodObject.setOff(off);
									prodObject.setDiscountedPrice(discountedPrice);
									prodList.add(prodObject);

								}
							}		

							// The size counts every page loaded so far. For example, an empty
							// first page shows the "No Products Available" text, while an empty
							// third page after 20 products keeps the grid visible.
							if(prodList.size()!=0){	
								textdatanotfound.setVisibility(View.GONE);
								list.setVisibility(View.VISIBLE);
								progBarGrid.setVisibility(View.INVISIBLE);
							}
							else{	
								textdatanotfound.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
								progBarGrid.setVisibility(View.GONE);
							}
							// The adapter holds the same list, so this notification is all it
							// needs to redraw the appended products.
							adapter.notifyDataSetChanged();
						}else{
							// otherwise show the message 
							Singleton.getInstance().getUtils().showToast(getActivity(), Msg, 3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
