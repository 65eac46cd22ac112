/*
 * grand_total is kept as the server's String and can only be set through this class.
 */
package com.mitenor.shopoclick.bean;

/**
 * Header of one order as read from the view_order reply: the MyOrderBean order fields plus the
 * order's grand total.
 */
public class viewOrderBean extends MyOrderBean {

	private String grand_total;

	public void setGrand_total(String grand_total) {
		this.grand_total = grand_total;
	}

}
