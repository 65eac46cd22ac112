/*
 * Builds a new dialog from the given context on each call and shows it at once; nothing is kept
 * between calls.
 */
package com.quaberel.morechat.googles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a message in an alert dialog with one OK button.
 */
public class AlertDialogManager {

	/**
	 * @param context the activity to show it on
	 * @param title   dialog title
	 * @param message dialog message
	 * @param status  true shows the info icon, false the alert icon, null no icon
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (status != null) {
			builder.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		}
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK only dismisses the dialog; no other callback exists, so the caller does not
				// learn of the press.
				dialog.dismiss();
			}
		});
		// The dialog is shown immediately, and the method returns without waiting for the user.
		builder.create().show();
	}
}
