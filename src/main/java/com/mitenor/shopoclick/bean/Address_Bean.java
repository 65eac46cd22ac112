/*
 * Holds one address as plain String fields with getters and setters. Nothing is checked or
 * converted, so each value stays as it was set and may be null. email and company can be set, but
 * this class has no getter for them.
 */
package com.mitenor.shopoclick.bean;

import java.io.Serializable;

/**
 * A delivery address, saved or newly entered at checkout. Serializable because it is passed to
 * the payment screen in a Bundle.
 */
public class Address_Bean implements Serializable {

	/**
	 * Several field names end in 1, and the accessors keep that suffix, so callers use
	 * getCustomer_firstname1 and the like.
	 */
	private String customer_firstname1;
	private String customer_lastname1;
	private String address;
	private String city1;
	private String state;
	private String postcode1;
	private String country_id1;
	private String telephone1;
	/**
	 * Stays null unless a caller sets it, as for an address that was only typed in.
	 */
	private String address_id;
	private String email;
	private String company;

	public String getCustomer_firstname1() {
		return customer_firstname1;
	}

	public void setCustomer_firstname1(String customer_firstname1) {
		this.customer_firstname1 = customer_firstname1;
	}

	public String getCustomer_lastname1() {
		return customer_lastname1;
	}

	public void setCustomer_lastname1(String customer_lastname1) {
		this.customer_lastname1 = customer_lastname1;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity1() {
		return city1;
	}

	public void setCity1(String city1) {
		this.city1 = city1;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPostcode1() {
		return postcode1;
	}

	public void setPostcode1(String postcode1) {
		this.postcode1 = postcode1;
	}

	public String getCountry_id1() {
		return country_id1;
	}

	public void setCountry_id1(String country_id1) {
		this.country_id1 = country_id1;
	}

	public String getTelephone1() {
		return telephone1;
	}

	public void setTelephone1(String telephone1) {
		this.telephone1 = telephone1;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCompany(String company) {
		this.company = company;
	}

}
