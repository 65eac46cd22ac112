package com.mitenor.shopo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopoclick.UserActivity.Login_into_Checkout_Fragment;
import com.mitenor.shopoclick.bean.Product;
import com.quaberel.morechat.utils.ImageLoader;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the product to the cart once, on the first start with a connection, shows price and total,
 * and offers quantity update, pincode check and checkout. It needs the arguments "idd" and
 * "product", and its host activity must be a ShopoMainActivity.
 */
public class Add_To_Cart_Fragment extends Fragment{
	private Context context;
	Context con;
	View root;
	TextView add_to_cart_Product_Name,add_to_Cart_Summary_Product_Description,add_to_cart_Product_Rupees;
	private TextView add_to_cart_Product_Quantity,add_to_cart_productSummary_txt,textView7,add_tocart_text_totalAmount;
	TextView add_to_cart_Toatal_Amount,add_to_cart_Product_Description;
	ImageView Add_to_cart_Product_image;
	Button addToCart_ButtonUpdate,add_to_cart_btn_placeOrder,add_to_Cart_btn_pincodeAvailability;
	String id_2;
	ProgressDialog progressDialog;
	SessionManager sessionManager;
	String from;
	ImageLoader imageLoader;
	Product product;
	EditText addToCart_EditText,add_to_cart_edit_checkPincode;
	
	private Typeface typeFace,typeFaceBold;
	private TextView Add_to_carttxt;
	private boolean addedToCart = false;
	
