package com.torretro.vissapp.javabean;

/**
 * One unit choice of the inquiry form: the name shown and the value sent as unitId.
 */
public class CodensUnitId {
	public String Name;
	public Object Value;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Object getValue() {
		return Value;
	}

	public void setValue(Object value) {
		Value = value;
	}
}
