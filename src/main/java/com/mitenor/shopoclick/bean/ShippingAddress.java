/*
 * Serializable holder of checkout amounts and identifiers, all kept as strings exactly as set,
 * with one getter and setter per field. No parsing, validation or arithmetic happens here.
 */
package com.mitenor.shopoclick.bean;

import java.io.Serializable;

public class ShippingAddress implements Serializable{

	
	/**
	 * All eleven fields start null. The three grand totals are stored separately and are not
	 * computed here from subtotal, shipping, tax or discount.
	 */
	private String grand_total, cod, grand_total_inc_tax,
			 grand_total_excl_tax, subtotal, shipping, 
			 shipping_id, shipping_description, discount,
			 quote_id, tax;
	
	
	 public String getGrand_total_inc_tax() {
		return grand_total_inc_tax;
	}

	public void setGrand_total_inc_tax(String grand_total_inc_tax) {
		this.grand_total_inc_tax = grand_total_inc_tax;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getGrand_total_excl_tax() {
		return grand_total_excl_tax;
	}

	public void setGrand_total_excl_tax(String grand_total_excl_tax) {
		this.grand_total_excl_tax = grand_total_excl_tax;
	}

	public String getShipping_description() {
		return shipping_description;
	}

	public void setShipping_description(String shipping_description) {
		this.shipping_description = shipping_description;
	}


	public String getCod() {
		return cod;
	}

	public void setCod(String cod) {
		this.cod = cod;
	}

	public String getQuote_id() {
		return quote_id;
	}

	public void setQuote_id(String quote_id) {
		this.quote_id = quote_id;
	}


	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getShipping() {
		return shipping;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	 
	public String getGrand_total() {
		return grand_total;
	}

	public void setGrand_total(String grand_total) {
		this.grand_total = grand_total;
	}

	public String getShipping_id() {
		return shipping_id;
	}

	public void setShipping_id(String shipping_id) {
		this.shipping_id = shipping_id;
	}

	
	
}
