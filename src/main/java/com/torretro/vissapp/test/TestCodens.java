/*
 * Mutable holder for a name, a display type and a list of TestDataSource entries. Setters store
 * references as given, so the list stays shared with the caller. getDataSource returns null until
 * setDataSource is called.
 */
package com.torretro.vissapp.test;

import java.util.List;

public class TestCodens {
	private String Name;
	private String DisplayType;
	private List<TestDataSource> DataSource;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDisplayType() {
		return DisplayType;
	}
	public void setDisplayType(String displayType) {
		DisplayType = displayType;
	}
	public List<TestDataSource> getDataSource() {
		return DataSource;
	}
	public void setDataSource(List<TestDataSource> dataSource) {
		DataSource = dataSource;
	}
}
