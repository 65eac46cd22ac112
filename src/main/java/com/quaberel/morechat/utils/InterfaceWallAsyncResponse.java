/*
 * Callback that receives a response string together with the progress Dialog shown during the
 * request.
 */
package com.quaberel.morechat.utils;

import android.app.Dialog;

/**
 * Called when Aync Task is Completed
 */
public interface InterfaceWallAsyncResponse {
	void asyncFinished(String response,Dialog progressDialog);
}
