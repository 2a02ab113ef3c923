package com.torretro.vissapp.javabean;

/**
 * One survey field: its Chinese name, whether it is required, the text shown and the value kept.
 */
public class SurveyField {
	private String FieldNameCn;
	private boolean IsFill;
	private String FieldText;
	private Object FieldValue;

	public String getFieldNameCn() {
		return FieldNameCn;
	}

	public void setFieldNameCn(String fieldNameCn) {
		FieldNameCn = fieldNameCn;
	}

	public boolean isFill() {
		return IsFill;
	}

	public void setIsFill(boolean isFill) {
		IsFill = isFill;
	}

	public String getFieldText() {
		return FieldText;
	}

	public void setFieldText(String fieldText) {
		FieldText = fieldText;
	}

	public Object getFieldValue() {
		return FieldValue;
	}

	public void setFieldValue(Object fieldValue) {
		FieldValue = fieldValue;
	}
}
