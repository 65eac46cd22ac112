/*
 * Keeps one process-wide string per group path in a static map. Instances carry no state, so
 * adding and retrieving go through the static methods whichever instance getInstance returns.
 */
package com.quaberel.morechat.utils;

import java.util.HashMap;

public class GroupChatSingleton {
	private static GroupChatSingleton singleton = new GroupChatSingleton();

	/* A private Constructor prevents any other class from instantiating. */
	private GroupChatSingleton() {  }

	private static HashMap<String, String>groupChatData = new HashMap<String, String>();
	public static GroupChatSingleton getInstance() {
		if(singleton != null)
			return singleton;
		else
			return new GroupChatSingleton();
	}

	protected static void addGroup(String path, String dataObject) {
		if(groupChatData.containsKey(path)){
			groupChatData.remove(path);
		}
		groupChatData.put(path,dataObject);
	}

	/**
	 * Returns null for a path that was never added.
	 */
	protected static String retriveGroup(String path) {
		return groupChatData.get(path);
	}
}
