/*
 * Describes one selectable file type by index, value, text and a current flag, each kept as set
 * with no checks.
 */
package com.torretro.vissapp.javabean;

/**选择资料的文件类型实体 */
public class SelectFileTypeBeanData {
	/** 集合下标 */
	private int Index;
	/** id */
	private String Value;
	/** 描述 */
	private String Text;
	/**
	 * Defaults to false; its getter is isIsCurrent.
	 */
	private boolean IsCurrent;
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public boolean isIsCurrent() {
		return IsCurrent;
	}
	public void setIsCurrent(boolean isCurrent) {
		IsCurrent = isCurrent;
	}
	
}
