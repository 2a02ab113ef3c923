/*
 * Holds four image fields (name, link, file type and group title), a subset of those in ImageBean,
 * with plain accessors and a readable toString.
 */
package com.torretro.vissapp.javabean;

public class Imgs {

	private String FileName;
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public String getFileUrl() {
		return FileUrl;
	}
	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}
	public String getFileType() {
		return FileType;
	}
	public void setFileType(String fileType) {
		FileType = fileType;
	}
	public String getPictureTypeName() {
		return PictureTypeName;
	}
	public void setPictureTypeName(String pictureTypeName) {
		PictureTypeName = pictureTypeName;
	}
	/**
	 * These fields are declared after the accessors that use them; where a field sits in the class
	 * does not affect its use from methods.
	 */
	private String FileUrl;
	private String FileType;
	private String PictureTypeName;
	@Override
	public String toString() {
		return "Imgs [FileName=" + FileName + ", FileUrl=" + FileUrl
				+ ", FileType=" + FileType + ", PictureTypeName="
				+ PictureTypeName + "]";
	}
	
	
}
