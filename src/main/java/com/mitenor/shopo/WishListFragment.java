/*
 * Loads the signed-in user's wish list from the server, shows it as a list with a delete button on
 * each row and a clear-all button, and swaps to a "no items" layout when the list is or becomes
 * empty. Every request goes through a BaseNetworkTask subclass, and its reply is parsed in
 * onPostExecute on the UI thread. The fragment's from field tells LoginAsyncTask which reply it is
 * handling. The adapter keeps its own from field for removals. itemPos carries the row chosen for
 * deletion from the button click to the removal reply. onStart must set up views, session and
 * listeners before it sends the load request.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopoclick.bean.Product;
import com.quaberel.morechat.utils.ImageLoader;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each onStart rebuilds the view references and reloads the list, so the list is fetched again
 * every time the fragment becomes visible.
 */
public class WishListFragment extends Fragment {

	private ListView wishList;
	/**
	 * Holds this fragment itself, set in onCreateView.
	 */
	private WishListFragment activity;
	private WishtList_Item_Adapter adapter;
	/**
	 * Shared with the adapter by reference, so a row removed through the adapter's listData is
	 * also gone from this list.
	 */
	private ArrayList<Product> adda;
	private SessionManager sessionManager;
	private ProgressDialog progressDialog;
	Button clearwishListButton;
	private Typeface typeFace;
	/**
	 * Set just before each request, so the next reply is parsed as a list load ("show_WishList")
	 * or a clear ("Clearwishlist").
	 */
	private String from = "show_WishList";
	/**
	 * Written when a row's delete button is clicked and read later by the removal reply to know
	 * which entry to drop.
	 */
	private int itemPos;
	private LinearLayout noItemsFoundLayout;
	private Button continueShopping;

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.continueShopping:
				// With a null name and POP_BACK_STACK_INCLUSIVE, this pops every entry on the back
				// stack of the manager that holds this fragment.
				getFragmentManager().popBackStackImmediate(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			default:
				break;

			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = this;
		// Loaded once per view creation; the adapter applies it to the title, description and
		// price of each row.
		typeFace = Utils.getRalewayBold(getActivity());
		return inflater.inflate(R.layout.wishlist_fragment, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		initView();
		initSession();
		initListener();
		signinNetworkCall(sessionManager.getUserId());

	}

	/**
	 * Used both when a load reports no data and when a clear or the last removal succeeds.
	 */
	public void changeLayout(){

		wishList.setVisibility(View.GONE);
		clearwishListButton.setVisibility(View.GONE);
		noItemsFoundLayout.setVisibility(View.VISIBLE);
		
	}

	private void initListener() {
		continueShopping.setOnClickListener(click);
	}

	private void initSession() {
		sessionManager = Singleton.getInstance().getSessionManager(
				getActivity());
	}

	/**
	 * The lookups go through the activity's view hierarchy, which by onStart includes the layout
	 * inflated in onCreateView. The clear button starts hidden until a load returns at least one
	 * product.
	 */
	private void initView() {
		
		clearwishListButton = (Button) getActivity().findViewById(R.id.clearwishListButton);
		adda = new ArrayList<Product>();
		wishList = (ListView) getActivity().findViewById(R.id.wishList);
		noItemsFoundLayout = (LinearLayout) getActivity().findViewById(R.id.noItemsFoundLayout);
		continueShopping = (Button) getActivity().findViewById(R.id.continueShopping);
		clearwishListButton.setVisibility(View.GONE);
		
		clearwishListButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				clearNetworkCall(sessionManager.getUserId());
				
			}
		});
		
	}

	/**
	 * Sends the app id and user id to the clear endpoint. Without a connection it only shows a
	 * toast, and from is still switched to "Clearwishlist".
	 */
	protected void clearNetworkCall(String id){
		
		from = "Clearwishlist";
		NameValuePair[] registration_PostNVPair = {
				new NameValuePair("app_id", AppConfig.APP_ID),
				new NameValuePair("user_id",id)
		};

		try {
			if(Singleton.getInstance().getUtils().haveInternet(getActivity())){
				LoginAsyncTask task = new LoginAsyncTask(getActivity(),
						AppConfig.BASE_URL+AppConfig.CLEAR_WISHLIST_URL, registration_PostNVPair,
						null);
				task.execute("");
			}else{
				Singleton.getInstance().getUtils().showToast(getActivity(), "Unable to proceed. Please check your data connection.", 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends the same two parameters as clearNetworkCall, but to the wish list endpoint, and marks
	 * the reply as a list load.
	 */
	protected void signinNetworkCall(String id) {

		from = "show_WishList";
		NameValuePair[] registration_PostNVPair = {
				new NameValuePair("app_id", AppConfig.APP_ID),
				new NameValuePair("user_id",id)
		};

		try {
			if(Singleton.getInstance().getUtils().haveInternet(getActivity())){
				LoginAsyncTask task = new LoginAsyncTask(getActivity(),
						AppConfig.BASE_URL+AppConfig.MY_WISHLIST_URL, registration_PostNVPair,
						null);
				task.execute("");
			}else{
				Singleton.getInstance().getUtils().showToast(getActivity(), "Unable to proceed. Please check your data connection.", 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class LoginAsyncTask extends BaseNetworkTask<String> {

		// Each request keeps its own dialog in this field, which hides the fragment's, so a request
		// started by a second onStart cannot leave the first one's dialog showing.
		ProgressDialog progressDialog;
		public LoginAsyncTask(Context context, String requestUrl,
				NameValuePair[] request, Type type) {
			super(context, requestUrl, request, type);
		}

		@Override
		protected void onPreExecute() {
			// This sets the task's progressDialog, which onPostExecute dismisses if it is
			// still showing.
			progressDialog = ProgressDialog.show(getActivity(), "", "please wait...");
		}

		@Override
		protected void onPostExecute(String result) {

			// Dismissed before parsing, so a reply that fails to parse still closes the dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			super.onPostExecute(result);

			// from is read when the reply arrives, not when the request was sent, so it reflects
			// the most recent request started.
			if (from.equalsIgnoreCase("show_WishList")) {
				if(result.equalsIgnoreCase("network timeout")){
					Toast.makeText(getActivity(), AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
				}else{
					try {
						JSONObject obj = new JSONObject(result);
						// The reply carries its status inside an "error" object with errorCode,
						// resultMsg and resultFlag. A missing key throws JSONException, which is
						// only printed.
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");
						
						
						// errorCode is compared as text, so "200" passes and any other code shows
						// resultMsg as a toast.
						if(error_code.equalsIgnoreCase("200")){
							
							boolean isData = obj_err.getBoolean("resultFlag");
							
							// Parses the whole reply into products and replaces the list, which
							// drops the reference the old adapter held.
							adda = Utils.jsonParsing(result);
							
							// When resultFlag is false the empty layout is shown, but an adapter
							// is still set on the now hidden list.
							if(!isData){
								changeLayout();
							}

							adapter = new WishtList_Item_Adapter(getActivity(), adda);
							wishList.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// For example, three parsed products make the clear button visible,
							// and zero products hide it.
							if(adda.size()>0)
								clearwishListButton.setVisibility(View.VISIBLE);
							else
								clearwishListButton.setVisibility(View.GONE);
							
						}else{
							Singleton.getInstance().getUtils().showToast(getActivity(), Msg, 3);	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}else if(from.equalsIgnoreCase("Clearwishlist")){
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject obj_err = obj.getJSONObject("error");
					String error_code = obj_err.getString("errorCode");
					String Msg = obj_err.getString("resultMsg");
					
					
					// On success only the empty layout is shown. The products stay in adda, but
					// the list view is hidden by changeLayout.
					if(error_code.equalsIgnoreCase("200")){
						
						adapter.notifyDataSetChanged();
						changeLayout();
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Binds each Product to a row with image, title, plain text description and price. It also
	 * owns the delete confirmation and the removal request.
	 */
	public class WishtList_Item_Adapter extends BaseAdapter {

		private Context activity;
		private LayoutInflater inflater = null;
		public ImageLoader imageLoader;
		ArrayList<Product> listData;
		String finalImgUrl;
		int data;
		private ViewHolder holder;
		ProgressDialog progressDialog;
		String from;
		SessionManager sessionManager;

		public WishtList_Item_Adapter(Activity act ,ArrayList<Product> listData) {
			this.activity = act;
			this.listData = listData;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(act);
			sessionManager = Singleton.getInstance().getSessionManager(activity); 
		}		
		public int getCount() {
			// Also stores the count in data. An empty list gives no rows.
			data = listData.size();
			return data;
		}

		public Object getItem(int position) {
			// Returns the index itself, not the Product at that index.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles convertView through a ViewHolder stored in its tag, so findViewById runs only
		 * when a row is first inflated.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (vi == null) {

				holder = new ViewHolder();
				vi = inflater.inflate(R.layout.wishlist_listview_item, null);

				holder.title = (TextView) vi.findViewById(R.id.title);
				holder.image = (ImageView) vi.findViewById(R.id.wishListImage);       
				holder.price = (TextView) vi.findViewById(R.id.wishlistprice);
				holder.btn_Delete =(Button) vi.findViewById(R.id.delete_item_listview);
				holder.wishlistitemLayout = (RelativeLayout) vi.findViewById(R.id.wishlistitemLayout);
				holder.wishlistSmallPrice = (TextView) vi.findViewById(R.id.wishlistSmallPrice);

				vi.setTag(holder);

			} else {
				holder = (ViewHolder) vi.getTag();
			}

			if (listData != null) {
				holder.title.setText(listData.get(position).getName());

				finalImgUrl = listData.get(position).getImageUrl();

				imageLoader.DisplayImage(finalImgUrl, holder.image);
				// The description is treated as HTML and reduced to trimmed plain text.
				holder.wishlistSmallPrice.setText(Html.fromHtml(listData.get(position)
						.getProductwishlistDescrption()).toString().trim());
				// The price is shown as the Rs string resource followed by the raw price value.
				holder.price.setText(activity.getResources().getString(
						R.string.Rs)
						+ listData.get(position).getPrice());
				holder.title.setTypeface(typeFace);
				holder.wishlistSmallPrice.setTypeface(typeFace);
				holder.price.setTypeface(typeFace);
				
				// Opens the product details with the id as a string and the image URL. The cast
				// needs the parent fragment to be a BaseContainerFragment, or a ClassCastException
				// is thrown.
				holder.wishlistitemLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						HomeDetails_DetailsDescription_fragment homedetailsdescri = new HomeDetails_DetailsDescription_fragment();
						
						Bundle b = new Bundle();
						b.putString("id", Integer.toString(listData.get(position).getId())); 
						b.putString("imageUrl", listData.get(position).getImageUrl());
						homedetailsdescri.setArguments(b);
						 ((BaseContainerFragment) getParentFragment()).replaceFragment(homedetailsdescri, true);
					}
				});
				
				holder.btn_Delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Written to the fragment's field, because the removal reply reads itemPos
						// from there rather than from deleteDialog's parameter.
						itemPos = position;
						
						deleteDialog(itemPos);
						
					}
				});
			
			}

			return vi;

		}

		protected void deleteDialog(final int itemPos){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
			builder.setMessage("Do you want to delete it!");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
			    @Override
			    public void onClick(DialogInterface dialog, int which) { 
			    	
			        // The product and option ids are read from listData when OK is pressed, using
			        // the position captured when the dialog was opened.
			        signinNetworkCall(sessionManager.getUserId(), String.valueOf(listData.get(itemPos).getId()), listData.get(itemPos).getOptionId());
			        dialog.dismiss();
			    }
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        dialog.dismiss();
			    }
			});

			Dialog dialog = builder.create();

			dialog.show();
		
		}
		
		class ViewHolder {
			Button delete_item_listview1;
			TextView title, price, wishlistSmallPrice;
			ImageView image; 
			Button btn_Delete;
			RelativeLayout wishlistitemLayout;
		}		

		/**
		 * Sends user, option and product ids to the remove endpoint. from here is the adapter's
		 * own field, which the fragment's LoginAsyncTask does not read.
		 */
		protected void signinNetworkCall(String id,String pid,String optionId) {

			from = "Removewishlist";
			NameValuePair[] registration_PostNVPair = {
					new NameValuePair("app_id", AppConfig.APP_ID),
					new NameValuePair("user_id",id),
					new NameValuePair("option_id",optionId),
					new NameValuePair("product_id",pid)
			};

			try {
				if(Singleton.getInstance().getUtils().haveInternet(activity)){
					LoginAsyncTaskRemove task = new LoginAsyncTaskRemove(activity,
							AppConfig.BASE_URL+AppConfig.REMOVE_FROM_WISHLIST_URL, registration_PostNVPair,
							null);
					task.execute("");
				}else{
					Singleton.getInstance().getUtils().showToast(activity, "Unable to proceed. Please check your data connection.", 3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		private class LoginAsyncTaskRemove extends BaseNetworkTask<String> {

			public LoginAsyncTaskRemove(Context context, String requestUrl,
					NameValuePair[] request, Type type) {
				super(context, requestUrl, request, type);
			}

			@Override
			protected void onPreExecute() {
				// Stores the dialog in the adapter's progressDialog field, since this task
				// declares none of its own.
				progressDialog = ProgressDialog.show(activity, "", "please wait...");
			}

			@Override
			protected void onPostExecute(String result) {

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				super.onPostExecute(result);

				// A timeout shows the generic error toast and leaves the list unchanged.
				if(result.equalsIgnoreCase("network timeout")){
					Toast.makeText(getActivity(), AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
				}else if (from.equalsIgnoreCase("Removewishlist")) {

					try {
						JSONObject obj = new JSONObject(result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");

						if(error_code.equalsIgnoreCase("200")){							
							Toast.makeText(activity, Msg, Toast.LENGTH_LONG).show();
							// Removes the entry at the fragment's itemPos. For example, deleting
							// row 2 of 3 leaves two rows, and removing the last remaining row
							// switches to the empty layout.
							listData.remove(itemPos);
							adapter.notifyDataSetChanged();
							
							if(listData.size() == 0){
								changeLayout();
								clearwishListButton.setVisibility(View.GONE);
							}
						}else{
							Singleton.getInstance().getUtils().showToast(activity, Msg, 3);	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}		
				}
			}
		}	
	}
	

}
