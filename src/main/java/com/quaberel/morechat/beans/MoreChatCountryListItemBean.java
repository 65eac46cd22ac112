/*
 * Pairs a country name with its dialling code as two plain strings.
 */
package com.quaberel.morechat.beans;

/**
 * A country name with its dialling code.
 */
public class MoreChatCountryListItemBean {

	String countryName;
	String countryCode;

	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
