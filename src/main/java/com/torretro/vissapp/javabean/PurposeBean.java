package com.torretro.vissapp.javabean;

import java.io.Serializable;

/**
 * One dictionary entry (purpose, obligee, land tenure type, price type...): the code sent to the
 * server and the value shown.
 */
public class PurposeBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Code;
	private String Value;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
