/*
 * Pairs each landscape option's display label with an integer code, and finds a constant by either
 * one, returning null when nothing matches.
 */
package com.torretro.vissapp.enums;

public enum LandscapeEnum {
	LBK("临堡坎",30234),
	LGJ("临高架",10351),
	LTL("临铁路",10352),
	LWSG("临污水沟",10355),
	WU("无",10494),
	LY("临崖",30233),
	LHAIJ("临海景",30235),
	LHY("临花园",20225),
	GJ("观景",20226),
	LZGD("临主干道",20247),
	LZYHY("临中央花园",10216),
	LHUJ("临湖景",10218),
	LHEJ("临河景",10217),
	LML("临马路",10350),
	LWBLD("临外部绿地",10349),
	LLJZ("临垃圾站",10354),
	LJL("临江景",10348),
	LGYSC("临高压设施",10353);
	
	/**
	 * getName returns this label, not the identifier that Enum.name() gives, so LBK.getName()
	 * differs from LBK.name().
	 */
	String name;
	int value;
	private LandscapeEnum(String name, int value) {
		this.name = name;
		this.value = value;
	}
	public String getName() {
		return name;
	}
	/**
	 * Setters change the single shared constant, so every later lookup sees the new value.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	
	
	/**
	 * Linear scan over values(); a null targetName matches nothing and returns null.
	 */
	public static LandscapeEnum valueByName(String targetName){
		for(LandscapeEnum le : LandscapeEnum.values()){
			if(le.name.equals(targetName)){
				return le;
			}
		}
		return null;
		
	}
	
	public static LandscapeEnum valueByCode(int targetValue){
		for(LandscapeEnum le : LandscapeEnum.values()){
			if(le.value == targetValue){
				return le;
			}
		}
		return null;
	}
	
	
	
}
