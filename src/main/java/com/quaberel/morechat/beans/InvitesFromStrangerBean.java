/*
 * Holds one invitation's sender data as strings: id, name, status, picture and position. Plain
 * getters and setters only.
 */
package com.quaberel.morechat.beans;

/**
 * A chat invitation received from a stranger (an entry of the getmychatinvites reply).
 */
public class InvitesFromStrangerBean {

	String userId;
	String name;
	String status;
	String profilePic;
	/**
	 * The coordinates are kept as text; callers must parse them before any distance maths.
	 */
	String latitude;
	String longitude;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getProfilePic() {
		return profilePic;
	}
	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
