/*
 * Holds one product and its variants. The top-level fields describe the product as listed, and
 * sizeList holds one ProductSize per variant, each with its own option id, stock, cart state and
 * images. Both classes are Serializable, so a Product and its whole sizeList can be passed between
 * screens in one piece. Numeric-looking values such as price, quantity and rating stay Strings;
 * only id is an int.
 */
package com.mitenor.shopoclick.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product as parsed from the store API. Values are kept as the server's Strings. The price
 * badge fields start as "" because the adapters compare them without a null check.
 */
public class Product implements Serializable {

	/**
	 * The two-argument constructor sets id and name. The empty one leaves id at 0 and every String
	 * null except the fields that start as "".
	 */
	private int id;
	private String name;
	private String price;
	private String imageUrl;
	private String discountedPrice = "";
	private String special = "";
	private String off = "";
	/**
	 * This optionId belongs to the product as a whole. Each ProductSize carries its own optionId,
	 * and nothing in this class keeps the two in step.
	 */
	private String optionId;
	private String productwishlistDescrption = "";
	/**
	 * pquanty and quantInStock are separate Strings, and this class neither compares nor relates
	 * them.
	 */
	private String pquanty;
	private String quantInStock;
	/**
	 * size and color hold one value each at product level; the per-variant values live in the
	 * sizeList entries.
	 */
	private String size;
	private String color;
	private String vendorName;
	private String productStatus;
	private String rating;
	private String pdescription;
	private String psmalldescription;
	private String url;
	private String totalSave;
	private String isnew;
	/** One entry per colour/size variant of the product. */
	private ArrayList<ProductSize> sizeList = new ArrayList<ProductSize>();

	public Product() {
	}

	public Product(int pid, String name) {
		this.id = pid;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDiscountedPrice() {
		return discountedPrice;
	}

	public void setDiscountedPrice(String discountedPrice) {
		this.discountedPrice = discountedPrice;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getOff() {
		return off;
	}

	public void setOff(String off) {
		this.off = off;
	}

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getProductwishlistDescrption() {
		return productwishlistDescrption;
	}

	public void setProductwishlistDescrption(String productwishlistDescrption) {
		this.productwishlistDescrption = productwishlistDescrption;
	}

	public String getPquanty() {
		return pquanty;
	}

	public void setPquanty(String pquanty) {
		this.pquanty = pquanty;
	}

	public String getQuantInStock() {
		return quantInStock;
	}

	public void setQuantInStock(String quantInStock) {
		this.quantInStock = quantInStock;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getPdescription() {
		return pdescription;
	}

	public void setPdescription(String pdescription) {
		this.pdescription = pdescription;
	}

	public String getPsmalldescription() {
		return psmalldescription;
	}

	public void setPsmalldescription(String psmalldescription) {
		this.psmalldescription = psmalldescription;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTotalSave() {
		return totalSave;
	}

	public void setTotalSave(String totalSave) {
		this.totalSave = totalSave;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	/**
	 * Returns the live list, not a copy, so entries a caller adds or removes change this product.
	 */
	public ArrayList<ProductSize> getSizeList() {
		return sizeList;
	}

	/**
	 * Replaces the list reference. Passing null makes getSizeList return null instead of the empty
	 * list the field starts with.
	 */
	public void setSizeList(ArrayList<ProductSize> sizeList) {
		this.sizeList = sizeList;
	}

}
