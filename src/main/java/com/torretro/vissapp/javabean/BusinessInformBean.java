package com.torretro.vissapp.javabean;

import java.util.List;

/**
 * 业务通知bean
 * 
 * @ClassName: BusinessInformBean
 * 
 */
public class BusinessInformBean {
	/**
	 * Package-private rather than private, so classes in this package can replace the list without
	 * the setter. It is null until set.
	 */
	List<BusinessInformBeanData> Data;

	/**
	 * @return the data
	 */
	public List<BusinessInformBeanData> getData() {
		return Data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<BusinessInformBeanData> data) {
		Data = data;
	}

}
