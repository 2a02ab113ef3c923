/*
 * Lists the kinds of price result, each with a code, a short label, a title and an explanatory
 * message, and maps a code back to its kind. NONE, code 0, has an empty title and an empty
 * message.
 */
package com.torretro.vissapp.enums;

public enum PriceResultTypeEnum {
	//枚举0表示不显示
	NONE(0,"不显示","",""),
	MORTGAGE(1,"抵押评估总价(万元)","抵押评估价值：","抵押评估价值：是指估价机构出具的，为金融机构确认房地产抵押贷款额度而提供的价值参考依据。"),
	SAFE(2,"安全总价范围(万元)","合理价格区间：","合理价格区间：市场评估价格的合理价格范围。");
	
	int code;
	String text;
	String title;
	String message;
	/**
	 * Parameter order is code, text, title, message; each message begins with its title text, but
	 * the two are stored separately.
	 */
	private PriceResultTypeEnum(int code, String text, String title,
			String message) {
		this.code = code;
		this.text = text;
		this.title = title;
		this.message = message;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Unknown codes return null, so check before reading title or message.
	 */
	public static PriceResultTypeEnum valueByCode(int targetCode) {
		// Compares codes, so valueByCode(2) returns SAFE and valueByCode(0) returns NONE, not
		// null.
		for(PriceResultTypeEnum prte : PriceResultTypeEnum.values()){
			if(prte.getCode()==targetCode){
				return prte;
			}
		}
		return null;
	}
	
	
	
}
