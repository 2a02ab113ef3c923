package com.torretro.vissapp.javabean;

/**
 * {"Data":[
 * {
 * 		"Name":"手签模式",
 * 		"Value":3,
 * 		"HtmlText":"手签模式（勾选用户签名、估价机构印章图片；不勾选估价设备预览照、WPS估价报告的PDF文档）;估价完成后，请用户拍照后，选择【手签确认】核实即可完成评估。",
 * 		"UserImage":false,
 * 		"PreviewImage":false,
 * 		"StampImage":false,
 * },
 * {
 * 		"Name":"设备预览模式",
 * 		"Value":2,
 * 		"HtmlText":"设备预览模式（勾选用户签名、估价机构印章图片、估价设备预览照；不勾选WPS估价报告的PDF文档）;估价完成后，请用户拍照后，选择【手签确认】核实即可完成评估",
 * 		"UserImage":false,
 * 		"PreviewImage":false,
 * 		"StampImage":false,
 * },
 * {
 * 		"Name":"WPS估价报告模式",
 * 		"Value":1,
 * 		"HtmlText":"WPS估价报告模式（勾选用户签名、估价机构印章图片、WPS估价报告的PDF文档；不勾选估价设备预览照）,估价完成后，请用户拍照后，选择【手签确认】核实即可完成评估",
 * 		"UserImage":false,
 * 		"PreviewImage":false,
 * 		"StampImage":false,
 * },
 * {
 * 		"Name":"拍照取证模式",
 * 		"Value":0,
 * 		"HtmlText":"拍照取证模式（不勾选用户签名、估价机构印章图片、估价设备预览照、WPS估价报告的PDF文档）;估价完成后，请用户拍照后，选择【手签确认】核实即可完成评估",
 * 		"UserImage":false,
 * 		"PreviewImage":false,
 * 		"StampImage":false,
 * },
 * ......
 * ]}
 * @ClassName: ChoiceInquiryStyleBeanData
 */
public class ChoiceInquiryStyleBeanData {
	
	
	private String Name;
	/**
	 * Value is a long with no range check. The sample above uses 0 to 3 for its four entries.
	 */
	private long value;
	/**
	 * Stored as received. Nothing here escapes or strips markup from it.
	 */
	private String HtmlText;
	/**
	 * The three image flags default to false. Nothing here links them to Value or to the wording
	 * in HtmlText, so they agree only if set consistently.
	 */
	private boolean UserImage;
	private boolean PreviewImage;
	private boolean StampImage;
	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}
	/**
	 * @return the value
	 */
	public long getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(long value) {
		this.value = value;
	}
	/**
	 * @return the htmlText
	 */
	public String getHtmlText() {
		return HtmlText;
	}
	/**
	 * @param htmlText the htmlText to set
	 */
	public void setHtmlText(String htmlText) {
		HtmlText = htmlText;
	}
	/**
	 * @return the userImage
	 */
	public boolean isUserImage() {
		return UserImage;
	}
	/**
	 * @param userImage the userImage to set
	 */
	public void setUserImage(boolean userImage) {
		UserImage = userImage;
	}
	/**
	 * @return the previewImage
	 */
	public boolean isPreviewImage() {
		return PreviewImage;
	}
	/**
	 * @param previewImage the previewImage to set
	 */
	public void setPreviewImage(boolean previewImage) {
		PreviewImage = previewImage;
	}
	/**
	 * @return the stampImage
	 */
	public boolean isStampImage() {
		return StampImage;
	}
	/**
	 * @param stampImage the stampImage to set
	 */
	public void setStampImage(boolean stampImage) {
		StampImage = stampImage;
	}
	
	
	
}
