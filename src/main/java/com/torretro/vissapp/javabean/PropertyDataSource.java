/*
 * Plain holder for one entry made of a name, a value, a description and two type strings. All of
 * them are public, so they can be reached directly or through getters and setters, and unset
 * fields read as null.
 */
package com.torretro.vissapp.javabean;

public class PropertyDataSource {
	public String Description;
	public String Name;
	public String PropertyType3;
	public String PropertyType4;
	public String Value;
	/**
	 * The no-argument constructor lets reflective binders create an instance and then fill it
	 * through setters.
	 */
	public PropertyDataSource() {	}
	public String getName()
	{
		return Name;
	}
	public void setName(String value)
	{
		this.Name = value;
	}

	public String getValue()
	{
		return Value;
	}

	public void setValue(String value)
	{
		this.Value = value;
	}
	public String getPropertyType4()
	{
		return PropertyType4;
	}
	public void setPropertyType4( String value)
	{
		this.PropertyType4 = value;
	}
	public String getPropertyType3()
	{
		return PropertyType3;
	}
	public void setPropertyType3(String value)
	{
		this.PropertyType3 = value;
	}
	public String getDescription()
	{
		return Description;
	}
	public void setDescription( String value)
	{
		this.Description = value;
	}
}
