/*
 * Keeps one source and one destination string in static fields. Every caller in the process shares
 * this pair, and both values start as null.
 */
package com.example.com.bmac.mapdemo.bean;

public class Address {

	static String source;

	public static String getSource() {
		return source;
	}

	public static void setSource(String source) {
		Address.source = source;
	}

	public static String getDestination() {
		return destination;
	}

	public static void setDestination(String destination) {
		Address.destination = destination;
	}

	static String destination;

}
