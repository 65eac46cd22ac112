/*
 * Pairs a chat message's seen id with its seen time, both kept as strings that are null until set.
 */
package com.quaberel.morechat.beans;

public class UnseenMessageBean {

	String chatMessageSeenId;
	String chatMessageSeenTime;
	
	public String getChatMessageSeenId() {
		return chatMessageSeenId;
	}
	public void setChatMessageSeenId(String chatMessageSeenId) {
		this.chatMessageSeenId = chatMessageSeenId;
	}
	public String getChatMessageSeenTime() {
		return chatMessageSeenTime;
	}
	public void setChatMessageSeenTime(String chatMessageSeenTime) {
		this.chatMessageSeenTime = chatMessageSeenTime;
	}
	
	
}
