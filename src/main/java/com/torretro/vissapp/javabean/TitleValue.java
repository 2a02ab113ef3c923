/*
 * Plain label/value holder with only a default constructor, so both fields are null until their
 * setters run.
 */
package com.torretro.vissapp.javabean;

/**
 * One label/value row of an information list.
 */
public class TitleValue {
	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
