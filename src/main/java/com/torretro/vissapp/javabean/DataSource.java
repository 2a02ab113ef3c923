/*
 * Describes one choice in a Codens field's option list: a name, a value of any type, two
 * property-type strings and a description. Unlike Codens, its getters return fields unchanged,
 * including null.
 */
package com.torretro.vissapp.javabean;

/**
 * 楼盘经纪人详情下的数据源
 * 
 * 
 */
public class DataSource {
	public String Name;
	public Object Value;
	public String PropertyType4;
	public String PropertyType3;
	public String Description;

	public DataSource() {
	}

	/**
	 * Assigns the five arguments to the fields in order; the explicit super() call only runs
	 * Object's constructor.
	 */
	public DataSource(String name, Object value, String propertyType4,
			String propertyType3, String description) {
		super();
		Name = name;
		Value = value;
		PropertyType4 = propertyType4;
		PropertyType3 = propertyType3;
		Description = description;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * Value is an Object and is returned without conversion, so the caller casts it to whatever
	 * type was stored.
	 */
	public Object getValue() {
		return Value;
	}

	public void setValue(Object value) {
		Value = value;
	}

	public String getPropertyType4() {
		return PropertyType4;
	}

	public void setPropertyType4(String propertyType4) {
		PropertyType4 = propertyType4;
	}

	public String getPropertyType3() {
		return PropertyType3;
	}

	public void setPropertyType3(String propertyType3) {
		PropertyType3 = propertyType3;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}
}
