/*
 * Holds a top-level category's id, its name, an optional icon URL and its second-level list;
 * ExpandableListAdapter reads the name, the icon and the children. The child list starts empty,
 * not null, and setId has no matching getter here.
 */
package com.mitenor.shopoclick.bean;

import java.util.ArrayList;

/**
 * Top level of the category menu (a group of the left drawer) with its children in server order.
 */
public class CategoryParent {

	private String id;
	private String name;
	private String iconUrl;
	private ArrayList<CategoryChild> arrayCategoryChild = new ArrayList<CategoryChild>();

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public ArrayList<CategoryChild> getArrayCategoryChild() {
		return arrayCategoryChild;
	}

	public void setArrayCategoryChild(ArrayList<CategoryChild> arrayCategoryChild) {
		this.arrayCategoryChild = arrayCategoryChild;
	}

}
