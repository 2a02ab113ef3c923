package com.torretro.vissapp.http.upload;

/**
 * One row of the second table: a file waiting for upload, the record it belongs to and its
 * attachment type.
 */
public class SecondDbInfo {
	private String path;
	private String record;
	private String value;

	public SecondDbInfo(String path, String record, String value) {
		this.path = path;
		this.record = record;
		this.value = value;
	}

	public String getPath() {
		return path;
	}

	public String getRecord() {
		return record;
	}

	public String getValue() {
		return value;
	}
}
