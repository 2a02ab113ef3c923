/*
 * Holds one additional property row. The name is fixed at construction; the type, area and checked
 * flag can change later through setters.
 */
package com.torretro.vissapp.javabean;

/**
 * An additional property of a system inquiry: its display name (附加物业n), property type, area
 * and whether the owner holds it.
 */
public class AdditionPropertyBean {
	/**
	 * Set only by the constructor and has no setter.
	 */
	private String name;
	private String PropertyTypeName;
	private String PropertyTypeCode;
	private String PropertyTypeId;
	//面积
	private String num;
	/**
	 * Changed by setChecked; the constructor gives its starting value.
	 */
	private boolean isChecked;

	/**
	 * All six values must be given; there is no empty constructor.
	 */
	public AdditionPropertyBean(String name, String propertyTypeName, String propertyTypeCode,
			String propertyTypeId, String num, boolean isChecked) {
		this.name = name;
		PropertyTypeName = propertyTypeName;
		PropertyTypeCode = propertyTypeCode;
		PropertyTypeId = propertyTypeId;
		this.num = num;
		this.isChecked = isChecked;
	}

	public String getName() {
		return name;
	}

	public String getPropertyTypeName() {
		return PropertyTypeName;
	}

	public void setPropertyTypeName(String propertyTypeName) {
		PropertyTypeName = propertyTypeName;
	}

	public String getPropertyTypeCode() {
		return PropertyTypeCode;
	}

	public void setPropertyTypeCode(String propertyTypeCode) {
		PropertyTypeCode = propertyTypeCode;
	}

	public String getPropertyTypeId() {
		return PropertyTypeId;
	}

	public void setPropertyTypeId(String propertyTypeId) {
		PropertyTypeId = propertyTypeId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
