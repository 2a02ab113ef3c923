package com.torretro.vissapp.javabean;

import java.util.List;

/**
 * 即将上传的一张图片: its identity, path, slice MD5s and slices, slice count, size, name and the
 * template element it belongs to.
 */
public class SheetImageBean {
	private String guid;
	private String filePath;
	private List<String> md5;
	private List<UploadInfo> b2;
	private int count;
	private long size;
	private String name;
	private String _id;

	public SheetImageBean(String guid, String filePath, List<String> md5, List<UploadInfo> b2, int count,
			long size, String name, String _id) {
		this.guid = guid;
		this.filePath = filePath;
		this.md5 = md5;
		this.b2 = b2;
		this.count = count;
		this.size = size;
		this.name = name;
		this._id = _id;
	}

	public String getGuid() {
		return guid;
	}

	public List<String> getMd5() {
		return md5;
	}

	public List<UploadInfo> getB2() {
		return b2;
	}

	public int getCount() {
		return count;
	}

	public long getSize() {
		return size;
	}

	public String getName() {
		return name;
	}

	public String get_id() {
		return _id;
	}
}
