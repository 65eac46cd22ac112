/*
 * Callback with no arguments that signals a chat list edit task has finished.
 */
package com.quaberel.morechat.utils;

public interface ChatListEditInterface {
	public void chatListEditAsyncFinished();
}
