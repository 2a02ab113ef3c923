package com.torretro.vissapp.enums;

/**
 * Result code SelectPurposeActivity returns for each dictionary it picks from.
 */
public enum ReturnCodeEnum {
	PURPOSE("Purpose", 0),//证载用途
	OBLIGEE("Obligee", 1),//权利人属性
	LAND_TENURE_TYPE("LandTenureType", 2);//使用权来源

	private String type;
	private int code;

	private ReturnCodeEnum(String type, int code) {
		this.type = type;
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Returns null for a dictionary name that has no code here.
	 */
	public static ReturnCodeEnum codeByType(String type) {
		for (ReturnCodeEnum rce : ReturnCodeEnum.values()) {
			if (rce.getType().equals(type)) {
				return rce;
			}
		}
		return null;
	}
}
