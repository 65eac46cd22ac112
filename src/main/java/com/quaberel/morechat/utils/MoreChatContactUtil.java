/*
 * Returns a cursor over all phone-number rows in the device contacts provider, with every column,
 * no filter and default sort order.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

public class MoreChatContactUtil {

	public static Cursor gettingPhoneContacts(Activity mActivity) { 
		
		Cursor phonesContactCursor = mActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		return phonesContactCursor;
	}
}
