/*
 * Holds the text fields of a wallet entry: points transferred, redeemed or spent, an order date,
 * and for a transfer the sender's and receiver's names and mobiles plus its date. Each value has
 * its own setter and getter and nothing links them, so which fields are filled depends on the
 * caller.
 */
package com.quaberel.morechat.beans;

public class MyWallet {
	
	/**
	 * Points and dates are strings, not numbers or date objects, and each stays null until its
	 * setter runs.
	 */
	String transferPoints,orderDate,reedemPoint;
	
	String senderName,recieverName,recieverMobile,spentPoint,senderMobile;
	String  transferDate;
	
	public void setTransferDate(String transferDate) {
		this.transferDate=transferDate;
	}
	public String getTransferDate() {
		return transferDate;
	}
	
	public void setSenderMobile(String senderMobile) {
		this.senderMobile=senderMobile;
	}
	public String getSenderMobile() {
		return senderMobile;
	}
	
	public void setSpentPoint(String spentPoint) {
		this.spentPoint=spentPoint;
	}
	public String getSpentPoint() {
		return spentPoint;
	}
	
	public void setRecieverMobile(String recieverMobile) {
		this.recieverMobile=recieverMobile;
	}
	public String getRecieverMobile() {
		return recieverMobile;
	}
	
	
	public void setRecieverName(String recieverName) {
		this.recieverName=recieverName;
	}
	public String getRecieverName() {
		return recieverName;
	}
	
	
	
	
	public void setSenderName(String senderName) {
		this.senderName=senderName;
	}
	public String getSenderName() {
		return senderName;
	}
	
	
	public void setTransferPoints(String transferPoints) {
		this.transferPoints=transferPoints;
	}
	public String getTransferPoints() {
		return transferPoints;
	}
	
	public void setOrderDate(String orderDate) {
		this.orderDate=orderDate;
	}
	public String getOrderDate() {
		return orderDate;
	}
	
	
	
	
	public void setReedemPoint(String reedemPoint) {
		this.reedemPoint=reedemPoint;
	}
	/**
	 * The reedemPoint value is read through this name, getReedempoint with a lowercase p, which is
	 * the getter paired with setReedemPoint.
	 */
	public String getReedempoint() {
		return reedemPoint;
	}
 
}
