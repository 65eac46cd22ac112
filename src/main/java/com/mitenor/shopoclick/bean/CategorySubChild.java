/*
 * Holds the id and name of a third-level category as plain Strings, with no checks or conversion.
 */
package com.mitenor.shopoclick.bean;

import java.io.Serializable;

/**
 * Third level of the category menu. Serializable because it travels inside CategoryChild.
 */
public class CategorySubChild implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
