package com.torretro.vissapp.javabean;

/**
 * One slice queued for upload: its bytes, MD5, index in the file and the file's identity.
 */
public class ServiceBean {
	private byte[] b;
	private String md5;
	private int count;
	private String guid;

	public ServiceBean(byte[] b, String md5, int count) {
		this.b = b;
		this.md5 = md5;
		this.count = count;
	}

	public ServiceBean(byte[] b, String md5, int count, String guid) {
		this(b, md5, count);
		this.guid = guid;
	}

	public byte[] getB() {
		return b;
	}

	public String getMd5() {
		return md5;
	}

	public int getCount() {
		return count;
	}

	public String getGuid() {
		return guid;
	}
}
