/*
 * Saves a contact card shared in the chat to the device's contacts as a background task.
 * onPreExecute shows a loading dialog that cannot be cancelled. doInBackground reads the card and
 * writes the contact. onPostExecute dismisses the dialog and shows a toast with the outcome. The
 * name comes from the card or, failing that, from the file name, and is kept in a field so the
 * success toast can show it.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.Window;
import android.widget.Toast;

import com.mitenor.shopo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Saves a contact card received in the chat into the phone book. The card (a .vcf file on the
 * device, or its server URL) is read for its name (FN) and number (TEL); a number given by the
 * caller wins over the card's. A toast tells the outcome.
 */
public class MoreChatDownloadContactUtil extends AsyncTask<Void, Void, Boolean> {

	Activity activity;
	String vcfPath;
	String number;
	/**
	 * Filled in doInBackground from the card's first FN line or the file name, then read by
	 * onPostExecute for the toast.
	 */
	String name;
	Dialog progressDialog = null;

	public MoreChatDownloadContactUtil(Activity activity, String vcfPath, String number) {
		this.activity = activity;
		this.vcfPath = vcfPath;
		this.number = number;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new Dialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setContentView(R.layout.morechat_loading_screen);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String cardNumber = null;
		HttpURLConnection connection = null;
		try {
			InputStream in;
			File local = new File(vcfPath);
			// A file present on the device is read directly; otherwise the path is treated as a
			// URL, used as is when it starts with "http" and otherwise appended to the server
			// path, with spaces escaped.
			if (local.exists()) {
				in = new FileInputStream(local);
			} else {
				String url = vcfPath.startsWith("http") ? vcfPath : GlobalConst.SERVER_PATH + vcfPath;
				connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				in = connection.getInputStream();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Matching on an upper-cased copy accepts lower-case keys, and the value is
					// taken after the first colon so parameters are skipped: "TEL;TYPE=CELL:12345"
					// gives "12345". Only the first FN and the first TEL are kept.
					String upper = line.toUpperCase();
					int colon = line.indexOf(':');
					if (colon < 0)
						continue;
					if (name == null && upper.startsWith("FN"))
						name = line.substring(colon + 1).trim();
					else if (cardNumber == null && upper.startsWith("TEL"))
						cardNumber = line.substring(colon + 1).trim();
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// Read and network failures are only logged, so the file-name fallback and the
			// caller's number can still produce a contact.
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		// The fallback name is the last path segment without ".vcf", with underscores as spaces:
		// ".../team_lead.vcf" gives "team lead".
		if (name == null || name.length() == 0)
			name = vcfPath.substring(vcfPath.lastIndexOf("/") + 1).replaceAll("\\.vcf$", "")
					.replace("_", " ");
		String phone = number != null && number.length() > 0 ? number : cardNumber;
		// With neither a caller number nor a TEL line nothing is written, and the failure toast
		// shows.
		if (phone == null)
			return false;

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Null account type and name make a contact not tied to any sync account; this insert must
		// stay first, because the next two rows take its new id through back-reference index 0.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
				.build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				.build());
		try {
			activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			return true;
		} catch (Exception e) {
			// Any exception from the batch is logged and reported as false.
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		super.onPostExecute(saved);
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		Toast.makeText(activity, saved ? name + " added to your contacts."
				: "Sorry, the contact could not be saved.", Toast.LENGTH_SHORT).show();
	}
}
