/*
 * The owner passes itself in. onReceive checks the active network on every broadcast and forwards
 * only connected states, so the owner can be called several times in a row, once per broadcast.
 */
package com.quaberel.morechat.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaberel.morechat.utils.NetworkChangeInterface;

/**
 * Registered for CONNECTIVITY_ACTION. Each time a network reports connected it calls
 * onNewtworkConnected() on its owner; a lost connection is ignored.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	NetworkChangeInterface networkChangeInterface;

	public NetworkChangeReceiver(NetworkChangeInterface networkChangeInterface) {
		this.networkChangeInterface = networkChangeInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null owner turns every broadcast into a no-op.
		if (networkChangeInterface == null) {
			return;
		}
		// The sticky broadcast delivered at registration also counts, so pending messages go out
		// as soon as the receiver is registered on a connected device.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return;
		}
		// getActiveNetworkInfo returns null when no network is active, and the check treats that
		// like a lost connection.
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			networkChangeInterface.onNewtworkConnected();
		}
	}

}
