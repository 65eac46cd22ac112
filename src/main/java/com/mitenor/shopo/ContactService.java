package com.mitenor.shopo;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

/**
 * Runs while the home screen is open. When the phone book changes it starts
 * PhoneContactIntentService to sync the contact list with the server again.
 */
public class ContactService extends Service {

	ContactObserver contactObserver;

	@Override
	public void onCreate() {
		super.onCreate();
		contactObserver = new ContactObserver(new Handler());
		try {
			getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
		} catch (SecurityException e) {
			// Without READ_CONTACTS there is nothing to watch.
			e.printStackTrace();
			contactObserver = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (contactObserver != null) {
			getContentResolver().unregisterContentObserver(contactObserver);
			contactObserver = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class ContactObserver extends ContentObserver {

		ContactObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			Intent syncIntent = new Intent(getApplicationContext(), PhoneContactIntentService.class);
			// The extra is the string "true", which is what the service reads.
			syncIntent.putExtra("isSplash", "true");
			startService(syncIntent);
		}
	}
}
