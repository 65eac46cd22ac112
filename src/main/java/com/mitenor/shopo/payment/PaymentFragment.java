/*
 * Shows the checkout payment step. On creation it reads the cart, address and wallet values from
 * the fragment arguments, then posts the address to the shipping-calculation endpoint and fills
 * the price summary and cash-on-delivery panels from the reply. Pressing the pay button with a
 * mode chosen posts the order using values that reply stored: address key, shipping id,
 * description and the total before wallet deduction. The shipping call therefore has to finish
 * first. A successful order clears the cart and starts a wallet redemption request, whose
 * completion opens the cash-on-delivery screen or starts a PayU payment. The shared field from
 * marks which request a result belongs to, and progressDialog is shared by all three tasks.
 */
package com.mitenor.shopo.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;
import com.mitenor.shopoclick.bean.Address_Bean;
import com.mitenor.shopoclick.bean.MyCartSummaryDeatils;
import com.mitenor.shopoclick.bean.PaymentPlaceOrder;
import com.mitenor.shopoclick.bean.ShippingAddress;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;
import com.payu.sdk.PayU;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFragment extends Fragment  
{
	/**
	 * Holds the checked radio id read at click time. initView renumbers the two radio buttons, so
	 * 1 means cash on delivery, 2 means online, and -1 means nothing is checked.
	 * ReedemOrderAsyncTask reads it again later to choose where to go.
	 */
	private int paymentType;
	private Button paymentBtn;
	private RadioGroup radioGrp;
	private TextView grandTotal_inclusive_TaxVal,totalVal,taxVal,shippingHandlingVal,grandTotalExl_Val,walletPaymentValue,discountVal,subtotalVal;
	private RadioButton radioCashOnDelivery, radioDebitCard;
	TextView TEXTVIEWSELECTPAYMENTMODE,TEXTVIEWSELECTPAYMENTMODE11;
	ProgressDialog progressDialog;
	TextView TotalPriceondelivery,headingShippingHandlingCharges,headingdiscount,headingsubtotal,HeadingGrandTotalExcl,radiocashondeliveryTextv,HeadingGrandTotal,HeadingTax;
	Button PayMentTypeCOD;
	Typeface typeFaceBold;
	Typeface typeFace;
	LinearLayout LinearPaymentLayout,LLLLLLLLLLLL,CODAvailableonLinearLayout;
	/**
	 * AdrssKey, Shipping_descriptionKey, shipping_id and priceWithoutWalletDeduction stay null
	 * until a successful shipping reply fills them. The place-order request sends whatever they
	 * hold at that moment.
	 */
	String MyCartGrandTotalPrice,addressId,MyWalletTotalPrice,ProductName,AdrssKey,Shipping_descriptionKey,shipping_id,priceWithoutWalletDeduction;
	Address_Bean addressBean;
	/**
	 * from is set to "Shipping" or "PlaceOrder" just before each request, and each result handler
	 * acts only when it carries its own tag.
	 */
	boolean fromOncreat=false,cashOn;
	String from,cshondeleviry;
	ShippingAddress shippingAddress; SessionManager sessionManager;
	MyCartSummaryDeatils mycartdetails;
	PaymentPlaceOrder paymentplaceorder;
	Bundle b1;
    /**
     * Success and failure return URLs given to PayU. Their base comes from the system property
     * shopo.payments, with a built-in fallback when the property is unset.
     */
    private String payUsuccessUrl= System.getProperty("shopo.payments", "https://payments.example") + "/success.html";
    private String payUFailureUrl= System.getProperty("shopo.payments", "https://payments.example") + "/failure.html";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// The flag is raised on every creation, before any argument is read, so it is set even
			// if argument reading fails below.
			AppConstants.backForCart=true;
			sessionManager = Singleton.getInstance().getSessionManager(getActivity());
			// The child back stack is cleared only when backHandaling is set, and the flag is
			// reset so the clearing happens once per time it is raised.
			if(AppConstants.backHandaling){
				getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				AppConstants.backHandaling=false;
			}
			  // If getArguments() returns null, the exception lands in the catch below, every
			  // field stays null, and the layout is still inflated.
			  ProductName=getArguments().getString("ProductName");
			  mycartdetails=(MyCartSummaryDeatils) getArguments().getSerializable("mycartdetails");
			  addressBean=(Address_Bean)getArguments().getSerializable("addressBean");
			  addressId=getArguments().getString("addressId");
			  MyCartGrandTotalPrice =getArguments().getString("MyCartGrandTotalPrice");
			  MyWalletTotalPrice=getArguments().getString("MyWalletTotalPrice");
			  // When an addressId is given, the serialized address is dropped and a new
			  // Address_Bean is used, so the shipping request relies on address_id. A non-null
			  // addressBean is also what lets both network calls proceed.
			  if(addressId!=null){
			     addressBean = new Address_Bean();
			  }
		    // typeFaceBold holds the regular face and typeFace the bold one. initTextStyle applies
		    // them by field name, so the headings get the regular face and the values get the bold
		    // face.
		    typeFaceBold=Utils.getRalewayRegular(getActivity());
			typeFace=Utils.getRalewayBold(getActivity());
			b1 = new Bundle(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inflater.inflate(R.layout.payment_type, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initListener();
		initTextStyle();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initListener() {
		
		paymentBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				paymentType = radioGrp.getCheckedRadioButtonId();
				/**
				 * Parsing "meta-data" elements in AndroidManifest.xml
				 */
				try {
				    // Reads the PayU merchant id from the manifest meta-data only to log it.
				    // Lookup failures are logged and the order flow continues either way.
				    ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
				    Bundle bundle = applicationInfo.metaData;
				    String merchantKey = bundle.getString("payu_merchant_id");
				    bundle.getString("payu_merchant_salt");
				    Log.w("ID", merchantKey );
				} catch (PackageManager.NameNotFoundException e) {
				    Log.e("", "Failed to load meta-data, NameNotFound: " + e.getMessage());
				} catch (NullPointerException e) {
				    Log.e("", "Failed to load meta-data, NullPointer: " + e.getMessage());
				}
				// -1 is what RadioGroup reports when no button is checked. Duration 1 equals
				// Toast.LENGTH_LONG.
				if (paymentType == -1) {
					Toast.makeText(getActivity(),"Please select atleast one payment mode.",1).show();
					}
				else{
					// The cases match the ids assigned in initView. Any other id falls through
					// silently and sends no request.
					switch (paymentType) {
							case 1:
								signinNetworkCallPlaceOrder("CashOnDelivery");
								break;

							case 2:
								signinNetworkCallPlaceOrder("Online");
								break;

							default:
							break;
				}}
			}
		});
	}
	/**
	 * Every view used here comes from initView, so calling this earlier would throw
	 * NullPointerException.
	 */
	private void initTextStyle() {
		
		radiocashondeliveryTextv.setTypeface(typeFaceBold);
		TEXTVIEWSELECTPAYMENTMODE.setTypeface(typeFace);
		PayMentTypeCOD.setTypeface(typeFace);
		headingsubtotal.setTypeface(typeFaceBold);
		headingdiscount.setTypeface(typeFaceBold);
		headingShippingHandlingCharges.setTypeface(typeFaceBold);
		HeadingGrandTotalExcl.setTypeface(typeFaceBold);
		HeadingTax.setTypeface(typeFaceBold);
		HeadingGrandTotal.setTypeface(typeFaceBold);

		
		subtotalVal.setTypeface(typeFace);
		discountVal.setTypeface(typeFace);
		shippingHandlingVal.setTypeface(typeFace);
		grandTotalExl_Val.setTypeface(typeFace);
		taxVal.setTypeface(typeFace);
		walletPaymentValue.setTypeface(typeFace);
		grandTotal_inclusive_TaxVal.setTypeface(typeFace);
		TEXTVIEWSELECTPAYMENTMODE11.setTypeface(typeFace);
	}
	
	/**
	 * Views are found through the activity's hierarchy rather than the fragment's own root view.
	 */
	private void initView() {
		
		TEXTVIEWSELECTPAYMENTMODE11=(TextView)getActivity().findViewById(R.id.TEXTVIEWSELECTPAYMENTMODE11);
		headingsubtotal=(TextView)getActivity().findViewById(R.id.headingSubtotal);
		headingdiscount=(TextView)getActivity().findViewById(R.id.headingDiscount);
		headingShippingHandlingCharges=(TextView)getActivity().findViewById(R.id.HeadingShippingHandlingcharges);
		HeadingGrandTotalExcl=(TextView)getActivity().findViewById(R.id.headingGrandTotal);
		HeadingTax=(TextView)getActivity().findViewById(R.id.HeadingTax);
		HeadingGrandTotal=(TextView)getActivity().findViewById(R.id.HeadingGarandTotalInc);
		PayMentTypeCOD=(Button)getActivity().findViewById(R.id.PayMentTypeCOD);
		LLLLLLLLLLLL=(LinearLayout)getActivity().findViewById(R.id.LLLLLLLLLLLL);
		CODAvailableonLinearLayout=(LinearLayout)getActivity().findViewById(R.id.CODAvailableonLinearLayout);
		
		
		subtotalVal = (TextView)getActivity().findViewById(R.id.subtotal_payment_val);
		discountVal=(TextView)getActivity().findViewById(R.id.discount_payment_val);
		walletPaymentValue = (TextView)getActivity().findViewById(R.id.wallet_payment_val);
		shippingHandlingVal = (TextView)getActivity().findViewById(R.id.shipping_handling_payment_val);
		grandTotalExl_Val = (TextView)getActivity().findViewById(R.id.grand_total_exl_payment_val);
		taxVal = (TextView)getActivity().findViewById(R.id.tax_payment_val);
		grandTotal_inclusive_TaxVal = (TextView)getActivity().findViewById(R.id.grand_total_inclusive_tax_payment_val);
		
		TEXTVIEWSELECTPAYMENTMODE=(TextView)getActivity().findViewById(R.id.TEXTVIEWSELECTPAYMENTMODE);
		radiocashondeliveryTextv=(TextView)getActivity().findViewById(R.id.radiocashondelivery);
		paymentBtn = (Button)getActivity().findViewById(R.id.paymentBtn);
		radioGrp = (RadioGroup)getActivity().findViewById(R.id.radioGrp);
		radioCashOnDelivery = (RadioButton)getActivity().findViewById(R.id.radioCashOnDelivery);
		// Replacing the XML ids with 1 and 2 makes getCheckedRadioButtonId return these numbers,
		// which the click switch and ReedemOrderAsyncTask compare against.
		radioCashOnDelivery.setId(1);
		radioDebitCard = (RadioButton)getActivity().findViewById(R.id.radioDebitCard);
		radioDebitCard.setId(2);
		// The shipping request starts only after the value views are bound, because its result
		// handler writes straight into them.
		signinNetworkCallShippingCharges();
		
		try {
			LinearPaymentLayout =(LinearLayout)getActivity().findViewById(R.id.linearPaymentLayout);
			// An empty click listener still marks the layout clickable, so taps on it are consumed
			// and not passed to views beneath.
			LinearPaymentLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		PayMentTypeCOD.setOnClickListener(new View.OnClickListener() {
			  
			  @Override
			  public void onClick(View arg0) {
				// Pops every entry of this fragment manager's back stack, leaving the payment
				// step.
				getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			  }
		});
	}
	/**
	 * Sends address_id plus the address fields to the shipping calculator. Nothing is sent when
	 * addressBean is null. Without a connection only a toast is shown, so the order fields from
	 * the shipping reply stay null.
	 */
	protected void signinNetworkCallShippingCharges() {
		from="Shipping";
		if(addressBean!=null){
        NameValuePair[] registration_PostNVPair={
				new NameValuePair("address_id",addressId),
				new NameValuePair("quote_id",sessionManager.getQuoteId()),
				new NameValuePair("user_id" ,sessionManager.getUserId()),
				new NameValuePair("customer_firstname1" ,addressBean.getCustomer_firstname1()),
				new NameValuePair("customer_lastname1",addressBean.getCustomer_lastname1()),
				new NameValuePair("street1",addressBean.getAddress()),
				new NameValuePair("city1",addressBean.getCity1()),
				new NameValuePair("region1",addressBean.getState()),
				new NameValuePair("region_id1","0"),
				new NameValuePair("postcode1",addressBean.getPostcode1()),
				new NameValuePair("country_id1",addressBean.getCountry_id1()),
				new NameValuePair("telephone1",addressBean.getTelephone1()),
			};
			try {
				if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
					// The result comes back in ShiipingAscTask.onPostExecute, which fills the
					// price views and the fields the order request needs.
					new ShiipingAscTask(getActivity(), AppConfig.BASE_URL+AppConfig.CALCULATE_SHIPPING_URL, registration_PostNVPair, null).execute("");
				} else {
					Singleton.getInstance().getUtils().showToast(getActivity(), "Unable to proceed. Please check your data connection.",  3);                                     
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
        
	}
}
	/**
	 * Posts the order with the payment type string ("CashOnDelivery" or "Online") and the values
	 * saved from the shipping reply. redeem_amount is the wallet amount from the arguments, and
	 * total_amount is the server total before any wallet deduction.
	 */
	protected void signinNetworkCallPlaceOrder(String paymenttype) {
		from="PlaceOrder";
		Log.v("Devon ",priceWithoutWalletDeduction+"-");
		if (addressBean!=null) {
			NameValuePair[] registration_PostNVPair={
					new NameValuePair("address_id",AdrssKey),
					new NameValuePair("quote_id",sessionManager.getQuoteId()),
					new NameValuePair("shipping_description",Shipping_descriptionKey),
					new NameValuePair("user_id" ,sessionManager.getUserId()),
					new NameValuePair("payment_type",paymenttype),
					new NameValuePair("shipping_id",shipping_id),
					new NameValuePair("redeem_amount",MyWalletTotalPrice),
					new NameValuePair("total_amount",priceWithoutWalletDeduction)
				};
				// Every parameter is logged before sending, including the user id and quote id.
				for(NameValuePair nvp:registration_PostNVPair){
					Log.v("Parameters", nvp.getName()+"-"+nvp.getValue());	
				}
				try {
					if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
						// The reply is handled by CartAsyncTask, which checks that from is still
						// "PlaceOrder".
						new CartAsyncTask(getActivity(),AppConfig.BASE_URL+AppConfig.PLACE_ORDER_URL, registration_PostNVPair, null).execute("");
						for(NameValuePair nv : registration_PostNVPair){
							Log.v("Devon parmeters", "Name = " + nv.getName() + " Value = " + nv.getValue());
						}
					} else {
						Singleton.getInstance().getUtils().showToast(getActivity(), "Unable to proceed. Please check your data connection.",  3);                                   
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
	
	}
	
	/**
	 * Handles the place-order reply. On success it keeps its progress dialog open and hands off to
	 * ReedemOrderAsyncTask, which closes it.
	 */
	private class CartAsyncTask extends BaseNetworkTask<String>
	{
		public CartAsyncTask(Context context, String requestUrl,
				NameValuePair[] request, Type type) {
			super(context, requestUrl, request, type);
		}
		@Override
		protected void onPreExecute() {
			// Overwrites the shared progressDialog field, so only the most recently shown dialog
			// can be dismissed through it.
			progressDialog = ProgressDialog.show(getActivity(), "", "please wait...");
			}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A "network timeout" result shows a generic error and closes the dialog. Other
			// results are parsed only when from is "PlaceOrder".
			if (result.equalsIgnoreCase("network timeout")) {
				Toast.makeText(getActivity(),AppConstants.SomethinWrong,1).show();
				progressDialog.dismiss();
			} 
			else if(from.equalsIgnoreCase("PlaceOrder")){
				try {
				                        JSONObject obj=new JSONObject(result);
					                    JSONObject obj_err=obj.getJSONObject("error");
					         String error_code=obj_err.getString("errorCode");
					         obj_err.getString("resultMsg");
						         // The server reports success as the string "200" inside the error
						         // object, not through the HTTP status.
						         if(error_code.equalsIgnoreCase("200")){
						                    JSONObject obj_result=obj.getJSONObject("result");
						                   JSONObject jsonorder_details=obj_result.getJSONObject("order_details");
						                	paymentplaceorder = new PaymentPlaceOrder();
						                	paymentplaceorder.setOrder_id(jsonorder_details.getString("order_id"));
						                	paymentplaceorder.setIncrement_id(jsonorder_details.getString("increment_id"));
						                	// The order id is stored in the session along with the
						                	// confirmation message, for the screens opened
						                	// afterwards.
						                	sessionManager.setOrderId(paymentplaceorder.getOrder_id());
						                	paymentplaceorder.setOrder_amount(jsonorder_details.getString("order_amount"));
						                	paymentplaceorder.setOrder_item_qty(jsonorder_details.getString("order_item_qty"));
						                	String confirmMessage=obj_result.getString("message");
						                	paymentplaceorder.setMessage(confirmMessage);
						                	sessionManager.setConfirmMessage(confirmMessage);
						                	paymentplaceorder.setShipping(obj_result.getString("shipping"));
						                	// payment_info is optional. If it is missing, the bean
						                	// keeps no value, and PayU later receives that as
						                	// productinfo.
						                	try {
						                		paymentplaceorder.setPaymentInfo(obj_result.getString("payment_info")); 
											} catch (Exception e) { 
											}
						                	// The local cart is emptied only after the server
						                	// accepts the order, and the activity's cart badge is
						                	// refreshed to 0.
						                	sessionManager.clearQuoteId();
						                	sessionManager.setCartSize(0);
						                	((ShopoMainActivity)getActivity()).addToCartNumber(sessionManager.getCartSize()); 						                	 
						                	// Arguments are passed in the order order_id, wallet
						                	// amount, increment_id. doInBackground reads index 1
						                	// as the points to redeem and index 2 as the order id.
						                	new ReedemOrderAsyncTask().execute(jsonorder_details.getString("order_id"),MyWalletTotalPrice,jsonorder_details.getString("increment_id"));
						         } else {
						        	 // A non-200 reply only closes the dialog, and the user sees
						        	 // no message.
						        	 progressDialog.dismiss();
						         }
				      } catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}
		}
	}
	
	/**
	 * Sends the wallet redemption for the new order over HTTP GET, then closes the dialog and
	 * continues to cash-on-delivery or PayU, depending on paymentType.
	 */
	public class ReedemOrderAsyncTask extends AsyncTask<String, Void, String>{
		String serverResponse;String serverMsg;
		@Override
		protected String doInBackground(String... para){
			try { 
			JSONObject objJsonNumber = new JSONObject();   
			String mobileno=getActivity().getSharedPreferences("MyPref", 0).getString("myphonenumber", "");
        	JSONObject objJson = new JSONObject();
        	// A fixed identifying value goes into its own JSON object, which is sent as the yajnas
        	// query parameter, separate from the order data.
        	objJson.accumulate("inam", "demo_app~521~API_KEY_PLACEHOLDER");
        	objJsonNumber.accumulate("mobile", mobileno);
        	objJsonNumber.accumulate("order_id", para[2]);
        	objJsonNumber.accumulate("points_redeems", para[1]);
        	
        	                              // Both JSON objects are URL-encoded as UTF-8 into the
        	                              // query string of an endpoint taken from a system
        	                              // property, with a built-in default.
        	                              String REEDEM_ORDER = System.getProperty("morechat.wallet", "http://api.example//rest/api.php") + "?rquest=reedem_order_request&data="+URLEncoder.encode(objJsonNumber.toString(), "UTF-8")+"&yajnas="+URLEncoder.encode(objJson.toString(), "UTF-8");  
        	                          
			                          HttpClient httpClient = new DefaultHttpClient();
									  HttpGet httpget = new HttpGet(REEDEM_ORDER);
									  HttpResponse response = httpClient.execute(httpget);
									  // The body is read fully into one string, and parseResponse
									  // extracts its "msg" field, or an empty string if there is
									  // none.
									  serverResponse = convertInputStreamToString(response.getEntity().getContent()); //Converting the response into string.
									  serverMsg= parseResponse(serverResponse); //Parsing the response
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Returns null if an exception occurred before parsing. onPostExecute does not read
			// the result, so navigation happens regardless of the redemption outcome.
			return serverMsg;
	   }
		 @Override
		 protected void onPostExecute(String result) {
			 super.onPostExecute(result);
			 // Closes the dialog that CartAsyncTask opened and left showing.
			 if(progressDialog != null){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
			   }
			 // Cash on delivery opens PaymentCashOnDelevery and finishes the hosting activity, so
			 // back does not return to checkout.
			 if(paymentType == 1){
				  Intent i11 = new Intent(getActivity(), PaymentCashOnDelevery.class);
					startActivity(i11);
					getActivity().finish();
			 }
			 else if(paymentType == 2){    
				 try {
					    // Repeats the manifest meta-data lookup only to log the merchant id.
					    // Failures are logged and payment still starts.
					    ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
					    Bundle bundle = applicationInfo.metaData;
					    String merchantKey = bundle.getString("payu_merchant_id");
					    bundle.getString("payu_merchant_salt");
					    Log.w("ID", merchantKey );
					} catch (PackageManager.NameNotFoundException e) {
					    Log.e("", "Failed to load meta-data, NameNotFound: " + e.getMessage());
					} catch (NullPointerException e) {
					    Log.e("", "Failed to load meta-data, NullPointer: " + e.getMessage());
					}
				 	// The amount stays 0.0 unless the shipping reply supplied grand_total_inc_tax,
				 	// and it requires that a shipping reply was received at all.
				 	Double grand_total_inc_tax=0.0;
				    if(shippingAddress.getGrand_total_inc_tax() !=null){
				           // Parses the displayed label, which already has the wallet deducted.
				           // This works only if the R.string.Rs prefix is one character. For
				           // example, a label of that prefix followed by 380.00 gives 380.0.
				           grand_total_inc_tax=Double.valueOf(grandTotal_inclusive_TaxVal.getText().toString().substring(1)); // skip the leading currency symbol
				    }
				    HashMap<String, String> params = new HashMap<String, String>();
				    Log.i("PayU_TXNID", paymentplaceorder.getIncrement_id().trim());
					// The order's increment id, with whitespace trimmed, is the PayU transaction
					// id.
					params.put("txnid", paymentplaceorder.getIncrement_id().trim());
					params.put("productinfo",paymentplaceorder.getPaymentInfo());
					params.put("surl",payUsuccessUrl);
		            params.put("furl", payUFailureUrl);
					PayU.PaymentMode paymentMode[] = new PayU.PaymentMode[1];
						//PayU Online transaction
					paymentMode[0] = PayU.PaymentMode.DC;
					// PayU receives the amount as a double along with txnid, productinfo and the
					// two return URLs.
					PayU.getInstance(getActivity()).startPaymentProcess(grand_total_inc_tax, params);
					
			 	}
			 	else if(paymentType == 3){
				}
		 }
	}
	
	 @Override
	  public void onDestroyView() {
	    super.onDestroyView();
	  }
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Lines are joined with their line breaks removed, and the stream is read with the platform
	 * default charset. The input stream is closed only if reading completes without an exception.
	 */
	public String convertInputStreamToString(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while((line = bufferedReader.readLine()) != null)
			result += line;
		inputStream.close();
		 Log.i("Api Responce", "Api Responce: "+result);
		return result;
	}
	/**
	 * Yields "msg" from a JSON object reply, or an empty string when the key is absent or the text
	 * is not valid JSON.
	 */
	private String parseResponse(String response) {
		String status="";
		try {
			JSONObject parrentObject = new JSONObject(response);
			if (parrentObject.has("msg")) {
				status = parrentObject.getString("msg");
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Handles the shipping reply. It fills the price summary, chooses which cash-on-delivery panel
	 * is visible, and saves the keys the order request needs.
	 */
	private class ShiipingAscTask extends BaseNetworkTask<String>
	  {
	    public ShiipingAscTask(Context context, String requestUrl,
	              NameValuePair[] request2, Type type) {
	      super(context, requestUrl,request2 , type);
	    }

	    @Override
	    protected void onPreExecute() {
	      progressDialog = ProgressDialog.show(getActivity(), "", "please wait...");
	    }
	    @Override
	    protected void onPostExecute(String result) {
	      super.onPostExecute(result); 
	      // The dialog is closed before parsing, unlike in CartAsyncTask, because nothing follows
	      // this request automatically.
	      if(progressDialog != null){
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
		   }
	      if (result.equalsIgnoreCase("network timeout")) {
				Toast.makeText(getActivity(),AppConstants.SomethinWrong,1).show();
			} 
	    else if(from.equalsIgnoreCase("Shipping")){
	    	try {									
	        	JSONObject obj=new JSONObject(result);
	                JSONObject obj_err=obj.getJSONObject("error");
	     String error_code=obj_err.getString("errorCode");
	     String error_Msg=obj_err.getString("resultMsg");
	     // Only a "200" errorCode fills the fields. Any other code leaves the price views empty
	     // and the order keys null, with no message shown.
	     if(error_code.equalsIgnoreCase("200")){
	 		Log.i("shipping", result);
	 		shippingAddress = new ShippingAddress();
	        JSONObject jresult=obj.getJSONObject("result");
	        // These values are echoed back unchanged in the place-order request.
	        AdrssKey=jresult.getString("address");
	        shipping_id=jresult.getString("shipping_id");
	        shippingAddress.setShipping_description(jresult.getString("shipping_description"));
	        Shipping_descriptionKey = jresult.getString("shipping_description");
	        shippingAddress.setCod(jresult.getString("cod"));
	        shippingAddress.setQuote_id(jresult.getString("quote_id"));
	        JSONObject jcart=jresult.getJSONObject("cart");
	        shippingAddress.setSubtotal(jcart.getString("subtotal"));
	        shippingAddress.setDiscount(jcart.getString("discount"));
	        shippingAddress.setShipping(jcart.getString("shipping"));
	        shippingAddress.setGrand_total(jcart.getString("grand_total"));
	        shippingAddress.setTax(jcart.getString("tax"));
	        shippingAddress.setGrand_total_excl_tax(jcart.getString("grand_total_excl_tax"));
	      	shippingAddress.setGrand_total_inc_tax(jcart.getString("grand_total_inc_tax"));
	        // Each amount is shown as the server string prefixed with R.string.Rs, without
	        // reformatting.
	        subtotalVal.setText(getActivity().getResources().getString(R.string.Rs)+shippingAddress.getSubtotal());
	        discountVal.setText(getActivity().getResources().getString(R.string.Rs)+shippingAddress.getDiscount());
	        shippingHandlingVal.setText(getActivity().getResources().getString(R.string.Rs)+shippingAddress.getShipping());
	        // The wallet row is set only when a wallet amount was passed in the arguments.
	        if(MyWalletTotalPrice != null){
	        	walletPaymentValue.setText(getActivity().getResources().getString(R.string.Rs)+MyWalletTotalPrice);
	        }
	        // The tax-exclusive total is shown after the wallet amount is deducted.
	        calculateTotalAmountWithoutTax(shippingAddress.getGrand_total_excl_tax());
	        taxVal.setText(getActivity().getResources().getString(R.string.Rs)+shippingAddress.getTax());
	        // Keeps the server's tax-inclusive total before deduction, which is sent as
	        // total_amount when the order is placed.
	        priceWithoutWalletDeduction=shippingAddress.getGrand_total_inc_tax();
	        calculateTotalAmountWithTax(shippingAddress.getGrand_total_inc_tax());
	        cshondeleviry=shippingAddress.getCod().trim();
	          // A cod value of "1", after trimming, shows the first layout and hides the "COD
	          // available" layout. Any other value does the reverse.
	          if(cshondeleviry.equalsIgnoreCase("1")){
	           	LLLLLLLLLLLL.setVisibility(View.VISIBLE);
	        	CODAvailableonLinearLayout.setVisibility(View.GONE);
	           }
	           else
	           {
	           	LLLLLLLLLLLL.setVisibility(View.GONE);
	           	CODAvailableonLinearLayout.setVisibility(View.VISIBLE);
	           }
	     }}
	  catch (JSONException e) {
		e.printStackTrace();
	}
	    }  
	  }
	  }
	/**
	 * Subtracts a positive wallet amount from the total and floors the result at zero. For
	 * example, a total of 500 and a wallet of 120 give 380.00, while a wallet of 600 gives 0.00.
	 * With no wallet amount, or one of zero or less, the server text is shown unchanged. Unlike
	 * calculateTotalAmountWithTax, a number-parsing error is not caught here.
	 */
	private void calculateTotalAmountWithoutTax(String grandTotal) {

		if(MyWalletTotalPrice != null && Double.valueOf(MyWalletTotalPrice)>0 ){
			Double walletAmount = Double.valueOf(MyWalletTotalPrice);
			Double grandTotalValue = Double.valueOf(grandTotal);
			Double totalAmount = 0.0;
			totalAmount = (grandTotalValue > walletAmount)?(grandTotalValue - walletAmount):0.0;   
		    grandTotalExl_Val.setText(getActivity().getResources().getString(R.string.Rs) + String.format("%.2f", (double)totalAmount));
		}else{
		    grandTotalExl_Val.setText(getActivity().getResources().getString(R.string.Rs) + grandTotal);
		}
	}
	/**
	 * Uses the same deduction as calculateTotalAmountWithoutTax, but any parsing exception is
	 * caught, leaving the label unchanged. The online payment amount is later read back from this
	 * label.
	 */
	private void calculateTotalAmountWithTax(String grandTotal) {

		try {
			if(MyWalletTotalPrice != null && Double.valueOf(MyWalletTotalPrice)>0 ){
				Double walletAmount = Double.valueOf(MyWalletTotalPrice);
				Double grandTotalValue = Double.valueOf(grandTotal);
				Double totalAmount = 0.0;
				totalAmount = (grandTotalValue > walletAmount)?(grandTotalValue - walletAmount):0.0;   
				grandTotal_inclusive_TaxVal.setText(getActivity().getResources().getString(R.string.Rs) + String.format("%.2f", (double)totalAmount));
			}else{
				grandTotal_inclusive_TaxVal.setText(getActivity().getResources().getString(R.string.Rs) + grandTotal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
