/*
 * Groups a project's name with its image list, grouped images and ProjectData. Three of the four
 * fields have package access, so code in this package can reach them without the getters. toString
 * prints all four fields.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

/**
 * 小区或小区附近的对象设置
 */
public class Community {
	List<Imgs> imgs;// 图片
	
	List<ImgGroups> imggroups;// 分类图片 (例 ：样板间)

	/**
	 * 小区名称
	 */
	private String ProjectName;

	ProjectData projectdata;//项目数据
	

	public List<Imgs> getImgs() {
		return imgs;
	}

	public void setImgs(List<Imgs> imgs) {
		this.imgs = imgs;
	}

	public List<ImgGroups> getImggroups() {
		return imggroups;
	}

	public void setImggroups(List<ImgGroups> imggroups) {
		this.imggroups = imggroups;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	/**
	 * Returns null until setProjectdata is called, because nothing here creates a default
	 * ProjectData.
	 */
	public ProjectData getProjectdata() {
		return projectdata;
	}

	public void setProjectdata(ProjectData projectdata) {
		this.projectdata = projectdata;
	}

	@Override
	public String toString() {
		return "Community [imgs=" + imgs + ", imggroups=" + imggroups
				+ ", ProjectName=" + ProjectName + ", projectdata="
				+ projectdata + "]";
	}

}
