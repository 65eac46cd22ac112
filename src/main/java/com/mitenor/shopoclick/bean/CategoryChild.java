/*
 * Holds a second-level category's id, its name and its own third-level list. arraySubChild starts
 * as an empty list, so a child without sub-categories returns an empty list rather than null
 * unless null is set.
 */
package com.mitenor.shopoclick.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Second level of the category menu. Serializable because the sub-category screen receives it
 * in a Bundle ("ChildCategoryObject").
 */
public class CategoryChild implements Serializable {

	private String id;
	private String name;
	private ArrayList<CategorySubChild> arraySubChild = new ArrayList<CategorySubChild>();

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

	public ArrayList<CategorySubChild> getArraySubChild() {
		return arraySubChild;
	}

	public void setArraySubChild(ArrayList<CategorySubChild> arraySubChild) {
		this.arraySubChild = arraySubChild;
	}

}
