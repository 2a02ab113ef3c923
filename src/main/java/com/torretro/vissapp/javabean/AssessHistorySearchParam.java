/*
 * Holds the filters of a history search, all as strings. PropertyType and RegionCode are numbers
 * in AssessHistoryBean but text here. Nothing in this class checks or converts them.
 */
package com.torretro.vissapp.javabean;

// 查询条件
public class AssessHistorySearchParam {

	// 根据 询价流水号 或者 楼盘/小区名称
	private String Text;
	// 根据询价类型
	private String PropertyType;
	/**
	 * Stored and returned unchanged like the other filters, and null until set.
	 */
	private String AssessmentBy;
	// 根据 城市名称 code
	private String RegionCode;

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public String getPropertyType() {
		return PropertyType;
	}

	public void setPropertyType(String propertyType) {
		PropertyType = propertyType;
	}

	public String getAssessmentBy() {
		return AssessmentBy;
	}

	public void setAssessmentBy(String assessmentBy) {
		AssessmentBy = assessmentBy;
	}

	public String getRegionCode() {
		return RegionCode;
	}

	public void setRegionCode(String regionCode) {
		RegionCode = regionCode;
	}

}
