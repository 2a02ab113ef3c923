/*
 * Holds Codens and PriceInfo as plain strings; the class is Serializable without a declared
 * serialVersionUID, so the JVM derives one from the class structure.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

public class InquiryResultBean implements Serializable{

	private String Codens;
	
	private String PriceInfo;

	public String getCodens() {
		return Codens;
	}

	public void setCodens(String codens) {
		Codens = codens;
	}

	public String getPriceInfo() {
		return PriceInfo;
	}

	public void setPriceInfo(String priceInfo) {
		PriceInfo = priceInfo;
	}
	

}
