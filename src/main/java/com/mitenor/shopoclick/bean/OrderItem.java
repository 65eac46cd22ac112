/*
 * Keeps one order line's name, sku, quantity, unit price and row total as the server's Strings. No
 * arithmetic is done on them, so every value is shown exactly as sent.
 */
package com.mitenor.shopoclick.bean;

import java.io.Serializable;

/**
 * One ordered item of an order, as Strings from the view_order reply. Serializable because it
 * travels inside vieworderProductDetails.
 */
public class OrderItem implements Serializable {

	private String name;
	private String sku;
	/**
	 * qty_ordered and price stay Strings, so a caller that needs numbers must parse them itself.
	 */
	private String qty_ordered;
	private String price;
	private String row_total;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getQty_ordered() {
		return qty_ordered;
	}

	public void setQty_ordered(String qty_ordered) {
		this.qty_ordered = qty_ordered;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRow_total(String row_total) {
		this.row_total = row_total;
	}

}
