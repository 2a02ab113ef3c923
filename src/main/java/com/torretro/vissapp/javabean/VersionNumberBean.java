/*
 * Wraps the version details in Data, which stays null until set.
 */
package com.torretro.vissapp.javabean;

//版本号对象
public class VersionNumberBean {
	private VersionNumberBeanData Data;

	public VersionNumberBeanData getData() {
		return Data;
	}

	public void setData(VersionNumberBeanData data) {
		Data = data;
	}
	
}
