/*
 * Shows the signed-in user's order history as a list inside a fragment. Each onStart looks up the
 * views in the host activity, wires the empty-state button and posts the session's user_id to the
 * order URL through LoginAsyncTask. Its onPostExecute parses the JSON reply and either reveals the
 * empty-state views or fills a fresh list of MyOrderBean rows and binds it to a new
 * MyOrder_Adapter. The adapter builds each row with a status badge, delivery label and product
 * text, and opens ViewOrder for a tapped order through the parent container fragment. The field
 * from, set before the request, selects which reply branch runs.
 */
package com.mitenor.shopo;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopoclick.bean.MyOrderBean;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrder1 extends Fragment{
	ArrayList<MyOrderBean> arraymyOrder;
	MyOrderBean myOrderBean;
  	String from;
  	SessionManager sessionManager;
  	ProgressDialog progressDialog;
  	ListView listMyOrder;
  	TextView textView4;
  	Button MyOrderDatNotfound;
  	private Typeface typeFaceBold;
  	LinearLayout myordercontinueShopingLayout;
  	MyOrder_Adapter myOrder_Adapter;
  	private TextView deleveredtext; 
  	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
  		// Set before onStart runs, since signinNetworkCall reads sessionManager and initView
  		// applies typeFaceBold.
  		sessionManager = Singleton.getInstance().getSessionManager(getActivity());
  		typeFaceBold = Utils.getRalewayRegular(getActivity());
		// attachToRoot is false so the container adds the view itself; the child views are found
		// later through the activity once this view is attached.
		return inflater.inflate(R.layout.myorder_list, container, false);
	}	
  	@Override
  	public void onStart() {
  		super.onStart();
  		// Runs on every start, not just the first, so coming back to this fragment rebuilds the
  		// list and sends the request again. initView must run before initListener, which uses the
  		// button initView assigns; in the other order the first start would throw a
  		// NullPointerException.
  		initView();
  		initListener();
  		
  	}
  	private void initListener() {
  		MyOrderDatNotfound.setOnClickListener(viewclick);		
	}
  	OnClickListener viewclick = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.MyOrderDatNotfound:
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry in this fragment's
				// manager at once, returning to its root screen.
				getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			}
		}
	};
	private void initSession()
	{
	}
	private void initView() {
		// Views are looked up in the whole activity hierarchy rather than in this fragment's own
		// view, so these ids must be unique on screen when onStart runs.
		textView4 = (TextView)getActivity().findViewById(R.id.textView4);
		textView4.setTypeface(typeFaceBold); 
		myordercontinueShopingLayout = (LinearLayout)getActivity().findViewById(R.id.myordercontinueShopingLayout);
		// A new list on each start keeps rows from an earlier start from showing twice when the
		// reply is appended.
		arraymyOrder = new ArrayList<MyOrderBean>();
		listMyOrder = (ListView)getActivity().findViewById(R.id.myOrderList);
		MyOrderDatNotfound = (Button)getActivity().findViewById(R.id.MyOrderDatNotfound);
		signinNetworkCall();
	}
	 protected void signinNetworkCall() { 
			// onPostExecute parses the reply only when this tag equals myOrder, so it must be set
			// before the task starts.
			from ="myOrder"; 
			NameValuePair[] registration_PostNVPair 	= {new NameValuePair("user_id", sessionManager.getUserId())};
			try
			{
				// With no connection no task starts, the toast is shown and the views keep their
				// layout defaults. Any exception from building or starting the task is printed and
				// dropped.
				if(Singleton.getInstance().getUtils().haveInternet(getActivity()))					
					new LoginAsyncTask(getActivity(), (AppConfig.BASE_URL+AppConfig.MY_ORDER_URL), registration_PostNVPair, null).execute("");
				else
					Singleton.getInstance().getUtils().showToast(getActivity(), "Unable to proceed. Please check your data connection.", 3);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	 private class LoginAsyncTask extends BaseNetworkTask<String> {
			// Each request keeps its own dialog in this field, which hides the fragment's, so a request
			// started by a second onStart cannot leave the first one's dialog showing.
			ProgressDialog progressDialog;
			public LoginAsyncTask(Context context, String requestUrl, NameValuePair[] request, Type type) {
				super(context, requestUrl, request, type);
			}
			@Override
			protected void onPreExecute() {
				// Shown on the UI thread before the request runs; onPostExecute dismisses it
				// first, whatever the reply.
				progressDialog	= ProgressDialog.show(getActivity(),"","please wait...");
			}
			protected void onPostExecute(final String result) {
				super.onPostExecute(result);
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				// The fragment may have been detached while the request ran; without this check
				// the toasts and view updates below would get a null context.
				if (getActivity() == null)
					return;
					// A literal network timeout reply, in any letter case, is shown as the generic
					// failure message instead of being parsed.
					if(result.equalsIgnoreCase("network timeout")){ 
						Toast.makeText(getActivity(),AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
					}else{  
						 if (from.equalsIgnoreCase("myOrder")){
							 try {
								 // The reply must hold an error object with errorCode, resultMsg
								 // and resultFlag; any missing key throws JSONException, which is
								 // printed and leaves the views unchanged.
								 JSONObject  obj 		= new JSONObject(result);
							 		JSONObject  obj_err	=  obj.getJSONObject("error");
								 String error_code 	= obj_err.getString("errorCode");
								String Msg 			= obj_err.getString("resultMsg");
								String result_Flag 	= obj_err.getString("resultFlag");
								
								// Code 200 is success, and any other code shows the server's
								// resultMsg as a toast. On success a resultFlag of false, in any
								// letter case, means there are no orders; any other value means
								// result.cart_details holds them.
								if(error_code.equalsIgnoreCase("200")) { 
									 if(result_Flag.equalsIgnoreCase("false")) {
										 listMyOrder.setVisibility(View.GONE);
										 MyOrderDatNotfound.setVisibility(View.VISIBLE);
										 myordercontinueShopingLayout.setVisibility(View.VISIBLE);
		   			 				 }else {
		   			 					JSONObject obj_result 	= obj.getJSONObject("result");
				   			 			JSONArray jsonarray 	= obj_result.getJSONArray("cart_details");
		   			 					listMyOrder.setVisibility(View.VISIBLE);
		   			 					MyOrderDatNotfound.setVisibility(View.GONE);
		   			 					myordercontinueShopingLayout.setVisibility(View.GONE);
				   			 			// Every row must carry all thirteen keys; a missing key in
				   			 			// row i throws after rows 0 to i-1 were added, and control
				   			 			// leaves before the adapter below is set.
				   			 			for(int i=0;i<jsonarray.length();i++){
				   			 				JSONObject jobject = jsonarray.getJSONObject(i);
				   			 				myOrderBean = new MyOrderBean();	
				   			 				myOrderBean.setOrder_id(jobject.getString("order_id"));
				   			 				myOrderBean.setStatus(jobject.getString("status"));
				   			 				myOrderBean.setOrder_hash(jobject.getString("order_hash"));
				   			 				myOrderBean.setOrder_date(jobject.getString("order_date"));
				   			 				myOrderBean.setCart_count(jobject.getString("cart_count"));
				   			 				myOrderBean.setProduct_id(jobject.getString("product_id"));
				   			 				myOrderBean.setSku(jobject.getString("sku"));
				   			 				myOrderBean.setName(jobject.getString("name"));
				   			 				myOrderBean.setVendor(jobject.getString("vendor"));
				   			 				myOrderBean.setImageurl(jobject.getString("image"));
				   			 				myOrderBean.setOrder_status(jobject.getString("order_status"));
				   			 				myOrderBean.setEstimated_delivery(jobject.getString("estimated_delivery"));
				   			 				myOrderBean.setOrder_message(jobject.getString("order_message"));
				   			 				arraymyOrder.add(myOrderBean);
				   			 			}		   			 		
		    			 				// A new adapter is bound on each reply rather than
		    			 				// updating an old one, so the list shows the rows now in
		    			 				// arraymyOrder.
		    			 				myOrder_Adapter	 	 = new MyOrder_Adapter(arraymyOrder,getActivity());
		    			 				listMyOrder.setAdapter(myOrder_Adapter);
		   			 				}		   			 				
			   			 			}else {
			   			 				Singleton.getInstance().getUtils().showToast(getActivity(), Msg, 3);
			   			 			}
			   			 		} catch (JSONException e) {
			   			 		e.printStackTrace();
			   			 		}
						 }
				}
			}
		}
	 /**
	  * Binds each MyOrderBean in the given list to one row view, indexed by list position.
	  */
	 @SuppressWarnings("unused")
	public class MyOrder_Adapter extends BaseAdapter{

			ArrayList<MyOrderBean> arrayMyOrder;
			Context con;
			ImageLoader imageLoader;
			public MyOrder_Adapter(ArrayList<MyOrderBean> arrayMyOrder,Context con) {
				this.con = con;
				this.arrayMyOrder = arrayMyOrder; 
				imageLoader = new ImageLoader(con);
				// Writes the enclosing fragment's typeFaceBold field, which getView applies to
				// every text and button in a row.
				typeFaceBold = Utils.getRalewayRegular(con);
			}

			@Override
			public int getCount() {
				return arrayMyOrder.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself, so getItem yields an Integer index, not a
				// MyOrderBean; rows read their bean from arrayMyOrder directly.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				 LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				// A fresh row is inflated on every call and convertView is not reused, so a field
				// hidden for one order never carries into another row.
				View view = inflater.inflate(R.layout.myorderviewdetails, parent,false); 
				ImageView product_img = (ImageView)view.findViewById(R.id.product_img);
				imageLoader.DisplayImage(arrayMyOrder.get(position).getImageurl().toString().trim(), product_img);
				
				 
				TextView product_date = (TextView)view.findViewById(R.id.product_date);
				product_date.setTypeface(typeFaceBold);
				TextView textDelviryDate = (TextView)view.findViewById(R.id.textDelviryDate);
				textDelviryDate.setTypeface(typeFaceBold);
				// deleveredtext is the fragment's field, so after each call it points at the label
				// of the last row built; the status block below sets its text for this row.
				deleveredtext = (TextView)view.findViewById(R.id.deleveredtext);
				deleveredtext.setTypeface(typeFaceBold);
				product_date.setText(arrayMyOrder.get(position).getOrder_date().toString().trim());
				TextView product_num = (TextView)view.findViewById(R.id.product_num);
				product_num.setTypeface(typeFaceBold);
				// Example: an order_hash of AB12 displays as (  AB12  ), with two spaces inside
				// each bracket.
				product_num.setText("(  "+arrayMyOrder.get(position).getOrder_hash()+"  )");
				TextView MyOrderProductName = (TextView)view.findViewById(R.id.MyOrderProductName);
				MyOrderProductName.setTypeface(typeFaceBold);
				TextView textvendorName = (TextView)view.findViewById(R.id.textvendorName);
				textvendorName.setTypeface(typeFaceBold);
				TextView textsku = (TextView)view.findViewById(R.id.textsku);
				textsku.setTypeface(typeFaceBold);
				Button view_order_btnMy  = (Button)view.findViewById(R.id.view_order_btnMy);
				textDelviryDate.setText(arrayMyOrder.get(position).getEstimated_delivery());
				
				
				LinearLayout LinearStatusApproved = (LinearLayout)view.findViewById(R.id.LinearStatusApproved);
				String strApproval = "Approval";
				String strShipping = "Shipping";
				String strProcessing = "Processing";
				String strDelivered  = "Delivered";
				// Status is trimmed and compared without case, so shipping or a padded Delivered
				// also match. Approval, Shipping and Processing show their badge with the
				// expected-date label, Delivered shows its badge with Delivered on, and any other
				// value keeps the layout's own background and label.
				if(strApproval.equalsIgnoreCase(arrayMyOrder.get(position).getOrder_status().toString().trim())){
					LinearStatusApproved.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.approval));
					deleveredtext.setText("Expected Delivery Date");
				}else if(strShipping.equalsIgnoreCase(arrayMyOrder.get(position).getOrder_status().toString().trim())) {
					LinearStatusApproved.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.shipping));
					deleveredtext.setText("Expected Delivery Date");
				}else if(strProcessing.equalsIgnoreCase(arrayMyOrder.get(position).getOrder_status().toString().trim())){
					LinearStatusApproved.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.processing));
					deleveredtext.setText("Expected Delivery Date");
				}else if(strDelivered.equalsIgnoreCase(arrayMyOrder.get(position).getOrder_status().toString().trim())){
					LinearStatusApproved.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.delivery));
					deleveredtext.setText("Delivered on");
				}
				LinearStatusApproved.setOnClickListener(new OnClickListener() { 

					@Override
					public void onClick(View v) {
						// Tapping the badge shows that order's order_message; position is final,
						// so each listener keeps its own row.
						Toast.makeText(con, arrayMyOrder.get(position).getOrder_message(),100).show(); 
					}
				});
				// The literal text NULL, in any case and after trimming, hides the field;
				// INVISIBLE rather than GONE keeps its space so the row layout does not shift.
				if(arrayMyOrder.get(position).getName().toString().trim().equalsIgnoreCase("NULL")){
					MyOrderProductName.setVisibility(View.INVISIBLE);
				}else
					MyOrderProductName.setText(arrayMyOrder.get(position).getName().toString().trim());
				if(arrayMyOrder.get(position).getSku().toString().trim().equalsIgnoreCase("NULL")){
					textsku.setVisibility(View.INVISIBLE);
				}else 
					textsku.setText("Product Code: "+arrayMyOrder.get(position).getSku().toString().trim());
				if(arrayMyOrder.get(position).getVendor().toString().trim().equalsIgnoreCase("NULL")){
					textvendorName.setVisibility(View.INVISIBLE);
				}else 
					textvendorName.setText("Seller: "+arrayMyOrder.get(position).getVendor().toString().trim());
				view_order_btnMy.setTypeface(typeFaceBold);
				view_order_btnMy.setOnClickListener(new OnClickListener() {					
					
					@Override
					public void onClick(View v) {
						// Opens ViewOrder with this row's trimmed order_id under the key orderid.
						// The cast requires this fragment to be a child of a
						// BaseContainerFragment, which performs the replacement.
						ViewOrder viewOrder = new ViewOrder();
						Bundle b1 = new Bundle();
						b1.putString("orderid", arrayMyOrder.get(position).getOrder_id().toString().trim());
						viewOrder.setArguments(b1);
						((BaseContainerFragment)getParentFragment()).replaceFragment(viewOrder, true);
					}
				});
				return view;
			}
		}
}
