/*
 * Holds one sticker's data, with every value kept as a string, flags and cost included. It has
 * plain getters and setters and no logic, so converting or checking values is left to whoever
 * reads them.
 */
package com.quaberel.morechat.beans;

/**
 * One sticker: the nine columns of stickersTable.
 */
public class ChatStickersListBean {

	String stickersId;
	String stickersName;
	String stickersDescription;
	String stickersPic;
	/**
	 * A string flag, like stickersIsActive and stickersIsPurchesed; nothing here limits its
	 * values.
	 */
	String stickersIsFree;
	String stickersIsActive;
	/**
	 * The cost is stored as text; a caller must parse it before doing any arithmetic.
	 */
	String stickersCost;
	/**
	 * Kept as text in whatever format it was stored in; this class does not parse it.
	 */
	String stickersTimestamp;
	String stickersIsPurchesed;

	public String getStickersId() {
		return stickersId;
	}
	public void setStickersId(String stickersId) {
		this.stickersId = stickersId;
	}
	public String getStickersName() {
		return stickersName;
	}
	public void setStickersName(String stickersName) {
		this.stickersName = stickersName;
	}
	public String getStickersDescription() {
		return stickersDescription;
	}
	public void setStickersDescription(String stickersDescription) {
		this.stickersDescription = stickersDescription;
	}
	public String getStickersPic() {
		return stickersPic;
	}
	public void setStickersPic(String stickersPic) {
		this.stickersPic = stickersPic;
	}
	public String getStickersIsFree() {
		return stickersIsFree;
	}
	public void setStickersIsFree(String stickersIsFree) {
		this.stickersIsFree = stickersIsFree;
	}
	public String getStickersIsActive() {
		return stickersIsActive;
	}
	public void setStickersIsActive(String stickersIsActive) {
		this.stickersIsActive = stickersIsActive;
	}
	public String getStickersCost() {
		return stickersCost;
	}
	public void setStickersCost(String stickersCost) {
		this.stickersCost = stickersCost;
	}
	public String getStickersTimestamp() {
		return stickersTimestamp;
	}
	public void setStickersTimestamp(String stickersTimestamp) {
		this.stickersTimestamp = stickersTimestamp;
	}
	public String getStickersIsPurchesed() {
		return stickersIsPurchesed;
	}
	public void setStickersIsPurchesed(String stickersIsPurchesed) {
		this.stickersIsPurchesed = stickersIsPurchesed;
	}
}
