/*
 * Shows one product's detail screen inside a parent container fragment. It downloads the product
 * by the id it is given, then fills in prices, star rating, stock label, description, image
 * gallery and the color and size spinners. It also handles the share, wishlist, add-to-cart,
 * buy-now and delivery-pincode actions. onCreateView inflates the layout and reads the "id"
 * argument, and onStart binds the views and listeners and fires the details request once per
 * created view. Every request runs through the inner LoginAsyncTask, and the shared field `from`
 * tells onPostExecute which response branch to parse, so starting a second request before the
 * first returns changes how the first response is read. The parsed Product and the
 * selectedColor/selectedSize fields are shared by the click handler, the spinner listener and the
 * request builders, which all look up the matching variant in product.getSizeList().
 */
package com.mitenor.shopo;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopoclick.UserActivity.LoginFragment;
import com.mitenor.shopoclick.UserActivity.LoginGuestUser;
import com.mitenor.shopoclick.UserActivity.Login_into_Checkout_Fragment;
import com.mitenor.shopoclick.adapter.Home_Gallery_Adapter;
import com.mitenor.shopoclick.bean.Product;
import com.mitenor.shopoclick.bean.ProductSize;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDetails_DetailsDescription_fragment extends Fragment {
	WebView text_Description;
	ImageView Image_Grid;
	private Context context;
	View root;
	Home_Gallery_Adapter home_gallery_adapter;
	TextView text_Name, you_save_id, regular_price_id, special_price_id,
			discount_id;
	private Typeface typeFaceBold, typeFace;
	ImageLoader imageLoader;
	/**
	 * Backing list for the gallery grid; replaced by variant 0's media list when details arrive
	 * and refilled in place by changeImagesAccorColor.
	 */
	ArrayList<String> imageMediaUrls;
	Button add_cart_home_view_btn, check_pin_btn, wishlist_btn_home_view,
			buy_now_home_view_btn, wishlist_btn_home_view11;
	private Button small, med, large, xLarge, xxLarge, share_home_view_btn;

	TextView TextviewProductVendorName, TextdiscountPercentage;
	/**
	 * Position of the last tapped gallery thumbnail; the main-image click opens this index of
	 * variant 0's media in the zoom screen, and it starts at 0 so an untouched gallery zooms the
	 * first picture.
	 */
	private int galleryItemId;
	LinearLayout discount_layout;
	FrameLayout FrameHomeDescription;
	private SessionManager sessionManager;
	private ProgressDialog progressDialog;
	/**
	 * `from` picks the parser in onPostExecute and is one of "ProductDetails", "Addtocart",
	 * "addwishlist" or "pincartCheck"; Product_Url stays null until a details response supplies
	 * "url" and is the text put into every share target.
	 */
	String from, Product_Url = null, from1, device_id;
	/**
	 * The pincode most recently sent for a delivery check; it is written to the session only when
	 * the server reports the product as deliverable there.
	 */
	String pincodeValue;
	/**
	 * option_id holds the option of the variant last chosen by the click handler and is sent with
	 * add-to-cart and passed to the buy-now screen.
	 */
	private String strInStockValue, option_id;
	EditText edt_text_chk_pin;
	TextView textProductPriceValue;
	TextView product_details;
	private LinearLayout sizeLayout, colorLayout, sellingPriceLayout,
			ll_textViewPin, ll_editViewPin;
	private Button size_S, size_M, size_L, size_XL, size_XXL, check_pin_txt;
	private TextView changePin, text_pin;
	private TextView price_heading, price_txt, availability_txt,
			regular_price_txt, special_price_txt, you_save_txt, discout_txt,
			color_txt, size_txt, deleveryAvilable;
	/**
	 * Empty string means no color chosen yet; the color spinner's selection callback sets it and
	 * the validation and variant lookups compare against it.
	 */
	private String selectedColor = "";
	private String selectedSize = "";
	private Spinner colorSpinner, sizeSpinner;
	/**
	 * Distinct size and color values from the details response, with the literal "null" skipped;
	 * sizeArray is later rebuilt to hold only the sizes of the selected color.
	 */
	private ArrayList<String> sizeArray, colorArray;
	TextView text_available;
	private String wishList;
	private String inCart = "";
	/**
	 * Product id read from the fragment arguments and sent with the details and pincode requests.
	 */
	String id_2;
	/**
	 * Set each time the view is created and cleared after the details request starts, so onStart
	 * on a return to an existing view does not reload the product.
	 */
	private boolean flag = false;
	Product product;
	ArrayList<Product> ProductRetieve;
	String PinCodeValidation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// Reset the cart-back flag kept in AppConstants each time this view is built.
			AppConstants.backForCart=false;
			// When buy-now pincode gating is on, a rebuilt view forgets any earlier check result
			// and demands a new one.
			if(validationOnBuy){
				pincodeCheck=0;
			}
			// Inflated without a parent, so the container attaches the returned view itself.
			root = inflater.inflate(R.layout.home_view_details_to_details, null);
			imageMediaUrls = new ArrayList<String>();
			Bundle bundle = getArguments();
			id_2 = bundle.getString("id");
			flag = true;
			// Application context is kept for typefaces and toasts so it outlives the hosting
			// activity.
			context = getActivity().getApplicationContext();
			typeFaceBold = Utils.getRalewayRegular(context);
			typeFace = Utils.getRalewayBold(context);
		} catch (InflateException e) {
		}

		return root;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// initView must run first, because the style, listener and pincode steps all use the
			// views it looks up; initSession must precede the pincode test since that reads
			// sessionManager.
			initView();
			initTextStyle();
			initSession();
			initListener();
			// No saved pincode shows the entry row; a saved one shows it as text with a change
			// link.
			if (sessionManager.getPincode().equalsIgnoreCase("")) {
				changeLayout();
			} else {
				revertLayout();
			}
			// Only the first onStart after onCreateView loads the product, and only when an id was
			// passed.
			if (flag) {
				if (id_2 != null) {
					signinNetworkCall(id_2);
					flag = false;
				}
			}
		} catch (Exception exception) {

		}
	}

	/**
	 * Asks the server whether this product can be delivered to a pincode; the reply is parsed in
	 * the "pincartCheck" branch of onPostExecute.
	 */
	protected void signinNetworkCallPincart() {
		this.from = "pincartCheck";

		// The typed pincode is used while the entry row is showing, otherwise the one already
		// saved in the session, so a saved pincode can be rechecked without retyping.
		if (ll_editViewPin.getVisibility() == View.VISIBLE) {
			pincodeValue = edt_text_chk_pin.getText().toString();
		} else {
			pincodeValue = sessionManager.getPincode();
		}
		final NameValuePair[] registration_PostNVPair = {
				new NameValuePair("pin_code", pincodeValue),
				new NameValuePair("product_id", id_2),
				new NameValuePair("quote_id", ""), };
		try {
			// Without a connection only a toast appears and no request is made, although `from`
			// has already been changed.
			if (Singleton.getInstance().getUtils()
					.haveInternet(getActivity())) {
				new LoginAsyncTask(
						getActivity(),
						AppConfig.BASE_URL + AppConfig.CHECK_DELIVERY_URL,
						registration_PostNVPair, null).execute("");

			} else {
				Singleton.getInstance()
						.getUtils()
						.showToast(
								getActivity(),
								"Unable to proceed. Please check your data connection.",
								3);
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * When true, Buy Now refuses to continue until a pincode check has succeeded.
	 */
	private boolean validationOnBuy;
	/**
	 * Pincode check state: 0 means not checked, 1 means not deliverable, and 2 (set in the
	 * response handler) means deliverable.
	 */
	private int pincodeCheck;

	/**
	 * Every button routes to the single `click` listener, which dispatches on view id.
	 */
	private void initListener() {
		try {
			share_home_view_btn.setOnClickListener(click);
			wishlist_btn_home_view.setOnClickListener(click);
			add_cart_home_view_btn.setOnClickListener(click);
			Image_Grid.setOnClickListener(click);
			buy_now_home_view_btn.setOnClickListener(click);
			check_pin_btn.setOnClickListener(click);
			go_cart_home_view_btn.setOnClickListener(click);
			changePin.setOnClickListener(click);

			// Tapping a thumbnail remembers its position and shows that picture, taken from
			// variant 0's media, in the main image.
			gallery_Product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					galleryItemId = arg2;
					imageLoader.DisplayImage(product.getSizeList().get(0)
							.getMediaUrls().get(arg2), Image_Grid);
				}
			});

		} catch (Exception e) {

		}
	}

	/**
	 * Checks only the length of the typed pincode: any six characters pass, while five or seven
	 * show a toast and return false.
	 */
	private boolean validatePincode() {

		PinCodeValidation = edt_text_chk_pin.getText().toString();

		if (PinCodeValidation.length() == 6) {
			return true;
		} else {
			Toast.makeText(getActivity(), "Please enter six digits Pincode",
					Toast.LENGTH_SHORT).show();
			return false;
		}

	}
	/**
	 * Returns true only when every visible selector has a value; a visible color selector is
	 * checked before size, so with both empty the user is asked for color first.
	 */
	protected boolean colorSizePinValidation(){
		Boolean flag=false;
		// With both selectors visible this block reports the first missing choice, and the
		// single-selector checks below then repeat the same tests for each visible layout on its
		// own.
		if (colorLayout.getVisibility() == View.VISIBLE && sizeLayout.getVisibility() == View.VISIBLE) {
			if(selectedColor.equalsIgnoreCase("") || selectedColor==null){
				Toast.makeText(getActivity(), "Please select Color.", 100).show();
				return flag;
			}else if(selectedSize.equalsIgnoreCase("") || selectedSize==null){
				Toast.makeText(getActivity(), "Please select Size.", 100).show();
				return flag;
			}

		} 

		if (colorLayout.getVisibility() == View.VISIBLE) {
			if(selectedColor.equalsIgnoreCase("") || selectedColor==null){
				Toast.makeText(getActivity(), "Please select Color.", 100).show();
				return flag;
			}
		} 
		if (sizeLayout.getVisibility() == View.VISIBLE) {
			if(selectedSize.equalsIgnoreCase("") || selectedSize==null){
				Toast.makeText(getActivity(), "Please select Size.", 100).show();
				return flag;
			}
		} 
		// Example: color layout visible with selectedColor "Red" and size layout GONE passes every
		// check and reaches here, returning true.
		flag= true;
		
		return flag;
	}
	private void initSession() {
		// Reads the platform's per-device ANDROID_ID into device_id.
		device_id = Settings.Secure.getString(getActivity()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		sessionManager = Singleton.getInstance().getSessionManager(
				getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {

		// Five star images, filled later from the rating string in the details response.
		ratting_1 = (ImageView) root.findViewById(R.id.ratting_1);
		ratting_2 = (ImageView) root.findViewById(R.id.ratting_2);
		ratting_3 = (ImageView) root.findViewById(R.id.ratting_3);
		ratting_4 = (ImageView) root.findViewById(R.id.ratting_4);
		ratting_5 = (ImageView) root.findViewById(R.id.ratting_5);
		relativeGreendiscount = (RelativeLayout) root
				.findViewById(R.id.relativeGreendiscount);
		TextdiscountPercentage = (TextView) root
				.findViewById(R.id.TextdiscountPercentage);
		TextviewProductVendorName = (TextView) root
				.findViewById(R.id.TextviewProductVendorName);
		TextviewProductVendorName
				.setTextColor(getResources().getColor(R.color.gray));

		FrameHomeDescription = (FrameLayout) root
				.findViewById(R.id.FrameHomeDescription);
		you_save_id = (TextView) root.findViewById(R.id.you_save_id);
		regular_price_id = (TextView) root.findViewById(R.id.regular_price_id);
		special_price_id = (TextView) root.findViewById(R.id.special_price_id);
		discount_id = (TextView) root.findViewById(R.id.discount_id);
		discount_layout = (LinearLayout) root.findViewById(R.id.discount_layout);

		wishlist_btn_home_view11 = (Button) root
				.findViewById(R.id.wishlist_btn_home_view11);
		text_Name = (TextView) root.findViewById(R.id.text_Title_Name);
		text_Description = (WebView) root.findViewById(R.id.Text_Description);
		// The description WebView gets the screen's background color so the loaded HTML blends
		// with the page.
		text_Description.setBackgroundColor(getResources().getColor(R.color.backgroundProductScreen));
		gallery_Product = (GridView) root.findViewById(R.id.gallery1);
		Image_Grid = (ImageView) root.findViewById(R.id.Image_Grid);
		// One loader is shared by the main image and the gallery thumbnail clicks.
		imageLoader = new ImageLoader(getActivity());
		add_cart_home_view_btn = (Button) root
				.findViewById(R.id.add_cart_home_view_btn);
		share_home_view_btn = (Button) root.findViewById(R.id.share_home_view_btn);
		wishlist_btn_home_view = (Button) root
				.findViewById(R.id.wishlist_btn_home_view);
		text_available = (TextView) root.findViewById(R.id.text_available);
		buy_now_home_view_btn = (Button) root
				.findViewById(R.id.buy_now_home_view_btn);
		small = (Button) root.findViewById(R.id.buttonSmallSize);
		med = (Button) root.findViewById(R.id.buttonMediumSize);
		large = (Button) root.findViewById(R.id.buttonLargeSize);
		xLarge = (Button) root.findViewById(R.id.buttonXLargeSize);
		xxLarge = (Button) root.findViewById(R.id.buttonXXLargeSize);
		textProductPriceValue = (TextView) root
				.findViewById(R.id.textProductPriceValue);
		edt_text_chk_pin = (EditText) root.findViewById(R.id.edt_text_chk_pin);
		check_pin_btn = (Button) root.findViewById(R.id.check_pin_btn);
		product_details = (TextView) root.findViewById(R.id.product_details);
		colorSpinner = (Spinner) root.findViewById(R.id.colorSpinner);
		sizeSpinner = (Spinner) root.findViewById(R.id.sizeSpinner);
		sizeLayout = (LinearLayout) root.findViewById(R.id.sizeLayout);
		colorLayout = (LinearLayout) root.findViewById(R.id.colorLayout);
		sellingPriceLayout = (LinearLayout) root
				.findViewById(R.id.selling_price_layout);

		price_heading = (TextView) root.findViewById(R.id.selling_price_txt);

		// Same view id as textProductPriceValue, so price_txt and textProductPriceValue refer to
		// one TextView.
		price_txt = (TextView) root.findViewById(R.id.textProductPriceValue);

		
		availability_txt = (TextView) root.findViewById(R.id.textView2);

		regular_price_txt = (TextView) root.findViewById(R.id.regular_pricetxt);
		regular_price_txt.setText("Regular Price:");

		special_price_txt = (TextView) root.findViewById(R.id.special_pricetxt);
		special_price_txt.setText("Special Price:");

		you_save_txt = (TextView) root.findViewById(R.id.you_savetxt);
		you_save_txt.setText("You Save:");

		discout_txt = (TextView) root.findViewById(R.id.discounttxt);
		discout_txt.setText("Discount:");

		// These ids are the same as those of small..xxLarge above, so both sets of fields point to
		// the same five buttons.
		size_S = (Button) root.findViewById(R.id.buttonSmallSize);
		size_M = (Button) root.findViewById(R.id.buttonMediumSize);
		size_L = (Button) root.findViewById(R.id.buttonLargeSize);
		size_XL = (Button) root.findViewById(R.id.buttonXLargeSize);
		size_XXL = (Button) root.findViewById(R.id.buttonXXLargeSize);

		color_txt = (TextView) root.findViewById(R.id.colortxt);
		size_txt = (TextView) root.findViewById(R.id.sizetxt);
		// Same id as check_pin_btn, so check_pin_txt is another reference to the check button.
		check_pin_txt = (Button) root.findViewById(R.id.check_pin_btn);
		go_cart_home_view_btn = (Button) root
				.findViewById(R.id.go_cart_home_view_btn);
		
		
		deleveryAvilable = (TextView) root.findViewById(R.id.deleveryAvilable);
		ll_textViewPin = (LinearLayout) root.findViewById(R.id.ll_textViewPin);
		ll_editViewPin = (LinearLayout) root.findViewById(R.id.ll_editViewPin);
		changePin = (TextView) root.findViewById(R.id.changePin);
		text_pin = (TextView) root.findViewById(R.id.text_pin);

		// An empty listener still makes the frame clickable, so taps on the description area are
		// consumed there and do nothing.
		try {
			FrameHomeDescription
					.setOnClickListener(new FrameLayout.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs initView to have run; typeFace goes on most labels and buttons, typeFaceBold on the
	 * vendor, details and delivery texts.
	 */
	private void initTextStyle() {
		TextviewProductVendorName.setTypeface(typeFaceBold);
		you_save_id.setTypeface(typeFace);
		regular_price_id.setTypeface(typeFace);
		special_price_id.setTypeface(typeFace);
		discount_id.setTypeface(typeFace);
		wishlist_btn_home_view11.setTypeface(typeFace);
		text_Name.setTypeface(typeFace);
		add_cart_home_view_btn.setTypeface(typeFace);
		share_home_view_btn.setTypeface(typeFace);
		wishlist_btn_home_view.setTypeface(typeFace);
		price_heading.setTypeface(typeFace);
		text_available.setTypeface(typeFace);
		buy_now_home_view_btn.setTypeface(typeFace);
		small.setTypeface(typeFace);
		med.setTypeface(typeFace);
		large.setTypeface(typeFace);
		xLarge.setTypeface(typeFace);
		xxLarge.setTypeface(typeFace);
		textProductPriceValue.setTypeface(typeFace);
		edt_text_chk_pin.setTypeface(typeFace);
		check_pin_btn.setTypeface(typeFace);
		product_details.setTypeface(typeFaceBold);

		price_txt.setTypeface(typeFace);
		availability_txt.setTypeface(typeFace);
		regular_price_txt.setTypeface(typeFace);
		special_price_txt.setTypeface(typeFace);
		you_save_txt.setTypeface(typeFace);
		discout_txt.setTypeface(typeFace);
		size_S.setTypeface(typeFace);
		size_M.setTypeface(typeFace);
		size_L.setTypeface(typeFace);
		size_XL.setTypeface(typeFace);
		size_XXL.setTypeface(typeFace);
		color_txt.setTypeface(typeFace);
		size_txt.setTypeface(typeFace);
		check_pin_txt.setTypeface(typeFace);
		deleveryAvilable.setTypeface(typeFaceBold);
	}

	/**
	 * Shows the pincode entry row and hides the saved-pincode row; used when no pincode is saved,
	 * when the server returns an empty pin message and when the change link is tapped.
	 */
	public void changeLayout() {
		ll_textViewPin.setVisibility(View.GONE);
		ll_editViewPin.setVisibility(View.VISIBLE);
	}

	/**
	 * Displays the session's saved pincode as text and hides the entry row.
	 */
	private void revertLayout() {
		text_pin.setText(sessionManager.getPincode());
		ll_textViewPin.setVisibility(View.VISIBLE);
		ll_editViewPin.setVisibility(View.GONE);
	}

	/**
	 * Requests the full product record, sending the app id, session quote, user and saved pincode
	 * so the server can report cart, wishlist and delivery state; parsed in the "ProductDetails"
	 * branch.
	 */
	protected void signinNetworkCall(String id) {
		from = "ProductDetails";
		final NameValuePair[] registration_PostNVPair = {
				new NameValuePair("app_id", AppConfig.APP_ID),
				new NameValuePair("quote_id", sessionManager
						.getQuoteId()),
				new NameValuePair("user_id", sessionManager
						.getUserId()),
				new NameValuePair("pin_code", sessionManager
						.getPincode()),
				new NameValuePair("product_id", id), };
		try {
			if (Singleton.getInstance().getUtils()
					.haveInternet(getActivity())) {
				new LoginAsyncTask(
						getActivity(),
						AppConfig.BASE_URL + AppConfig.PRODUCT_DETAILS_URL,
						registration_PostNVPair, null).execute("");

			} else {
				Singleton.getInstance()
						.getUtils()
						.showToast(
								getActivity(),
								"Unable to proceed. Please check your data connection.",
								3);
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	RelativeLayout relativeGreendiscount;
	ImageView ratting_1, ratting_2, ratting_3, ratting_4, ratting_5;
	GridView gallery_Product;
	private Button go_cart_home_view_btn;
	private int pidW;

	/**
	 * Adds the chosen variant to the user's wishlist; the caller passes the variant id it resolved
	 * from the selections.
	 */
	public void signinNetworkCallWishList(int pidW, String userId) {
		String id = "";
		try {
			// If the product or its variant list is missing this statement throws before id is
			// set, so product_id is sent as an empty string.
			String.valueOf(this.product.getSizeList().get(0).getId());
			id = String.valueOf(pidW);
		} catch (Exception e) {
		}
		from = "addwishlist";
		final NameValuePair[] registration_PostNVPair = {
				new NameValuePair("app_id", AppConfig.APP_ID),
				new NameValuePair("product_id", id),
				new NameValuePair("user_id", userId), };
		try {
			if (Singleton.getInstance().getUtils()
					.haveInternet(getActivity())) {
				new LoginAsyncTask(
						getActivity(),
						AppConfig.BASE_URL + AppConfig.ADD_TO_WISHLIST_URL,
						registration_PostNVPair, null).execute("");

			} else {
				Singleton.getInstance()
						.getUtils()
						.showToast(
								getActivity(),
								"Unable to proceed. Please check your data connection.",
								3);
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks every network interface and address, keeping the last non-loopback IPv4 address met;
	 * returns "" when none exists or when the interfaces cannot be listed.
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
						// Later matches overwrite earlier ones, so with two interfaces holding
						// IPv4 addresses the one enumerated last is returned.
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
	 * Single handler for all buttons on the screen, dispatched on the clicked view's id.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {

				int viewId = v.getId();

				if (viewId == R.id.Image_Grid) {
					// Opens the zoom screen for the picture at galleryItemId in variant 0's media,
					// swapping it into the parent container.
					Bundle bll = new Bundle();
					String imgUrlzoom = product.getSizeList().get(0)
							.getMediaUrls().get(galleryItemId);

					ZoomIn zoomin = new ZoomIn();
					bll.putString("ImageUrl", imgUrlzoom);
					zoomin.setArguments(bll);
					((BaseContainerFragment) getParentFragment())
							.replaceFragment(zoomin, true);

				} else if (viewId == R.id.share_home_view_btn) {

					// The first picture URL of variant 0 is passed to onShareClick, where it
					// becomes the chooser's title.
					String imgUrl = product.getSizeList().get(0).getMediaUrls()
							.get(0);
					onShareClick(imgUrl);

				} else if (viewId == R.id.wishlist_btn_home_view) {

					// A null user id counts as logged out and opens the login screen instead.
					if (sessionManager.getUserId() != null) {
						if(colorSizePinValidation()){
							// With no color or size selector showing, the product has a single
							// relevant variant and variant 0 is wishlisted.
							if(colorLayout.getVisibility()!=View.VISIBLE && sizeLayout.getVisibility()!=View.VISIBLE){
								pidW = product.getSizeList().get(0).getId();
								option_id = product.getSizeList().get(0).getOptionId();
								signinNetworkCallWishList(pidW,
										sessionManager.getUserId());
							}else{
								// Variant lookup order: first variant matching both color and
								// size, else first matching color, else first matching size; each
								// path sends once and returns. Example: selections Red and M with
								// no Red/M variant fall through to the first Red variant.
								if(!selectedColor.equalsIgnoreCase("") || !selectedSize.equalsIgnoreCase("")){
									if(!selectedColor.equalsIgnoreCase("") && !selectedSize.equalsIgnoreCase("")){
										for (int j = 0; j < product.getSizeList().size(); j++) {
											if(product.getSizeList().get(j).getColor().equalsIgnoreCase(selectedColor) && product.getSizeList().get(j).getSizeValue().equalsIgnoreCase(selectedSize)){
												pidW =  product.getSizeList().get(j).getId();
												option_id = product.getSizeList().get(j).getOptionId();
												signinNetworkCallWishList(pidW, sessionManager.getUserId()); 
												return;
											}
										}
									}

									if(!selectedColor.equalsIgnoreCase("")){
										for (int j = 0; j < product.getSizeList().size(); j++) {
											if(product.getSizeList().get(j).getColor().equalsIgnoreCase(selectedColor)){
												pidW =  product.getSizeList().get(j).getId();
												option_id = product.getSizeList().get(j).getOptionId();
												signinNetworkCallWishList(pidW, sessionManager.getUserId());
												return;
											}
										}
									}
									if(!selectedSize.equalsIgnoreCase("")){
										for (int j = 0; j < product.getSizeList().size(); j++) {
											if(product.getSizeList().get(j).getSizeValue().equalsIgnoreCase(selectedSize)){
												pidW =  product.getSizeList().get(j).getId();
												option_id = product.getSizeList().get(j).getOptionId();
												signinNetworkCallWishList(pidW, sessionManager.getUserId());	
												return;
											}
										}
									}
								}
							}
						}

					} else {
						Intent i = new Intent(getActivity(),
								LoginFragment.class);
						startActivity(i);
					}

				} else if (viewId == R.id.add_cart_home_view_btn) {

					// A product whose status is "Inactive" cannot be added, whatever the
					// selections.
					if (product.getProductStatus()
							.equalsIgnoreCase("Inactive")) {
						Toast.makeText(context,
								"Sorry this product is not for sale.",
								Toast.LENGTH_LONG).show();
					} else {

						if(colorSizePinValidation()){
							// Stock is judged from the label text, which the details parser and
							// the spinner listener keep in step with the selected variant.
							strInStockValue = text_available.getText()
									.toString();
							if (strInStockValue.equalsIgnoreCase("Out Of Stock")) {

								Toast.makeText(getActivity(),
										"Product is Out of stock", 100).show();
							}
							else {

								// Same lookup order as the wishlist path, and the variant's list
								// position is passed along so the response can mark that variant
								// as in the cart.
								if (colorLayout.getVisibility() == View.VISIBLE || sizeLayout.getVisibility() == View.VISIBLE){
									if(!selectedColor.equalsIgnoreCase("") || !selectedSize.equalsIgnoreCase("")){
										if(!selectedColor.equalsIgnoreCase("") && !selectedSize.equalsIgnoreCase("")){
											for (int j = 0; j < product.getSizeList().size(); j++) {
												if(product.getSizeList().get(j).getColor().equalsIgnoreCase(selectedColor) && product.getSizeList().get(j).getSizeValue().equalsIgnoreCase(selectedSize)){
													int sizeId =  product.getSizeList().get(j).getId();
													pidW = sizeId;
													option_id = product.getSizeList().get(j).getOptionId();
													addToCartNetworkCall(sizeId,j);
													return;
												}
											}
										}

										if(!selectedColor.equalsIgnoreCase("")){
											for (int j = 0; j < product.getSizeList().size(); j++) {
												if(product.getSizeList().get(j).getColor().equalsIgnoreCase(selectedColor)){
													int sizeId =  product.getSizeList().get(j).getId();
													option_id = product.getSizeList().get(j).getOptionId();
													addToCartNetworkCall(sizeId,j);	
													return;
												}
											}
										}
										if(!selectedSize.equalsIgnoreCase("")){
											for (int j = 0; j < product.getSizeList().size(); j++) {
												if(product.getSizeList().get(j).getSizeValue().equalsIgnoreCase(selectedSize)){
													int sizeId =  product.getSizeList().get(j).getId();
													option_id = product.getSizeList().get(j).getOptionId();
													addToCartNetworkCall(sizeId,j);	
													return;
												}
											}
										}
									}

								}else{
									// No selectors showing: variant 0 is added.
									int pid = product.getSizeList().get(0).getId();
									option_id = product.getSizeList().get(0).getOptionId();
									addToCartNetworkCall(pid,0);
								}
							}
						}
					}
				} else if (viewId == R.id.go_cart_home_view_btn) {
					((BaseContainerFragment) getParentFragment())
							.replaceFragment(new MyCartListFragment(), true);

				} else if (viewId == R.id.buy_now_home_view_btn) {
					if (product.getProductStatus()
							.equalsIgnoreCase("Inactive")) {
						Toast.makeText(context,
								"Sorry this product is not for sale.",
								Toast.LENGTH_LONG).show();
					} else {
						if(colorSizePinValidation()){
							strInStockValue = text_available.getText()
									.toString();
							if (strInStockValue.equalsIgnoreCase("Out Of Stock")) {

								Toast.makeText(getActivity(),
										"Product is Out of Stock", 100).show();
							}else {
								// Pincode gating: state 0 asks for a check and state 1 refuses;
								// only state 2 continues.
								if (validationOnBuy) {
									if (pincodeCheck == 0) {
										Toast.makeText(
												getActivity(),
												"Please check pincode availability.",
												100).show();
										return;
									} else if (pincodeCheck == 1) {
										Toast.makeText(
												getActivity(),
												"Product is not available for this pincode.",
												100).show();
										return;
									}
								}

								// Stays 0 when no variant matches the selections, and 0 is then
								// passed on as the buy-now id.
								int sizeid = 0;
								if (colorLayout.getVisibility() == View.VISIBLE || sizeLayout.getVisibility() == View.VISIBLE){
									// Unlike the cart path, this loop does not stop at the first
									// match, so the last matching variant wins. Example: color Red
									// matching variants 2 and 5 picks variant 5.
									if(colorLayout.getVisibility()==View.VISIBLE && sizeLayout.getVisibility()==View.VISIBLE){
										if(!selectedColor.equalsIgnoreCase("") && !selectedSize.equalsIgnoreCase("")){
											for (int j = 0; j < product.getSizeList().size(); j++) {
												if(product.getSizeList().get(j).getColor().equalsIgnoreCase(selectedColor) && product.getSizeList().get(j).getSizeValue().equalsIgnoreCase(selectedSize)){
													sizeid =  product.getSizeList().get(j).getId();
													option_id = product.getSizeList().get(j).getOptionId();
												}
											}
										}
									}else if(colorLayout.getVisibility()==View.VISIBLE && sizeLayout.getVisibility()==View.GONE){
										if(!selectedColor.equalsIgnoreCase("") && !selectedColor.equalsIgnoreCase("")){
											for (int j = 0; j < product.getSizeList().size(); j++) {
												if(product.getSizeList().get(j).getColor().equalsIgnoreCase(selectedColor)){
													sizeid =  product.getSizeList().get(j).getId();
													option_id = product.getSizeList().get(j).getOptionId();
												}
											}
										}
									}else if(colorLayout.getVisibility()==View.GONE && sizeLayout.getVisibility()==View.VISIBLE){
										if(!selectedSize.equalsIgnoreCase("") && !selectedSize.equalsIgnoreCase("")){
											for (int j = 0; j < product.getSizeList().size(); j++) {
												if(product.getSizeList().get(j).getSizeValue().equalsIgnoreCase(selectedSize)){
													sizeid =  product.getSizeList().get(j).getId();
													option_id = product.getSizeList().get(j).getOptionId();
												}
											}
										}
									}

								}else{
									sizeid = product.getSizeList().get(0).getId();
									option_id = product.getSizeList().get(0).getOptionId();
								}
								

								// Arguments for the checkout flow: a "BUY_NOW" marker, the chosen
								// variant id and option, and the product name.
								Bundle b1 = new Bundle();
								b1.putString("NAVIGATE_FROM", "BUY_NOW");
								StringBuffer strProductname = new StringBuffer();
								strProductname.append(product.getName());
								b1.putInt("BUY_NOW_ID", sizeid);
								b1.putString("BUY_NOW_OPTION_ID", option_id);
								b1.putString("ProductName",
										strProductname.toString());
								// Logged-in users go straight to the checkout login fragment,
								// everyone else to the guest flow.
								if (sessionManager.isLoggedIn()) {
									Login_into_Checkout_Fragment logincheckout;
									logincheckout = new Login_into_Checkout_Fragment();
									logincheckout.setArguments(b1);
									((BaseContainerFragment) getParentFragment())
											.replaceFragment(logincheckout,
													true);
								} else {
									LoginGuestUser loginguestuser;
									loginguestuser = new LoginGuestUser();
									loginguestuser.setArguments(b1);
									((BaseContainerFragment) getParentFragment())
											.replaceFragment(loginguestuser,
													true);
								}
							}
						}
					}

				} else if (viewId == R.id.check_pin_btn) {
					// The delivery request is sent only for a six-character entry.
					if (validatePincode()) {
						signinNetworkCallPincart();

					}
				} else if (viewId == R.id.changePin) {
					// Brings back the pincode entry row so a new pincode can be typed.
					changeLayout();
				}

			} catch (Exception e) {
			}

		}
	};

	/**
	 * Posts one unit of the chosen variant to the cart; product_id is always variant 0's id while
	 * size_id is the chosen variant's id, and option_id comes from the field the caller just set.
	 */
	protected void addToCartNetworkCall(int id,int position) {
		// Remembered so the response handler can mark this variant's in-cart quantity as "1".
		this.finalAddToCartPosition=position;
		String pid="";
		String prodId="";
		try{
			prodId = String.valueOf(this.product.getSizeList().get(0).getId());
			pid = String.valueOf(id);
		}catch(Exception e){
			e.printStackTrace();
		}

		from = "Addtocart";
		final NameValuePair[] registration_PostNVPair = {
				new NameValuePair("app_id", AppConfig.APP_ID),
				new NameValuePair("user_id", sessionManager
						.getUserId()),
				new NameValuePair("product_id", prodId),
				new NameValuePair("option_id", option_id),
				new NameValuePair("size_id", pid),
				new NameValuePair("quantity", "1"),
				new NameValuePair("quote_id", sessionManager
						.getQuoteId()),
				new NameValuePair("ip_address", getLocalIpAddress()),
				new NameValuePair("store_id",AppConstants.storeid),

		};
		try {
			if (Singleton.getInstance().getUtils()
					.haveInternet(getActivity())) {
				new LoginAsyncTask(getActivity(), AppConfig.BASE_URL
						+ AppConfig.ADD_TO_CART_URL, registration_PostNVPair,
						null).execute("");

			} else {
				Singleton.getInstance()
						.getUtils()
						.showToast(
								getActivity(),
								"Unable to proceed. Please check your data connection.",
								3);
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	/** This method is used to shared data */
	protected void onShareClick(String url) {
		getResources();

		Intent emailIntent = new Intent();

		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("f"));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "c");
		emailIntent.setType("message/rfc822");

		PackageManager pm = getActivity().getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// Used only to discover which installed activities accept plain-text ACTION_SEND.
		sendIntent.setType("text/plain");
		// The second argument of createChooser is the chooser title, so the picture URL passed in
		// appears as the title.
		Intent openInChooser = Intent.createChooser(emailIntent, url);

		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

		for (int i = 0; i < resInfo.size(); i++) {
			// Repackage each matching share target in a LabeledIntent
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;
			// A package containing "android.email" is not listed separately; the chooser's base
			// mail intent is bound to that package instead.
			if (packageName.contains("android.email")) {
				emailIntent.setPackage(packageName);
			} else if (packageName.contains("twitter")
					|| packageName.contains("facebook")
					|| packageName.contains("mms")
					|| packageName.contains("android.gm")
					|| packageName.contains("whatsapp")
					|| packageName.contains("hike")
					|| packageName.contains("linkedin")) {

				Intent intent5 = new Intent();
				intent5.setComponent(new ComponentName(packageName,
						ri.activityInfo.name));
				intent5.setAction(Intent.ACTION_SEND);
				intent5.setType("text/plain");

				// Every matching branch puts Product_Url as the text; the branch for packages
				// containing "android.gm" also adds a subject and switches the type to
				// message/rfc822.
				if (packageName.contains("twitter")) {
					intent5.putExtra(Intent.EXTRA_TEXT, Product_Url);
				} else if (packageName.contains("facebook")) {
					intent5.putExtra(Intent.EXTRA_TEXT, Product_Url);
				} else if (packageName.contains("mms")) {
					intent5.putExtra(Intent.EXTRA_TEXT, Product_Url);
				} else if (packageName.contains("android.gm")) {
					intent5.putExtra(Intent.EXTRA_TEXT, Product_Url);
					intent5.putExtra(Intent.EXTRA_SUBJECT, "Product shared by Examplestore");
					intent5.setType("message/rfc822");

				} else if (packageName.contains("whatsapp")) {
					intent5.putExtra(Intent.EXTRA_TEXT, Product_Url);
					intent5.setType("text/plain");
				} else if (packageName.contains("hike")) {
					intent5.putExtra(Intent.EXTRA_TEXT, Product_Url);
					intent5.setType("text/plain");
				} else if (packageName.contains("linkedin")) {
					intent5.putExtra(Intent.EXTRA_TEXT, Product_Url);
					intent5.setType("text/plain");
				} else if (packageName.contains("twitter")) {
					intent5.putExtra(Intent.EXTRA_TEXT, Product_Url);
					intent5.setType("text/plain");
				}

				// Label and icon come from the resolved activity, so each entry looks like that
				// app's normal chooser item.
				intentList.add(new LabeledIntent(intent5, packageName, ri
						.loadLabel(pm), ri.icon));
			}
		}

		// convert intentList to array
		LabeledIntent[] extraIntents = intentList
				.toArray(new LabeledIntent[intentList.size()]);

		// EXTRA_INITIAL_INTENTS makes the chooser show these labelled intents alongside the
		// targets it finds for the mail intent.
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivity(openInChooser);

	}

	/**
	 * Binds the given color list to the color spinner.
	 */
	public void setttingSppiners(ArrayList<String> color) {

		try {

			onSpinnerClickListener(colorSpinner, color);

		} catch (Exception e) {
		}

	}

	private int finalAddToCartPosition;

	/**
	 * Attaches a styled string adapter to a spinner, selects its first entry and hooks the shared
	 * selection listener; the adapter keeps a reference to strArray rather than copying it.
	 */
	private void onSpinnerClickListener(Spinner spinnerFor,
			ArrayList<String> strArray) {
		try {

			ArrayAdapter<String> eyePowerArrayAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item,
					strArray) {

				@Override
				public TextView getView(int position, View convertView,
						ViewGroup parent) {
					TextView spinnerItemPower = (TextView) super.getView(
							position, convertView, parent);
					Singleton.getInstance().getUtils()
							.setSpinnerItemTextStyle(getActivity(), spinnerItemPower);

					return spinnerItemPower;
				}

				@Override
				public TextView getDropDownView(int position, View convertView,
						ViewGroup parent) {
					// The drop-down rows are built with getView as well, so they use the same
					// simple item layout and styling as the closed spinner.
					TextView spinnerItemPower = (TextView) super.getView(
							position, convertView, parent);
					Singleton.getInstance().getUtils()
							.setSpinnerItemTextStyle(getActivity(), spinnerItemPower);

					return spinnerItemPower;
				}

			};

			eyePowerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_item);
			spinnerFor.setAdapter(eyePowerArrayAdapter);
			// Selecting entry 0 lets the spinner report that entry to spinnerCurrentRankClick once
			// it is laid out, so selectedColor or selectedSize gets filled without user action.
			spinnerFor.setSelection(0);
			spinnerFor.setOnItemSelectedListener(spinnerCurrentRankClick);

		} catch (Exception e) {
		}
	}

	/**
	 * Rebuilds the size list from the variants of the given color: distinct sizes in response
	 * order, skipping null and the literal "null". Example: variants Red/S, Red/M, Blue/S, Red/M
	 * with color "Red" give [S, M].
	 */
	protected void setSizeSpinner(String selectedColor) {
		sizeArray.clear();
		if (sizeArray == null) {
			sizeArray = new ArrayList<String>();
		}

		for (int j = 0; j < product.getSizeList().size(); j++) {
			if (product.getSizeList().get(j).getColor()
					.equalsIgnoreCase(selectedColor)) {
				String prodSize = product.getSizeList().get(j).getSizeValue();
				if (prodSize != null) {
					if (!prodSize.equalsIgnoreCase("null")) {
						if(!sizeArray.contains(prodSize)){
							sizeArray.add(prodSize);
						}
					}

				}


			}
		}

		// The size selector is shown and rebound only when the color has at least one size;
		// otherwise its visibility is left as it was.
		if (sizeArray.size() > 0) {
			sizeLayout.setVisibility(View.VISIBLE);
			onSpinnerClickListener(sizeSpinner, sizeArray);
		}
	}

	/**
	 * Shared by both spinners; parent.getId() tells which one changed.
	 */
	AdapterView.OnItemSelectedListener spinnerCurrentRankClick = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View arg1,
				int arg2, long arg3) {
			int spinnerId = parent.getId();
			if (spinnerId == R.id.colorSpinner) {

				// arg2 is the selected position in the spinner, which indexes the same list the
				// adapter was built from.
				selectedColor = colorArray.get(arg2);
				if (colorLayout.getVisibility() == View.VISIBLE) {
					if(!selectedColor.equalsIgnoreCase("")){
						// Every variant of the chosen color updates the stock label and cart
						// buttons in turn, so the last such variant in the list decides what is
						// shown.
						for (int j = 0; j < product.getSizeList().size(); j++) {
							if (product.getSizeList().get(j).getColor().equalsIgnoreCase(selectedColor)) {
								String inStock = product.getSizeList().get(j).getAvailable();
								if (inStock.equalsIgnoreCase("Available")) {
									text_available.setText("In Stock");
									text_available.setTextColor(getResources().getColor(R.color.green));
								} else {
									text_available.setText("Out Of Stock");
									text_available.setTextColor(Color.GRAY);
								}
								inCart = product.getSizeList().get(j)
										.getInCartQuantity();
								changeImagesAccorColor(j,inCart);
							}
						}
					}
				} 

				// Refreshing the size list may show and rebind the size spinner, whose own
				// selection callback then picks the first size for this color.
				setSizeSpinner(selectedColor);

				// Color-only products: match color together with the current selectedSize (usually
				// still empty) and update stock, cart and wishlist buttons from that variant.
				if (colorLayout.getVisibility() == View.VISIBLE
						&& sizeLayout.getVisibility() == View.GONE) {
					if(!selectedColor.equalsIgnoreCase("")){
						for (int j = 0; j < product.getSizeList().size(); j++) {
							if (product.getSizeList().get(j).getColor()
									.equalsIgnoreCase(selectedColor)
									&& product.getSizeList().get(j)
									.getSizeValue()
									.equalsIgnoreCase(selectedSize)) {
								String inStock = product.getSizeList().get(j)
										.getAvailable();
								if (inStock.equalsIgnoreCase("Available")) {
									text_available.setText("In Stock");
									text_available
											.setTextColor(getResources()
													.getColor(
															R.color.green));
								} else {
									text_available.setText("Out Of Stock");
									text_available.setTextColor(Color.GRAY);
								}
								inCart = product.getSizeList().get(j)
										.getInCartQuantity();
								// An in-cart quantity other than "0" swaps Add to Cart for Go to
								// Cart.
								if (!inCart.equalsIgnoreCase("0")) {
									add_cart_home_view_btn
											.setVisibility(View.GONE);
									go_cart_home_view_btn
											.setVisibility(View.VISIBLE);
								} else {
									add_cart_home_view_btn
											.setVisibility(View.VISIBLE);
									go_cart_home_view_btn
											.setVisibility(View.GONE);
								}

								wishList = product.getSizeList().get(j)
										.getInWishList();
								// An in-wishlist value other than "0" shows the second wishlist
								// button in place of the add button.
								if (!wishList.equalsIgnoreCase("0")) {
									wishlist_btn_home_view11
											.setVisibility(View.VISIBLE);
									wishlist_btn_home_view
											.setVisibility(View.GONE);
								} else {

									wishlist_btn_home_view11
											.setVisibility(View.GONE);
									wishlist_btn_home_view
											.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				} 
				// With no color chosen, the add-to-cart button is shown again.
				if(selectedColor.equalsIgnoreCase("")){
					add_cart_home_view_btn.setVisibility(View.VISIBLE);
					go_cart_home_view_btn.setVisibility(View.GONE);
				}

			} else if (spinnerId == R.id.sizeSpinner) {
				// sizeArray is the list the size spinner was last bound to, so the position maps
				// to the displayed size.
				selectedSize = sizeArray.get(arg2);

				// Both selectors showing and both chosen: the exact color/size variant drives
				// stock, cart and wishlist state; the last match in the list wins.
				if (colorLayout.getVisibility() == View.VISIBLE
						&& sizeLayout.getVisibility() == View.VISIBLE
						&& !selectedColor.equalsIgnoreCase("") && !selectedSize.equalsIgnoreCase("")) {

					for (int j = 0; j < product.getSizeList().size(); j++) {

						if (product.getSizeList().get(j).getColor()
								.equalsIgnoreCase(selectedColor)
								&& product.getSizeList().get(j)
								.getSizeValue()
								.equalsIgnoreCase(selectedSize)) {
							String inStock = product.getSizeList().get(j)
									.getAvailable();
							if (inStock.equalsIgnoreCase("Available")) {
								text_available.setText("In Stock");
								text_available
										.setTextColor(getResources()
												.getColor(
														R.color.green));
							} else {
								text_available.setText("Out Of Stock");
								text_available.setTextColor(Color.GRAY);
							}
							inCart = product.getSizeList().get(j)
									.getInCartQuantity();
							if (!inCart.equalsIgnoreCase("0")) {

								add_cart_home_view_btn
										.setVisibility(View.GONE);
								go_cart_home_view_btn
										.setVisibility(View.VISIBLE);
							} else {
								add_cart_home_view_btn
										.setVisibility(View.VISIBLE);
								go_cart_home_view_btn
										.setVisibility(View.GONE);
							}

							wishList = product.getSizeList().get(j)
									.getInWishList();
							if (!wishList.equalsIgnoreCase("0")) {
								wishlist_btn_home_view11
										.setVisibility(View.VISIBLE);
								wishlist_btn_home_view
										.setVisibility(View.GONE);
							} else {

								wishlist_btn_home_view11
										.setVisibility(View.GONE);
								wishlist_btn_home_view
										.setVisibility(View.VISIBLE);
							}
						}
					}
				} 

				// Size-only products: the first size test below is repeated in the condition, so
				// any variant with the chosen size updates the state, the last one winning.
				if (colorLayout.getVisibility() == View.GONE
						&& sizeLayout.getVisibility() == View.VISIBLE && !selectedSize.equalsIgnoreCase("")) {
					for (int j = 0; j < product.getSizeList().size(); j++) {
						if (product.getSizeList().get(j).getSizeValue()
								.equalsIgnoreCase(selectedSize)
								&& product.getSizeList().get(j)
								.getSizeValue()
								.equalsIgnoreCase(selectedSize)) {
							String inStock = product.getSizeList().get(j)
									.getAvailable();
							if (inStock.equalsIgnoreCase("Available")) {
								text_available.setText("In Stock");
								text_available
										.setTextColor(getResources()
												.getColor(
														R.color.green));
							} else {
								text_available.setText("Out Of Stock");
								text_available.setTextColor(Color.GRAY);
							}
							inCart = product.getSizeList().get(j)
									.getInCartQuantity();
							if (!inCart.equalsIgnoreCase("0")) {

								add_cart_home_view_btn
										.setVisibility(View.GONE);
								go_cart_home_view_btn
										.setVisibility(View.VISIBLE);
							} else {
								add_cart_home_view_btn
										.setVisibility(View.VISIBLE);
								go_cart_home_view_btn
										.setVisibility(View.GONE);
							}

							wishList = product.getSizeList().get(j)
									.getInWishList();
							if (!wishList.equalsIgnoreCase("0")) {
								wishlist_btn_home_view11
										.setVisibility(View.VISIBLE);
								wishlist_btn_home_view
										.setVisibility(View.GONE);
							} else {

								wishlist_btn_home_view11
										.setVisibility(View.GONE);
								wishlist_btn_home_view
										.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/**
	 * Every position toggles the cart buttons. Any position other than 0 also replaces the gallery
	 * contents with that variant's media, and the main image shows the first picture of variant 0.
	 */
	protected void changeImagesAccorColor(int pos,String inCart) {
		// "0" means the variant is not in the cart; any other value shows the go-to-cart button.
		if (!inCart.equalsIgnoreCase("0")) {
			add_cart_home_view_btn.setVisibility(View.GONE);
			go_cart_home_view_btn.setVisibility(View.VISIBLE);
		} else {
			add_cart_home_view_btn.setVisibility(View.VISIBLE);
			go_cart_home_view_btn.setVisibility(View.GONE);
		}
		if (pos != 0) {
			// The list is refilled in place because the gallery adapter was built over this same
			// list object, and notifyDataSetChanged then redraws the grid from it.
			imageMediaUrls.clear();
			imageMediaUrls.addAll(product.getSizeList().get(pos)
					.getMediaUrls());
			((BaseAdapter) gallery_Product.getAdapter()).notifyDataSetChanged();
			// The main image is reset to variant 0's first picture, not the selected variant's,
			// and only if variant 0 has any media.
			if (product.getSizeList().get(0).getMediaUrls().size() > 0) {
				imageLoader.DisplayImage(product.getSizeList().get(0)
						.getMediaUrls().get(0), Image_Grid);
			}

		}

	}

	/**
	 * Posts the given name/value pairs to one endpoint through BaseNetworkTask, shows a progress
	 * dialog while it runs and hands the response string to the parser chosen by `from`.
	 */
	private class LoginAsyncTask extends BaseNetworkTask<String> {

		public LoginAsyncTask(Context context, String requestUrl,
				NameValuePair[] request, Type type) {
			super(context, requestUrl, request, type);
		}

		@Override
		protected void onPreExecute() {

			// A blocking progress dialog is stored in the fragment's field so onPostExecute can
			// dismiss it.
			progressDialog = ProgressDialog.show(getActivity(), "",
					"please wait...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Dismissed before any parsing, so a parser error cannot leave the dialog on screen.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The base task's timeout marker gets a generic error toast and no parsing.
			if (result.equalsIgnoreCase("network timeout")) {
				Toast.makeText(HomeDetails_DetailsDescription_fragment.this.context,
						AppConstants.SomethinWrong, Toast.LENGTH_LONG)
						.show();
			} else {

				if (from.equalsIgnoreCase("ProductDetails")) {
					try {
						JSONObject obj = new JSONObject(result);
						// Every response carries an "error" object; errorCode "200" means success
						// and resultMsg is the server text shown otherwise.
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");
						if (error_code.equalsIgnoreCase("200")) {
							JSONArray arrJson = obj.getJSONArray("result");
							sizeArray = new ArrayList<String>();
							colorArray = new ArrayList<String>();
							String size_value, inCart = "", inWishList = "";
							try {
								// A new Product is made for each entry in "result", so when the
								// array holds several entries only the last one is kept.
								for (int i = 0; i < arrJson.length(); i++) {
									product = new Product();
									JSONObject jobj = arrJson.getJSONObject(i);
									String strPinMsg=jobj.getString("pin");
									// An empty "pin" message shows the pincode entry row;
									// otherwise the message is displayed and the saved pincode row
									// is shown.
									if(strPinMsg.equalsIgnoreCase("")){
										changeLayout();
									}else{
										deleveryAvilable.setText(strPinMsg);
										revertLayout();
									}
									
									product.setId(jobj.getInt("id"));
									product.setName(jobj.getString("name"));
									product.setPrice(jobj.getString("price"));
									product.setVendorName(jobj
											.getString("vendor_name"));
									product.setProductStatus(jobj
											.getString("status"));
									product.setRating(jobj.getString("rating"));
									product.setPdescription(jobj
											.getString("description"));
									product.setPsmalldescription(jobj
											.getString("small_description"));
									product.setUrl(jobj.getString("url"));
									product.setSpecial(jobj
											.getString("special"));
									product.setOff(jobj.getString("off"));
									product.setIsnew(jobj.getString("is_new"));
									product.setTotalSave(jobj.getString("total_save"));
									// Getting Array of Size
									JSONArray jsonSizeArray = null;
									// A missing "size" array leaves jsonSizeArray null, so the
									// loop below throws; the catch after the entries ends parsing
									// there and the product gets no size list from this response.
									try {
										jsonSizeArray = jobj.getJSONArray("size");
									} catch (Exception e) {
									}

									ArrayList<ProductSize> sizes = new ArrayList<ProductSize>();

									for (int j = 0; j < jsonSizeArray.length(); j++) {
										JSONObject jobject = jsonSizeArray
												.getJSONObject(j);
										int sizeId = jobject.getInt("size_id");
										// option_id is optional and defaults to an empty string
										// when absent.
										String optionId = "";
										try {
											optionId = jobject.getString("option_id");
										} catch (Exception e) {
										}
										ProductSize prodSize = new ProductSize(
												sizeId);

										size_value = jobject
												.getString("size_value");
										String colorValue = jobject
												.getString("color_value");
										// org.json returns JSON null through getString as the text
										// "null", so that text is skipped and colorArray holds
										// each real color once, in first-seen order.
										if (colorValue != null) {
											if (!colorValue
													.equalsIgnoreCase("null")) {
												if(!colorArray.contains(colorValue)){
													colorArray.add(colorValue);
												}
											}
										}
										
										if (size_value != null) {
											if (!size_value
													.equalsIgnoreCase("null")) {
												if(!sizeArray.contains(size_value)){
													sizeArray.add(size_value);
												}
											}
										}
										inCart = jobject.getString("in_cart");
										inWishList = jobject
												.getString("in_wishlist");

										// Wishlist buttons are set per variant, so the last
										// variant decides them until the spinner listener or the
										// no-selector check below changes them.
										if (inWishList.equalsIgnoreCase("0")) {
											wishlist_btn_home_view11
													.setVisibility(View.GONE);
											wishlist_btn_home_view
													.setVisibility(View.VISIBLE);

										} else {
											wishlist_btn_home_view11
													.setVisibility(View.VISIBLE);
											wishlist_btn_home_view
													.setVisibility(View.GONE);
										}

										String availability = jobject
												.getString("available");
										
										prodSize.setInCartQuantity(inCart);
										prodSize.setInWishList(inWishList);
										prodSize.setAvailable(availability);
										prodSize.setOptionId(optionId);
										prodSize.setSizeValue(size_value);
										prodSize.setColor(colorValue);

										// Getting Array of Media
										JSONArray jsonMediaArray = jobject
												.getJSONArray("media");
										ArrayList<String> media = new ArrayList<String>();
										for (int k = 0; k < jsonMediaArray
												.length(); k++) {

											media.add(jsonMediaArray
													.getString(k).toString());
										}
										prodSize.setMediaUrls(media);
										sizes.add(prodSize);
									}

									product.setSizeList(sizes);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							try {

								// A non-empty "off" value switches to the discount block with
								// regular, special, discount and saved amounts, each prefixed with
								// the currency string, and hides the plain selling price.
								if (!product.getOff().toString()
										.equalsIgnoreCase("")) {
									discount_layout.setVisibility(View.VISIBLE);
									regular_price_id
											.setText(getResources().getString(
													R.string.Rs)
													+ product.getPrice());
									special_price_id
											.setText(getResources().getString(
													R.string.Rs)
													+ product
															.getSpecial());
									discount_id
											.setText(getResources().getString(
													R.string.Rs)
													+ product.getOff());
									you_save_id
											.setText(getResources().getString(
													R.string.Rs)
													+ product
															.getTotalSave());

									textProductPriceValue
											.setVisibility(View.GONE);
									sellingPriceLayout
											.setVisibility(View.GONE);
									relativeGreendiscount.setVisibility(View.VISIBLE);
									TextdiscountPercentage.setText(product.getOff()+" Off");

								} else {
									// No discount: only the selling price is shown and the green
									// discount badge becomes invisible.
									discount_layout.setVisibility(View.GONE);
									price_heading.setText("Selling Price: ");

									textProductPriceValue
											.setVisibility(View.VISIBLE);
									textProductPriceValue
											.setText(getResources().getString(
													R.string.Rs)
													+ product.getPrice());

									relativeGreendiscount.setVisibility(View.INVISIBLE);
									TextdiscountPercentage.setText("");

								}

								// Stored for the share entries; the short description is HTML that
								// is reduced to plain trimmed text.
								Product_Url = product.getUrl();
								product_details
										.setText(Html.fromHtml(
												product.getPsmalldescription())
												.toString().trim());
							} catch (Exception e) {

							}

							try {

								// Ratings must match one of these ten strings exactly; e.g. "3.5"
								// gives three yellow stars, one half star and one gray. Any other
								// value, such as "3.7" or "4", leaves the stars as they were.
								String ratingZeroText = "0.0";
								String ratingOneText = "1.0";
								String ratingOneHalfText = "1.5";
								String ratingTwoText = "2.0";
								String ratingTwoHalfText = "2.5";
								String ratingThreeText = "3.0";
								String ratingThreeHalfText = "3.5";
								String ratingFourText = "4.0";
								String ratingFourHalfText = "4.5";
								String ratingFiveText = "5.0";

								if (ratingZeroText.equalsIgnoreCase(product
										.getRating())) {
									try {

										ratting_1.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
										ratting_2.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
										ratting_3.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
										ratting_4.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
										ratting_5.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
									} catch (Exception e) {
										
									}

								} else if (ratingOneText
										.equalsIgnoreCase(product.getRating())) {
									try {

										ratting_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_yellow_icon));
										ratting_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_gray_icon));
										ratting_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_gray_icon));
										ratting_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_gray_icon));
										ratting_5.setBackgroundDrawable(getResources().getDrawable(R.drawable.star_gray_icon));
									} catch (Exception e) {
										
									}
								} else if (ratingOneHalfText
										.equalsIgnoreCase(product.getRating())) {
									try {

										ratting_1.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_2.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_half_icon));
										ratting_3.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
										ratting_4.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
										ratting_5.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
									} catch (Exception e) {
										
									}
								} else if (ratingTwoText.equalsIgnoreCase(product
										.getRating())) {
									try {

										ratting_1.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_2.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_3.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
										ratting_4.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
										ratting_5.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
									} catch (Exception e) {
										
									}
								} else if (ratingTwoHalfText
										.equalsIgnoreCase(product.getRating())) {
									try {

										ratting_1.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_2.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_3.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_half_icon));
										ratting_4.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
										ratting_5.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
									} catch (Exception e) {
										
									}
								} else if (ratingThreeText
										.equalsIgnoreCase(product.getRating())) {
									try {

										ratting_1.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_2.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_3.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_4.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
										ratting_5.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
									} catch (Exception e) {
										
									}
								} else if (ratingThreeHalfText
										.equalsIgnoreCase(product.getRating())) {
									try {

										ratting_1.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_2.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_3.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_4.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_half_icon));
										ratting_5.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
									} catch (Exception e) {
										
									}
								} else if (ratingFourText
										.equalsIgnoreCase(product.getRating())) {
									try {

										ratting_1.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_2.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_3.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_4.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_5.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_gray_icon));
									} catch (Exception e) {
										
									}
								} else if (ratingFourHalfText
										.equalsIgnoreCase(product.getRating())) {
									try {

										ratting_1.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_2.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_3.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_4.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_5.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_half_icon));
									} catch (Exception e) {
										
									}
								} else if (ratingFiveText
										.equalsIgnoreCase(product.getRating())) {
									try {

										ratting_1.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_2.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_3.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_4.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
										ratting_5.setBackgroundDrawable(getResources()
												.getDrawable(R.drawable.star_yellow_icon));
									} catch (Exception e) {
										
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							// The initial stock label comes from variant 0; the spinner listener
							// replaces it when a selection is made.
							String avalibility = product.getSizeList().get(0)
									.getAvailable();

							if (avalibility
									.equalsIgnoreCase("Available")) {
								text_available.setText("In Stock");
								text_available.setTextColor(getResources()
										.getColor(R.color.green));
							} else {
								text_available.setText("Out Of Stock");
								text_available.setTextColor(Color.GRAY);
							}
							text_Name.setText(product.getName());
							String venderName = product.getVendorName();
							TextviewProductVendorName
									.setText("Vendor Name: " + venderName);

							// A vendor name of literal "null" hides the vendor line.
							if (venderName.equalsIgnoreCase("null")) {
								TextviewProductVendorName
										.setVisibility(View.GONE);
							}
							// Description HTML is rendered in the WebView with no base URL, so
							// relative links inside it do not resolve.
							text_Description.loadDataWithBaseURL(null,
									product.getPdescription(), "text/html",
									"utf-8", null);

							// The gallery starts with variant 0's pictures and this list object
							// becomes the adapter's data.
							imageMediaUrls = product.getSizeList().get(0)
									.getMediaUrls();// gallery img

							try {
								home_gallery_adapter = new Home_Gallery_Adapter(
										getActivity(), imageMediaUrls);
								gallery_Product.setAdapter(home_gallery_adapter); // gallery img
							} catch (Exception e) {
							}

							// Only products with no color or size choices take the cart and
							// wishlist state from here, using the values of the last parsed
							// variant; an empty in-cart value counts as not in the cart.
							if (sizeArray.size() == 0 && colorArray.size() == 0) {

								if (!inCart.equalsIgnoreCase("0")
										&& !inCart.equalsIgnoreCase("")) {
									add_cart_home_view_btn
											.setVisibility(View.GONE);
									go_cart_home_view_btn
											.setVisibility(View.VISIBLE);
								} else {
									add_cart_home_view_btn
											.setVisibility(View.VISIBLE);
									go_cart_home_view_btn
											.setVisibility(View.GONE);
								}
							}
							if (sizeArray.size() == 0
									&& colorArray.size() == 0) {

								if (!inWishList.equalsIgnoreCase("0")) {
									wishlist_btn_home_view11
											.setVisibility(View.VISIBLE);
									wishlist_btn_home_view
											.setVisibility(View.GONE);
								} else {

									wishlist_btn_home_view11
											.setVisibility(View.GONE);
									wishlist_btn_home_view
											.setVisibility(View.VISIBLE);
								}
							}
							// With colors present, the color spinner is bound and its first
							// selection then fills the size spinner through setSizeSpinner.
							if (colorArray.size() > 0) {
								colorLayout.setVisibility(View.VISIBLE);
								setttingSppiners(colorArray);

							} 
							// Sizes without colors bind the size spinner directly.
							if (colorArray.size() == 0
									&& sizeArray.size() > 0) {

								sizeLayout.setVisibility(View.VISIBLE);
								onSpinnerClickListener(sizeSpinner, sizeArray);

							} 
							try {
								// The main image shows variant 0's first picture; an empty media
								// list throws here and is ignored.
								imageLoader.DisplayImage(product.getSizeList()
										.get(0).getMediaUrls().get(0),
										Image_Grid); // gallery img

							} catch (Exception e) {
							}

						} else {
							Singleton.getInstance().getUtils()
									.showToast(getActivity(), Msg, 3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (from.equalsIgnoreCase("Addtocart")) {
					try {
						JSONObject obj = new JSONObject(result);
						Log.i("addtocart", result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");

						// The server message is shown whether or not the add succeeded.
						Toast.makeText(getActivity(), Msg, 1000).show();

						// "result" is read before the success check, so a response without it
						// throws and leaves the buttons unchanged.
						JSONObject obj_result = obj.getJSONObject("result");
						if (error_code.equalsIgnoreCase("200")) {

							String quoteid = obj_result.getString("quote_id");
							// A returned quote id other than "null" replaces the session's quote
							// so later cart calls use it.
							if (!quoteid.equalsIgnoreCase("null")) {
								sessionManager.createQuoteId(quoteid);
							}
							int size = obj_result.getInt("cart_size");
							// Saves the new cart count and passes it to the main activity, which
							// this cast requires the host to be.
							sessionManager.setCartSize(size);
							((ShopoMainActivity) getActivity()).addToCartNumber(size);
							add_cart_home_view_btn.setVisibility(View.GONE);
							go_cart_home_view_btn.setVisibility(View.VISIBLE);
							// Marks the added variant as in the cart so reselecting it in the
							// spinners shows Go to Cart.
							product.getSizeList().get(finalAddToCartPosition).setInCartQuantity("1");
						} else {

							add_cart_home_view_btn.setVisibility(View.VISIBLE);
							go_cart_home_view_btn.setVisibility(View.GONE);
							Singleton.getInstance().getUtils()
									.showToast(getActivity(), Msg, 3);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if(from.equalsIgnoreCase("addwishlist")){
					try {
						JSONObject obj = new JSONObject(result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");

						if (error_code.equalsIgnoreCase("200")) {

							Toast.makeText(getActivity(), Msg, 1).show();
							// Success swaps in the second wishlist button in place of the add
							// button.
							wishlist_btn_home_view11.setVisibility(View.VISIBLE);
							wishlist_btn_home_view.setVisibility(View.GONE);
						} else {

							Singleton.getInstance().getUtils()
							.showToast(getActivity(), Msg, 3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else if (from.equalsIgnoreCase("pincartCheck")) {

					try {
						JSONObject obj = new JSONObject(result);
						Log.i("addtocart", result);
						JSONObject obj_err = obj.getJSONObject("error");
						String error_code = obj_err.getString("errorCode");
						String Msg = obj_err.getString("resultMsg");
						// Deliverability comes from the boolean "resultFlag" inside the error
						// object, separate from errorCode.
						boolean isAvailable = obj_err.getBoolean("resultFlag");
						
						if (error_code.equalsIgnoreCase("200")) {
							if (isAvailable) {
								edt_text_chk_pin.setText("");
								// Deliverable: the entry box is cleared, the pincode saved to the
								// session and shown as text, and Buy Now is unblocked via state 2.
								pincodeCheck=2;

								String s = "Product is available on "
										+ pincodeValue + " pincode";

								deleveryAvilable.setVisibility(View.VISIBLE);
								deleveryAvilable.setText(Msg);
								Toast.makeText(getActivity(),
										"Product is available on this pincode",
										100).show();
								sessionManager.setPincode(pincodeValue);
								revertLayout();

							} else {
								// Not deliverable: state 1 makes Buy Now refuse, and the entry row
								// stays open for another pincode.
								pincodeCheck=1;
								String s = "Product is not available on "
										+ pincodeValue + " pincode";

								deleveryAvilable.setVisibility(View.VISIBLE);
								deleveryAvilable.setText(Msg);
								Toast.makeText(getActivity(),
										"Product is not available on this pincode",
										100).show();
							}
						} else {

							Singleton.getInstance().getUtils()
									.showToast(getActivity(), Msg, 3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		}

	}

}
