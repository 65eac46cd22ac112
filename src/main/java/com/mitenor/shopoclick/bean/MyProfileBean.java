/*
 * Keeps the user's profile as plain Strings, one getter and setter per field. Nothing is parsed,
 * checked or converted here, so a field whose setter never ran reads as null.
 */
package com.mitenor.shopoclick.bean;

/**
 * The logged-in user's profile as read from the my_profile reply.
 */
public class MyProfileBean {

	private String firstname;
	private String lastname;
	private String email;
	/**
	 * addressObect and addressId sit beside the single-line address, city, state and zip fields,
	 * and the bean keeps no link between them, so each must be set on its own.
	 */
	private String addressObect;
	private String addressId;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String phone;
	private String middlename;
	private String country_id;

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddressObect() {
		return addressObect;
	}

	public void setAddressObect(String addressObect) {
		this.addressObect = addressObect;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMiddlename(String middlename) {
		this.middlename = middlename;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

}
