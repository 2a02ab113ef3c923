package com.torretro.vissapp.javabean;

import java.util.List;

/**
 * 分类图片: the pictures of one picture type of a community (例: 样板间).
 */
public class ImgGroups {
	private String PictureTypeName;
	List<Imgs> imgs;

	public String getPictureTypeName() {
		return PictureTypeName;
	}

	public void setPictureTypeName(String pictureTypeName) {
		PictureTypeName = pictureTypeName;
	}

	public List<Imgs> getImgs() {
		return imgs;
	}

	public void setImgs(List<Imgs> imgs) {
		this.imgs = imgs;
	}
}
