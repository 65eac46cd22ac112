/*
 * Builds a name-sorted list of device contacts that have a mobile number. It queries the contacts
 * provider for named contacts with phone numbers, then reads each contact's phone rows. Results go
 * into one static list that each call clears and refills, so every caller shares and gets back the
 * same list object.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.quaberel.morechat.beans.MoreChatPhoneContactListItemBean;

import java.util.ArrayList;
import java.util.Collections;

public class ReadContacts {
	public static ArrayList<MoreChatPhoneContactListItemBean> contactsList = new ArrayList<MoreChatPhoneContactListItemBean>();

	public static ArrayList<MoreChatPhoneContactListItemBean> getContacts(
			Activity ctx) {
		contactsList.clear();
		String select = "((display_name NOTNULL) AND (" + Contacts.HAS_PHONE_NUMBER
				+ "=1) AND (" + Contacts.DISPLAY_NAME + " != '' ))";
		ContentResolver cr = ctx.getContentResolver();
		ContentProviderClient mCProviderClient = cr.acquireContentProviderClient(Contacts.CONTENT_URI);
		Cursor cur = null;
		try {
			// On RemoteException cur stays null, and the method returns the cleared, empty list.
			cur = mCProviderClient.query(Contacts.CONTENT_URI, null, select, null,null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (cur != null && cur.getCount() > 0) {
			// Rewinds to before the first row so the first moveToNext lands on row 0.
			cur.moveToPosition(-1);
			while (cur.moveToNext()) {
				MoreChatPhoneContactListItemBean info = new MoreChatPhoneContactListItemBean();
				String id="";
				String name="";
				String fName="";
				String phone_mob = null;
				id = cur.getString(cur.getColumnIndex(Contacts._ID));
				name = cur.getString(cur.getColumnIndexOrThrow(Contacts.DISPLAY_NAME_ALTERNATIVE));
				fName = cur.getString(cur.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

				// The alternative name is preferred, with commas removed, so "Last, First" becomes
				// "Last First". The primary display name is used only when the alternative name is
				// null.
				if (name != null) {
					if(name.contains(","))
						name=name.replace(",", "");
					info.setPhContactName(name);
				} else if (name == null && fName != null)
					info.setPhContactName(fName);
				if (Integer.parseInt(cur.getString(cur
						.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0) {

					Cursor pCur = cr.query(Phone.CONTENT_URI, null,
							Phone.CONTACT_ID + " = ?", new String[] { id },
							null);

					// Each mobile or home row overwrites the stored number, so the last such row
					// wins. phone_mob records only mobile numbers.
					while (pCur.moveToNext()) {
						int type = pCur.getInt(pCur.getColumnIndex(Phone.TYPE));
						switch (type) {
						case Phone.TYPE_MOBILE:
							phone_mob = pCur.getString(pCur
									.getColumnIndex(Phone.NUMBER));
							if (phone_mob != null)
								info.setPhContactNumber(phone_mob);
							break;
						case Phone.TYPE_HOME:
							String phone_home = pCur.getString(pCur
									.getColumnIndex(Phone.NUMBER));
							if (phone_home != null)
								info.setPhContactNumber(phone_home);
							else
								info.setPhContactNumber("");
							break;
						default:
							break;
						}
					}
					// Besides a mobile number, a contact also needs a non-null alternative name to
					// be listed, even when a primary name was set.
					pCur.close();
					// only contacts with a mobile number are listed
					if(name!=null && phone_mob!=null)
						contactsList.add(info);

				}
			}
			// Sorting happens only when the query returned rows; the order comes from
			// compareByName.
			Collections.sort(contactsList,
					MoreChatPhoneContactListItemBean.compareByName);
		}
		return contactsList;
	}

}
