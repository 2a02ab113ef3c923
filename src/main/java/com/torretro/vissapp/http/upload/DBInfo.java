package com.torretro.vissapp.http.upload;

/**
 * One row of the upload table: a chunk of the file at path, the file's chunk count, the success flag
 * and the chunk's MD5.
 */
public class DBInfo {
	private String path;
	private int count;
	private int success;
	private String md5;

	public DBInfo(String path, int count, int success, String md5) {
		this.path = path;
		this.count = count;
		this.success = success;
		this.md5 = md5;
	}

	public String getPath() {
		return path;
	}

	public int getCount() {
		return count;
	}

	public int getSuccess() {
		return success;
	}

	public String getMd5() {
		return md5;
	}
}
