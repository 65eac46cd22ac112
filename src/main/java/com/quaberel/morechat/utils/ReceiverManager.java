/*
 * Wraps one context's registerReceiver and unregisterReceiver with a list of the receivers this
 * instance registered. init makes a new instance on each call, so the bookkeeping is per instance.
 * A receiver must be unregistered through the same instance that registered it.
 */
package com.quaberel.morechat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers broadcast receivers on one context and remembers which are registered, so that a
 * receiver is registered once and unregistering one that is not registered does nothing.
 */
public class ReceiverManager {

	private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
	private final Context context;

	private ReceiverManager(Context context) {
		this.context = context;
	}

	public static ReceiverManager init(Context context) {
		return new ReceiverManager(context);
	}

	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
		// Duplicates are found by equals; a null or already registered receiver returns null
		// without a second registration.
		if (receiver == null || receivers.contains(receiver))
			return null;
		receivers.add(receiver);
		// From Android 13 a receiver for app broadcasts must say whether other apps may reach it;
		// system broadcasts such as CONNECTIVITY_ACTION still arrive.
		if (Build.VERSION.SDK_INT >= 33)
			return context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		return context.registerReceiver(receiver, intentFilter);
	}

	public boolean isReceiverRegistered(BroadcastReceiver receiver) {
		return receivers.contains(receiver);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		// The context is called only for a receiver this instance holds, so a second call does
		// nothing.
		if (receiver != null && receivers.remove(receiver)) {
			context.unregisterReceiver(receiver);
		}
	}
}
