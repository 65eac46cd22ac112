/*
 * Builds the app's untitled dialogs with transparent backgrounds. ShowDialog and ShowHelpDialog
 * show a single image in the help layout and close when it is tapped. blockAlertDialog and
 * deleteAlertDialog only build cancelable confirmation dialogs from their layouts and return them,
 * leaving the caller to wire the buttons and call show.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.mitenor.shopo.R;

public class MorechatDialog {
	public static void ShowDialog(final Activity act) {
		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(R.layout.help_dialog);
		ImageView imageview=(ImageView)dialog.findViewById(R.id.imageview);
		imageview.setImageDrawable(act.getResources().getDrawable(R.drawable.coming_soon));
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * id is the drawable resource shown in the image; pref names the boolean key recorded as true
	 * in the preference file.
	 */
	public static void ShowHelpDialog(final Activity act, final int id,
			final String pref) {
		final SharedPreferences helpScreenPref = act
				.getSharedPreferences("preference", Context.MODE_PRIVATE);
		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(R.layout.help_dialog);
		ImageView imageview=(ImageView) dialog.findViewById(R.id.imageview);
		imageview.setImageResource(id);
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
		// The flag is written as soon as the dialog is shown, not when it is tapped away, so a
		// caller checking it treats the help screen as seen even if it is never dismissed.
		helpScreenPref.edit().putBoolean(pref, true).commit();
	}
    
	/**
	 * Returned unshown. Back and outside taps can cancel it because it is cancelable.
	 */
	public static Dialog blockAlertDialog(Activity activityRef) {
		final Dialog confirmNoDialog = new Dialog(activityRef);
		confirmNoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmNoDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		confirmNoDialog.setContentView(R.layout.block_dialog);
		confirmNoDialog.setCancelable(true);
		return confirmNoDialog;
	}
	public static Dialog deleteAlertDialog(Activity activityRef) {
		final Dialog confirmNoDialog = new Dialog(activityRef);
		confirmNoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmNoDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		confirmNoDialog.setContentView(R.layout.delete_dialog);
		confirmNoDialog.setCancelable(true);
		return confirmNoDialog;
	}
}
