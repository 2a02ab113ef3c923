/*
 * Serializable holder for an advertisement's id, image URL and page URL, plus a local image path
 * whose getter returns an empty string instead of null.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

/**广告
 */
public class Advertise implements Serializable {

	private String Id;
	private String ImgUrl;
	private String HtmlUrl;

	private String localImg;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getHtmlUrl() {
		return HtmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		HtmlUrl = htmlUrl;
	}

	public String getLocalImg() {
		return (null == localImg) ? "" : localImg;
	}

	public void setLocalImg(String localImg) {
		this.localImg = localImg;
	}

}
