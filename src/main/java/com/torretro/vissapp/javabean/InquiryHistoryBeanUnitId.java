/*
 * Holds one unit entry: a name, two property type codes, a description, a value of any type, and
 * floor and room parts, all as plain fields with matching accessors.
 */
package com.torretro.vissapp.javabean;

public class InquiryHistoryBeanUnitId {
	   private String Name;
	   private String PropertyType4;
	   private String PropertyType3;
	   private String Description;
	   /**
	    * Declared as Object, so the value can be of any type and callers must check it with
	    * instanceof before casting.
	    */
	   private Object Value;
	   private String FloorUnitId;
	   /**
	    * FloorNumber is text, so numeric use needs parsing, and a non-numeric string makes
	    * Integer.parseInt throw NumberFormatException.
	    */
	   private String FloorNumber;
	   private String FloorUnit;
	   private String RoomUnitId;
	   private String RoomUnit;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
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
	/**
	 * Returns the stored reference, so if it is a mutable object, changes made through it affect
	 * this bean.
	 */
	public Object getValue() {
		return Value;
	}
	public void setValue(Object value) {
		Value = value;
	}
	public String getFloorUnitId() {
		return FloorUnitId;
	}
	public void setFloorUnitId(String floorUnitId) {
		FloorUnitId = floorUnitId;
	}
	public String getFloorNumber() {
		return FloorNumber;
	}
	public void setFloorNumber(String floorNumber) {
		FloorNumber = floorNumber;
	}
	public String getFloorUnit() {
		return FloorUnit;
	}
	public void setFloorUnit(String floorUnit) {
		FloorUnit = floorUnit;
	}
	public String getRoomUnitId() {
		return RoomUnitId;
	}
	public void setRoomUnitId(String roomUnitId) {
		RoomUnitId = roomUnitId;
	}
	public String getRoomUnit() {
		return RoomUnit;
	}
	public void setRoomUnit(String roomUnit) {
		RoomUnit = roomUnit;
	}
	   
	   
	   
}
