/*
 * Gives each product type a numeric code and a description, and finds a type from its code.
 */
package com.torretro.vissapp.enums;

public enum ProductTypeEnum {
	QUICK_RETURN_PRICE(0,"快捷回价"),
	MANUAL_INQUIRY_SHEET(1,"人工询价单"),
	EVALUATE_REPROT(2,"估价报告");
	
	private int productCode;
	private String desc;
	private ProductTypeEnum(int productCode, String desc) {
		this.productCode = productCode;
		this.desc = desc;
	}
	public int getProductCode() {
		return productCode;
	}
	public void setProductCode(int productCode) {
		this.productCode = productCode;
	}
	
	/**
	 * Matches productCode, not ordinal; the codes equal the ordinals 0 to 2, but setProductCode
	 * can change that.
	 */
	public static ProductTypeEnum valueByCode(int targetCode) {

		for(ProductTypeEnum pte : ProductTypeEnum.values()){
			if(pte.getProductCode()== targetCode){
				return pte;
			}
		}
		return null;
	}
}
