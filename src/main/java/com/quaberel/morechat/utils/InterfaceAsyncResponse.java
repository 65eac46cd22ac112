/*
 * Callback that receives the raw string result of a finished background request.
 */
package com.quaberel.morechat.utils;

/**
 * Called when Aync Task is Completed
 */
public interface InterfaceAsyncResponse {
	void asyncFinished(String response);
}
