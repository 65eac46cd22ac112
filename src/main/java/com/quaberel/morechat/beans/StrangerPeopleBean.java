/*
 * Holds a discovered person's details as strings, plus an optional array of picture paths.
 * getStrangersRandomPic prefers a random entry from that array and falls back to the single
 * profilePicUrl.
 */
package com.quaberel.morechat.beans;

import java.util.Random;

/**
 * A person found by shake-discover or the strangers list.
 */
public class StrangerPeopleBean {

	String userId;
	String profilePicUrl;
	String status;
	String mobileNo;
	String name;
	String latitude;
	String langitude;
	String distance;
	String userCountry;
	/**
	 * Set only through its setter; while it is null or empty, the random-picture getter uses
	 * profilePicUrl instead.
	 */
	String[] strangersPicArray;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getProfilePicUrl() {
		return profilePicUrl;
	}
	public void setProfilePicUrl(String profilePicUrl) {
		this.profilePicUrl = profilePicUrl;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLangitude() {
		return langitude;
	}
	public void setLangitude(String langitude) {
		this.langitude = langitude;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getUserCountry() {
		return userCountry;
	}
	public void setUserCountry(String userCountry) {
		this.userCountry = userCountry;
	}
	public void setStrangersPicArray(String[] strangersPicArray) {
		this.strangersPicArray = strangersPicArray;
	}

	/** One of the stranger's pictures at random, or the single profilePicUrl when no list was set. */
	public String getStrangersRandomPic() {
		// The fallback returns profilePicUrl as is, so it is null if that field was never set.
		if (strangersPicArray == null || strangersPicArray.length == 0)
			return profilePicUrl;
		// A new Random on each call; with two pictures, each call returns either one.
		return strangersPicArray[new Random().nextInt(strangersPicArray.length)];
	}
}
