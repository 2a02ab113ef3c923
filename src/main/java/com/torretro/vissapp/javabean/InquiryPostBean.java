package com.torretro.vissapp.javabean;

/**
 * One inquiry form field as posted: the field name is the JSON key, the value goes as given.
 */
public class InquiryPostBean {
	private String fieldName;
	private Object value;

	public InquiryPostBean(String fieldName, Object value) {
		this.fieldName = fieldName;
		this.value = value;
	}

	public String getFieldName() {
		return fieldName;
	}

	public Object getValue() {
		return value;
	}
}
