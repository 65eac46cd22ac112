/*
 * Loads the phone contacts on a background thread in one of two modes, chosen by whether a
 * callback is passed. With a callback, it shows a loading dialog, fetches the contacts into
 * MoreChatCommonUtil.allPhoneContacts and passes them to asyncFinished. Without one, no dialog is
 * shown and the older fetch fills phoneContactsTemp. When refreshFlag is set, that result is
 * appended to allPhoneContacts and a MoreChatContactListUtil is started, or the fragment's refresh
 * views are hidden if nothing came back.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;

import com.mitenor.shopo.R;
import com.quaberel.morechat.fragments.MoreChatPhoneContactFragment;

public class MoreChatAllPhoneContactUtil extends AsyncTask<Void, Void, Void> {
	private Dialog moreChatUserProgressDialog = null;
	Activity moreChatActivity;
	boolean refreshFlag;
	MoreChatContactListUtil moreChatContactListUtil;
	InterfaceAsyncResponse interfaceAsyncResponse;

	public MoreChatAllPhoneContactUtil(Activity moreChatActivity,
			boolean refreshFlag) {
		this.moreChatActivity = moreChatActivity;
		this.refreshFlag = refreshFlag;
		// A null callback selects the silent mode: no dialog is shown and the older fetch method
		// is used.
		interfaceAsyncResponse = null;

	}

	public MoreChatAllPhoneContactUtil(Activity moreChatActivity,
			boolean refreshFlag,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.moreChatActivity = moreChatActivity;
		this.refreshFlag = refreshFlag;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.moreChatUserProgressDialog = new Dialog(moreChatActivity);
		moreChatUserProgressDialog
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		moreChatUserProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		moreChatUserProgressDialog
				.setContentView(R.layout.morechat_loading_screen);
		moreChatUserProgressDialog.setCancelable(false);
		// The dialog is built in both modes but shown only when a callback exists, matching the
		// dismiss in onPostExecute.
		if (interfaceAsyncResponse != null) {
			moreChatUserProgressDialog.show();
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		if (interfaceAsyncResponse != null) {
			MoreChatCommonUtil.allPhoneContacts = MoreChatCommonUtil
					.featchingPhoneCotactDetails(moreChatActivity, refreshFlag);
		} else {
			MoreChatCommonUtil.phoneContactsTemp = MoreChatCommonUtil
					.featchingPhoneCotactDetailsOld(moreChatActivity,
							refreshFlag);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (interfaceAsyncResponse != null) {
			if (moreChatUserProgressDialog.isShowing()) {
				moreChatUserProgressDialog.dismiss();
			}
			interfaceAsyncResponse
					.asyncFinished(MoreChatCommonUtil.allPhoneContacts);
		} else {
			// In silent mode with refreshFlag false, the fetched contacts stay in
			// phoneContactsTemp and nothing else happens.
			if (refreshFlag) {
				if (null != MoreChatCommonUtil.phoneContactsTemp) {
					// The new contacts are joined with a colon, so "A" and "B" become "A:B"; the
					// combined string then goes to MoreChatContactListUtil.
					MoreChatCommonUtil.allPhoneContacts = MoreChatCommonUtil.allPhoneContacts
							+ ":"
							+ MoreChatCommonUtil.phoneContactsTemp;
					moreChatContactListUtil = new MoreChatContactListUtil(
							moreChatActivity,
							MoreChatCommonUtil.allPhoneContacts, true);
					moreChatContactListUtil.execute();
				} else {
					// Each fragment view is null-checked before use, and is hidden only if it is
					// currently shown.
					if (MoreChatPhoneContactFragment.moreChatContactRefreshIconParrent != null) {
						if (MoreChatPhoneContactFragment.moreChatContactRefreshIconParrent
								.isShown())
							MoreChatPhoneContactFragment.moreChatContactRefreshIconParrent
									.setVisibility(View.GONE);
					}
					if (MoreChatPhoneContactFragment.moreChatRefreshIcon != null) {
						if (MoreChatPhoneContactFragment.moreChatRefreshIcon
								.isShown())
							MoreChatPhoneContactFragment.moreChatRefreshIcon
									.setVisibility(View.GONE);
					}
					if (MoreChatPhoneContactFragment.moreChatRefreshProgress != null) {
						if (MoreChatPhoneContactFragment.moreChatRefreshProgress
								.isShown())
							MoreChatPhoneContactFragment.moreChatRefreshProgress
									.setVisibility(View.GONE);
					}
				}
			}
		}

	}
}
