/*
 * Callback that receives a verification response string together with its Dialog.
 */
package com.quaberel.morechat.utils;

import android.app.Dialog;

public interface InterfaceVerification {
	void verificationFinished(String response,Dialog dialog);
}
