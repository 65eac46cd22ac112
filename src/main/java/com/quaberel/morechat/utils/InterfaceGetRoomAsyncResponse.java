/*
 * Callback that receives a room's id, its name, and whether all users joined.
 */
package com.quaberel.morechat.utils;

/**
 * Called when Aync Task is Completed
 */
public interface InterfaceGetRoomAsyncResponse {
	void asyncGetRoomFinished(String roomId,String roomName,boolean isJoinedAllUsers);
}
