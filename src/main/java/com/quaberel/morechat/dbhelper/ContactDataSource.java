/*
 * Reads the device's phone contacts through the contacts content provider and passes each phone
 * number through returnOnlyNumber before using it. getAllContacts builds a map from normalized
 * number to contact. checkNoAvailable looks up a raw number in such a map of friends,
 * isContactAvailable asks the provider whether a number matches any contact, and
 * getContactNoWithColon joins every number into one colon-separated string. The only state is the
 * Context given to the constructor, which each query uses.
 */
package com.quaberel.morechat.dbhelper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.beans.MoreChatPhoneContactListItemBean;
import com.quaberel.morechat.utils.MoreChatCommonUtil;

import java.util.LinkedHashMap;

public class ContactDataSource {

	private Context context;

	public ContactDataSource(Context context) {
		this.context = context;
	}

	public LinkedHashMap<String, MoreChatPhoneContactListItemBean> getAllContacts()
	{
		LinkedHashMap<String, MoreChatPhoneContactListItemBean> chatContactsArrayList =
				new LinkedHashMap<String, MoreChatPhoneContactListItemBean>();

		String[] PROJECTION = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER};

		// Skips rows whose display name is null or empty, and contacts without a phone number.
		String where = "((" + ContactsContract.Contacts.DISPLAY_NAME + " NOTNULL) AND (" +
				ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1) AND (" +
				ContactsContract.Contacts.DISPLAY_NAME + " != '' ))";

		ContentResolver cr = context.getContentResolver();

		Cursor cursor = cr.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PROJECTION,
				where,
				null,
				null);

		if (cursor != null) {
			try {
				final int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				final int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				final int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);


				// Starting from the position before the first row, moveToNext visits every row,
				// and the loop does nothing when the query returns none.
				while (cursor.moveToNext()) {
					
					MoreChatPhoneContactListItemBean chatContactsListBean = new MoreChatPhoneContactListItemBean();
					chatContactsListBean.setPhContactId(cursor.getString(idIndex));
					chatContactsListBean.setPhContactName(cursor.getString(nameIndex));
					chatContactsListBean.setPhContactNumber(returnOnlyNumber(cursor.getString(numberIndex).trim().toString()));

					// Keys by the normalized number. When two rows normalize to the same string,
					// only the later contact is kept, at the position where the LinkedHashMap
					// first inserted that key.
					chatContactsArrayList.put(returnOnlyNumber(cursor.getString(numberIndex))
												, chatContactsListBean);
				}
			} finally {
				cursor.close();
			}
		}
		
		

		return chatContactsArrayList;

	}

	public MoreChatFriendsListItemBean checkNoAvailable(
			final String phNumber,
			LinkedHashMap<String, MoreChatFriendsListItemBean> frndsLinkMap)
	{
		
		
		
		// A raw number can hold several numbers separated by semicolons; only the part before the
		// first semicolon is looked up.
		if(phNumber.contains(";"))
		{
			String[] contactNoTemp = phNumber.split(";");
			// String.split drops trailing empty strings, so an input made only of semicolons, such
			// as ";;", yields an empty array, and the whole string is normalized instead.
			if(contactNoTemp.length == 0)
				return frndsLinkMap.get(returnOnlyNumber(phNumber));
			else
			{
				/*
				 * Only the first of several numbers is looked up
				 */
				String contactsString = contactNoTemp[0];
				return frndsLinkMap.get(returnOnlyNumber(contactsString));
			}
		}
		else
		{
			return frndsLinkMap.get(returnOnlyNumber(phNumber));
		}


	}

	/*
	 * To check if user is in contacts or not
	 */

	public boolean isContactAvailable(final String contactIdToChk){

		// The provider's phone lookup does the matching. The number is URL-encoded into the path
		// so characters such as '+' or spaces survive.
		Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(contactIdToChk));
		final String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup._ID,
				ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };
		final Cursor cur = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
		try {
		    // Any matching row means the number belongs to a contact; the finally block closes the
		    // cursor on both returns.
		    if (cur.moveToFirst()) {
		       return true;
		    }
		} finally {
		    if (cur != null)
		        cur.close();
		}
		return false;


	}

	public String getContactNoWithColon(){

		// Stays null when the query gives no cursor or no rows, so callers get null rather than an
		// empty string.
		String allContactNos = null;

		String[] PROJECTION = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER};


		ContentResolver cr = context.getContentResolver();

		// Unlike getAllContacts, no filter is applied, so numbers of contacts without names are
		// included.
		Cursor cursor = cr.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PROJECTION,
				null,
				null,
				null);

		if (cursor != null) {
			try {
				cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				final int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);


				while (cursor.moveToNext()) {

					

					// A field holding "a;b" adds two entries. For example, rows "c" and "a;b"
					// yield the normalized forms of c, a and b in that order, joined by colons.
					// There is no leading colon, because the first entry is assigned directly.
					if(cursor.getString(numberIndex).toString().contains(";"))
					{
						String[] contactNoTemp = cursor.getString(numberIndex).split(";");

						for(String contactsString:contactNoTemp){
							if(allContactNos!=null)
							{
								allContactNos = allContactNos+":"+returnOnlyNumber(contactsString);
							}
							else
								allContactNos = returnOnlyNumber(contactsString);
						}


					}
					else
					{

						if(allContactNos!=null)
						{
							allContactNos = allContactNos+":"+returnOnlyNumber(cursor.getString(numberIndex));
						}
						else
							allContactNos = returnOnlyNumber(cursor.getString(numberIndex));
					}

				}
			} finally {
				cursor.close();
			}
		}

		return allContactNos;


	}

	public String returnOnlyNumber(String phoneNumber)
	{

		String no = MoreChatCommonUtil.removeNonDigits(phoneNumber);

		// Only results longer than ten characters go through removeCountryCode: an eleven-digit
		// result is passed on, while a ten-digit one is returned as it is.
		if(no.length() > 10)
		{
			no = MoreChatCommonUtil.removeCountryCode(no);
			
		}

		return no;
	}

}
