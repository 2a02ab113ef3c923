/*
 * Holds the system data list of Codens under sy, which stays null until set.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class SysData {
	 //sy 取得系统数据存放集合
    private List<Codens> sy;
    
    
	public List<Codens> getSy() {
		return sy;
	}
	public void setSy(List<Codens> sy) {
		this.sy = sy;
	}
	
	
}
