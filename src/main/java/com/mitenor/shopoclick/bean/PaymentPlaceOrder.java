/*
 * Keeps the values of one place_order reply as Strings, each set separately. order_id,
 * increment_id and paymentInfo can be read back; amount, item quantity, message and shipping can
 * only be set through this class.
 */
package com.mitenor.shopoclick.bean;

/**
 * The place_order reply: order ids, amount and the payment info handed to the payment gateway.
 */
public class PaymentPlaceOrder {

	/**
	 * order_id and increment_id are two separate identifiers of the same order, each kept as
	 * received.
	 */
	private String order_id;
	private String increment_id;
	private String paymentInfo;
	private String order_amount;
	private String order_item_qty;
	private String message;
	private String shipping;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getIncrement_id() {
		return increment_id;
	}

	public void setIncrement_id(String increment_id) {
		this.increment_id = increment_id;
	}

	public String getPaymentInfo() {
		return paymentInfo;
	}

	public void setPaymentInfo(String paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setOrder_item_qty(String order_item_qty) {
		this.order_item_qty = order_item_qty;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

}
