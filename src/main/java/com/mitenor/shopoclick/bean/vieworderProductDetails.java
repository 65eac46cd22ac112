/*
 * Serializable wrapper around a single OrderItem list, reachable through the public field or its
 * getter and setter.
 */
package com.mitenor.shopoclick.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class vieworderProductDetails implements Serializable{

	
public ArrayList<OrderItem> productlist;

	public ArrayList<OrderItem> getProductlist() {
	return productlist;
}

public void setProductlist(ArrayList<OrderItem> productlist) {
	this.productlist = productlist;
}

	
}
