/*
 * Describes one version with its number, update content, a force-update flag, a description and a
 * download URL, all stored as given.
 */
package com.torretro.vissapp.javabean;

public class VersionNumberBeanData {
	//版本号
	private String VersionNumber;
	//更新内容
	private String UpdateContent;
	//是否强制更新
	private boolean ForceUpdate;
	//描述
	private String Descripton;
	//下载地址
	private String DownloadUrl;
	
	public String getVersionNumber() {
		return VersionNumber;
	}
	public void setVersionNumber(String versionNumber) {
		VersionNumber = versionNumber;
	}
	public String getUpdateContent() {
		return UpdateContent;
	}
	public void setUpdateContent(String updateContent) {
		UpdateContent = updateContent;
	}
	/**
	 * Defaults to false until setForceUpdate is called. The version number is kept as text, so
	 * nothing here compares versions or decides by itself whether an update is forced.
	 */
	public boolean isForceUpdate() {
		return ForceUpdate;
	}
	public void setForceUpdate(boolean forceUpdate) {
		ForceUpdate = forceUpdate;
	}
	public String getDescripton() {
		return Descripton;
	}
	public void setDescripton(String descripton) {
		Descripton = descripton;
	}
	public String getDownloadUrl() {
		return DownloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		DownloadUrl = downloadUrl;
	}
	
}
