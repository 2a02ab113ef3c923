/*
 * Describes each property type by a long code, a display label and a drawable resource id, with
 * lookups by code or by label that return null when nothing matches.
 */
package com.torretro.vissapp.enums;

import com.galrotro.viss.androidapp.R;

public enum PropertyTypeEnum {
	
	Resident(Long.valueOf(92),"住宅",R.drawable.btn_searchhousing),
	Business(Long.valueOf(26),"商铺",R.drawable.btn_searchbusiness),
	Office(Long.valueOf(25),"办公",R.drawable.btn_searchoffice),
	Industury(Long.valueOf(96),"工业",R.drawable.btn_searchindustry),
	/**
	 * This code is parsed from a string because it exceeds the int range, where an integer literal
	 * without a suffix would not compile; the other codes are small ints widened to long.
	 */
	Land(Long.valueOf("8220654607515254848"), "土地",R.drawable.btn_searchsite),
	Multiple(Long.valueOf(20245),"综合",R.drawable.btn_searchhousing);


	private long code;
	private String name;
	/**
	 * Drawable resource id for the type's button image; Resident and Multiple share the same one.
	 */
	private int source;





	private PropertyTypeEnum(long code, String name,int source) {
		this.code = code;
		this.name = name;
		this.source = source;
	}
	public long getCode() {
		return code;
	}
	public void setCode(long code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * Compares primitive longs, so the large Land code matches exactly; for example,
	 * valueByCode(26) returns Business.
	 */
	public static PropertyTypeEnum  valueByCode(long targetCode) {
		for(PropertyTypeEnum pe : PropertyTypeEnum.values()){
			if(pe.code == targetCode){
				return pe;
			}
		}
		return null;
	}
	
	
	
	/**
	 * Matches the label field, not the constant identifier, so valueByName("Office") returns null.
	 */
	public static PropertyTypeEnum valueByName(String targetName){
		for(PropertyTypeEnum pe : PropertyTypeEnum.values()){
			if(pe.name.equals(targetName)){
				return pe;
			}
		}
		return null;
	}
}
