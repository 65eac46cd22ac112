/*
 * Holds one order row as thirteen String fields with getters and setters, and checks or converts
 * nothing. status, cart_count and product_id have setters but no getters in this class.
 */
package com.mitenor.shopoclick.bean;

/**
 * One order row of the my_order reply.
 */
public class MyOrderBean {

	private String order_id;
	private String order_hash;
	private String order_date;
	private String imageurl;
	private String name;
	private String sku;
	private String vendor;
	/**
	 * order_status and status are separate fields, each set on its own; setting one leaves the
	 * other unchanged.
	 */
	private String order_status;
	/**
	 * estimated_delivery and order_date stay as the reply's text, and nothing here parses them
	 * into dates.
	 */
	private String estimated_delivery;
	private String order_message;
	private String status;
	/**
	 * cart_count is kept as text, so a caller that needs a number must parse it.
	 */
	private String cart_count;
	private String product_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_hash() {
		return order_hash;
	}

	public void setOrder_hash(String order_hash) {
		this.order_hash = order_hash;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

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

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getEstimated_delivery() {
		return estimated_delivery;
	}

	public void setEstimated_delivery(String estimated_delivery) {
		this.estimated_delivery = estimated_delivery;
	}

	public String getOrder_message() {
		return order_message;
	}

	public void setOrder_message(String order_message) {
		this.order_message = order_message;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCart_count(String cart_count) {
		this.cart_count = cart_count;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

}
