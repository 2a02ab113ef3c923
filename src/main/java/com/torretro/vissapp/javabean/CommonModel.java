/*
 * Represents one selectable option with a value, display text, index, class tag, current flag and
 * parent value. String getters turn null into "", and the fastjson annotation ties CommonClass to
 * the JSON key Class.
 */
package com.torretro.vissapp.javabean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommonModel implements Serializable {
	private String Value;
	private String Text;
	private int Index;
	/**
	 * fastjson uses the name Class for this field when reading and writing JSON, instead of the
	 * Java field name CommonClass.
	 */
	@JSONField(name = "Class")
	private String CommonClass;
	private boolean IsCurrent;
	private String ParentValue;

	public int getIndex() {
		return Index;
	}

	public void setIndex(int index) {
		Index = index;
	}

	public String getValue() {
		return Value==null?"":Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getText() {
		return Text==null?"":Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public String getCommonClass() {
		return CommonClass==null?"":CommonClass;
	}

	public void setCommonClass(String commonClass) {
		CommonClass = commonClass;
	}

	/**
	 * The getter isCurrent and the setter setIsCurrent derive different bean property names,
	 * current and isCurrent, so bean-based tools may not pair them.
	 */
	public boolean isCurrent() {
		return IsCurrent;
	}

	public void setIsCurrent(boolean isCurrent) {
		IsCurrent = isCurrent;
	}

	public String getParentValue() {
		return ParentValue==null?"":ParentValue;
	}

	public void setParentValue(String parentValue) {
		ParentValue = parentValue;
	}
}
