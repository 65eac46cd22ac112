/*
 * Collects a receiver mobile number and a points amount, checks that both are filled in, and sends
 * them to a wallet "TRANSFER" task when the device is online. The activity is the click listener
 * for the header back control, the submit button and the cancel control inside every alert it
 * shows. Those three clicks are routed through onClick. The dialog field always points at the
 * alert most recently built, so the cancel click dismisses that one. A successful task result
 * replaces the contents of redeemList, and an error message comes back as a new alert.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberel.morechat.beans.MyWallet;
import com.quaberel.morechat.utils.MYWalletAsyncTask;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class TransferPointsActvity extends Activity implements View.OnClickListener {
	TextView redeemHeaderTextId, redeemPageHeaderBackTextId;
	RelativeLayout redeemPageHeaderBackParrentId, selectStartDateLayoutId,
			selectEndDateLayoutId;
	Typeface typefaceBold, typefaceRegular;
	Button submitButton;
	/**
	 * Reassigned before each alert is shown. The cancel case in onClick dismisses whatever
	 * instance this field holds at that moment.
	 */
	Dialog dialog;
	TransferPointsActvity activity;
	/**
	 * Cleared and refilled on each successful transfer response, so it only ever holds the latest
	 * result.
	 */
	ArrayList<MyWallet> redeemList;
	/**
	 * Read from the two text fields on every submit and passed to the task's execute call in this
	 * order: mobile first, then points.
	 */
	String receiverMobile, points;
	TextView enterNumberText, enterPointsText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transferpoints_activity);

		activity = this;
		// The layout supplies its own header with a back control, so the platform action bar is
		// hidden.
		getActionBar().hide();
		moreChatInitialization();
	}

	private void moreChatInitialization() {
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		redeemList = new ArrayList<MyWallet>();
		redeemPageHeaderBackParrentId = (RelativeLayout) findViewById(R.id.transferPointHeaderBackParrentId);
		submitButton = (Button) findViewById(R.id.submitButtonId);
		enterNumberText = (TextView) findViewById(R.id.numberId);

		enterPointsText = (TextView) findViewById(R.id.pointsId);
		redeemHeaderTextId = (TextView) findViewById(R.id.transferPointsHeaderTextId);
		redeemPageHeaderBackTextId = (TextView) findViewById(R.id.transferHeaderBackTextId);
		submitButton = (Button) findViewById(R.id.submitButtonId);

		redeemHeaderTextId.setTypeface(typefaceBold);
		redeemPageHeaderBackTextId.setTypeface(typefaceRegular);

		redeemPageHeaderBackParrentId.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Sets a process-wide static flag each time this screen is created.
		MoreChatGlobalStates.backFromActivity = true;
	}

	@Override
	public void onClick(View v) {
		// The cancel id belongs to the alert layout, not this activity's layout. It arrives here
		// because each alert registers this activity as its listener.
		switch (v.getId()) {
		case R.id.transferPointHeaderBackParrentId:
			finish();
			break;

		case R.id.submitButtonId:
			validateData();
			break;

		case R.id.cancelButtonParrentId:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	private void validateData() {
		receiverMobile = enterNumberText.getText().toString();
		points = enterPointsText.getText().toString();
		// Whitespace-only input counts as empty. With mobile "  " and points "10", the first test
		// fails on the trimmed length, and the second test matches and asks for the number. With
		// both blank, only the final branch matches and shows the generic invalid-data text.
		if ((receiverMobile != null && receiverMobile.trim().length() > 0)
				&& (points != null && points.trim().length() > 0)) {
			getData();
		} else if ((receiverMobile != null && receiverMobile.trim().length() == 0)
				&& (points != null && points.trim().length() > 0)) {
			dialog = MorechatDialog.blockAlertDialog(activity);
			TextView noticeTextView = (TextView) dialog
					.findViewById(R.id.noticeTextId);
			noticeTextView.setText("Please enter mobile number");
			RelativeLayout cancelLayout = (RelativeLayout) dialog
					.findViewById(R.id.cancelButtonParrentId);
			cancelLayout.setOnClickListener(activity);
			dialog.show();
		} else if ((points != null && points.trim().length() == 0)
				&& (receiverMobile.trim().length() > 0)) {
			dialog = MorechatDialog.blockAlertDialog(activity);
			TextView noticeTextView = (TextView) dialog
					.findViewById(R.id.noticeTextId);
			noticeTextView.setText("Please enter points");
			RelativeLayout cancelLayout = (RelativeLayout) dialog
					.findViewById(R.id.cancelButtonParrentId);
			cancelLayout.setOnClickListener(activity);
			dialog.show();
		} else {
			dialog = MorechatDialog.blockAlertDialog(activity);
			TextView noticeTextView = (TextView) dialog
					.findViewById(R.id.noticeTextId);
			noticeTextView.setText(R.string.enter_valid_data);
			RelativeLayout cancelLayout = (RelativeLayout) dialog
					.findViewById(R.id.cancelButtonParrentId);
			cancelLayout.setOnClickListener(activity);
			dialog.show();
		}
	}

	/**
	 * Connectivity is checked before any request is made. When offline, only the no-internet alert
	 * appears and no task starts.
	 */
	private void getData() {
		boolean internetConnected = MoreChatCommonUtil
				.isInternetConnected(TransferPointsActvity.this);
		if (internetConnected) {
			new MYWalletAsyncTask(TransferPointsActvity.this, "TRANSFER",
					new MYWalletAsyncTask.AsyncResponse() {
						@Override
						public void asyncFinished(ArrayList<MyWallet> result,
								String errorMsg) {

							// The list is updated only when there is a non-empty result and no
							// error. A null error with an empty or null result changes nothing and
							// shows nothing.
							if (result != null && errorMsg == null
									&& result.size() > 0) {
								redeemList.clear();
								redeemList.addAll(result);

							} else if (errorMsg != null) {

								dialog = MorechatDialog
										.blockAlertDialog(activity);
								TextView noticeTextView = (TextView) dialog
										.findViewById(R.id.noticeTextId);
								noticeTextView.setText(errorMsg);
								RelativeLayout cancelLayout = (RelativeLayout) dialog
										.findViewById(R.id.cancelButtonParrentId);
								cancelLayout.setOnClickListener(activity);
								dialog.show();
							}

						}
					}).execute(receiverMobile, points);
		} else {
			dialog = MorechatDialog.blockAlertDialog(activity);
			TextView noticeTextView = (TextView) dialog
					.findViewById(R.id.noticeTextId);
			noticeTextView.setText(R.string.no_internet_alert_text);
			RelativeLayout cancelLayout = (RelativeLayout) dialog
					.findViewById(R.id.cancelButtonParrentId);
			cancelLayout.setOnClickListener(activity);
			dialog.show();
		}
	}

}
