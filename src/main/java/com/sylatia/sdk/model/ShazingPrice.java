/*
 * Localized price parsed by Gson; the no-argument constructor keeps it "" when the field is
 * absent.
 */
package com.sylatia.sdk.model;

public class ShazingPrice {

	private String price;

	public ShazingPrice() {
		price = "";
	}
	
	public String getPrice(){
		return price;
	}

	@Override
	public String toString() {
		return "ShazingPrice [price=" + price + "]";
	}
}
