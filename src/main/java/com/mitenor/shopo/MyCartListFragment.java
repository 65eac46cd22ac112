/*
 * Shows the user's shopping cart and drives its server calls: onStart fetches a wallet balance,
 * and that task then requests the cart, whose response fills the product list, the summary totals
 * and the pin-code area. Row controls and buttons start further requests to update a quantity,
 * remove one item, clear the cart, apply a coupon or check delivery for a pin code; each request
 * first stores a tag in the shared from field, and the task's onPostExecute uses that tag to pick
 * its parsing branch. The product list aProduct is shared by the adapter and the response
 * handlers, while walletAmount and totalActualAmount hold the numbers that calculateValue combines
 * into the displayed grand total. Views are looked up from the activity in onActivityCreated, so
 * the listeners and tasks rely on that step having run first. Place Order hands the totals and
 * cart summary to a checkout or guest-login fragment through the parent container.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.mitenor.shopoclick.UserActivity.LoginGuestUser;
import com.mitenor.shopoclick.UserActivity.Login_into_Checkout_Fragment;
import com.mitenor.shopoclick.bean.MyCartSummaryDeatils;
import com.mitenor.shopoclick.bean.Product;
import com.quaberel.morechat.utils.ImageLoader;
import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.BaseNetworkTask;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCartListFragment extends Fragment {
	/**
	 * Summary labels and value fields; the value fields are rewritten from each cart, update,
	 * remove or coupon response with the Rs string followed by the amount.
	 */
	TextView TextvGrantMyCarttvalue, TextGranTotall, TextvdiscountMyCartt, textViewDiscountlMyCart, textViewgrandTotalMyCart, textViewTotalMyCart, textView1SummaryMyCart;
	Button ButtonMyCartPinCodeCheckAvailability, btnUpdateCartVlaue;
	EditText PinCodeMyCart, MyCartWalletValue, mycartQtyEdittext;
	Button btnPlaceOrder;
	/**
	 * Products currently in the cart, created afresh in onStart and filled by the cart response;
	 * the list adapter holds this same list, so removals made here show after
	 * notifyDataSetChanged.
	 */
	ArrayList<Product> aProduct;
	CheckBox WalletCheckBox;
	Button btnClearCart;
	private ListView MyCartListview;
	ImageLoader imageLoader;
	private Typeface typeFace, typeFaceBold;
	private Button applyDiscountCoupon;
	private EditText couponNumber;
	private String strCouponNumber;
	String from;
	/**
	 * One dialog reference shared by every task: the wallet task and the remove, clear and coupon
	 * tasks open it, and whichever onPostExecute or offline path runs next dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Wallet balance as text, starting at "0". It is set by parseWalletPoints, lowered to the
	 * grand total by each response handler when it is larger, and parsed with Double.valueOf in
	 * several places, so it must stay numeric text.
	 */
	String walletAmount = "0";
	/**
	 * Grand total from the latest server response, before any wallet deduction; it stays null
	 * until the first cart, update, remove or coupon response sets it.
	 */
	String totalActualAmount;
	/**
	 * Static, so it is shared by all instances: set true in onCreateView and false after a
	 * successful cart response, and onStart reloads only while it is true.
	 */
	public static boolean serviceHit;
	SessionManager sessionManager;
	/**
	 * Static, and replaced on each full cart load; the remove and clear-cart handlers call
	 * notifyDataSetChanged on it after changing aProduct.
	 */
	public static FavouritesListAdapter favouritsListAdapter;
	/**
	 * Totals from the last full cart load; Place Order passes this object on to the checkout
	 * fragments.
	 */
	MyCartSummaryDeatils mycartbean;
	/**
	 * pincodeValue is the pin code sent by the last delivery check; it is saved to the session
	 * only when the server reports delivery as available.
	 */
	String MyCart, pincodeValue;
	private LinearLayout noItemsFoundLayout, clearBtnLayout, summryLayout;
	private Button continueShopping;
	/**
	 * Position of the row whose removal was confirmed; CartRemoveAsyncTask removes this same index
	 * from aProduct when the server confirms the removal.
	 */
	private int itemPos;
	private int itemSelected;
	private TextView deleveryAvilable;
	private LinearLayout ll_textViewPinCode;
	private TextView changePin_codeBtn;
	String resultRemoveValue;

	/**
	 * Setting serviceHit true here makes onStart reload the wallet and cart whenever a new view is
	 * created for this fragment; the session manager and fonts are fetched before the layout is
	 * inflated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		serviceHit = true;
		AppConstants.backForCart = false;
		sessionManager = Singleton.getInstance().getSessionManager(getActivity());
		typeFaceBold = Utils.getRalewayRegular(getActivity());
		typeFace = Utils.getRalewayBold(getActivity());
		View rootView = inflater.inflate(R.layout.mycartlist, container, false);
		
		return rootView;
	}

	/**
	 * One image loader per fragment instance, used by every list row to show product images.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(getActivity());
	}
	
	/**
	 * initview finds views through the activity, so it can only run once the inflated layout is
	 * attached, and it must precede initListener and initTextStyle, which use those fields. An
	 * empty saved pin shows the entry row; otherwise the saved pin is displayed.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initview();
		initSession();
		initListener();
		initTextStyle();
		
		if (sessionManager.getPincode().equalsIgnoreCase("")) {
			
			changePinLayout();
		}
		else
		{
			revertLayout();
		}
		
		
	}

	

	/**
	 * rsString is loaded before any request starts because the list rows read it when they build
	 * price text. Reloading clears aProduct, shows the summary layout and starts the wallet task,
	 * which then starts the cart request; when serviceHit is false (after a successful load) the
	 * existing list is kept.
	 */
	@Override
	public void onStart() {
		super.onStart();		
		rsString = getActivity().getResources().getString(R.string.Rs);		
		if (serviceHit) {
			aProduct = new ArrayList<Product>();
			reverseLayout();
			new MYWalletAsyncTask().execute();
		}
		
		
	}
	
	/**
	 * Shows the pin-code entry row and hides the saved-pin row and the delivery message; used when
	 * no pin is saved, when the cart response has an empty pin message, and when the user taps
	 * change.
	 */
	public void changePinLayout() {
		{
			deleveryAvilable.setVisibility(View.GONE);
			ll_textViewPinCode.setVisibility(View.GONE);
			LinearPinCode.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the session's saved pin in its row and hides the entry row; signinNetworkCallPincart
	 * reads the entry field only while that row is visible.
	 */
	private void revertLayout() {
		{
			text_pin_code.setText(sessionManager.getPincode());
			ll_textViewPinCode.setVisibility(View.VISIBLE);
			LinearPinCode.setVisibility(View.GONE);
			
			
		}
	}
	
	/**
	 * Sets from to "Mycart" so that MyCartAsyncTask parses the cart branch, then sends the app,
	 * user, pin, store and quote ids. When offline it dismisses the dialog opened by the wallet
	 * task, because no cart task will run to close it.
	 */
	protected void signinNetworkCall() {

		from = "Mycart";

		NameValuePair[] registration_PostNVPair = new NameValuePair[] {
				new NameValuePair("app_id", AppConfig.APP_ID),
				new NameValuePair("user_id", sessionManager.getUserId()),
				new NameValuePair("pin_code", sessionManager.getPincode()),
				new NameValuePair("store_id", AppConstants.storeid),
				new NameValuePair("quote_id", sessionManager.getQuoteId()) };
	
		try {
			if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
				new MyCartAsyncTask(getActivity(), AppConfig.BASE_URL
						+ AppConfig.MY_CART_URL, registration_PostNVPair, null)
						.execute("");
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Singleton.getInstance()
						.getUtils()
						.showToast(getActivity(),
								"Unable to proceed. Please check your data connection.",
								3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One listener for every button, dispatching on the view id.
	 */
	OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			switch (id) {
		
			case R.id.btnClearCart:			
				signinNetworkCallRemoveAllData();			
				break;
			case R.id.ButtonMyCartPinCodeCheckAvailability:
				// Only the length is checked: "" asks for a pin, "56001" (five characters) is
				// rejected, and "560001" starts the delivery check. Non-digit characters are not
				// tested here.
				String strPincode = PinCodeMyCart.getText().toString();
				if (strPincode.equals("")) {
					Toast.makeText(getActivity(), "Please Enter Pincode", 100)
							.show();
				} else if (strPincode.length() != 6) {
					Toast.makeText(getActivity(),
							"Please enter six digits Pincode",
							Toast.LENGTH_SHORT).show();
				} else {
					signinNetworkCallPincart();
				}

				break;

			// Builds the checkout arguments: the pin field text, the grand total exactly as
			// displayed (with its Rs prefix), the wallet amount, the cart summary bean and the
			// product names joined with a trailing comma, e.g. names "Shirt" and "Cap" give
			// "Shirt,Cap,".
			case R.id.btnPlaceOrder:
				String strPincode02 = PinCodeMyCart.getText().toString();
				final Bundle b1 = new Bundle();
					String strPostal = PinCodeMyCart.getText().toString();
					StringBuffer strProductname = new StringBuffer();
					for (int i = 0; i < aProduct.size(); i++) {
						strProductname.append(aProduct.get(i)
								.getName() + ",");
					}
					b1.putString("PostalCode", strPostal);
					b1.putString("MyCartGrandTotalPrice",
							textViewgrandTotalMyCart.getText().toString());
					// The typed wallet amount is passed on only while the checkbox is ticked;
					// otherwise the checkout receives "0".
					if (WalletCheckBox.isChecked()
							&& MyCartWalletValue != null) {
						b1.putString("MyWalletTotalPrice", MyCartWalletValue
								.getText().toString());
					} else {
						b1.putString("MyWalletTotalPrice", "0");
					}
					b1.putSerializable("mycartdetails", mycartbean);
					b1.putString("ProductName", strProductname.toString());
					// The pin field is cleared only after its text has been copied into the bundle
					// above.
					PinCodeMyCart.setText("");
					// Logged-in users go to the checkout fragment and guests to the guest login,
					// each pushed through the parent container with true as the second argument.
					if (sessionManager.isLoggedIn()) {
						Login_into_Checkout_Fragment logincheckout = new Login_into_Checkout_Fragment();
						logincheckout.setArguments(b1);
						((BaseContainerFragment) getParentFragment())
								.replaceFragment(logincheckout, true);
					} else {
						LoginGuestUser loginguestuser = new LoginGuestUser();
						loginguestuser.setArguments(b1);
						((BaseContainerFragment) getParentFragment())
								.replaceFragment(loginguestuser, true);
					} 

				
				
				break;

			case R.id.continueShopping:

				// Passing null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry of this
				// fragment manager at once.
				getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			case R.id.applyDiscountCoupon:
				applyCouponNetworkTask();
				break;
			// The wallet checkbox has no click handling here; its logic lives in the
			// OnCheckedChangeListener set in initListener.
			case R.id.WalletCheckBox:
				break;
			case R.id.changePin_code:
				changePinLayout();
				
				break;
				

			default:
				break;

			}
		}

	};
	/**
	 * Prefix for row price text, loaded in onStart.
	 */
	private String rsString;
	private TextView text_pin_code;
	/**
	 * Its visibility decides whether a delivery check sends the typed pin or the saved one.
	 */
	private LinearLayout LinearPinCode;

	/**
	 * Besides the button clicks, several wallet-field listeners all untick the wallet checkbox on
	 * edit, focus or key press, so a changed amount takes effect on the total only once the box is
	 * ticked again.
	 */
	private void initListener() {
		btnClearCart.setOnClickListener(click);
		ButtonMyCartPinCodeCheckAvailability.setOnClickListener(click);

		btnPlaceOrder.setOnClickListener(click);
		continueShopping.setOnClickListener(click);
		applyDiscountCoupon.setOnClickListener(click);
		changePin_codeBtn.setOnClickListener(click);
		
		
		
		
		// The text watcher also fires on setText from code: every response handler writes
		// walletAmount into this field, so after each response the box is unticked before
		// calculateValue runs and the full total is shown.
		MyCartWalletValue.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				WalletCheckBox.setChecked(false);
			}
		});
		
		MyCartWalletValue
		.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent arg2) {

				// The field is reset to walletAmount for every editor action before any check, so
				// the comparisons below read that reset value.
				MyCartWalletValue
				.setText(walletAmount);
				// On Done, a positive amount with a non-empty walletAmount is compared against it;
				// a zero amount or an empty walletAmount unticks the box and reports an empty
				// wallet.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (MyCartWalletValue != null
							&& Double.valueOf(MyCartWalletValue.getText().toString()) > 0.0) {

					if(walletAmount != null && walletAmount.toString().length() > 0){
					double walletValue = Double.valueOf(walletAmount);
					double enteredWalletValue = Double
							.valueOf(MyCartWalletValue.getText()
									.toString());
					// An amount above the balance is put back to the balance and the box is
					// ticked, which runs the checked-change listener and applies the deduction.
					if (enteredWalletValue > walletValue) {
						Singleton
								.getInstance()
								.getUtils()
								.showToast(
										getActivity(),
										"Entered wallet amount can't be more than actual wallet amount",
										5);
						MyCartWalletValue
								.setText(walletAmount);
						
						WalletCheckBox.setChecked(true);
					}
					
												
						}
					else{
						WalletCheckBox.setChecked(false);
						Singleton
						.getInstance()
						.getUtils()
						.showToast(
								getActivity(),
								"Your wallet is empty",
								5);
					}
					}
					else{
						WalletCheckBox.setChecked(false);
						Singleton
						.getInstance()
						.getUtils()
						.showToast(
								getActivity(),
								"Your wallet is empty",
								5);
					}

							
							}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// for it still runs.
				return false;
			}
		});

		// Ticking applies the typed wallet amount to the total through calculateValue after
		// checking it against walletAmount; unticking shows the undiscounted total. Example:
		// balance "150", total "500", field "100", ticked: 100 is not above 150, the balance is
		// positive, and calculateValue shows the Rs string followed by 400.00.
		WalletCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
					// The keyboard is hidden first so the updated total is not covered while the
					// field still has focus.
					if (MyCartWalletValue.isFocused()==true) {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Activity.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(MyCartWalletValue
									.getWindowToken(), 0);

						}

					if (isChecked && MyCartWalletValue.getText().toString().length() > 0) {
						try {
							if (MyCartWalletValue != null && MyCartWalletValue.getText().toString().length() > 0
									&& Double.valueOf(MyCartWalletValue.getText().toString()) > 0.0) {

								if(walletAmount != null && walletAmount.toString().length() > 0){
									double walletValue = Double.valueOf(walletAmount);
									double enteredWalletValue = Double
											.valueOf(MyCartWalletValue.getText()
													.toString());
									// A typed amount above the balance is reset to the balance and
									// the total recomputed; that setText triggers the text
									// watcher, which unticks the box, so calculateValue then shows
									// the full total.
									if (enteredWalletValue > walletValue) {
										Singleton
										.getInstance()
										.getUtils()
										.showToast(
												getActivity(),
												"Entered wallet amount can't be more than actual wallet amount",5);
										MyCartWalletValue
										.setText(walletAmount);
										calculateValue(totalActualAmount);
									}
									else{
										// A positive balance applies the deduction; a balance of
										// zero resets the field, and setChecked(false) re-enters
										// this listener with isChecked false, which restores the
										// full total.
										if (walletAmount != null && Double.valueOf(walletAmount) > 0 ) {
											calculateValue(totalActualAmount);
											
										} else {
											MyCartWalletValue
											.setText(walletAmount);
											WalletCheckBox.setChecked(false);
											Singleton
											.getInstance()
											.getUtils()
											.showToast(
													getActivity(),
													"Your wallet is empty",
													5);
										}								
									}
									
								}
								else{
									WalletCheckBox.setChecked(false);
									Singleton
									.getInstance()
									.getUtils()
									.showToast(
											getActivity(),
											"Your wallet is empty",
											5);
								}
							} else {
								// Reached when the typed amount is zero or negative: with a
								// positive balance and a field of exactly 0 the user is asked for
								// a valid amount and the field is reset; any other case, such as
								// "-5", reports an empty wallet.
								if(Double.valueOf(walletAmount) > 0 && Double.valueOf(MyCartWalletValue.getText().toString()) == 0)
								{
									WalletCheckBox.setChecked(false);
									Singleton
									.getInstance()
									.getUtils()
									.showToast(
											getActivity(),
											"Enter valid amount",
											5);
									MyCartWalletValue
									.setText(walletAmount);

								}
								else
								{
									WalletCheckBox.setChecked(false);
									Singleton
									.getInstance()
									.getUtils()
									.showToast(
											getActivity(),
											"Your wallet is empty",
											5);
								}
						
						
							}
						} catch (Exception e) {
					
						}
					
					} 
					else {
							// Unticked, or ticked with an empty field: shows the Rs string with
							// totalActualAmount and no deduction.
							textViewgrandTotalMyCart.setText(getActivity()
									.getResources().getString(R.string.Rs)
									+ totalActualAmount);
						
					}
						
			}
		});
		
		
		// Gaining focus unticks the box, so the total shown reverts to the full amount while the
		// user edits.
		MyCartWalletValue.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					WalletCheckBox.setChecked(false);
				}
				
			}
		});
		
		
		// Any key event on the field unticks the box; returning false lets the key still reach the
		// field.
		MyCartWalletValue
		.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				if (WalletCheckBox.isChecked()) {
					WalletCheckBox.setChecked(false);
				}
				
				return false;
			}
		});
	}

	private void initSession() {
	}

	/**
	 * Applies the two loaded fonts to the summary views and buttons; it needs the fields set by
	 * initview.
	 */
	private void initTextStyle() {
		textViewDiscountlMyCart.setTypeface(typeFace);
		textViewgrandTotalMyCart.setTypeface(typeFace);
		textViewTotalMyCart.setTypeface(typeFace);
		textView1SummaryMyCart.setTypeface(typeFace);
		ButtonMyCartPinCodeCheckAvailability.setTypeface(typeFaceBold);
		applyDiscountCoupon.setTypeface(typeFace);

		TextvGrantMyCarttvalue.setTypeface(typeFaceBold);
		TextGranTotall.setTypeface(typeFace);

		TextvdiscountMyCartt.setTypeface(typeFaceBold);

		btnPlaceOrder.setTypeface(typeFace);
		btnClearCart.setTypeface(typeFaceBold);
		continueShopping.setTypeface(typeFaceBold);
		deleveryAvilable.setTypeface(typeFaceBold);
	}

	/**
	 * The lookups go through the activity rather than this fragment's root view, so each returns
	 * the first view with that id in the whole activity hierarchy and null if the layout is not
	 * yet attached.
	 */
	public void initview() {

		TextvGrantMyCarttvalue = (TextView) getActivity().findViewById(
				R.id.TextvGrantMyCarttvalue);
		TextGranTotall = (TextView) getActivity()
				.findViewById(R.id.TextGranTotall);
		TextvdiscountMyCartt = (TextView) getActivity().findViewById(
				R.id.TextviewDiscountCartt);
		textViewDiscountlMyCart = (TextView) getActivity().findViewById(
				R.id.MyCartDiscountValue);
		textViewgrandTotalMyCart = (TextView) getActivity().findViewById(
				R.id.MyCartGrandTotalValue);
		textViewTotalMyCart = (TextView) getActivity().findViewById(
				R.id.MyCartTotalValue);
		textView1SummaryMyCart = (TextView) getActivity().findViewById(
				R.id.textView1SummaryMyCart);

		ButtonMyCartPinCodeCheckAvailability = (Button) getActivity()
				.findViewById(R.id.ButtonMyCartPinCodeCheckAvailability);
		PinCodeMyCart = (EditText) getActivity()
				.findViewById(R.id.PinCodeMyCart);
	
		MyCartWalletValue = (EditText) getActivity()
				.findViewById(R.id.MyCartWalletValue);
	
		WalletCheckBox = (CheckBox) getActivity().findViewById(
				R.id.WalletCheckBox);
	
		btnPlaceOrder = (Button) getActivity().findViewById(R.id.btnPlaceOrder);
		MyCartListview = (ListView) getActivity().findViewById(R.id.cartList);
		btnClearCart = (Button) getActivity().findViewById(R.id.btnClearCart);
		noItemsFoundLayout = (LinearLayout) getActivity().findViewById(R.id.noItemsFoundLayout);
		clearBtnLayout = (LinearLayout) getActivity().findViewById(R.id.clearBtnLayout);
		summryLayout = (LinearLayout) getActivity().findViewById(R.id.summryLayout);
		continueShopping = (Button) getActivity().findViewById(R.id.continueShopping);
		couponNumber = (EditText) getActivity().findViewById(R.id.couponNumber);
		applyDiscountCoupon = (Button) getActivity().findViewById(R.id.applyDiscountCoupon);
		
		deleveryAvilable = (TextView) getActivity().findViewById(R.id.text_available);
		LinearPinCode = (LinearLayout) getActivity().findViewById(R.id.LinearPinCode);
		ll_textViewPinCode = (LinearLayout) getActivity().findViewById(R.id.ll_textViewPinCode);
		text_pin_code = (TextView) getActivity().findViewById(R.id.text_pin_code);
		changePin_codeBtn = (TextView) getActivity().findViewById(R.id.changePin_code);
	}

	/**
	 * Binds the shared product list to rows of mycart_items: each row shows name, image, size and
	 * colour, a quantity spinner, an update button, a remove action and a tap target that opens
	 * the product details.
	 */
	public class FavouritesListAdapter extends BaseAdapter {

		ViewHolder holder;
		Context context;
		ArrayList<Product> productList;
		/**
		 * Index of the product's current quantity among the spinner options; it is not reset
		 * between rows, so a row whose quantity matches no option reuses the last index found.
		 */
		int pos = 0;
		LayoutInflater inflater;
		
		public FavouritesListAdapter(Context context,	ArrayList<Product> productList) {

			this.context = context;
			this.productList = productList;

		}

		@Override
		public int getCount() {
			return productList.size();
		}

		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * Spinner options for the row being bound, rebuilt on each getView call.
		 */
		private ArrayList<String> spinArrayQuantity; 
		/**
		 * Text of the last quantity picked in any row's spinner.
		 */
		String devTypeSpinner;
		/**
		 * Uses the holder pattern: a new row caches its views in a ViewHolder stored as the tag,
		 * while a recycled row reads it back. Listeners are set again on every call so that they
		 * capture the current position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			itemSelected = position;
			holder = new ViewHolder();
			String str;
			
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mycart_items, parent,
						false);
				
				holder.RemoveTextviewCartvaliidd = (TextView) convertView.findViewById(R.id.RemoveTextviewCartvaliidd);
				
				holder.txtTitle = (TextView) convertView.findViewById(R.id.tt);
				holder.txtSubTitle = (TextView) convertView.findViewById(R.id.txtFavSubTitle);
				holder.txtTitle.setTypeface(typeFaceBold);
				holder.txtSubTitle.setTypeface(typeFace);
				holder.imageMyCart = (ImageView) convertView.findViewById(R.id.imageMyCart);
				holder.MycartRemoveItemLayout = (LinearLayout) convertView.findViewById(R.id.MycartRemoveItemLayout);
				holder.mycartQtySpinner = (Spinner) convertView.findViewById(R.id.mycartQtyEdittext);
				holder.AddcartTotalPricetextview = (TextView) convertView.findViewById(R.id.AddcartTotalPricetextview);
				holder.AddcartTotalPricetextview.setTypeface(typeFaceBold);
				holder.btnUpdateCartVlaue = (Button) convertView.findViewById(R.id.btnUpdateCartVlaue);
				holder.btnUpdateCartVlaue.setTypeface(typeFaceBold);
				holder.MyCartProductSizeText = (TextView) convertView.findViewById(R.id.MyCartProductSizeText);
				holder.MyCartProductSizeText.setTypeface(typeFaceBold);
				holder.textColorCart = (TextView) convertView.findViewById(R.id.textColorCart);
				holder.textColorCart.setTypeface(typeFaceBold);
				holder.RemoveTextviewCartvaliidd.setTypeface(typeFaceBold);
				
				holder.MyCartRelativeHome = (LinearLayout) convertView.findViewById(R.id.MyCartRelativeHome);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Opens the product details with the product id as text and its image URL, replacing
			// this fragment through the parent container.
			holder.MyCartRelativeHome.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					HomeDetails_DetailsDescription_fragment homedetailsdescri = new HomeDetails_DetailsDescription_fragment();
					Bundle b1 = new Bundle();
					b1.putString("id", Integer.toString(productList.get(position).getId()));
					b1.putString("imageUrl", productList.get(position).getImageUrl());
					homedetailsdescri.setArguments(b1);
					((BaseContainerFragment) getParentFragment()).replaceFragment(homedetailsdescri, true);
				}
			});
			
			try {
				
			  // Options run from 1 to the stock count capped at 20: stock "35" gives "1" to "20",
			  // stock "3" gives "1" to "3", and zero stock gives none. If the stock text is not an
			  // integer, the catch leaves spinArrayQuantity as it was before this call.
			  int stockValueForSpinner =	 Integer.parseInt(productList.get(position).getQuantInStock());
				spinArrayQuantity = new ArrayList<String>();
			
			if (stockValueForSpinner > 20) {
				stockValueForSpinner = 20;
			}
			for (int j = 1; j <= stockValueForSpinner; j++) {
				spinArrayQuantity.add(""+j);
			}
			} catch (Exception e) {
			}
			
			try {
				// Finds the option equal to the product's quantity. The loop runs to the stock
				// count rather than the list size, so with stock 35 and quantity "4", pos becomes
				// 3 at i = 3 and the get at i = 20 throws; the catch then keeps pos at 3.
				int stockValue =	 Integer.parseInt(productList.get(position).getQuantInStock());
			for(int i=0; i < stockValue; i++)
			{
				if(spinArrayQuantity.get(i).equals(productList.get(position).getPquanty()))
				{
					pos = i;
				}
			}
			} catch (Exception e) {
				
			}
			// Local helper that sets up the row's quantity spinner; the price line it builds is
			// written to the TextView passed to its constructor, which is the row's subtitle.
			class InnerClassForSpinner {
				TextView textView;

				InnerClassForSpinner(TextView textView) {
					this.textView = textView;
				}

				private void onSpinnerClickListener(Spinner spinnerFor,
						final TextView tv,
						 final ArrayList<String> strArray, int setItem) {

					// Both the closed spinner and its drop-down rows are built with super.getView,
					// then given the same font and text style.
					ArrayAdapter<String> eyePowerArrayAdapter = new ArrayAdapter<String>(
							getActivity(), android.R.layout.simple_spinner_item,
							strArray) {

						@Override
						public TextView getView(int position, View convertView,
								ViewGroup parent) {

							TextView spinnerItemPower = (TextView) super
									.getView(position, convertView, parent);
							spinnerItemPower.setTypeface(typeFace);
							Singleton.getInstance().getUtils().setSpinnerItemTextStyle(getActivity(), spinnerItemPower);
							return spinnerItemPower;
						}

						@Override
						public TextView getDropDownView(int position,
								View convertView, ViewGroup parent) {

							TextView spinnerItemPower = (TextView) super
									.getView(position, convertView, parent);
							spinnerItemPower.setTypeface(typeFace);
							Singleton.getInstance().getUtils().setSpinnerItemTextStyle(getActivity(), spinnerItemPower);
							return spinnerItemPower;
						}
					};

					eyePowerArrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_item);

					spinnerFor.setAdapter(eyePowerArrayAdapter);
					spinnerFor.setSelection(setItem);
					Log.i("SetSpinner Item", ""+setItem);
					
					// A selection writes the chosen quantity into the product only; the server
					// sees it once the row's update button sends it.
					spinnerFor
							.setOnItemSelectedListener(new OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									devTypeSpinner = strArray.get(arg2);
								
									if (arg0.getId() == R.id.mycartQtyEdittext) { 		
										devTypeSpinner = strArray.get(arg2);

										productList.get(position)
												.setPquanty(devTypeSpinner);

										// Recomputes the line price from the product's price and
										// new quantity, e.g. price "250.50" and quantity "3" give
										// 751.5, shown as "Rs-string 250.50 x 3 = Rs-string
										// 751.50". Float.valueOf throws on price text that is not
										// a number.
										float x = Float
												.valueOf(productList.get(
														position).getPrice());
										float y = Float
												.valueOf(productList.get(
														position).getPquanty());
										float z = x * y;

										textView.setText(rsString+" "
												+ productList.get(position)
														.getPrice() + " x "
												+ productList.get(position)
											.getPquanty() + " = " +rsString+" "	+ String.format("%.2f", z));					
									}

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {
								}
							});
				}
			}
			new InnerClassForSpinner(holder.txtSubTitle)
					.onSpinnerClickListener(holder.mycartQtySpinner, holder.AddcartTotalPricetextview,spinArrayQuantity, pos);
			
			str = productList.get(position).getName();
			
			holder.txtTitle.setText(str);


			// ImageLoader fills the row's image from the product's image URL.
			imageLoader.DisplayImage(
					productList.get(position).getImageUrl(),
					holder.imageMyCart);

			// Size and colour are hidden when their text is "null": both "null" hides both labels,
			// and one "null" hides only that label. When neither is "null" this block leaves the
			// visibility untouched.
			if ((productList.get(position).getSize()
					.equalsIgnoreCase("null"))
					|| (productList.get(position).getColor()
							.equalsIgnoreCase("null"))) {

				if ((productList.get(position).getSize().equalsIgnoreCase("null"))
						&& (productList.get(position).getColor()
								.equalsIgnoreCase("null"))) {
					holder.MyCartProductSizeText.setVisibility(View.INVISIBLE);
					holder.textColorCart.setVisibility(View.INVISIBLE);
				} else if (productList.get(position).getSize()
						.equalsIgnoreCase("null")
						&& !productList.get(position).getColor()
								.equalsIgnoreCase("null")) {
					holder.MyCartProductSizeText.setVisibility(View.INVISIBLE);
					holder.textColorCart.setVisibility(View.VISIBLE);

				} else if (!productList.get(position).getSize()
						.equalsIgnoreCase("null")
						&& productList.get(position).getColor()
								.equalsIgnoreCase("null")) {
					holder.MyCartProductSizeText.setVisibility(View.VISIBLE);
					holder.textColorCart.setVisibility(View.INVISIBLE);
				}
			}


			// The label texts are set whether or not the labels are visible.
			holder.MyCartProductSizeText
					.setText("Size : "
							+ productList.get(position).getSize());
			holder.textColorCart
					.setText("Color :"
							+ productList.get(position).getColor());

			// Sends the product id, the quantity currently held in the product (as last set by the
			// spinner) and its option id.
			holder.btnUpdateCartVlaue.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					int id = productList.get(position).getId();
					String shh = productList.get(position).getPquanty();
					String optionId = productList.get(position).getOptionId();
					
					signinNetworkCallUpdateCart(id, shh, optionId);
					
				}
			});
		
			// Asks for confirmation first; only Yes records itemPos and sends the removal, and
			// Cancel does nothing.
			holder.MycartRemoveItemLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					AlertDialog.Builder o11 = new AlertDialog.Builder(
							context);
					o11.setMessage("Do you want to delete it!");
					o11.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface arg0,
										int arg1) {
									itemPos = position;
									signinNetworkCallRemove(
											productList.get(
													itemPos).getId(),
											(productList.get(
													itemPos).getOptionId()));
								}
							});
					o11.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog,
										int which) {
								}
							});

					o11.show();
				}
			});
			
			return convertView;
		}
	}

	/**
	 * Views of one cart row, cached on the row through its tag.
	 */
	class ViewHolder {
		TextView txtTitle, txtSubTitle, RemoveTextviewCartvaliidd, textColorCart;
		ImageView imageMyCart;
		Spinner mycartQtySpinner;
		Button btnUpdateCartVlaue;
		TextView AddcartTotalPricetextview,MyCartProductSizeText;
		LinearLayout MycartRemoveItemLayout;
		LinearLayout MyCartRelativeHome;
		RelativeLayout l1,l2;
	}

	/**
	 * Sets from to "updateCart" before starting MyCartAsyncTask; that task's onPreExecute is
	 * empty, so no progress dialog appears during an update.
	 */
	protected void signinNetworkCallUpdateCart(int pid, String strqunty, String optionId) {

		from = "updateCart";

		NameValuePair[] registration_PostNVPair = new NameValuePair[] {
			
				new NameValuePair("product_id", Integer.toString(pid)),
				new NameValuePair("quantity", strqunty),
				new NameValuePair("option_id", optionId),
				new NameValuePair("quote_id", sessionManager.getQuoteId())
				};
		

		try {
			if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
				new MyCartAsyncTask(getActivity(), AppConfig.BASE_URL
						+ AppConfig.UPDATE_CART_URL, registration_PostNVPair,
						null).execute("");
			} else {
				Singleton.getInstance()
						.getUtils()
						.showToast(getActivity(),
								"Unable to proceed. Please check your data connection.",
								3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the typed pin while the entry row is visible and the saved pin otherwise, with an
	 * empty product_id and the cart's quote id; from is set to "pinCodeCheck" for the response.
	 */
	protected void signinNetworkCallPincart() {

		from = "pinCodeCheck";
		if (LinearPinCode.getVisibility() == View.VISIBLE) {
			pincodeValue = PinCodeMyCart.getText().toString();
		}else{
			pincodeValue = sessionManager.getPincode();
		}
		NameValuePair[] registration_PostNVPair = new NameValuePair[] {
		
				new NameValuePair("pin_code", pincodeValue),
				new NameValuePair("product_id", ""),
				new NameValuePair("quote_id", sessionManager.getQuoteId())};
		
		try {
			if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
				new MyCartAsyncTask(getActivity(), AppConfig.BASE_URL
						+ AppConfig.CHECK_DELIVERY_URL, registration_PostNVPair,
						null).execute("");
			} else {
				Singleton.getInstance()
						.getUtils()
						.showToast(getActivity(),
								"Unable to proceed. Please check your data connection.",
								3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

 	/**
 	 * Uses CartRemoveAsyncTask, which shows a progress dialog, with from set to "remove" so that
 	 * its remove branch handles the reply.
 	 */
 	protected void signinNetworkCallRemove(int product_id, String optionId) {
		from = "remove";

	NameValuePair[] registration_PostNVPair = new NameValuePair[] {
				new NameValuePair("app_id", AppConfig.APP_ID),
				new NameValuePair("product_id", Integer.toString(product_id)),
				new NameValuePair("option_id", optionId),
				new NameValuePair("quote_id", sessionManager.getQuoteId())};
		
	
		try {
			if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
				new CartRemoveAsyncTask(getActivity(), AppConfig.BASE_URL
						+ AppConfig.REMOVE_ITEM_FROM_CART,
						registration_PostNVPair, null).execute("");
			} else {
				Singleton.getInstance()
						.getUtils()
						.showToast(getActivity(),
								"Unable to proceed. Please check your data connection.",
								3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The code is trimmed and an empty result only shows a toast; otherwise the request goes
	 * through CartRemoveAsyncTask with from set to "apply_coupon", which selects its coupon
	 * branch.
	 */
	protected void applyCouponNetworkTask() {
		strCouponNumber = couponNumber.getText().toString().trim();
		boolean flag = false;
		if (!(strCouponNumber.equalsIgnoreCase(""))
				&& strCouponNumber != null) {
			flag = true;
		}
		if (flag) {
			from = "apply_coupon";
			NameValuePair[] registration_PostNVPair = new NameValuePair[] {
					new NameValuePair("app_id", AppConfig.APP_ID),
					new NameValuePair("coupon_code", strCouponNumber),
					new NameValuePair("quote_id", sessionManager.getQuoteId()),
					new NameValuePair("user_id", sessionManager.getUserId())
					};

			try {
				if (Singleton.getInstance().getUtils()
						.haveInternet(getActivity())) {
					new CartRemoveAsyncTask(getActivity(), AppConfig.BASE_URL
							+ AppConfig.DISCOUNT_COUPON_URL,
							registration_PostNVPair, null).execute("");
				} else {
					Singleton.getInstance()
							.getUtils()
							.showToast(getActivity(),
									"Unable to proceed. Please check your data connection.",
									3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), "Please enter Coupon Code.",Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Shows the grand total, reduced by the entered wallet amount when the wallet is selected.
	 */
	private void calculateValue(String str_grand_total) {
		// Compares the balance with totalActualAmount, not with the argument; every caller shown
		// passes a value equal to totalActualAmount. Response handlers first lower walletAmount to
		// the total, so after a response this branch is not taken.
		if (Double.valueOf(walletAmount) > Double.valueOf(totalActualAmount)) {
			textViewgrandTotalMyCart.setText(getActivity().getResources().getString(R.string.Rs)
					+ String.format(str_grand_total));
		} else {
			try {
				if (WalletCheckBox != null && !WalletCheckBox.isChecked()) {
					textViewgrandTotalMyCart.setText(getActivity().getResources().getString(R.string.Rs)
							+ str_grand_total);
				} else if (MyCartWalletValue != null
						&& MyCartWalletValue.getText().toString().length() > 0) {
					// This local shadows the walletAmount field: here it is the amount typed in
					// the field, not the balance. Typed "100" against a total of "500" shows
					// 400.00; typed "600" against "500" shows 0.00 because the total is not
					// larger.
					Double walletAmount = new Double(MyCartWalletValue.getText().toString());
					Double grandTotal = new Double(str_grand_total.toString());
					Double totalAmount = 0.0;
					if (grandTotal > walletAmount) {
						totalAmount = grandTotal - walletAmount;
					} else {
						totalAmount = 0.0;
					}
					textViewgrandTotalMyCart.setText(getActivity().getResources().getString(R.string.Rs)
							+ String.format("%.2f", totalAmount));
				} else {
					textViewgrandTotalMyCart.setText(getActivity().getResources().getString(R.string.Rs)
							+ String.format("%.2f", Double.valueOf(str_grand_total)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the "Mycart", "updateCart" and "pinCodeCheck" replies, chosen by the current value
	 * of from; other values of from are ignored. Its empty onPreExecute opens no dialog, so the
	 * one dismissed here is the dialog left open by the wallet task.
	 */
	private class MyCartAsyncTask extends BaseNetworkTask<String> {

		public MyCartAsyncTask(Context context, String url,
				NameValuePair[] request, Type type) {
			super(context, url, request, type);

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// A result equal to "network timeout" shows the generic error toast instead of being
			// parsed.
			if (result.equalsIgnoreCase("network timeout")) {
				Toast.makeText(getActivity(), AppConstants.SomethinWrong,
						Toast.LENGTH_LONG).show();
			} 
			else if(from.equalsIgnoreCase("Mycart"))
			{
				try {
					JSONObject obj = new JSONObject(result);
					Log.i("mycart", result);
					JSONObject obj_err = obj.getJSONObject("error");
					String error_code = obj_err.getString("errorCode");
					String Msg = obj_err.getString("resultMsg");
					// errorCode "200" means the call succeeded, and clearing serviceHit stops
					// onStart from reloading on return. A resultFlag of true means the cart has
					// items; false resets the cart count and quote id and shows the empty-cart
					// layout.
					if (error_code.equalsIgnoreCase("200")) {
						serviceHit = false;
					boolean	obj_flag = obj_err.getBoolean("resultFlag");
					if (obj_flag) {

						JSONObject jobj = obj.getJSONObject("result");

						
						try {
							// An empty pin message shows the entry row; otherwise the message is
							// shown under the saved pin. A missing "pin" key is caught and leaves
							// the pin area as it was.
							String  strPinMsg = jobj.getString("pin");
							if (strPinMsg.equalsIgnoreCase("")) {
								changePinLayout();

							}
							else
							{
								deleveryAvilable.setText(strPinMsg);
								revertLayout();
							}
							
						} catch (Exception e1) {
						}

						try {
							// The quote id is saved unless its text is "null", so later calls send
							// it.
							String quoteId = jobj.getString("quote_id");
							if (!quoteId.equalsIgnoreCase("null")) {
								sessionManager.createQuoteId(quoteId);
							}

						} catch (Exception e) {
						}

						// Every product needs pid, product_name, price, image, quantity,
						// product_in_stock, size and color, while option_id is optional. A missing
						// required key throws to the outer catch, leaving aProduct partly filled
						// and the summary and list not shown.
						JSONArray jarray = jobj.getJSONArray("product_details");
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject jjobject = jarray.getJSONObject(i);
							Product p = new Product();
							p.setId(jjobject.getInt("pid"));
							p.setName(jjobject.getString("product_name"));
							p.setPrice(jjobject.getString("price"));
							p.setImageUrl(jjobject.getString("image"));
							p.setPquanty(jjobject.getString("quantity"));
							p.setQuantInStock(jjobject.getString("product_in_stock"));
							p.setSize(jjobject.getString("size"));
							p.setColor(jjobject.getString("color"));
							try {
								p.setOptionId(jjobject.getString("option_id"));
							} catch (Exception e) {
							}
							
							aProduct.add(p);
						}

						try {
							
							// The cart badge is updated through the host activity cast to
							// ShopoMainActivity; any exception in this block, including a failed
							// cast, is caught below and skips the summary and list setup.
							sessionManager.setCartSize(aProduct.size());
							((ShopoMainActivity) getActivity())	.addToCartNumber(sessionManager.getCartSize());
							
							JSONObject jcartdetails = jobj.getJSONObject("cart_details");
							mycartbean = new MyCartSummaryDeatils();
							mycartbean.setGrand_total(jcartdetails.getString("grand_total"));
							mycartbean.setSubtotal(jcartdetails.getString("subtotal"));
							mycartbean.setDiscount(jcartdetails.getString("discount")); 
							Log.i("grand_total", mycartbean.getGrand_total());
							Log.i("subtotal", mycartbean.getSubtotal());
							Log.i("discount", mycartbean.getDiscount());

							textViewDiscountlMyCart.setText(getActivity().getResources().getString(R.string.Rs)+ mycartbean.getDiscount());
							textViewTotalMyCart.setText(getActivity().getResources().getString(R.string.Rs)	+ mycartbean.getSubtotal());
							totalActualAmount = mycartbean.getGrand_total();
							// Lowers the balance to the grand total, e.g. balance "800" and total
							// "500" set walletAmount to "500". Writing the field fires the text
							// watcher, which unticks the box, so calculateValue shows the full
							// total.
							if (Double.valueOf(walletAmount) > Double
									.valueOf(totalActualAmount)) {

								walletAmount = totalActualAmount;
								MyCartWalletValue.setText(walletAmount);
							} else {

								MyCartWalletValue.setText(walletAmount);
							}
							calculateValue(mycartbean.getGrand_total());
							favouritsListAdapter = new FavouritesListAdapter(getActivity(), aProduct);
							MyCartListview.setAdapter(favouritsListAdapter);

							// Sizes the ListView to fit all rows: each row is built with getView
							// and measured with measure(0, 0), then 5 pixels are added per row,
							// e.g. three rows of 120 give 375. The list then shows all rows at
							// full height instead of scrolling itself.
							int height = 0;

							for (int i = 0; i < MyCartListview.getAdapter()	.getCount(); i++) {

								View listItem = MyCartListview
										.getAdapter().getView(i, null,	MyCartListview);
								listItem.measure(0, 0);
								height += listItem.getMeasuredHeight() + 5;

							}
							ViewGroup.LayoutParams params = MyCartListview
									.getLayoutParams();
							params.height = height;

							MyCartListview.setLayoutParams(params);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else
					{
						sessionManager.setCartSize(0);
						sessionManager.createQuoteId(null);
						((ShopoMainActivity) getActivity())
						.addToCartNumber(sessionManager.getCartSize());
						changeLayout();
						
					}

					} else {
						Singleton
								.getInstance()
								.getUtils()
								.showToast(getActivity(), Msg,
										3);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
			}
			/**
			 * update Cart
			 */
			else if(from.equalsIgnoreCase("updateCart"))
			{
				// Only the summary totals are refreshed here; the list rows are not rebuilt, and
				// the changed row's price line was already updated by its spinner.
				try {
					JSONObject obj = new JSONObject(result);
					Log.i("addtocart", result);
					JSONObject obj_err = obj.getJSONObject("error");
					String error_code = obj_err.getString("errorCode");
					String Msg = obj_err.getString("resultMsg");
					if (error_code.equalsIgnoreCase("200")) {

						JSONObject jobj = obj.getJSONObject("result");

						JSONObject jcartdetails = jobj.getJSONObject("cart_details");
						// This local bean shadows the field, so the mycartbean field passed to
						// checkout keeps the totals from the last full cart load.
						MyCartSummaryDeatils mycartbean = new MyCartSummaryDeatils();
						mycartbean.setGrand_total(jcartdetails.getString("grand_total"));
						mycartbean.setSubtotal(jcartdetails.getString("subtotal"));
						mycartbean.setDiscount(jcartdetails.getString("discount"));
						Log.i("grand_total", mycartbean.getGrand_total());
						Log.i("subtotal", mycartbean.getSubtotal());
						Log.i("discount", mycartbean.getDiscount());
						
						textViewDiscountlMyCart.setText(getActivity().getResources().getString(R.string.Rs)+ mycartbean.getDiscount());
						textViewTotalMyCart.setText(getActivity().getResources().getString(R.string.Rs)	+ mycartbean.getSubtotal());
						totalActualAmount = mycartbean.getGrand_total();
						if (Double.valueOf(walletAmount) > Double
								.valueOf(totalActualAmount)) {

							walletAmount = totalActualAmount;
							MyCartWalletValue.setText(walletAmount);
						} else {

							MyCartWalletValue.setText(walletAmount);
						}
						calculateValue(mycartbean.getGrand_total());
						
					}

					else {
						Singleton
								.getInstance()
								.getUtils()
								.showToast(getActivity(), Msg,
										3);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			else if (from.equalsIgnoreCase("pinCodeCheck"))
			{
				try {
					JSONObject obj = new JSONObject(result);
					Log.i("addtocart", result);
					JSONObject obj_err = obj.getJSONObject("error");
					String error_code = obj_err.getString("errorCode");
					String Msg = obj_err.getString("resultMsg");
					// resultFlag is read before the error code is checked, so a reply without it
					// throws to the catch and changes nothing.
					boolean isAvailable = obj_err.getBoolean("resultFlag");
					if (error_code.equalsIgnoreCase("200")) {
						// When delivery is available, the pin is saved to the session and shown as
						// the saved pin; when it is not, the server message is shown and the entry
						// row stays open for another try.
						if(isAvailable){
							PinCodeMyCart.setText("");
							String s = "Product is available on "
									+pincodeValue+" pincode";
							deleveryAvilable.setVisibility(View.VISIBLE);
							deleveryAvilable.setText(Msg);
							Toast.makeText(getActivity(),
									"Product is available on this pincode", 100)
									.show();
							sessionManager.setPincode(pincodeValue);
							revertLayout();
							
						}
						else {
							String s = "Product is not available on "
									+pincodeValue+" pincode";
							deleveryAvilable.setVisibility(View.VISIBLE);
							deleveryAvilable.setText(Msg);
							Toast.makeText(getActivity(),
									"Product is not available on this pincode",
									100).show();
						}
						
					}
					else {
						Singleton
								.getInstance()
								.getUtils()
								.showToast(getActivity(), Msg,
										3);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
					

			
		
		}
	}
	
	
	/**
	 * Handles the "remove" and "apply_coupon" replies, chosen by the current value of from, and
	 * opens its own progress dialog before each request.
	 */
	private class CartRemoveAsyncTask extends BaseNetworkTask<String> {

		public CartRemoveAsyncTask(Context context, String url,	NameValuePair[] request, Type type) {
			super(context, url, request, type);

		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getActivity(), "",	"please wait...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result.equalsIgnoreCase("network timeout")) {
				Toast.makeText(getActivity(), AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
			} else if (from.equalsIgnoreCase("remove")) {
				try {
					JSONObject obj = new JSONObject(result);
					Log.i("remove", result);
					JSONObject obj_err = obj.getJSONObject("error");
					String error_code = obj_err.getString("errorCode");
					resultRemoveValue = obj_err.getString("resultMsg");
				
					
					// The result object must be present even before the error code is checked; a
					// reply without it throws to the catch and nothing is updated.
					JSONObject jresult = obj.getJSONObject("result");
					if (error_code.equalsIgnoreCase("200")) {

						// With more than one item, the totals are refreshed from cart_details and
						// the server message is shown. With exactly one, the quote id is cleared
						// because the cart is about to become empty.
						if (aProduct.size() > 1) {
				
							JSONObject jcart_details = jresult.getJSONObject("cart_details");
						String str_grand_total = 	jcart_details.getString("grand_total");
						String str_subtotal = jcart_details.getString("subtotal");
						String str_discount = jcart_details.getString("discount");
						
						textViewDiscountlMyCart.setText(getActivity().getResources().getString(R.string.Rs) + str_discount);
						textViewTotalMyCart.setText(getActivity().getResources().getString(R.string.Rs) + str_subtotal);

						
						totalActualAmount = str_grand_total;

						if (Double.valueOf(walletAmount) > Double
								.valueOf(totalActualAmount)) {

							walletAmount = totalActualAmount;
							MyCartWalletValue.setText(walletAmount);
						} else {

							MyCartWalletValue.setText(walletAmount);
						}
						calculateValue(str_grand_total);
						
						Toast.makeText(getActivity(), resultRemoveValue,Toast.LENGTH_LONG).show();
						}
						else if (aProduct.size() == 1) {
							sessionManager.clearQuoteId();
						}

						// Removes the row confirmed in the dialog by its recorded index, then
						// updates the stored count, the badge and the list. Removing the last item
						// leaves size 0, and changeLayout shows the empty-cart view.
						aProduct.remove(itemPos);
						sessionManager.setCartSize(aProduct.size());
						
						((ShopoMainActivity) getActivity()).addToCartNumber(aProduct.size());
						favouritsListAdapter.notifyDataSetChanged();
						
						// Resizes the list after the removal, adding 3 pixels per row here instead
						// of the 5 used by the full cart load.
						int height = 0;

						for (int i = 0; i < MyCartListview.getAdapter()	.getCount(); i++) {

							View listItem = MyCartListview.getAdapter().getView(i, null, MyCartListview);
							listItem.measure(0, 0);
							height += listItem.getMeasuredHeight() + 3;

						}
						ViewGroup.LayoutParams params = MyCartListview.getLayoutParams();
						params.height = height;
						MyCartListview.setLayoutParams(params);
						
						if (aProduct.size() == 0) {
							changeLayout();
						}

					} else {

						Singleton
								.getInstance()
								.getUtils()
								.showToast(getActivity(), resultRemoveValue,
										3);
					}
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (from.equalsIgnoreCase("apply_coupon")) {
				try {
					JSONObject obj = new JSONObject(result);
					Log.i("apply_coupon", result);
					JSONObject obj_err = obj.getJSONObject("error");
					String error_code = obj_err.getString("errorCode");
					resultRemoveValue = obj_err.getString("resultMsg");
					
					if (error_code.equalsIgnoreCase("200")) {
						// Coupon replies carry grand_total, subtotal and discount directly in
						// result, not under cart_details. The coupon field is cleared whether or
						// not the coupon was accepted.
						JSONObject jcart_details = obj.getJSONObject("result");
						totalActualAmount = jcart_details.getString("grand_total");
						String str_grand_total = 	jcart_details.getString("grand_total");
						String str_subtotal = jcart_details.getString("subtotal");
						String str_discount = jcart_details.getString("discount");
						
						textViewDiscountlMyCart.setText(getActivity().getResources().getString(R.string.Rs) + str_discount);
						textViewTotalMyCart.setText(getActivity().getResources().getString(R.string.Rs) + str_subtotal);
						
						if (Double.valueOf(walletAmount) > Double
								.valueOf(totalActualAmount)) {

							walletAmount = totalActualAmount;
							MyCartWalletValue.setText(walletAmount);
						} else {

							MyCartWalletValue.setText(walletAmount);
						}
						calculateValue(str_grand_total);
						
						Toast.makeText(getActivity(), resultRemoveValue,Toast.LENGTH_LONG).show();
						couponNumber.setText("");
						
						int height = 0;

						for (int i = 0; i < MyCartListview.getAdapter()	.getCount(); i++) {

							View listItem = MyCartListview.getAdapter().getView(i, null, MyCartListview);
							listItem.measure(0, 0);
							height += listItem.getMeasuredHeight() + 3;

						}
						ViewGroup.LayoutParams params = MyCartListview.getLayoutParams();
						params.height = height;
						MyCartListview.setLayoutParams(params);
						
						
					}
					else {
						Singleton
								.getInstance()
								.getUtils()
								.showToast(getActivity(), resultRemoveValue,
										3);	
						couponNumber.setText("");
							
						}
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

		}
	}
	
	/**
	 * Empty-cart view: shows the no-items layout and hides the clear button and summary;
	 * reverseLayout undoes this.
	 */
	public void changeLayout() {
		noItemsFoundLayout.setVisibility(View.VISIBLE);
		clearBtnLayout.setVisibility(View.GONE);
		summryLayout.setVisibility(View.GONE);
	}
	
	public void reverseLayout() {
		noItemsFoundLayout.setVisibility(View.GONE);
		clearBtnLayout.setVisibility(View.VISIBLE);
		summryLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Sends only the quote id, with from set to "removeall" so that CartAllDataRemoveAsyncTask
	 * handles the reply.
	 */
	protected void signinNetworkCallRemoveAllData() {
		from = "removeall";

		NameValuePair[] registration_PostNVPair = new NameValuePair[] {
				new NameValuePair("quote_id", sessionManager.getQuoteId())};
		
	
		try {
			if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {
				new CartAllDataRemoveAsyncTask(getActivity(), AppConfig.BASE_URL
						+ AppConfig.CLEAR_CART_URL,
						registration_PostNVPair, null).execute("");
			} else {
				Singleton.getInstance()
						.getUtils()
						.showToast(getActivity(),
								"Unable to proceed. Please check your data connection.",
								3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the whole cart on success: aProduct is emptied, the stored count and badge become 0,
	 * the list is refreshed, the quote id is cleared and, since the list is then always empty, the
	 * empty-cart layout is shown.
	 */
	private class CartAllDataRemoveAsyncTask extends BaseNetworkTask<String> {

		public CartAllDataRemoveAsyncTask(Context context, String url,	NameValuePair[] request, Type type) {
			super(context, url, request, type);

		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getActivity(), "",	"please wait...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result.equalsIgnoreCase("network timeout")) {
				Toast.makeText(getActivity(), AppConstants.SomethinWrong, Toast.LENGTH_LONG).show();
			} else if (from.equalsIgnoreCase("removeall")) {
				try {
					JSONObject obj = new JSONObject(result);
					Log.i("remove", result);
					JSONObject obj_err = obj.getJSONObject("error");
					String error_code = obj_err.getString("errorCode");
					resultRemoveValue = obj_err.getString("resultMsg");
				
					if (error_code.equalsIgnoreCase("200")) {

						Toast.makeText(getActivity(), resultRemoveValue, Toast.LENGTH_LONG).show();
						
						aProduct.clear();
						sessionManager.setCartSize(aProduct.size());
						
						((ShopoMainActivity) getActivity()).addToCartNumber(aProduct.size());
						favouritsListAdapter.notifyDataSetChanged();
						sessionManager.clearQuoteId();
						
						if (aProduct.size() == 0) {
							changeLayout();
						}

					} else {

						Singleton
								.getInstance()
								.getUtils()
								.showToast(getActivity(), resultRemoveValue,
										3);
					}
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 

		}
	}
	/**
	 * Fetches the wallet balance on a background thread into walletAmount, then starts the cart
	 * request from onPostExecute; AsyncTask makes the value written in doInBackground visible to
	 * onPostExecute on the main thread.
	 */
	public class MYWalletAsyncTask extends AsyncTask<String, Void, String> {
		String serverResponse;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getActivity(), "",	"please wait...");
		}

		@Override
		protected String doInBackground(String... para) {

			try {
				
				JSONObject objJsonNumber = new JSONObject();
				// The phone number comes from the "MyPref" shared preferences under
				// "myphonenumber", with an empty default.
				String mobileno =	getActivity().getSharedPreferences("MyPref",Activity.MODE_PRIVATE).getString("myphonenumber", "");
				
				// Two JSON objects go on the query string: data carries the mobile number and
				// yajnas carries the single inam field; each is URL-encoded as UTF-8.
				JSONObject objJson = new JSONObject();
				objJson.accumulate("inam", "YOUR_APP_NAME" + "~" + "YOUR_APP_ID"
						+ "~" + "YOUR_API_KEY");
				objJsonNumber.accumulate("mobile", mobileno);	
				
				// The endpoint base comes from the morechat.wallet system property, falling back
				// to the built-in default when the property is unset.
				String GET_WALLET = System.getProperty("morechat.wallet", "https://api.example//rest/api.php") + "?rquest=user_wallet_api&data="
						+ URLEncoder.encode(objJsonNumber.toString(), "UTF-8")
						+ "&yajnas="
						+ URLEncoder.encode(objJson.toString(), "UTF-8");
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(GET_WALLET);

				HttpResponse response = httpClient.execute(httpget);
				serverResponse = convertInputStreamToString(response
						.getEntity().getContent());
				
				
				// Any of the caught exceptions skips parsing, so walletAmount keeps its previous
				// value.
				parseWalletPoints(serverResponse);
				
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Always returns null; onPostExecute does not use the result.
			return null;

		}

		
		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				// The wallet task never dismisses its own progress dialog: signinNetworkCall does when
				// offline, otherwise the cart request started here does it in
				// MyCartAsyncTask.onPostExecute. The cart loads after the
				// wallet so that walletAmount is set before the totals are compared with it. This
				// runs even when the wallet call failed, because doInBackground always returns
				// null.
				signinNetworkCall();
			
		}

		/**
		 * Joins the lines without separators, so "{" and "\"a\":1}" read as two lines become
		 * "{\"a\":1}", which leaves JSON unchanged. The reader uses the platform default charset,
		 * and the stream is closed after the last line.
		 */
		public String convertInputStreamToString(InputStream inputStream) throws IOException {
			BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
			String result = "";
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				result += line;
			}
			inputStream.close();
			Log.i("Api Responce", "Api Responce: " + result);
			return result;
		}
		
		/**
		 * Parse failures are only printed, and walletAmount keeps whatever value it had before.
		 */
		private void parseWalletPoints(String response) {
			
			try {
				JSONObject parrentObject = new JSONObject(response);
				// Without "data", walletAmount keeps its previous value, which is "0" (an empty
				// wallet) on the first load.
				if(parrentObject.has("data"))
				{
					JSONObject object = parrentObject.getJSONObject("data");
					 // These values are discarded, but each key must exist: a missing one throws
					 // before wallet_amount is read, and walletAmount stays unchanged.
					 object.getString("total_chat_time");
					 object.getString("total_earn_point");
					 object.getString("total_spent_point");
					 object.getString("balance_point");
					// Any text containing "-" is treated as no balance, e.g. "-12.50" gives "0",
					// while "75.00" is stored as it is.
					if(!object.getString("wallet_amount").contains("-"))
					{
						 walletAmount = object.getString("wallet_amount");
					}
					else{ 
						walletAmount = "0";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
				
		}
	}	
	
}
