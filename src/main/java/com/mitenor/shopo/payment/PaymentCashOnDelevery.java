/*
 * Shows the cash-on-delivery order confirmation screen. onCreate inflates the layout, gets the
 * session manager, binds the widgets and renders the stored confirmation HTML in a WebView, then
 * sets the click listener and fonts. While the screen is shown, the static flags backHandaling and
 * backForCart are true. The continue button and the back key do the same steps: they clear the
 * stored confirmation message and order id, set backForCart to false, start the main activity and
 * finish this one.
 */
package com.mitenor.shopo.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;
import com.mitenor.shopoclick.utils.AppConstants;
import com.mitenor.shopoclick.utils.SessionManager;
import com.mitenor.shopoclick.utils.Singleton;
import com.mitenor.shopoclick.utils.Utils;

public class PaymentCashOnDelevery extends Activity {

	/**
	 * Going by the assignments in onCreate, typeFaceBold holds the regular Raleway face and
	 * typeFace the bold one; the button gets the former and every text view the latter.
	 */
	private Typeface typeFaceBold;
	private Typeface typeFace;
	TextView TextviewThankyou, TextviewShippingToCOD, TextviewOrderSummaryCOD;
	Button btnOrderContinueShopping;
	WebView webviewPlaceOrder;
	private SessionManager sessionManager;
	TextView shippingAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_by_cash_on_delivery);
		/*
		 * Method used to get font style
		 */
		typeFaceBold = Utils.getRalewayRegular(PaymentCashOnDelevery.this);
		typeFace = Utils.getRalewayBold(PaymentCashOnDelevery.this);
		/*
		 * Session manager taken from the singleton instance
		 */

		sessionManager = Singleton.getInstance().getSessionManager(
				PaymentCashOnDelevery.this);
		// initView reads the confirmation message through sessionManager, so the session manager
		// must be set first. The listener and style steps use the widgets that initView binds, so
		// they must follow it.
		initView();
		OnInItListener();
		initTextStyle();
		// Both exit paths below set backForCart back to false but leave backHandaling as it is
		// here.
		AppConstants.backHandaling = true;
		AppConstants.backForCart = true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/*
	 * Initializing listener
	 */
	private void OnInItListener() {
		btnOrderContinueShopping.setOnClickListener(onclick);
	}

	/*
	 * Set the text style of all the text, button, and view
	 */
	private void initTextStyle() {
		TextviewThankyou.setTypeface(typeFace);
		TextviewOrderSummaryCOD.setTypeface(typeFace);
		TextviewShippingToCOD.setTypeface(typeFace);
		btnOrderContinueShopping.setTypeface(typeFaceBold);
		shippingAddress.setTypeface(typeFace);
	}

	/*
	 * Initializing all the layout's widget.
	 */
	public void initView() {
		TextviewThankyou = (TextView) findViewById(R.id.TextviewThankyou);
		TextviewOrderSummaryCOD = (TextView) findViewById(R.id.TextviewOrderSummaryCOD);
		TextviewShippingToCOD = (TextView) findViewById(R.id.TextviewShippingToCOD);
		webviewPlaceOrder = (WebView) findViewById(R.id.webviewPlaceOrder);

		webviewPlaceOrder.setBackgroundColor(Color.WHITE);
		webviewPlaceOrder.loadDataWithBaseURL(null, sessionManager.getConfirmMessage(),
				"text/html", "utf-8", null);
		btnOrderContinueShopping = (Button) findViewById(R.id.btnOrderContinueShopping);
		shippingAddress = (TextView) findViewById(R.id.shippingAddress);
	}

	/*
	 * Listener for clicking on continueShopping Button
	 */
	OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clearing the confirmation message and order id means a later visit does not show
			// this finished order. finish() then takes this screen off the back stack once the
			// main activity starts.
			AppConstants.backForCart = false;
			sessionManager.setConfirmMessage(null);
			Intent i = new Intent(PaymentCashOnDelevery.this,
					ShopoMainActivity.class);
			sessionManager.setOrderId(null);
			startActivity(i);
			finish();
		}
	};

	// Back press clears the order and returns to the main screen
	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called; the steps here repeat the continue-button listener,
		// so a change to one should be made to the other.
		AppConstants.backForCart = false;
		sessionManager.setConfirmMessage(null);
		Intent i = new Intent(PaymentCashOnDelevery.this,
				ShopoMainActivity.class);
		sessionManager.setOrderId(null);
		startActivity(i);
		finish();
	}
}
