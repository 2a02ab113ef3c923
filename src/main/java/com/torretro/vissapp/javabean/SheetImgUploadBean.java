/*
 * Holds the identifiers for one uploaded survey image record as package-private fields. Classes in
 * the same package can therefore read or write them directly as well as through the getters and
 * setters.
 */
package com.torretro.vissapp.javabean;

//查勘影像资料对象
public class SheetImgUploadBean {
	/** id */
	long Id;
	/**
	 * Separate from the numeric Id. set_Id changes only this String and setId changes only the
	 * long, so the two are never kept in step.
	 */
	String _Id;
	/** 询价单Id */
	String AssessmentId;
	/** 受托物业Id  */
	String PropertyId;
	String RangeType;
	/** 数据Id */
	String DataId;
	/** 影像数据类型 */
	String PictureTypeId;
	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public String get_Id() {
		return _Id;
	}
	public void set_Id(String _id) {
		this._Id = _id;
	}
	public String getAssessmentId() {
		return AssessmentId;
	}
	public void setAssessmentId(String assessmentId) {
		AssessmentId = assessmentId;
	}
	public String getPropertyId() {
		return PropertyId;
	}
	public void setPropertyId(String propertyId) {
		PropertyId = propertyId;
	}
	public String getRangeType() {
		return RangeType;
	}
	public void setRangeType(String rangeType) {
		RangeType = rangeType;
	}
	public String getDataId() {
		return DataId;
	}
	public void setDataId(String dataId) {
		DataId = dataId;
	}
	public String getPictureTypeId() {
		return PictureTypeId;
	}
	public void setPictureTypeId(String pictureTypeId) {
		PictureTypeId = pictureTypeId;
	}
	
}
