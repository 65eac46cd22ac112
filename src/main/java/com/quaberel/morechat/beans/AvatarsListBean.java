/*
 * Holds one avatar record as seven strings, each with its own getter and setter. AvatarDatasource
 * fills one bean per row of avatarsTable and keys its maps by the id. Every field, including the
 * count and the timestamp, is kept as text, so callers parse any value they need as a number.
 */
package com.quaberel.morechat.beans;

public class AvatarsListBean {
	
	/**
	 * Field order matches the column indexes AvatarDatasource reads, from index 0 for the id to
	 * index 6 for the timestamp. The fields are package-private and null until set.
	 */
	String avatarsId,avatarsName,avatarsGender,avatarsBaseURL,avatarsAnimation,avatarsCount,avatarsTimestamp;
	
	public String getAvatarsId() {
		return avatarsId;
	}
	public void setAvatarsId(String avatarsId) {
		this.avatarsId = avatarsId;
	}
	public String getAvatarsName() {
		return avatarsName;
	}
	public void setAvatarsName(String avatarsName) {
		this.avatarsName = avatarsName;
	}
	public String getAvatarsGender() {
		return avatarsGender;
	}
	public void setAvatarsGender(String avatarsGender) {
		this.avatarsGender = avatarsGender;
	}
	public String getAvatarsBaseURL() {
		return avatarsBaseURL;
	}
	public void setAvatarsBaseURL(String avatarsBaseURL) {
		this.avatarsBaseURL = avatarsBaseURL;
	}
	public String getAvatarsAnimation() {
		return avatarsAnimation;
	}
	public void setAvatarsAnimation(String avatarsAnimation) {
		this.avatarsAnimation = avatarsAnimation;
	}
	public String getAvatarsCount() {
		return avatarsCount;
	}
	public void setAvatarsCount(String avatarsCount) {
		this.avatarsCount = avatarsCount;
	}
	public String getAvatarsTimestamp() {
		return avatarsTimestamp;
	}
	public void setAvatarsTimestamp(String avatarsTimestamp) {
		this.avatarsTimestamp = avatarsTimestamp;
	}

}
