/*
 * Holds three String fields filled by whoever parses the banner reply. TestFragmentAdapter reads
 * imageUrl to load the image and passes id and serviceNameForclick on a tap.
 */
package com.mitenor.shopoclick.bean;

/**
 * A banner image: the id it opens, its image and the service name that decides what a tap opens.
 */
public class Banner {

	private String id;
	private String imageUrl;
	private String serviceNameForclick;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getServiceNameForclick() {
		return serviceNameForclick;
	}

	public void setServiceNameForclick(String serviceNameForclick) {
		this.serviceNameForclick = serviceNameForclick;
	}

}
