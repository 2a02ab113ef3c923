/*
 * Holds one field definition within a group: ids, position, length, flags for choose, send, fill,
 * read-only and where, default and current values, value level, Chinese and English names, type
 * and constraint. Besides the accessors, it overrides toString to print every field with its name.
 */
package com.torretro.vissapp.javabean;

/*************************** 获取组信息实体类 ***************************/
public class GroupFeildList {
	/**
	 * ID, FieldID and GroupID are separate long fields, each set independently.
	 */
	private long ID;
	private long FieldID;
	private int FieldIndex;
	/**
	 * The boolean getters keep the Is prefix, as in isIsChoose, so the derived property names are
	 * isChoose, isSend, isFill, isReadOnly and isWhere.
	 */
	private boolean IsChoose;
	private boolean IsSend;
	private boolean IsFill;
	private long GroupID;
	/**
	 * FieldLength is only stored; setFieldValue accepts a string of any length.
	 */
	private int FieldLength;
	private boolean IsReadOnly;
	/**
	 * DefaultValue and FieldValue are held apart; nothing copies the default into FieldValue when
	 * it is null.
	 */
	private String DefaultValue;
	private String FieldValue;
	private int FieldValueLevel;
	private String FieldNameCn;
	private String FieldNameEn;
	private String FieldType;
	private String FieldConstraint;
	private boolean IsWhere;
	public long getID() {
		return ID;
	}
	public void setID(long id) {
		ID = id;
	}
	public long getFieldID() {
		return FieldID;
	}
	public void setFieldID(long fieldID) {
		FieldID = fieldID;
	}
	public int getFieldIndex() {
		return FieldIndex;
	}
	public void setFieldIndex(int fieldIndex) {
		FieldIndex = fieldIndex;
	}
	public boolean isIsChoose() {
		return IsChoose;
	}
	public void setIsChoose(boolean isChoose) {
		IsChoose = isChoose;
	}
	public boolean isIsSend() {
		return IsSend;
	}
	public void setIsSend(boolean isSend) {
		IsSend = isSend;
	}
	public boolean isIsFill() {
		return IsFill;
	}
	public void setIsFill(boolean isFill) {
		IsFill = isFill;
	}
	public long getGroupID() {
		return GroupID;
	}
	public void setGroupID(long groupID) {
		GroupID = groupID;
	}
	public int getFieldLength() {
		return FieldLength;
	}
	public void setFieldLength(int fieldLength) {
		FieldLength = fieldLength;
	}
	public boolean isIsReadOnly() {
		return IsReadOnly;
	}
	public void setIsReadOnly(boolean isReadOnly) {
		IsReadOnly = isReadOnly;
	}
	public String getDefaultValue() {
		return DefaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		DefaultValue = defaultValue;
	}
	public String getFieldValue() {
		return FieldValue;
	}
	public void setFieldValue(String fieldValue) {
		FieldValue = fieldValue;
	}	
	public int getFieldValueLevel() {
		return FieldValueLevel;
	}
	public void setFieldValueLevel(int fieldValueLevel) {
		FieldValueLevel = fieldValueLevel;
	}
	public String getFieldNameCn() {
		return FieldNameCn;
	}
	public void setFieldNameCn(String fieldNameCn) {
		FieldNameCn = fieldNameCn;
	}
	public String getFieldNameEn() {
		return FieldNameEn;
	}
	public void setFieldNameEn(String fieldNameEn) {
		FieldNameEn = fieldNameEn;
	}
	public String getFieldType() {
		return FieldType;
	}
	public void setFieldType(String fieldType) {
		FieldType = fieldType;
	}
	public String getFieldConstraint() {
		return FieldConstraint;
	}
	public void setFieldConstraint(String fieldConstraint) {
		FieldConstraint = fieldConstraint;
	}
	public boolean isIsWhere() {
		return IsWhere;
	}
	public void setIsWhere(boolean isWhere) {
		IsWhere = isWhere;
	}
	@Override
	public String toString() {
		// Builds the text by concatenation in declaration order. Null Strings print as null and
		// booleans as true or false, for example GroupFeildList [ID=5, FieldID=0, ...].
		return "GroupFeildList [ID=" + ID + ", FieldID=" + FieldID
				+ ", FieldIndex=" + FieldIndex + ", IsChoose=" + IsChoose
				+ ", IsSend=" + IsSend + ", IsFill=" + IsFill + ", GroupID="
				+ GroupID + ", FieldLength=" + FieldLength + ", IsReadOnly="
				+ IsReadOnly + ", DefaultValue=" + DefaultValue
				+ ", FieldValue=" + FieldValue + ", FieldValueLevel="
				+ FieldValueLevel + ", FieldNameCn=" + FieldNameCn
				+ ", FieldNameEn=" + FieldNameEn + ", FieldType=" + FieldType
				+ ", FieldConstraint=" + FieldConstraint + ", IsWhere="
				+ IsWhere + "]";
	}


	
}
