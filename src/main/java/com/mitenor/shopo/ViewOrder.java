/*
 * Fetches one order from the server by the order id passed in the fragment arguments, and fills
 * the order summary views with the result. onStart looks up the views, resets the order list and
 * starts the request through signinNetworkCall. The request is a LoginAsyncTask. Its onPostExecute
 * parses the JSON reply on the UI thread and writes prices, dates, payment type and shipping text
 * into the views. It also builds the item list that a tap on the product row passes to
 * ViewOrderProductDeatils.
 */
package com.mitenor.shopo;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopoclick.bean.OrderItem;
import com.mitenor.shopoclick.bean.viewOrderBean;
import com.mitenor.shopoclick.bean.vieworderProductDetails;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrder extends Fragment {
	TextView ViewOrderTextview;
	LinearLayout ViewProductLinearLayoutOProductdeatils, vieworderLinearLayout;
	TextView ViewOrderSummaryy,textorder_number;
	private Typeface typeFace, typeFaceBold;
	TextView ViewOrderOrderNo,viewOrderShippingchargesDetails,shippingViewOrderText;
	TextView textView2ShippingAddress,textViewdiscountPrice,TextvProductDetails;
	/**
	 * from is set just before each request and checked in onPostExecute to choose how the reply is
	 * parsed; orderid comes from the arguments.
	 */
	String from,orderid;
	TextView viewOrderTextExpectedDeleveryDate,viewOrderPaymentTypeDetails;
	TextView textViewExcteddate,viewOrderGrandTotal,textViewTotalPricee;
    ListView productDetailsViewOrder;
    /**
     * vieworder gets one bean per successful reply; arrayOrderItem and viewdetailsProduct are
     * replaced with new objects on each successful reply.
     */
    ArrayList<viewOrderBean> vieworder;
    vieworderProductDetails viewdetailsProduct;
    ArrayList<OrderItem> arrayOrderItem;
    ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be created with an arguments Bundle holding "orderid", otherwise
		// getArguments() returns null here.
		orderid=getArguments().getString("orderid");
		// typeFaceBold receives the Raleway regular face and typeFace the bold one, and initView
		// applies them by these field names.
		typeFaceBold = Utils.getRalewayRegular(getActivity());
		typeFace = Utils.getRalewayBold(getActivity());
		return inflater.inflate(R.layout.view_order, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Views are found through the activity, which works only once the fragment's layout is
		// attached, as it is by onStart.
		initView();
		// Every onStart starts a fresh list and a new request, so coming back to this fragment
		// fetches the order again.
		vieworder=new ArrayList<viewOrderBean>();
		signinNetworkCall(orderid);
	}

	public void initView() {
		textViewdiscountPrice=(TextView)getActivity().findViewById(R.id.textViewdiscountPrice);
		viewOrderShippingchargesDetails=(TextView)getActivity().findViewById(R.id.viewOrderShippingchargesDetails);
		viewOrderPaymentTypeDetails=(TextView)getActivity().findViewById(R.id.viewOrderPaymentTypeDetails);
		TextvProductDetails=(TextView) getActivity().findViewById(R.id.TextvProductDetails);
		TextvProductDetails.setTypeface(typeFaceBold);
		viewOrderGrandTotal=(TextView)getActivity().findViewById(R.id.viewOrderGrandTotal);
		viewOrderGrandTotal.setTypeface(typeFaceBold);
		viewOrderTextExpectedDeleveryDate=(TextView)getActivity().findViewById(R.id.viewOrderTextExpectedDeleveryDate);
		viewOrderTextExpectedDeleveryDate.setTypeface(typeFaceBold);
		ViewOrderSummaryy = (TextView) getActivity().findViewById(R.id.ViewOrderSummaryy);
		ViewOrderSummaryy.setTypeface(typeFace);
		textView2ShippingAddress=(TextView) getActivity().findViewById(R.id.textView2ShippingAddress);
		textView2ShippingAddress.setTypeface(typeFaceBold);
		ViewOrderOrderNo = (TextView) getActivity().findViewById(R.id.ViewOrderOrderNo);
		ViewOrderOrderNo.setTypeface(typeFaceBold);
		ViewOrderTextview = (TextView) getActivity().findViewById(R.id.ViewOrderTextview);
		ViewOrderTextview.setTypeface(typeFace);
		ViewProductLinearLayoutOProductdeatils = (LinearLayout) getActivity().findViewById(R.id.ViewProductLinearLayoutOProductdeatils);
		vieworderLinearLayout=(LinearLayout) getActivity().findViewById(R.id.vieworderLinearLayout);
		textorder_number=(TextView) getActivity().findViewById(R.id.order_numberValue);
		textorder_number.setTypeface(typeFace);
		shippingViewOrderText=(TextView) getActivity().findViewById(R.id.shippingViewOrderText);
		shippingViewOrderText.setTypeface(typeFaceBold);
		productDetailsViewOrder=(ListView)getActivity().findViewById(R.id.productDetailsViewOrder);
		textViewExcteddate=(TextView) getActivity().findViewById(R.id.expectedDate);
		textViewExcteddate.setTypeface(typeFace);
		textViewTotalPricee=(TextView)getActivity().findViewById(R.id.textViewTotalPricee);
		textViewTotalPricee.setTypeface(typeFace);
		textViewdiscountPrice.setTypeface(typeFace);
		viewOrderShippingchargesDetails.setTypeface(typeFace);
		viewOrderPaymentTypeDetails.setTypeface(typeFace);

		try
		{
			// Setting any listener makes the layout clickable, so taps on it are consumed even
			// though the handler does nothing.
			vieworderLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// viewdetailsProduct is only assigned after a reply with code "200", so a tap before then
		// puts null in the Bundle under "Productdetails".
		ViewProductLinearLayoutOProductdeatils.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				ViewOrderProductDeatils viewOrder = new ViewOrderProductDeatils();
				Bundle b1 = new Bundle();
				b1.putSerializable("Productdetails", viewdetailsProduct);
				viewOrder.setArguments(b1);
				((BaseContainerFragment) getParentFragment()).replaceFragment(viewOrder, true);
			}
		});
	}
	  protected void signinNetworkCall(String orderid) 
	   {
			from="ViewOrder";

			// The request carries a single pair, order_id, taken from the fragment arguments.
			NameValuePair[] registration_PostNVPair = new NameValuePair[1];

			registration_PostNVPair[0] = new NameValuePair("order_id",orderid);
			try {
				// Without a connection only a toast is shown and no task starts, so the views keep
				// their layout defaults.
				if (Singleton.getInstance().getUtils().haveInternet(getActivity()))
				{            
					// classType is null and the task hands back the raw response string, which
					// onPostExecute parses itself.
					new LoginAsyncTask(getActivity(),AppConfig.BASE_URL	+ AppConfig.VIEW_ORDER_URL,registration_PostNVPair,null).execute("");	

				} 
				else 
				{
					Singleton.getInstance().getUtils().showToast(getActivity(),"Unable to proceed. Please check your data connection.", 3);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
      private class LoginAsyncTask extends BaseNetworkTask<String> 
      {
			// Each request keeps its own dialog in this field, which hides the fragment's, so a request
			// started by a second onStart cannot leave the first one's dialog showing.
			ProgressDialog progressDialog;
			public LoginAsyncTask(Context ctx, String requestUrl,
					NameValuePair[] request, Type classType) {
				super(ctx, requestUrl, request, classType);
			}

			@Override 
			protected void onPreExecute() 
			{
				// The dialog is kept in the task's field so onPostExecute can close it.
				progressDialog = ProgressDialog.show(getActivity(), "", "please wait...");
			}

			@Override
			protected void onPostExecute(String result) 
			{
				// The dialog is closed first, so it goes away even when the fragment is detached
				// or parsing fails below.
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}

				super.onPostExecute(result);
				// After the fragment is detached getActivity() is null, and getResources() and the
				// views must not be used, so the reply is dropped.
				if (getActivity() == null)
					return;
				// The reply text "network timeout", compared without case, gets the generic error
				// toast instead of JSON parsing.
				if (result.equalsIgnoreCase("network timeout"))
				{
					Toast.makeText(getActivity(), AppConstants.SomethinWrong,Toast.LENGTH_LONG).show();
				}
			else if(from.equalsIgnoreCase("ViewOrder"))
				{
					try 
					{
						JSONObject obj = new JSONObject(result);
						// The reply wraps its status in "error": errorCode is compared as text to
						// "200", and any other code shows resultMsg in a toast.
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg=obj_err.getString("resultMsg");
						if (error_code.equalsIgnoreCase("200"))
						{
							viewOrderBean beanvieworder=new viewOrderBean();
							JSONObject jsonobject=obj.getJSONObject("result");
							beanvieworder.setOrder_id(jsonobject.getString("order_id"));
							beanvieworder.setStatus(jsonobject.getString("status"));
							beanvieworder.setOrder_hash(jsonobject.getString("order_hash"));
							beanvieworder.setOrder_date(jsonobject.getString("order_date"));
							beanvieworder.setGrand_total(jsonobject.getString("grand_total"));
							// Amounts are shown as the R.string.Rs text followed by the raw server
							// string; for example, grand_total "1250" shows as that prefix then
							// "1250".
							textViewTotalPricee.setText(getResources().getString(R.string.Rs)+jsonobject.getString("grand_total"));
							textViewExcteddate.setText(jsonobject.getString("estimated_delivery"));
							textViewdiscountPrice.setText(getResources().getString(R.string.Rs)+jsonobject.getString("discount"));
							viewOrderShippingchargesDetails.setText(getResources().getString(R.string.Rs)+jsonobject.getString("shipping_amount"));
							String paymenttype=jsonobject.getString("payment_type");
							// Only payment_type "CashOnDelivery", in any case, shows "Cash on
							// Delivery"; any other value, such as "Prepaid", shows "Online
							// Payment".
							if("CashOnDelivery".equalsIgnoreCase(paymenttype))
							{
								viewOrderPaymentTypeDetails.setText("Cash on Delivery");
							}
							else
							{
								viewOrderPaymentTypeDetails.setText("Online Payment");
							}
							textorder_number.setText(beanvieworder.getOrder_id());
							// Each item needs all five keys. A missing key throws JSONException
							// into the catch below, and views already filled above keep their new
							// text.
							JSONArray jsonarray=jsonobject.getJSONArray("items");
							 arrayOrderItem=new ArrayList<OrderItem>();
							 viewdetailsProduct=new vieworderProductDetails();
							for(int i=0;i<jsonarray.length();i++)
							{
								JSONObject job=jsonarray.getJSONObject(i);
								OrderItem orderItem=new OrderItem();
								orderItem.setName(job.getString("name"));
								orderItem.setSku(job.getString("sku"));
								orderItem.setQty_ordered(job.getString("qty_ordered"));
								orderItem.setPrice(job.getString("price"));
								orderItem.setRow_total(job.getString("row_total"));
								arrayOrderItem.add(orderItem);
							}
							// An empty items array still yields a details object with an empty
							// list.
							viewdetailsProduct.setProductlist(arrayOrderItem);
							// a JSON null comes back from getString as the text "null"
							String ship_data=jsonobject.getString("ship_data");
							if(!ship_data.equalsIgnoreCase("null"))
							   {
								shippingViewOrderText.setText(ship_data);
							   }
							   else
							   {
								   shippingViewOrderText.setVisibility(View.GONE);
							   }
							// The bean is appended only on code "200", so vieworder grows by one
							// per successful reply.
							vieworder.add(beanvieworder);	
						}
						else
						{
							Singleton.getInstance().getUtils().showToast(getActivity(),	Msg, 3);
						}
					} 
					catch (JSONException e) 
					{
						// Parse failures are only logged and no message is shown to the user.
						e.printStackTrace();
					}
				}
		   }
    }
}
