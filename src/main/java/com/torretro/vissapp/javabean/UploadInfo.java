package com.torretro.vissapp.javabean;

import java.util.Arrays;

/**
 * One upload slice. Its toString lists the bytes, so the slice MD5 taken of it follows the content.
 */
public class UploadInfo {
	private byte[] b;

	public UploadInfo(byte[] b) {
		this.b = b;
	}

	public byte[] getB() {
		return b;
	}

	@Override
	public String toString() {
		return "UploadInfo [b=" + Arrays.toString(b) + "]";
	}
}
