/*
 * Holder for a single Name string, exposed through a getter and setter.
 */
package com.torretro.vissapp.test;

public class TestDataSource {
    private String Name;
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
