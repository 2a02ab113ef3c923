/*
 * Holds one image's descriptive fields, its remote and local locations and its review flag. Each
 * is read and written by a plain accessor that adds no checks or defaults, so unset strings come
 * back null and Examine comes back false.
 */
package com.torretro.vissapp.javabean;

public class ImageBean {
	/**
	 * 图片名称
	 */
	private String FileName;
	/**
	 * 图片链接
	 */
	private String FileUrl;
	/**
	 * 文件类型
	 */
	private String FileType;
	/**
	 * 图片类型
	 */
	private String PictureType;
	/**
	 * 图片分组标题
	 */
	private String PictureTypeName;
	/**
	 * 图片描述
	 */
	private String Description;
	/**
	 * 是否审核
	 */
	private boolean Examine;
	/**
	 * 图片序号
	 */
	private String Seq;
	/**
	 * 本地图片路径
	 */
	private String filePath;
	/**
	 *  缩略图的路径
	 */
	private String Thumbnail;
	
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
	public String getPictureType() {
		return PictureType;
	}
	public void setPictureType(String pictureType) {
		PictureType = pictureType;
	}
	public String getPictureTypeName() {
		return PictureTypeName;
	}
	public void setPictureTypeName(String pictureTypeName) {
		PictureTypeName = pictureTypeName;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	/**
	 * Boolean accessor with the is prefix, so the property reads as examine; a new bean reports
	 * false until it is set.
	 */
	public boolean isExamine() {
		return Examine;
	}
	public void setExamine(boolean examine) {
		Examine = examine;
	}
	/**
	 * Seq is kept as text, so any ordering done on it directly is by characters: "10" sorts before
	 * "9".
	 */
	public String getSeq() {
		return Seq;
	}
	public void setSeq(String seq) {
		Seq = seq;
	}
	/**
	 * filePath is the only field that starts lower-case, but its accessors still follow the
	 * getFilePath/setFilePath pattern.
	 */
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getThumbnail() {
		return Thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}
	
	
}