	public Add_To_Cart_Fragment() {
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If a root from an earlier view is still attached, it is detached before the new one
		// replaces it.
		if (root != null) {
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null)
				parent.removeView(root);
		}
		try {
			root = inflater.inflate(R.layout.add_to_cart, null);
			id_2 = getArguments().getString("idd");
			product =(Product) getArguments().getSerializable("product");
			sessionManager = Singleton.getInstance().getSessionManager(
					getActivity());
			imageLoader = new ImageLoader(getActivity());
			context = getActivity().getApplicationContext();
			typeFaceBold = Utils.getRalewayRegular(context);
			typeFace = Utils.getRalewayBold(context);
			} 
		catch (InflateException e) 
			{
			}
		return root;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		con = activity;
	}
	@Override
	public void onStart() {
		super.onStart();
		// initView must run first, because initTextStyle and initListener use the views it looks
		// up.
		initView();
		initTextStyle();
		initListener();
		// onStart runs each time the fragment becomes visible, so the add request with quantity 1
		// is sent only until one has gone out.
		if (!addedToCart) {
			signinNetworkCall();
		}
	}

	/**
	 * Set Listener
	 */
	private void initListener() {
		add_to_cart_btn_placeOrder.setOnClickListener(click);
		addToCart_ButtonUpdate.setOnClickListener(click);
		add_to_Cart_btn_pincodeAvailability.setOnClickListener(click);
		
	}

	/**
	 * Handles the place order, update cart and pincode check buttons
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_to_cart_btn_placeOrder:
				Fragment fragment = new Login_into_Checkout_Fragment();
				((BaseContainerFragment) getParentFragment()).replaceFragment(
						fragment, true);				
				break;
			case R.id.addToCart_ButtonUpdate:
				signinNetworkCallUpdateCart();
				break;
			case R.id.add_to_Cart_btn_pincodeAvailability:
				signinNetworkCallPincart();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Locate views inside fragment
	 */
	public void initView() {
		add_to_cart_edit_checkPincode = (EditText) root.findViewById(R.id.add_to_cart_edit_checkPincode);
		add_to_Cart_btn_pincodeAvailability =(Button) root.findViewById(R.id.add_to_Cart_btn_pincodeAvailability);
		addToCart_ButtonUpdate = (Button) root.findViewById(R.id.addToCart_ButtonUpdate);
		add_to_cart_Toatal_Amount = (TextView) root.findViewById(R.id.add_to_cart_Toatal_Amount);
		addToCart_EditText = (EditText) root.findViewById(R.id.addToCart_EditText);
		Add_to_cart_Product_image = (ImageView) root.findViewById(R.id.Add_to_cart_Product_image);
		add_to_cart_Product_Description = (TextView)root.findViewById(R.id.add_to_cart_Product_Description);
		add_to_cart_btn_placeOrder = (Button) root.findViewById(R.id.add_to_cart_btn_placeOrder);
		add_to_cart_Product_Name = (TextView)root.findViewById(R.id.add_to_cart_Product_Name);
		add_to_Cart_Summary_Product_Description = (TextView)root.findViewById(R.id.add_to_Cart_Summary_Product_Description);
		add_to_cart_Product_Rupees = (TextView)root.findViewById(R.id.add_to_cart_Product_Rupees);
		add_to_cart_Product_Rupees.setText(getResources().getString(R.string.Rs)+product.getPrice().toString());
		add_to_cart_Product_Name.setText(product.getName().trim());
		imageLoader.DisplayImage(product.getImageUrl(),Add_to_cart_Product_image);
		add_to_cart_Product_Description.setText(Html.fromHtml(product.getPsmalldescription().trim()));
		// The quantity field must hold an integer when the view is built, or parseInt throws.
		// Total = quantity × price, so 2 × 149.5 shows as the Rs string followed by "299.0".
		int qutyNumber = Integer.parseInt(addToCart_EditText.getText().toString());
		Float amount=Float.valueOf(product.getPrice());
		add_to_cart_Toatal_Amount.setText(getResources().getString(R.string.Rs)+ qutyNumber * amount);
		addToCart_EditText.addTextChangedListener(new TotalAmountTextWatcher());
		// This is the same pincode EditText as add_to_cart_edit_checkPincode, looked up a second
		// time.
		Add_to_carttxt = (EditText)root.findViewById(R.id.add_to_cart_edit_checkPincode);
		add_to_cart_productSummary_txt  = (TextView)root.findViewById(R.id.add_to_cart_productSummary);
		add_to_cart_Product_Quantity  = (TextView)root.findViewById(R.id.add_to_cart_Product_Quantity);
		textView7 = (TextView)root.findViewById(R.id.textView7);
		add_tocart_text_totalAmount = (TextView)root.findViewById(R.id.add_tocart_text_totalAmount);
		
	}

	public void initTextStyle() {
		add_to_cart_edit_checkPincode.setTypeface(typeFace);
		add_to_Cart_btn_pincodeAvailability.setTypeface(typeFace);
		addToCart_ButtonUpdate.setTypeface(typeFace);
		add_to_cart_Toatal_Amount.setTypeface(typeFace);
		addToCart_EditText.setTypeface(typeFace);
		add_to_cart_Product_Description.setTypeface(typeFace);
		add_to_cart_btn_placeOrder.setTypeface(typeFace);
		add_to_cart_Product_Name.setTypeface(typeFace);
		add_to_Cart_Summary_Product_Description.setTypeface(typeFace);
		add_to_cart_Product_Rupees.setTypeface(typeFace);
		Add_to_carttxt.setTypeface(typeFace);
		add_to_cart_productSummary_txt.setTypeface(typeFace);
		add_to_cart_Product_Quantity.setTypeface(typeFace);
		textView7.setTypeface(typeFace);
		add_tocart_text_totalAmount.setTypeface(typeFace);
	}

	/**
	 * Get Ip address
	 * 
	 * @return the last non-loopback IPv4 address found, or an empty string
	 */
	public String getLocalIpAddress() {
		String ipaddress = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						// Each match overwrites the last, so the last non-loopback IPv4 address
						// wins. The result is empty if there is none or a SocketException occurs.
						ipaddress = inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.d("TAG", ex.toString());
		}
		return ipaddress;
	}

	/**
	 * @name signinNetworkCall
	 * @Description Adds one unit of the product to the cart.
	 * 
	 */

	protected void signinNetworkCall() {
		// "from" records the request kind that onPostExecute uses to parse the reply. A later
		// request overwrites it, so each reply is parsed as the most recent kind.
		from = "Addtocart";
		// Quantity and store_id are fixed at "1" for this request; quote_id comes from the
		// session, which stores the one returned by the server.
		NameValuePair[] registration_PostNVPair = {
				new NameValuePair("app_id", AppConfig.APP_ID),
				new NameValuePair("user_id", sessionManager.getUserId()),
				new NameValuePair("product_id", id_2),
				new NameValuePair("quantity", "1"),
				new NameValuePair("quote_id", sessionManager.getQuoteId()),
				new NameValuePair("ip_address", getLocalIpAddress()),
				new NameValuePair("store_id", "1") };
		try {
			if (Singleton.getInstance().getUtils().haveInternet(getActivity())) 
			{
				addedToCart = true;
				new CartAsyncTask(
						getActivity(),
						(AppConfig.BASE_URL + AppConfig.ADD_TO_CART_URL),
						registration_PostNVPair, null).execute("");
			} 
			else 
			{
				Singleton.getInstance().getUtils().showToast(getActivity(),
						"Unable to proceed. Please check your data connection.",
						3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void signinNetworkCallUpdateCart() {
		from = "updateCart";
		// The quantity is sent exactly as typed, without parsing or range checks.
		String qnty = addToCart_EditText.getText().toString();
		NameValuePair[] registration_PostNVPair = {
				new NameValuePair("product_id", id_2),
				new NameValuePair("quantity", qnty),
				new NameValuePair("quote_id", sessionManager.getQuoteId()),
				};
		try {
			if (Singleton.getInstance().getUtils().haveInternet(getActivity())) 
			{
				new CartAsyncTask(
						getActivity(),
						(AppConfig.BASE_URL + AppConfig.UPDATE_CART_URL),
						registration_PostNVPair, null).execute("");
			} 
			else 
			{
				Singleton.getInstance().getUtils().showToast(getActivity(),
						"Unable to proceed. Please check your data connection.",
						3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void signinNetworkCallPincart() {
		from = "pincartCheck";
		String pincartValue = add_to_cart_edit_checkPincode.getText().toString();
		NameValuePair[] registration_PostNVPair = {
				new NameValuePair("pin_code", pincartValue),
				};
		try {
			if (Singleton.getInstance().getUtils().haveInternet(getActivity())) 
			{
				new CartAsyncTask(
						getActivity(),
						(AppConfig.BASE_URL + AppConfig.CHECK_DELIVERY_URL),
						registration_PostNVPair, null).execute("");
			} 
			else 
			{
				Singleton.getInstance().getUtils().showToast(getActivity(),
						"Unable to proceed. Please check your data connection.",
						3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @name CartAsyncTask
	 * @Class Shows a progress dialog while a cart request runs and handles its response.
	 */
	private class CartAsyncTask extends BaseNetworkTask<String> {

		public CartAsyncTask(Context context, String requestUrl,
				NameValuePair[] request, Type type) {
			super(context, requestUrl, request, type);

		}

		@Override
		protected void onPreExecute() {

			// The dialog is stored in a field shared by all requests, so onPostExecute dismisses
			// whichever dialog was opened last.
			progressDialog = ProgressDialog.show(getActivity(), "",
					"please wait...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) 
			{
				progressDialog.dismiss();
			}
			// The text "network timeout" marks a failed request. Any other result is parsed as
			// JSON with "error" and "result" objects.
			if (result.equalsIgnoreCase("network timeout")) 
			{
				Toast.makeText(context, AppConstants.SomethinWrong,Toast.LENGTH_LONG).show();
			} 
			else 
			{
				
				if (from.equalsIgnoreCase("Addtocart")) 
				{
					try 
					{
						JSONObject obj = new JSONObject(result);
						Log.i("addtocart", result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");
						JSONObject obj_result = obj.getJSONObject("result");

						// errorCode arrives as a string and is compared as text with "200".
						if (error_code.equalsIgnoreCase("200")) 
						{
							String quoteid = obj_result.getString("quote_id");
							// The server may send the literal text "null" for quote_id. In that
							// case the stored quote id is kept.
							if(!quoteid.equalsIgnoreCase("null"))
							{
								sessionManager.createQuoteId(quoteid);	
							}
							// The cart size is saved in the session and pushed to the host
							// activity's cart count.
							int size = obj_result.getInt("cart_size");						
							sessionManager.setCartSize(size);
							((ShopoMainActivity) getActivity()).addToCartNumber(size);
						} 
						else 
						{
							Singleton.getInstance().getUtils().showToast(getActivity(), Msg, 3);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
				
				else if (from.equalsIgnoreCase("updateCart")) 
				{
					try 
					{
						JSONObject obj = new JSONObject(result);
						Log.i("addtocart", result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");

						if (error_code.equalsIgnoreCase("200")) 
						{
							Toast.makeText(getActivity(), Msg, 100).show();
						}
						else
						{
							Singleton.getInstance().getUtils().showToast(getActivity(), Msg, 3);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
				else if (from.equalsIgnoreCase("pincartCheck")) 
				{
					try 
					{
						JSONObject obj = new JSONObject(result);
						Log.i("addtocart", result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");
						// The server message is toasted for every pincode reply. Non-200 replies
						// also show it through showToast.
						Toast.makeText(getActivity(), Msg, 100).show();

						if (!error_code.equalsIgnoreCase("200")) 
						{
							Singleton.getInstance().getUtils().showToast(getActivity(), Msg, 3);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
				
			}
		}
	}
	class TotalAmountTextWatcher implements TextWatcher 
	{
		/**
		 * Guards against re-entering afterTextChanged while the total is being rewritten.
		 */
		boolean mEditing = false;
		public TotalAmountTextWatcher()
		{
			
		}
		 public void beforeTextChanged(CharSequence s, int start,int count, int after) 
		 {
		 }
		 public void onTextChanged(CharSequence s, int start, int before,int count) 
		 {
		 }


		public synchronized void afterTextChanged(Editable s) 
		{
			if (!mEditing) 
			{
		        mEditing = true;
		        try
		        {
		        	// An empty or non-numeric quantity throws NumberFormatException and leaves the
		        	// previous total. This total is written without the Rs prefix that initView
		        	// adds.
		        	int qutyNumber = Integer.valueOf(addToCart_EditText.getText().toString());
		        	Float amount=Float.valueOf(product.getPrice());
							add_to_cart_Toatal_Amount.setText(""+ qutyNumber * amount);
		        
		        }
		        catch(NumberFormatException e)
		        {
		        	e.printStackTrace();
		        }
		        mEditing = false;
		     }
		}        
	}

}
