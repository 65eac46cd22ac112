/*
 * Holds product name, quantity and price as Strings, so any arithmetic needs parsing by the caller
 * and fails on text that is not a number.
 */
package com.mitenor.shopoclick.bean;

/**
 * One item line of the checkout summary, as Strings from the checkout reply.
 */
public class CheckoutCartDetails {

	private String productName;
	private String qty;
	private String price;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
