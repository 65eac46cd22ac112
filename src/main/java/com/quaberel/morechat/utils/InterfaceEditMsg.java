/*
 * Callback that reports which list position had its edit action pressed.
 */
package com.quaberel.morechat.utils;

public interface InterfaceEditMsg {
	public void onEditPressed(int position);
}
