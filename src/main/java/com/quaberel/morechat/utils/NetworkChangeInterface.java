/*
 * Declares one no-argument callback for implementers to run when a network connects.
 */
package com.quaberel.morechat.utils;

public interface NetworkChangeInterface {
	
	public void onNewtworkConnected();

}
