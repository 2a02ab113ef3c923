/*
 * Wraps the Data list of a response describing the selectable inquiry styles. Each entry is a
 * ChoiceInquiryStyleBeanData with a name, numeric value and text.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

/**选择询价方式bean
 * @ClassName: ChoiceInquiryStyleBean
 */
public class ChoiceInquiryStyleBean {
	/**
	 * Data has package-private access, so classes in this package can read or replace it without
	 * the accessors. It is null until set.
	 */
	List<ChoiceInquiryStyleBeanData> Data;
	
	/*
	 * {"Data":[{"Name":"手签模式","Value":3,"HtmlText":"手签模式（勾选用户签名、估价机构印章图片；不勾选估价设备预览照、WPS估价报告的PDF文档）;估价完成后，请用户拍照后，选择【手签确认】核实即可完成评估。"},{"Name":"设备预览模式","Value":2,"HtmlText":"设备预览模式（勾选用户签名、估价机构印章图片、估价设备预览照；不勾选WPS估价报告的PDF文档）;估价完成后，请用户拍照后，选择【手签确认】核实即可完成评估"},{"Name":"WPS估价报告模式","Value":1,"HtmlText":"WPS估价报告模式（勾选用户签名、估价机构印章图片、WPS估价报告的PDF文档；不勾选估价设备预览照）,估价完成后，请用户拍照后，选择【手签确认】核实即可完成评估"},{"Name":"拍照取证模式","Value":0,"HtmlText":"拍照取证模式（不勾选用户签名、估价机构印章图片、估价设备预览照、WPS估价报告的PDF文档）;估价完成后，请用户拍照后，选择【手签确认】核实即可完成评估"}]}
	 * 
	 */
	/**
	 * @return the data
	 */
	public List<ChoiceInquiryStyleBeanData> getData() {
		return Data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(List<ChoiceInquiryStyleBeanData> data) {
		Data = data;
	}
	
	
}
