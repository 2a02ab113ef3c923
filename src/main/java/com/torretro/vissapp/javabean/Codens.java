/*
 * Describes one form field of a larger record: its labels, display and validation hints, a typed
 * value and an optional list of DataSource choices. Every String getter substitutes an empty
 * string for null and getDataSource substitutes an empty list, so readers need no null checks.
 * toString reads the raw fields and still shows null. The boolean accessors are named without the
 * Is prefix that their fields carry.
 */
package com.torretro.vissapp.javabean;

import java.util.ArrayList;
import java.util.List;

/**
 * 里面数据模型
 * @ClassName: Codens
 */
public class Codens {
	/**
	 * 名称
	 */
	public String Name;
	/**
	 * 字段名
	 */
	public String FieldName;
	/**
	 * 编码
	 */
	public String Code;
	/**
	 * 描述
	 */
	public String Description;
	/**
	 * 显示类型
	 */
	public String DisplayType;
	/**
	 * 单位
	 */
	public String Unit;
	/**
	 * 提示
	 */
	public String Placeholder;
	/**
	 * 错误信息
	 */
	public String Error;
	/**
	 * 是否显示
	 */
	public boolean IsDisplay;
	/**
	 * 显示名称
	 */
	public String DisplayName;
	/**
	 * 值类型
	 */
	public int ValueType;
	/**
	 * 值
	 */
	public Object Value;
	/**
	 * 是否多选
	 */
	public boolean MultiSelect;
	/**
	 * 是否必选
	 */
	public boolean IsRequired;
	/**
	 * 排序ID
	 */
	public int OrderById;
	/**
	 * 多选集合
	 */
	public List<DataSource> DataSource;

	public String getName() {
		// A field that was never set and one set to an empty string both come back as "", so
		// callers cannot tell unset from blank through the getter.
		return Name==null?"":Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getFieldName() {
		return FieldName==null?"":FieldName;
	}

	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}

	public String getCode() {
		return Code==null?"":Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getDescription() {
		return Description==null?"":Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getDisplayType() {
		return DisplayType==null?"":DisplayType;
	}

	public void setDisplayType(String displayType) {
		DisplayType = displayType;
	}

	public String getUnit() {
		return Unit==null?"":Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getPlaceholder() {
		return Placeholder==null?"":Placeholder;
	}

	public void setPlaceholder(String placeholder) {
		Placeholder = placeholder;
	}

	public String getError() {
		return Error==null?"":Error;
	}

	public void setError(String error) {
		Error = error;
	}

	public String getDisplayName() {
		return DisplayName==null?"":DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public int getOrderById() {
		return OrderById;
	}

	public void setOrderById(int orderById) {
		OrderById = orderById;
	}

	public int getValueType() {
		return ValueType;
	}

	public void setValueType(int valueType) {
		ValueType = valueType;
	}

	/**
	 * Value is typed Object and returned exactly as stored, so callers must cast to whatever type
	 * was put in; this getter does not read ValueType.
	 */
	public Object getValue() {
		return Value;
	}

	public void setValue(Object value) {
		Value = value;
	}

	/**
	 * These accessors drop the Is prefix of IsDisplay, so JavaBeans-style property discovery sees
	 * the name display rather than IsDisplay; isRequired and setRequired follow the same pattern.
	 */
	public boolean isDisplay() {
		return IsDisplay;
	}

	public void setDisplay(boolean isDisplay) {
		IsDisplay = isDisplay;
	}

	public boolean isRequired() {
		return IsRequired;
	}

	public void setRequired(boolean isRequired) {
		IsRequired = isRequired;
	}

	public boolean isMultiSelect() {
		return MultiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		MultiSelect = multiSelect;
	}

	public List<DataSource> getDataSource() {
		// On null a new empty ArrayList is returned but not stored in the field, so anything added
		// to that result is lost; call setDataSource first if additions must persist.
		if(DataSource==null){
			return new ArrayList<>();
		}else
			return  DataSource;
	}

	public void setDataSource(List<DataSource> dataSource) {
		DataSource = dataSource;
	}

	@Override
	public String toString() {
		// Prints the fields directly rather than through the getters, so unset strings and an
		// unset DataSource appear as null here, not as empty values.
		return "Codens [Name=" + Name + ", FieldName=" + FieldName + ", Code="
				+ Code + ", Description=" + Description + ", DisplayType="
				+ DisplayType + ", Unit=" + Unit + ", Placeholder="
				+ Placeholder + ", Error=" + Error + ", DisplayName="
				+ DisplayName + ", OrderById=" + OrderById + ", ValueType="
				+ ValueType + ", Value=" + Value + ", IsDisplay=" + IsDisplay
				+ ", IsRequired=" + IsRequired + ", MultiSelect="
				+ MultiSelect + ", DataSource=" + DataSource + "]";
	}

}
