/*
 * Holds one variant of a product: an id fixed at construction, plus option id, colour, size,
 * availability, quantity in the cart, a wishlist flag and gallery image URLs. Everything except
 * the id is kept as a String. The id has no setter, so a variant keeps the id it was built with.
 */
package com.mitenor.shopoclick.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One purchasable variant (colour and size) of a product, with its stock, cart and wishlist state
 * and its own gallery images. Serializable because it travels inside Product.
 */
public class ProductSize implements Serializable {

	private int id;
	private String optionId;
	private String color;
	private String sizeValue;
	/**
	 * available, inCartQuantity and inWishList are kept as the server's Strings; no flag or number
	 * is parsed here.
	 */
	private String available;
	private String inCartQuantity;
	private String inWishList;
	private ArrayList<String> mediaUrls = new ArrayList<String>();

	public ProductSize(int sizeId) {
		this.id = sizeId;
	}

	public int getId() {
		return id;
	}

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSizeValue() {
		return sizeValue;
	}

	public void setSizeValue(String sizeValue) {
		this.sizeValue = sizeValue;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getInCartQuantity() {
		return inCartQuantity;
	}

	public void setInCartQuantity(String inCartQuantity) {
		this.inCartQuantity = inCartQuantity;
	}

	public String getInWishList() {
		return inWishList;
	}

	public void setInWishList(String inWishList) {
		this.inWishList = inWishList;
	}

	/**
	 * Returns the live list, which starts empty rather than null, so URLs a caller adds belong to
	 * this variant.
	 */
	public ArrayList<String> getMediaUrls() {
		return mediaUrls;
	}

	public void setMediaUrls(ArrayList<String> mediaUrls) {
		this.mediaUrls = mediaUrls;
	}

}
