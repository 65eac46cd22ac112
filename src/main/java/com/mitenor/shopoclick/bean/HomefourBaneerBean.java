/*
 * Aliases img to the inherited imageUrl, so getImg and getImageUrl always return the same value.
 */
package com.mitenor.shopoclick.bean;

/**
 * A tile of the home page's four-banner grid. It is a Banner whose image is read and written
 * under the name "img", as the home reply calls it.
 */
public class HomefourBaneerBean extends Banner {

	public String getImg() {
		return getImageUrl();
	}

	public void setImg(String img) {
		setImageUrl(img);
	}

}
