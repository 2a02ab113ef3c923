package com.torretro.vissapp.javabean;

/**
 * 叶子上的案例
 * @ClassName: CaseBean
 */
public class CaseBean {
	/**
	 * Null until setData is called. Callers reaching Items must check for null at both levels.
	 */
	private CaseBeanData Data;

	/**
	 * @return the data
	 */
	public CaseBeanData getData() {
		return Data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(CaseBeanData data) {
		Data = data;
	}
	
	
}
