/*
 * Runs the delivery step of checkout. The user picks a saved address or enters a new one, can
 * check a pincode and apply a coupon, and in buy-now mode can spend part of a wallet balance
 * against the grand total; either path then opens PaymentFragment with a Bundle of totals and the
 * chosen address. onCreateView reads the arguments, and onActivityCreated binds the views, then
 * either redraws from fields kept from an earlier load or starts MYWalletAsyncTask. That task's
 * onPostExecute calls checkoutNetworkCall, whose response fills the totals, cart rows and address
 * list. The shared field from tells the network tasks how to parse a reply, so its value at
 * completion time decides what a response updates.
 */
package com.mitenor.shopoclick.UserActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.mitenor.shopo.BaseContainerFragment;
import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;
import com.mitenor.shopo.payment.PaymentFragment;
import com.mitenor.shopoclick.adapter.AddressAdapter;
import com.mitenor.shopoclick.adapter.CheckoutCartDetailsAdapter;
import com.mitenor.shopoclick.adapter.CountryAdapter;
import com.mitenor.shopoclick.adapter.StateAdapter;
import com.mitenor.shopoclick.bean.Address_Bean;
import com.mitenor.shopoclick.bean.CheckoutCartDetails;
import com.mitenor.shopoclick.bean.MyCartSummaryDeatils;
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
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_into_Checkout_Fragment extends Fragment {
    private ProgressBar progressBar;
    ListView ListAddress;
    TextView Delevrysubtotal, DelevryDiscount, DelevryGrandtotal, DelevryWalletTotal, textDiscountSubTotal, textGrandSubTotal, textdeleverySubTotal, newAddresstextview, CartDetailsTextview, pinAvailablity;
    Button place_order_delivery_screen, Delivery_into_checkout_btn, Payment_into_checkout_btn, Login_into_checkout_btn;
    /**
     * cartgrandtotal, cartdiscount and cartsubtotal hold server amounts with the R.string.Rs label
     * in front; callers strip it with substring(1), which removes exactly one leading character.
     */
    String ProductName, MyWalletTotalPrice,  MyCartGrandTotalPrice,cartgrandtotal,cartdiscount,cartsubtotal;
    SessionManager sessionManager;
    MyCartSummaryDeatils mycartdetails;
    ArrayList<CheckoutCartDetails> arrcartList;
    Address_Bean addressBean;
    /**
     * Created once in onCreateView and never cleared, so keys put by one navigation (for example
     * addressBean from the new-address path) are still present when a later tap reuses it.
     */
    Bundle b1;
    TextView  LogincheckOutFirstNameTextview,LogincheckOutLastNameTextview,LogincheckOutAddressTextview,  LogincheckOutCountryTextview,LogincheckOutStateTextview,LogincheckOutCityTextview,LogincheckOutPinCodeTextview,LogincheckOutContactNoTextview;
    EditText first_name_delivery_screen, Last_name_delivery_screen, address_delivery_screen, city_delivery_screen, contact_num_delivery_screen, Pincode_delivery_screen,MyCartWalletValue;
    Spinner Countrytextview,state_delivery_screen;
    CheckBox WalletCheckBox;
    String firstName, Lastname, Address, city, contactNumber,navigateFrom;
    private String optionId;
    private ImageView imgUp, imgDown;
    private Button applyDiscountCoupon;
    CheckoutCartDetailsAdapter addacart;
    /**
     * "1" marks buy-now mode and an empty string marks cart checkout; the same value is sent to
     * the server as buy_request.
     */
    private String navigate = "";

    String strPostal, from;
    private LinearLayout applyCouponLayout;
    /**
     * rsStr is the currency label from resources; rsRemove is the displayed grand total with the
     * first occurrence of that label removed, ready for Float.parseFloat.
     */
    String rsStr, rsRemove, strCouponNumber;
    private AddressAdapter adap;

    ArrayList<Address_Bean> aAddress;

    private boolean fromOnCreate;
    /**
     * Only one country is offered, so the country spinner's selection at index 0 always sets
     * StrcountryValue to that entry.
     */
    String[] strcountry = new String[]{"India"};
    /**
     * Index 0 is a prompt entry; validateState rejects it and the place-order handler resets the
     * spinner to it with setSelection(0).
     */
    String[] strstateValue = new String[]{"Select", "Andaman and Nicobar", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli", "Daman and Diu", "Delhi", "Goa", "Gujarat",
            "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Orissa", "Pondicherry",
            "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh", "Uttaranchal", "West Bengal"};
    /**
     * Stays null until the state spinner delivers its first onItemSelected callback; validateState
     * calls a method on it, so it relies on that callback having run.
     */
    String StrstateVlaue = null;
    String StrcountryValue = null;
    LinearLayout LinearDiliveryyyyyy, linearLayout1Deleviry;

    /**
     * Taken from the checkout response's "subtotal"; in buy-now mode it is prefixed with the
     * currency label and passed as MyCartGrandTotalPrice.
     */
    String subTotalKeyForBuyNow;
    private RelativeLayout addressDetailsLayout;
    private RelativeLayout newAddressLayout;

    /**
     * Parsed from the displayed grand total just before navigation; when parsing fails the
     * exception is printed and the previous value stays.
     */
    private Float grantTot;
    /**
     * True while the new-address form is expanded; the click listener flips it together with the
     * arrow images.
     */
    private boolean addressBool = false;
    private String pincodeValue;
    /**
     * Starts false and is set only by the pincode check response, so placing an order with a new
     * address is refused until that check reports delivery available.
     */
    private boolean pinIsAvailable;
    /**
     * As assigned in onCreateView, typeFaceBold holds the regular face and typeFace holds the bold
     * one.
     */
    private Typeface typeFaceBold, typeFace;
    private int prodId;
    /**
     * Shown by MYWalletAsyncTask; dismissed when the checkout response arrives, or in
     * checkoutNetworkCall when there is no connection.
     */
    ProgressDialog progressDialog;
    /**
     * Keeps the wallet text shown when the user left for payment, so the backForCart branch of
     * onActivityCreated can put it back.
     */
    private String finalSelectedValue;
    ListView delivery_cart_list;
    private EditText delivery_discount_edt_txt;
    /**
     * Starts at "0", is replaced by parseWalletPoints, and in buy-now mode the checkout response
     * lowers it to the grand total when the balance is larger.
     */
    String walletAmount = "0";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.delivery_screen,
                container, false);
        sessionManager = Singleton.getInstance().getSessionManager(getActivity());
        typeFaceBold = Utils.getRalewayRegular(getActivity());
        typeFace = Utils.getRalewayBold(getActivity());

        // getArguments() must not be null here; NAVIGATE_FROM equal to "BUY_NOW" in any case
        // selects buy-now mode.
        navigateFrom = getArguments().getString("NAVIGATE_FROM");
        if (navigateFrom != null
                && navigateFrom.equalsIgnoreCase("BUY_NOW")) {
            navigate = "1";
            ProductName = getArguments().getString("ProductName");
            prodId = getArguments().getInt("BUY_NOW_ID");
            optionId = getArguments().getString("BUY_NOW_OPTION_ID");
        } else {
            // Only cart checkout receives a wallet amount in the arguments; in buy-now mode the
            // amount comes from the wallet request instead.
            MyWalletTotalPrice = getArguments().getString(
                    "MyWalletTotalPrice");

        }
        // Read in both modes, so in buy-now mode this overwrites the value read above with the
        // same key.
        ProductName = getArguments().getString(
                "ProductName");

        MyCartGrandTotalPrice = getArguments().getString(
                "MyCartGrandTotalPrice");
        mycartdetails = (MyCartSummaryDeatils) getArguments().getSerializable(
                "mycartdetails");

        strPostal = getArguments().getString(
                "PostalCode");
        rsStr = getString(R.string.Rs);
        fromOnCreate = true;
        // The Bundle is built here once and filled later by the address tap and place-order
        // handlers.
        b1 = new Bundle();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView looks up views through getActivity().findViewById, so it has to run once the
        // fragment's view is attached to the activity, which is why it sits here and not in
        // onCreateView.
        initView();
        // Buy-now mode shows the coupon row and an editable wallet amount with a checkbox; cart
        // mode hides them and shows the wallet total as read-only text.
        if (navigate
                .equalsIgnoreCase("1")) {
            applyCouponLayout.setVisibility(View.VISIBLE);
            MyCartWalletValue.setVisibility(View.VISIBLE);
            WalletCheckBox.setVisibility(View.VISIBLE);
            DelevryWalletTotal.setVisibility(View.GONE);

        } else {
            applyCouponLayout.setVisibility(View.GONE);
            MyCartWalletValue.setVisibility(View.GONE);
            WalletCheckBox.setVisibility(View.GONE);
            DelevryWalletTotal.setVisibility(View.VISIBLE);

        }
        initListener();
        // When this flag is set, the screen is redrawn from aAddress, arrcartList, the cart totals
        // and finalSelectedValue left by an earlier checkout response in this instance, and no
        // request is made.
        if (AppConstants.backForCart) {

            adap = new AddressAdapter(aAddress, getActivity());
            ListAddress.setAdapter(adap);

            // Summing every row's height lets the list show all rows without scrolling; for
            // example, three rows measuring 120 px each give a height of 360 px.
            int totalHeight = 0;

            // size the list to show all rows inside the scrolling screen
            for (int index = 0; index < ListAddress.getAdapter()
                    .getCount(); index++) {
                View listItem = ListAddress.getAdapter().getView(index,
                        null, ListAddress);
                // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both dimensions, so each row
                // reports its natural size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = ListAddress.getLayoutParams();
            params.height = totalHeight;
            ListAddress.setLayoutParams(params);
   
            addacart = new CheckoutCartDetailsAdapter(getActivity(), arrcartList);
            delivery_cart_list.setAdapter(addacart);


            int totalHeight1 = 0;

            for (int index = 0; index < delivery_cart_list.getAdapter()
                    .getCount(); index++) {
                View listItem = delivery_cart_list.getAdapter().getView(index,
                        null, delivery_cart_list);
                listItem.measure(0, 0);
                totalHeight1 += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params1 = delivery_cart_list.getLayoutParams();
            params1.height = totalHeight1;
            delivery_cart_list.setLayoutParams(params1);


            if(navigate
                    .equalsIgnoreCase("1")){
                if (finalSelectedValue != null) {
                    MyCartWalletValue.setText(finalSelectedValue);
                }
                // substring(1) drops the one-character currency label so calculateValue receives a
                // plain number.
                calculateValue(cartgrandtotal.substring(1));
            }
            else{
                if (finalSelectedValue != null) {
                    DelevryWalletTotal.setText(finalSelectedValue);
                }
                // In cart mode the grand total shown is the one passed in the arguments, not the
                // server's cart total.
                DelevryGrandtotal.setText(MyCartGrandTotalPrice);
            }

            DelevryDiscount.setText(cartdiscount);
            Delevrysubtotal.setText(cartsubtotal);
        } else {
            // Starts empty; the checkout response appends the saved addresses to it.
            aAddress = new ArrayList<>();
            if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {

                // The wallet request runs first and its onPostExecute starts the checkout request,
                // so walletAmount is already set when the checkout response computes totals.
                new MYWalletAsyncTask().execute();
            } else {
                Singleton.getInstance().getUtils().showToast(getActivity(), "Unable to proceed. Please check your data connection.", 3);
            }
        }
        // Typefaces are applied last, after initView has looked up every view they use.
        initTextStyle();
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    private void initListener() {
        // Tapping the new-address header toggles the address form (see click).
        newAddressLayout.setOnClickListener(click);

        place_order_delivery_screen.setOnClickListener(onClickListener);
        ListAddress.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The label is removed before parsing; for example, a label followed by 250.00
                    // becomes 250.00, which parses to 250.0.
                    if (DelevryGrandtotal.getText().toString().contains(rsStr)) {
                        rsRemove = DelevryGrandtotal.getText().toString().replaceFirst(rsStr, "");

                        grantTot = Float.parseFloat(rsRemove);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Buy-now bundle: it carries the product and option ids so the payment step can
                // rebuild the single-item order.
                if (navigate.equals("1")) {


                    b1.putString("NAVIGATE_FROM", "BUY_NOW");
                    // position indexes aAddress directly because the same list backs the address
                    // adapter.
                    b1.putString("addressId", aAddress.get(position)
                            .getAddress_id());
                    b1.putInt("BUY_NOW_ID", prodId);
                    b1.putString("BUY_NOW_OPTION_ID", optionId);
                    b1.putString("ProductName", ProductName);
                    b1.putString(
                            "MyCartGrandTotalPrice", getActivity().getResources().getString(R.string.Rs) + subTotalKeyForBuyNow);
                    b1.putString("ProductName", ProductName);
                    // The wallet amount is sent only when the checkbox is checked; otherwise "0"
                    // is sent.
                    if(WalletCheckBox.isChecked())
                    {
                        b1.putString("MyWalletTotalPrice", MyCartWalletValue.getText().toString());
                    } else{
                        b1.putString("MyWalletTotalPrice", "0");
                    }
                    // Saves the wallet text so returning from payment can show it again.
                    finalSelectedValue=MyCartWalletValue.getText().toString();


                } else {


                    // Cart mode forwards the totals and cart summary this fragment received, plus
                    // the chosen address id.
                    b1.putString("MyCartGrandTotalPrice", MyCartGrandTotalPrice);
                    b1.putString("MyWalletTotalPrice",
                            MyWalletTotalPrice);
                    b1.putString("addressId", aAddress.get(position)
                            .getAddress_id());
                    b1.putSerializable("mycartdetails",
                            mycartdetails);
                    b1.putString(
                            "ProductName", ProductName);
                    b1.putString("MyWalletTotalPrice",
                            MyWalletTotalPrice);


                    // In cart mode the read-only wallet text is what gets restored on return.
                    finalSelectedValue=DelevryWalletTotal.getText().toString();
                }
                // getParentFragment() must be a BaseContainerFragment; the payment screen replaces
                // this one and is added to the back stack, as the true argument requests.
                PaymentFragment paymentfragment = new PaymentFragment();
                paymentfragment.setArguments(b1);

                ((BaseContainerFragment) getParentFragment()).replaceFragment(paymentfragment, true);

            }
        });

        if (navigateFrom != null) {
            if (navigateFrom.equalsIgnoreCase("BUY_NOW")) {
                // Any edit to the wallet amount unchecks the checkbox, and the checkbox listener
                // then restores the full grand total, so the user has to confirm the new amount
                // again.
                MyCartWalletValue.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        WalletCheckBox.setChecked(false);
                    }
                });
            MyCartWalletValue.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On Done, an amount above the balance is replaced by the balance and the box
                    // is checked. With a balance of 50 and an entry of 80 the field shows 50 and
                    // the box is checked. setText runs first because its watcher unchecks the box;
                    // setChecked(true) afterwards leaves it checked and recomputes the total.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {


                        if (MyCartWalletValue != null && MyCartWalletValue.getText().toString().length() > 0 && Double.valueOf(MyCartWalletValue.getText().toString()) > 0) {
                            if (walletAmount != null && walletAmount.toString().length() > 0) {
                                double walletValue = Double.valueOf(walletAmount);
                                double enteredWalletValue = Double.valueOf(MyCartWalletValue.getText().toString());

                                if (enteredWalletValue > walletValue) {
                                    Singleton.getInstance().getUtils().showToast(getActivity(), "Entered wallet amount can't be more than actual wallet amount", 5);

                                    MyCartWalletValue.setText(walletAmount);
                                    WalletCheckBox.setChecked(true);
                                }
                            } else {
                                WalletCheckBox.setChecked(false);
                                Singleton.getInstance().getUtils().showToast(getActivity(), "Your wallet is empty", 5);
                            }
                        } else {
                            WalletCheckBox.setChecked(false);
                            Singleton.getInstance().getUtils().showToast(getActivity(), "Your wallet is empty", 5);
                        }
                    }
                    // Returning false lets the default Done handling, such as closing the
                    // keyboard, still run.
                    return false;
                }
            });

            }

                // Registered whenever NAVIGATE_FROM is present, in either mode, although the
                // checkbox is only visible in buy-now mode.
                WalletCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    // The keyboard is hidden when the checkbox changes while the amount field has
                    // focus.
                    if (MyCartWalletValue.isFocused()) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(MyCartWalletValue.getWindowToken(), 0);
                    }
                    if (isChecked) {

                        try {
                            // The checked branch applies the wallet only when the entry is
                            // positive, a balance exists, the entry does not exceed it and the
                            // balance is above zero. Example: balance 50, entry 30, grand total
                            // 200 gives 170.00 through calculateValue. With a balance of 50 and an
                            // entry of 0 the second branch unchecks the box and puts 50 back.
                            if (MyCartWalletValue != null && MyCartWalletValue.getText().toString().length() > 0 && Double.valueOf(MyCartWalletValue.getText().toString()) > 0) {
                                if (walletAmount != null && walletAmount.toString().length() > 0) {
                                    double walletValue = Double.valueOf(walletAmount);
                                    double enteredWalletValue = Double.valueOf(MyCartWalletValue.getText().toString());

                                    if (enteredWalletValue > walletValue) {
                                        Singleton.getInstance().getUtils().showToast(getActivity(), "Entered wallet amount can't be more than actual wallet amount", 5);

                                        // Resetting the text fires the text watcher, which
                                        // unchecks the box, so the oversized amount is never
                                        // applied.
                                        MyCartWalletValue.setText(walletAmount);
                                    } else if (walletAmount != null && Double.valueOf(walletAmount) > 0) {
                                        calculateValue(cartgrandtotal.substring(1));
                                    } else {

                                        MyCartWalletValue.setText(walletAmount);
                                        Singleton.getInstance().getUtils().showToast(getActivity(), "Your wallet is empty", 5);
                                    }
                                } else {
                                    WalletCheckBox.setChecked(false);
                                    Singleton.getInstance().getUtils().showToast(getActivity(), "Your wallet is empty", 5);
                                }
                            } else if (Double.valueOf(walletAmount) > 0 && Double.valueOf(MyCartWalletValue.getText().toString()) == 0) {
                                WalletCheckBox.setChecked(false);
                                Singleton.getInstance().getUtils().showToast(getActivity(), "Enter valid amount", 5);

                                MyCartWalletValue.setText(walletAmount);
                            } else {
                                WalletCheckBox.setChecked(false);
                                Singleton.getInstance().getUtils().showToast(getActivity(), "Your wallet is empty", 5);
                            }
                        } catch (Exception e) {

                        }

                    } else {

                        // Unchecking shows the server grand total with its label and no wallet
                        // deduction.
                        DelevryGrandtotal.setText(cartgrandtotal);
                    }


                }
            });
                // Focusing the amount field unchecks the box, so a total shown with the wallet
                // applied never stays on screen while the amount is being edited.
                MyCartWalletValue.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        WalletCheckBox.setChecked(false);
                    }
                }
            });
                // Any key event on the field unchecks the box; returning false still lets the key
                // reach the EditText.
                MyCartWalletValue.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (WalletCheckBox.isChecked()) {
                        WalletCheckBox.setChecked(false);
                    }
                    return false;
                }
            });

            }
        }

    /**
     * Applies the loaded faces to labels and totals; textGrandSubTotal gets two calls, and the
     * second one wins.
     */
    private void initTextStyle() {

        LogincheckOutFirstNameTextview.setTypeface(typeFace);
        LogincheckOutLastNameTextview.setTypeface(typeFace);
        LogincheckOutAddressTextview.setTypeface(typeFace);
        LogincheckOutCountryTextview.setTypeface(typeFace);
        LogincheckOutStateTextview.setTypeface(typeFace);
        LogincheckOutCityTextview.setTypeface(typeFace);
        LogincheckOutPinCodeTextview.setTypeface(typeFace);
        LogincheckOutContactNoTextview.setTypeface(typeFace);
        place_order_delivery_screen.setTypeface(typeFaceBold);
        DelevryGrandtotal.setTypeface(typeFace);
        DelevryDiscount.setTypeface(typeFace);
        Delevrysubtotal.setTypeface(typeFace);
        DelevryWalletTotal.setTypeface(typeFace);
        textGrandSubTotal.setTypeface(typeFaceBold);
        textDiscountSubTotal.setTypeface(typeFaceBold);
        textGrandSubTotal.setTypeface(typeFace);
        textdeleverySubTotal.setTypeface(typeFaceBold);
        newAddresstextview.setTypeface(typeFace);
        CartDetailsTextview.setTypeface(typeFace);



    }

    /**
     * Every view is found through the activity's view hierarchy, not the fragment's own view, so
     * the IDs must be unique in the whole activity layout.
     */
    public void initView() {
        CartDetailsTextview = (TextView) getActivity().findViewById(R.id.CartDetailsTextview);
        newAddresstextview = (TextView) getActivity().findViewById(R.id.newAddresstextview);
        textdeleverySubTotal = (TextView) getActivity().findViewById(R.id.textdeleverySubTotal);
        textDiscountSubTotal = (TextView) getActivity().findViewById(R.id.textDiscountSubTotal);
        textGrandSubTotal = (TextView) getActivity().findViewById(R.id.textGrandSubTotal);
        DelevryGrandtotal = (TextView) getActivity().findViewById(R.id.DelevryGrandtotal);
        DelevryWalletTotal = (TextView) getActivity().findViewById(R.id.DelevryWalletTotal);
        MyCartWalletValue = (EditText) getActivity().findViewById(R.id.MyCartWalletValue);
        WalletCheckBox = (CheckBox) getActivity().findViewById(R.id.WalletCheckBox);
        DelevryDiscount = (TextView) getActivity().findViewById(R.id.DelevryDiscount);
        Delevrysubtotal = (TextView) getActivity().findViewById(R.id.Delevrysubtotal);
        imgUp = (ImageView) getActivity().findViewById(R.id.arrow_img_view_up);

        imgDown = (ImageView) getActivity().findViewById(R.id.arrow_img_view_down);

        newAddressLayout = (RelativeLayout) getActivity().findViewById(R.id.delivery_new_address_layout);
        addressDetailsLayout = (RelativeLayout) getActivity().findViewById(R.id.new_address_details_delivery);
        applyCouponLayout = (LinearLayout) getActivity().findViewById(R.id.applyCouponLayout);

        delivery_cart_list = (ListView) getActivity().findViewById(R.id.delivery_cart_list);

        delivery_discount_edt_txt = (EditText) getActivity().findViewById(R.id.delivery_discount_edt_txt);

        pinAvailablity = (TextView) getActivity().findViewById(R.id.pinAvailablity);



        LogincheckOutFirstNameTextview = (TextView) getActivity().findViewById(R.id.LogincheckOutFirstNameTextview);
        LogincheckOutLastNameTextview = (TextView) getActivity().findViewById(R.id.LogincheckOutLastNameTextview);
        LogincheckOutAddressTextview = (TextView) getActivity().findViewById(R.id.LogincheckOutAddressTextview);
        LogincheckOutCountryTextview = (TextView) getActivity().findViewById(R.id.LogincheckOutCountryTextview);
        LogincheckOutStateTextview = (TextView) getActivity().findViewById(R.id.LogincheckOutStateTextview);
        LogincheckOutCityTextview = (TextView) getActivity().findViewById(R.id.LogincheckOutCityTextview);
        LogincheckOutPinCodeTextview = (TextView) getActivity().findViewById(R.id.LogincheckOutPinCodeTextview);
        LogincheckOutContactNoTextview = (TextView) getActivity().findViewById(R.id.LogincheckOutContactNoTextview);


        // If either layout is missing or not a LinearLayout, the exception is printed and the rest
        // of initView still runs.
        try {
            LinearDiliveryyyyyy = (LinearLayout) getActivity().findViewById(R.id.LinearDiliveryyyyyy);
            // consume clicks so they don't reach views underneath
            LinearDiliveryyyyyy.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            linearLayout1Deleviry = (LinearLayout) getActivity().findViewById(R.id.linearLayout1Deleviry);
            linearLayout1Deleviry.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        place_order_delivery_screen = (Button) getActivity().findViewById(R.id.place_order_delivery_screen);

        ListAddress = (ListView) getActivity().findViewById(R.id.Address_List111);

        Pincode_delivery_screen = (EditText) getActivity().findViewById(R.id.Pincode_delivery_screen);
        first_name_delivery_screen = (EditText) getActivity().findViewById(R.id.first_name_delivery_screen);
        Last_name_delivery_screen = (EditText) getActivity().findViewById(R.id.Last_name_delivery_screen);
        address_delivery_screen = (EditText) getActivity().findViewById(R.id.address_delivery_screen);
        city_delivery_screen = (EditText) getActivity().findViewById(R.id.city_delivery_screen);
        state_delivery_screen = (Spinner) getActivity().findViewById(R.id.state_delivery_screen);
        contact_num_delivery_screen = (EditText) getActivity().findViewById(R.id.contact_num_delivery_screen);

        Countrytextview = (Spinner) getActivity().findViewById(R.id.Countrytextview);
        CountryAdapter countryadapter = new CountryAdapter(getActivity(), strcountry);
        Countrytextview.setAdapter(countryadapter);
        // StrcountryValue is set only from this callback, so it stays null until the spinner
        // reports its first selection.
        Countrytextview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StrcountryValue = strcountry[position].toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        StateAdapter stateadapter = new StateAdapter(getActivity(), strstateValue);
        state_delivery_screen.setAdapter(stateadapter);
        state_delivery_screen.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StrstateVlaue = strstateValue[position].toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The pincode check is triggered from the text watcher, not from a button.
        Pincode_delivery_screen.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is the index where the change begins, so typing the sixth digit at the end
                // of five digits (start 5) triggers the check. Clearing the field changes text
                // from index 0 and does not trigger it.
                if (start == 5) {
                    pincodeNatworkCall();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        applyDiscountCoupon = (Button) getActivity().findViewById(R.id.delivery_discount_btn);
        applyDiscountCoupon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The code is trimmed, so spaces alone count as empty.
                strCouponNumber = delivery_discount_edt_txt.getText()
                        .toString().trim();

                // An empty code only shows a toast; otherwise the coupon request is sent.
                if (strCouponNumber.equalsIgnoreCase("") || strCouponNumber == null) {
                    Toast.makeText(getActivity(), "Please enter Coupon Code.",
                            Toast.LENGTH_LONG).show();
                } else {
                    applyCouponNetworkTask();
                }

            }
        });

    }

    /**
     * Toggles the new-address form: collapsed shows the up arrow, expanded shows the down arrow.
     */
    OnClickListener click = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (addressBool) {
                addressDetailsLayout.setVisibility(View.GONE);
                addressBool = false;
                imgUp.setVisibility(View.VISIBLE);
                imgDown.setVisibility(View.GONE);
            } else {
                if (!addressBool) {
                    addressDetailsLayout.setVisibility(View.VISIBLE);
                    addressBool = true;
                    imgUp.setVisibility(View.GONE);
                    imgDown.setVisibility(View.VISIBLE);
                }

            }

        }
    };

    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A new Address_Bean is made on every click so no earlier entry leaks into this order.
            addressBean = new Address_Bean();
            switch (v.getId()) {

                case R.id.place_order_delivery_screen:

                    // The validators run left to right and && stops at the first failure, so only
                    // one toast is shown per click.
                    if (validateFirstName() && validateLastName()
                            && validateAddress() && validateCountry()
                            && validateState() && validateCity() && validatePinCode() && validatePhone()) {

                        try {
                            if (DelevryGrandtotal.getText().toString().contains(rsStr)) {
                                rsRemove = DelevryGrandtotal.getText().toString().replaceFirst(rsStr, "");

                                grantTot = Float.parseFloat(rsRemove);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // pinIsAvailable comes from the last pincode response, so a pincode edited
                        // after a successful check can still pass if no new check has finished.
                        if (!pinIsAvailable) {
                            Toast.makeText(getActivity(), "Delivery is not available on this pincode.", Toast.LENGTH_LONG).show();
                        } else {
                            addressBean.setCustomer_firstname1(first_name_delivery_screen.getText().toString());
                            addressBean.setCustomer_lastname1(Last_name_delivery_screen.getText().toString());
                            addressBean.setCity1(city_delivery_screen.getText().toString());
                            addressBean.setTelephone1(contact_num_delivery_screen.getText().toString());
                            // The country is fixed here rather than taken from StrcountryValue.
                            addressBean.setCountry_id1("India");
                            addressBean.setAddress(address_delivery_screen.getText().toString());
                            addressBean.setState(StrstateVlaue);
                            addressBean.setPostcode1(Pincode_delivery_screen.getText().toString());
                            // The email is the logged-in user name stored in the session.
                            addressBean.setEmail(sessionManager.getLoginUserName());
                            b1.putSerializable("mycartdetails", mycartdetails);
                            b1.putString("ProductName", ProductName);
                            // In buy-now mode this wallet value is overwritten just below.
                            b1.putString("MyWalletTotalPrice", MyWalletTotalPrice);
                            if (navigate
                                    .equals("1")) {

                                b1.putString("MyCartGrandTotalPrice", getActivity().getResources().getString(R.string.Rs) + subTotalKeyForBuyNow);
                                if(WalletCheckBox.isChecked())
                                {
                                    b1.putString("MyWalletTotalPrice", MyCartWalletValue.getText().toString());
                                }else{
                                    b1.putString("MyWalletTotalPrice", "0");
                                }
                                finalSelectedValue=MyCartWalletValue.getText().toString();
                            } else {
                                b1.putString("MyCartGrandTotalPrice", MyCartGrandTotalPrice);
                                finalSelectedValue=DelevryWalletTotal.getText().toString();
                            }
                            // The new address travels as a serialized bean, not an addressId,
                            // which is how the payment step can tell the two paths apart.
                            b1.putSerializable("addressBean", addressBean);
                            // The form is cleared before leaving; setting the pincode to empty
                            // changes text from index 0, so no pincode check is fired.
                            first_name_delivery_screen.setText("");
                            Last_name_delivery_screen.setText("");
                            address_delivery_screen.setText("");
                            city_delivery_screen.setText("");
                            contact_num_delivery_screen.setText("");
                            Pincode_delivery_screen.setText("");
                            state_delivery_screen.setSelection(0);
                            PaymentFragment paymentfragment = new PaymentFragment();
                            paymentfragment.setArguments(b1);
                            ((BaseContainerFragment) getParentFragment())
                                    .replaceFragment(paymentfragment, true);
                        }
                    }
                    break;

            }

        }
    };
    /**
     * from is set before the task starts so that CheckoutAsyncTask parses the reply as a coupon
     * result.
     */
    protected void applyCouponNetworkTask() {
        from = "apply_coupon";
        NameValuePair[] registration_PostNVPair = {
                new NameValuePair("app_id", AppConfig.APP_ID),
                new NameValuePair("coupon_code", strCouponNumber),
                new NameValuePair("quote_id", sessionManager.getQuoteId()),
                new NameValuePair("user_id", sessionManager.getUserId())
        };

        try {
            if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {

                // The coupon reply only updates the three total labels and clears the code field.
                new CheckoutAsyncTask(getActivity(), AppConfig.BASE_URL
                        + AppConfig.DISCOUNT_COUPON_URL, registration_PostNVPair, null).execute("");
            } else {
                Singleton.getInstance().getUtils().showToast(getActivity(), "Unable to proceed. Please check your data connection.", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A non-empty string passes; equalsIgnoreCase(null) always returns false, so only the empty
     * string is caught.
     */
    private boolean validateFirstName() {
        boolean valid = false;
        firstName = first_name_delivery_screen.getText().toString();
        if (firstName.equalsIgnoreCase("") || firstName.equalsIgnoreCase(null)) {

            Toast.makeText(getActivity(), "Please enter first name",
                    Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean validateLastName() {
        boolean valid = false;
        Lastname = Last_name_delivery_screen.getText().toString();
        if (Lastname.equalsIgnoreCase("") || Lastname.equalsIgnoreCase(null)) {

            Toast.makeText(getActivity(), "Please enter last name",
                    Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean validateAddress() {
        boolean valid = false;
        Address = address_delivery_screen.getText().toString();
        if (Address.equalsIgnoreCase("") || Address.equalsIgnoreCase(null)) {
            Toast.makeText(getActivity(), "Please enter Address",
                    Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean validatePinCode() {
        boolean valid = false;
        // Only the length is checked; six characters of any kind pass. The value is stored in the
        // Address field.
        Address = Pincode_delivery_screen.getText().toString();
        if (Address.length() != 6) {
            Toast.makeText(getActivity(), "Please enter six digit pincode",
                    Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean validateCity() {
        boolean valid = false;
        city = city_delivery_screen.getText().toString();
        if (city.equalsIgnoreCase("") || city.equalsIgnoreCase(null)) {

            Toast.makeText(getActivity(), "Please enter city", Toast.LENGTH_SHORT)
                    .show();
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean validatePhone() {
        boolean valid = false;
        contactNumber = contact_num_delivery_screen.getText().toString();
        // Exactly ten characters are required; the content is not checked for digits.
        if (contactNumber.length() != 10) {
            Toast.makeText(getActivity(),
                    "Please Enter 10 digits mobile number", Toast.LENGTH_SHORT)
                    .show();
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean validateCountry() {
        boolean valid = false;
        // Fails only if the selected country is the literal "Select"; StrcountryValue must already
        // be set by the spinner.
        if (StrcountryValue.equalsIgnoreCase("Select")) {
            Toast.makeText(getActivity(),
                    "Please select Country",
                    Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean validateState() {
        boolean valid = false;
        if (StrstateVlaue.equalsIgnoreCase("Select")) {
            Toast.makeText(getActivity(),
                    "Please select state",
                    Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }


    /**
     * Walks every interface and keeps the last non-loopback IPv4 address found; it returns an
     * empty string when none exists or when the interfaces can't be listed.
     */
    public String getLocalIpAddress() {
        String ipaddress = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        ipaddress = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.d("TAG", ex.toString());
        }
        return ipaddress;
    }

    protected void checkoutNetworkCall() {


        // In cart mode prodId is still 0, so "0" is sent as product_id.
        String productId = "";
        try {
            productId = String.valueOf(prodId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // from is set before the request so that the response is parsed as a checkout result.
        from = "checkout";

        // Quantity is always 1; optionId is null outside buy-now mode.
        NameValuePair[] registration_PostNVPair = {

                new NameValuePair("quote_id", sessionManager.getQuoteId()),
                new NameValuePair("user_id", sessionManager.getUserId()),
                new NameValuePair("buy_request", navigate),
                new NameValuePair("option_id", optionId),
                new NameValuePair("product_id", productId),
                new NameValuePair("quantity", "1"),
                new NameValuePair("ip_address", getLocalIpAddress())
        };

        try {
            if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {

                new CheckoutAsyncTask(getActivity(), AppConfig.BASE_URL + AppConfig.CHECKOUT_URL, registration_PostNVPair, null).execute("");
            } else {
                // The wallet task's dialog is dismissed here because no checkout response will
                // come to close it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Singleton.getInstance().getUtils().showToast(getActivity(), "Unable to proceed. Please check your data connection.", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the six-digit pincode with an empty product_id and the session quote id.
     */
    protected void pincodeNatworkCall() {
        from = "pinCodeCheck";

        pincodeValue = Pincode_delivery_screen.getText().toString();

        NameValuePair[] registration_PostNVPair = {

                new NameValuePair("pin_code", pincodeValue),
                new NameValuePair("product_id", ""),
                new NameValuePair("quote_id", sessionManager.getQuoteId())
        };
        try {
            if (Singleton.getInstance().getUtils().haveInternet(getActivity())) {

                new PincodeCheckAsyncTask(getActivity(), AppConfig.BASE_URL + AppConfig.CHECK_DELIVERY_URL, registration_PostNVPair, null).execute("");
            } else {
                Singleton.getInstance().getUtils().showToast(getActivity(), "Unable to proceed. Please check your data connection.", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles both checkout and coupon replies, choosing the parser from the shared from field at
     * the time the reply arrives.
     */
    private class CheckoutAsyncTask extends BaseNetworkTask<String> {

        public CheckoutAsyncTask(Context context, String requestUrl, NameValuePair[] request, Type type) {
            super(context, requestUrl, request, type);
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
            // "network timeout" is matched as a literal result string and only shows a generic
            // toast.
            if (result.equalsIgnoreCase("network timeout")) {

                Toast.makeText(getActivity(), AppConstants.SomethinWrong,
                        Toast.LENGTH_LONG).show();
            } else if (from.equalsIgnoreCase("checkout")) {
                try {
                    JSONObject obj = new JSONObject(result);

                    JSONObject obj_err = obj.getJSONObject("error");
                    String error_code = obj_err.getString("errorCode");
                    String Msg = obj_err.getString("resultMsg");
                    boolean resultFlag = obj_err.getBoolean("resultFlag");
                    JSONObject obj_result = null;
                    // A missing "result" leaves obj_result null; the later blocks that read it
                    // then throw, their exceptions are ignored and those sections stay unfilled.
                    try {
                        obj_result = obj.getJSONObject("result");
                    } catch (Exception e) {

                    }


                    // The cart row list is rebuilt for every checkout response.
                    arrcartList = new ArrayList<>();


                    if (error_code.equalsIgnoreCase("200")) {
                        try {
                            // A false resultFlag only shows the message; parsing continues with
                            // whatever cart data came back.
                            if (!resultFlag) {

                                Toast.makeText(getActivity(), Msg,
                                        Toast.LENGTH_LONG).show();
                            }


                            JSONObject jcart = obj_result.getJSONObject("cart");

                            JSONObject jcart_details = jcart.getJSONObject("cart_details");

                            // Each amount gets the currency label prefixed, for example the label
                            // followed by 320.00.
                            cartgrandtotal = getActivity().getResources().getString(R.string.Rs) + jcart_details.getString("grand_total");
                            cartdiscount = getActivity().getResources().getString(R.string.Rs) + jcart_details.getString("discount");
                            cartsubtotal = getActivity().getResources().getString(R.string.Rs) + jcart_details.getString("subtotal");


                            if (navigate
                                    .equalsIgnoreCase("1")) {
                               // The wallet is capped at the grand total: a balance of 500 against
                               // a total of 320 sets walletAmount to "320", and that lower value
                               // is also what later validation compares against.
                               if(Double.valueOf(walletAmount) > Double.valueOf(cartgrandtotal.substring(1))){
                                   walletAmount = cartgrandtotal.substring(1);
                                   MyCartWalletValue.setText(walletAmount);
                               }else {

                                   MyCartWalletValue.setText(walletAmount);
                               }
                                calculateValue(cartgrandtotal.substring(1));
                            } else {
                                // Cart mode keeps the totals it was given and only prefixes the
                                // wallet amount with the label.
                                DelevryGrandtotal.setText(MyCartGrandTotalPrice);
                                DelevryWalletTotal.setText(getActivity().getResources().getString(R.string.Rs) + MyWalletTotalPrice);

                            }
                            DelevryDiscount.setText(cartdiscount);
                            Delevrysubtotal.setText(cartsubtotal);

                            JSONArray jProfuctdetails = null;
                            jProfuctdetails = jcart.getJSONArray("product_details");

                            // Each product row carries only its name, quantity and price as
                            // strings.
                            for (int ii = 0; ii < jProfuctdetails.length(); ii++) {
                                CheckoutCartDetails chCartDetails = new CheckoutCartDetails();
                                JSONObject jcartObject = jProfuctdetails.getJSONObject(ii);
                                chCartDetails.setProductName(jcartObject
                                        .getString("product_name"));
                                chCartDetails.setQty(jcartObject
                                        .getString("quantity"));
                                chCartDetails.setPrice(jcartObject
                                        .getString("price"));
                                arrcartList.add(chCartDetails);

                            }

                            addacart = new CheckoutCartDetailsAdapter(getActivity(), arrcartList);
                            delivery_cart_list.setAdapter(addacart);


                            // As with the address list, the full height is set so that every cart
                            // row shows inside the page's scroll.
                            int totalHeight = 0;

                            for (int index = 0; index < delivery_cart_list.getAdapter()
                                    .getCount(); index++) {
                                View listItem = delivery_cart_list.getAdapter().getView(index,
                                        null, delivery_cart_list);
                                listItem.measure(0, 0);
                                totalHeight += listItem.getMeasuredHeight();
                            }

                            ViewGroup.LayoutParams params = delivery_cart_list.getLayoutParams();
                            params.height = totalHeight;
                            delivery_cart_list.setLayoutParams(params);


                            // The session quote id is replaced unless the server sends the literal
                            // string "null".
                            String quoteId = obj_result.getString("quote_id");
                            if (!quoteId.equalsIgnoreCase("null")) {
                                sessionManager.createQuoteId(quoteId);
                            }
                        } catch (Exception e) {

                        }
                        int cartSize = 0;
                        try {
                            // cart_size and subtotal are read in one try, so a missing cart_size
                            // also leaves subTotalKeyForBuyNow unset.
                            String str = obj_result.getString("cart_size");
                            subTotalKeyForBuyNow = obj_result.getString("subtotal");
                            if (!str.equalsIgnoreCase("null")) {
                                cartSize = obj_result.getInt("cart_size");
                            }
                            if (navigate
                                    .equalsIgnoreCase("1")) {
                                // Only buy-now updates the stored cart size and the activity's
                                // cart badge.
                                sessionManager.setCartSize(cartSize);
                                ((ShopoMainActivity) getActivity()).addToCartNumber(cartSize);
                            }
                        } catch (Exception e) {

                        }

                        try {

                            // Addresses are appended to aAddress, which onActivityCreated created
                            // empty, and the list is then resized to fit them.
                            JSONArray jsonarray = obj_result.getJSONArray("address");
                            if (jsonarray != null) {

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    addressBean = new Address_Bean();

                                    JSONObject jsonobj = jsonarray.getJSONObject(i);
                                    addressBean.setCustomer_firstname1(jsonobj.getString("firstname"));
                                    addressBean.setAddress_id(jsonobj.getString("address_id"));
                                    addressBean.setCustomer_lastname1(jsonobj.getString("lastname"));
                                    addressBean.setCompany(jsonobj.getString("company"));
                                    addressBean.setCity1(jsonobj.getString("city"));
                                    addressBean.setAddress(jsonobj.getString("address"));
                                    addressBean.setState(jsonobj.getString("state"));
                                    addressBean.setPostcode1(jsonobj.getString("zip"));
                                    addressBean.setCountry_id1(jsonobj.getString("country_id"));
                                    addressBean.setTelephone1(jsonobj.getString("phone"));
                                    Log.i("dattaaaa", addressBean.getAddress_id() + "\n" + addressBean.getCustomer_firstname1());
                                    aAddress.add(addressBean);


                                }
                                adap = new AddressAdapter(aAddress, getActivity());
                                ListAddress.setAdapter(adap);


                                int totalHeightListView = 0;

                                for (int index = 0; index < ListAddress.getAdapter()
                                        .getCount(); index++) {
                                    View listItem = ListAddress.getAdapter().getView(index,
                                            null, ListAddress);
                                    listItem.measure(0, 0);
                                    totalHeightListView += listItem.getMeasuredHeight();
                                }

                                ViewGroup.LayoutParams params = ListAddress.getLayoutParams();
                                params.height = totalHeightListView;
                                ListAddress.setLayoutParams(params);
                                // Cleared once addresses have loaded; it is set back to true in
                                // onCreateView.
                                fromOnCreate = false;
                            }
                        } catch (Exception e) {

                        }


                    } else {

                        // A non-200 errorCode shows the server message and leaves the screen
                        // unchanged.
                        Singleton.getInstance().getUtils().showToast(getActivity(), Msg, 3);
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
                    String msg = obj_err.getString("resultMsg");
                    if (error_code.equalsIgnoreCase("200")) {

                        JSONObject jcart_details = obj.getJSONObject("result");
                        String str_grand_total = jcart_details.getString("grand_total");
                        String str_subtotal = jcart_details.getString("subtotal");
                        String str_discount = jcart_details.getString("discount");

                        // The three total views are looked up again before the new amounts are
                        // written.
                        DelevryGrandtotal = (TextView) getActivity().findViewById(R.id.DelevryGrandtotal);
                        DelevryDiscount = (TextView) getActivity().findViewById(R.id.DelevryDiscount);
                        Delevrysubtotal = (TextView) getActivity().findViewById(R.id.Delevrysubtotal);

                        DelevryDiscount.setText(getActivity().getResources().getString(R.string.Rs) + str_discount);
                        DelevryGrandtotal.setText(getActivity().getResources().getString(R.string.Rs) + str_grand_total);
                        Delevrysubtotal.setText(getActivity().getResources().getString(R.string.Rs) + str_subtotal);
                        // The coupon field is cleared on both success and failure.
                        delivery_discount_edt_txt.setText("");


                    } else {
                        Singleton.getInstance().getUtils().showToast(getActivity(), msg, 3);
                        delivery_discount_edt_txt.setText("");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /* !****************************************WALLET ************************* */
    public class MYWalletAsyncTask extends AsyncTask<String, Void, String> {

        String mobileno;

        /**
         * The dialog stays up through the wallet request and the following checkout request, until
         * the checkout reply dismisses it.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "",
                    "please wait...");

        }

        @Override
        protected String doInBackground(String... para) {

            try {

                String GET_WALLET = null;
                String serverResponse;
                JSONObject o = new JSONObject();
                // The phone number comes from the MyPref preferences and defaults to an empty
                // string.
                SharedPreferences pref = getActivity().getSharedPreferences(
                        "MyPref", Context.MODE_PRIVATE);
                mobileno = pref.getString("myphonenumber", "");

                JSONObject objJson = new JSONObject();
                // A second JSON object is built and sent as the yajnas query parameter.
                objJson.accumulate("inam", "APP_KEY_PLACEHOLDER");

                o.accumulate("mobile", mobileno);


                // The base URL can come from a system property, with a fallback; both JSON objects
                // are URL-encoded as UTF-8 query values.
                GET_WALLET = System.getProperty("morechat.wallet", "http://wallet.example//rest/api.php") + "?" + "rquest=user_wallet_api&data=" + URLEncoder.encode(o.toString(), "UTF-8")
                        + "&yajnas=" + URLEncoder.encode(objJson.toString(), "UTF-8");


                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(GET_WALLET);
                HttpResponse response = httpClient.execute(httpget);
                serverResponse = convertInputStreamToString(response.getEntity().getContent());
                // Parsing runs on the background thread and only writes the walletAmount string.
                parseWalletPoints(serverResponse);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is always null, and onPostExecute ignores it, so the checkout request
            // starts even when the wallet request failed; walletAmount then keeps its earlier
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            checkoutNetworkCall();

        }

        /**
         * Lines are joined without their line breaks, and the reader uses the platform's default
         * charset.
         */
        public String convertInputStreamToString(InputStream inputStream) throws IOException {

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            String result = "";
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            inputStream.close();
            Log.i("Api Responce", "Api Responce: " + result);
            return result;

        }

        private void parseWalletPoints(String response) {

            try {

                JSONObject parrentObject = new JSONObject(response);
                // Without a "data" object, walletAmount is left unchanged.
                if (parrentObject.has("data")) {

                    JSONObject object = parrentObject.getJSONObject("data");
                    // These values are discarded, but getString throws if a key is missing, so all
                    // four must be present or wallet_amount is never read.
                    object.getString("total_chat_time");
                    object.getString("total_earn_point");
                    object.getString("total_spent_point");
                    object.getString("balance_point");
                    String str_balnce = object.getString("wallet_amount");
                    // a negative balance counts as an empty wallet
                    if (!str_balnce.contains("-")) {
                        walletAmount = object.getString("wallet_amount");
                    } else {
                        walletAmount = "0";
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
    /* !****************************WALLETENDS************************************** */

    private class PincodeCheckAsyncTask extends BaseNetworkTask<String> {

        public PincodeCheckAsyncTask(Context context, String requestUrl, NameValuePair[] request, Type type) {
            super(context, requestUrl, request, type);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A timeout only shows a toast; pinIsAvailable keeps its previous value.
            if (result.equalsIgnoreCase("network timeout")) {

                Toast.makeText(getActivity(), AppConstants.SomethinWrong,
                        Toast.LENGTH_LONG).show();
            } else if (from.equalsIgnoreCase("pinCodeCheck")) {
                try {

                    JSONObject obj = new JSONObject(result);
                    Log.i("addtocart", result);

                    JSONObject obj_err = obj.getJSONObject("error");
                    String error_code = obj_err.getString("errorCode");
                    String Msg = obj_err.getString("resultMsg");
                    boolean isAvailable = obj_err.getBoolean("resultFlag");

                    if (error_code.equalsIgnoreCase("200")) {
                        if (isAvailable) {
                            // A positive answer also saves the pincode in the session.
                            pinIsAvailable = true;
                            pinAvailablity.setVisibility(View.VISIBLE);
                            pinAvailablity.setText(R.string.delivery_available);
                            Toast.makeText(getActivity(),
                                    "Product is available on this pincode.", 100)
                                    .show();
                            sessionManager.setPincode(pincodeValue);
                        } else {
                            // A negative answer makes the place-order handler refuse the new
                            // address.
                            pinIsAvailable = false;
                            pinAvailablity.setVisibility(View.VISIBLE);
                            pinAvailablity.setText(R.string.delivery_not_available);
                            Toast.makeText(getActivity(),
                                    "Product" + " is not available on this pincode", 100)
                                    .show();
                        }

                    } else {

                        // A non-200 errorCode shows the message and leaves pinIsAvailable as it
                        // was.
                        Singleton.getInstance().getUtils().showToast(getActivity(), Msg, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }


    }

    /**
     * Computes the payable amount shown in buy-now mode from the grand total (without its label)
     * and the wallet entry.
     */
    private void calculateValue(String str_grand_total) {

        // When the balance is larger than the grand total, the total is shown unchanged with its
        // label; the argument itself is used as the format string here.
        if (Double.valueOf(walletAmount) > Double.valueOf(cartgrandtotal.substring(1))) {
            DelevryGrandtotal.setText(getActivity().getResources().getString(R.string.Rs) + String.format(str_grand_total));
        } else {

            try {

                if (WalletCheckBox != null && !WalletCheckBox.isChecked()) {
                    // With the box unchecked, the argument is shown exactly as passed.
                    DelevryGrandtotal.setText(str_grand_total);
                } else if (MyCartWalletValue != null && MyCartWalletValue.getText().toString().length() > 0) {
                    Double walletAmountLocal = new Double(MyCartWalletValue.getText().toString());
                    Double grandTotal = new Double(str_grand_total.toString());
                    Double totalAmount = 0.0;
                    // The wallet is subtracted and the result never goes below zero: 200 - 30
                    // gives 170.00, while 200 against 250 gives 0.00.
                    if (grandTotal > walletAmountLocal) {
                        totalAmount = grandTotal - walletAmountLocal;
                    } else {
                        totalAmount = 0.0;
                    }

                    DelevryGrandtotal.setText(getActivity().getResources().getString(R.string.Rs) + String.format("%.2f", totalAmount));

                } else {

                    // Checked with an empty field, the full total is shown with the label and two
                    // decimals.
                    DelevryGrandtotal.setText(getActivity().getResources().getString(R.string.Rs) + String.format("%.2f", Double.valueOf(str_grand_total)));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
