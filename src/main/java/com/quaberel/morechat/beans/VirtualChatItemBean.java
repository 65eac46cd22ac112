/*
 * Holds one animation picture path as a string, null until set.
 */
package com.quaberel.morechat.beans;

public class VirtualChatItemBean {

	String animPicPath;

	public String getAnimPicPath() {
		return animPicPath;
	}

	public void setAnimPicPath(String animPicPath) {
		this.animPicPath = animPicPath;
	}
	
	
}
