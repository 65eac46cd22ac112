/*
 * Models one post on a chat wall: who posted it (id, name, social id, mobile, country and its
 * code, status, location), the message, its timestamp, like count, attached file URL, type, and
 * whether it is liked. Besides plain getters and setters, it holds an array of profile picture
 * URLs. getWallRandomPicUrl picks one of these at random on each call, so the same post may show a
 * different picture each time it is drawn.
 */
package com.quaberel.morechat.beans;

import java.util.Random;

public class ChatWallListBean {
	
	/**
	 * Every value, including the likes, the coordinates and the liked flag, is stored as a string
	 * and is null until set.
	 */
	String wallUser,wallUserId,wallUserName,wallUserFbId,wallUserMobile,
	wallUserMessage,wallUserTimeStamp,wallUserCountry,wallUserLikes,
	wallUserCountryCode,wallUserStatus,wallUserFileURL,wallUserType,
	wallUserLat,wallUserLng,wallIsLiked;
	
	/**
	 * Kept by reference: the setter stores the caller's array and the getter returns that same
	 * array, so a change made through either side shows through the other.
	 */
	String[] wallUserProfilePic;
	
	

	public String getWallIsLiked() {
		return wallIsLiked;
	}

	public void setWallIsLiked(String wallIsLiked) {
		this.wallIsLiked = wallIsLiked;
	}

	public String[] getWallUserProfilePic() {
		return wallUserProfilePic;
	}
	
	/**
	 * A new Random picks an index from 0 to length minus one on each call; with three URLs,
	 * nextInt(3) returns 0, 1 or 2 and the matching entry is returned. The array must be set and
	 * non-empty first: a null array throws NullPointerException, and an empty one makes nextInt(0)
	 * throw IllegalArgumentException.
	 */
	public String getWallRandomPicUrl(){
		Random r = new Random( );

        int i1 = r.nextInt((wallUserProfilePic.length) - 0) + 0;

		String picUrl = wallUserProfilePic[i1];
		
		return picUrl;
	}

	public void setWallUserProfilePic(String[] wallUserProfilePic) {
		this.wallUserProfilePic = wallUserProfilePic;
	}

	public String getWallUserId() {
		return wallUserId;
	}

	public void setWallUserId(String wallUserId) {
		this.wallUserId = wallUserId;
	}

	public String getWallUserName() {
		return wallUserName;
	}
	


	public void setWallUserName(String wallUserName) {
		this.wallUserName = wallUserName;
	}
	
	public String getWallUserFbId() {
		return wallUserFbId;
	}

	public void setWallUserFbId(String wallUserFbId) {
		this.wallUserFbId = wallUserFbId;
	}

	public String getWallUserTimeStamp() {
		return wallUserTimeStamp;
	}
	public void setWallUserTimeStamp(String wallUserTimeStamp) {
		this.wallUserTimeStamp = wallUserTimeStamp;
	}

	
	public String getWallUserLikes() {
		return wallUserLikes;
	}

	public void setWallUserLikes(String wallUserLikes) {
		this.wallUserLikes = wallUserLikes;
	}
	
	public String getWallUserCountryCode() {
		return wallUserCountryCode;
	}

	public void setWallUserCountryCode(String wallUserCountryCode) {
		this.wallUserCountryCode = wallUserCountryCode;
	}

	public String getWallUserStatus() {
		return wallUserStatus;
	}

	public void setWallUserStatus(String wallUserStatus) {
		this.wallUserStatus = wallUserStatus;
	}

	public String getWallUserFileURL() {
		return wallUserFileURL;
	}

	public void setWallUserFileURL(String wallUserFileURL) {
		this.wallUserFileURL = wallUserFileURL;
	}

	public String getWallUserLng() {
		return wallUserLng;
	}

	public void setWallUserLng(String wallUserLng) {
		this.wallUserLng = wallUserLng;
	}

	public String getWallUserLat() {
		return wallUserLat;
	}

	public void setWallUserLat(String wallUserLat) {
		this.wallUserLat = wallUserLat;
	}

	public String getWallUserType() {
		return wallUserType;
	}

	public void setWallUserType(String wallUserType) {
		this.wallUserType = wallUserType;
	}

	public String getWallUserCountry() {
		return wallUserCountry;
	}

	public void setWallUserCountry(String wallUserCountry) {
		this.wallUserCountry = wallUserCountry;
	}

	public String getWallUserMessage() {
		return wallUserMessage;
	}

	public void setWallUserMessage(String wallUserMessage) {
		this.wallUserMessage = wallUserMessage;
	}

	public String getWallUser() {
		return wallUser;
	}

	public void setWallUser(String wallUser) {
		this.wallUser = wallUser;
	}

	public String getWallUserMobile() {
		return wallUserMobile;
	}

	public void setWallUserMobile(String wallUserMobile) {
		this.wallUserMobile = wallUserMobile;
	}
	

}
