/*
 * Describes one community: its id, names and address, province, city and county codes with their
 * names, completion time, four average prices and an image URL. Each field is private, with a
 * plain getter and setter that store and return the value unchanged. No field is derived from
 * another.
 */
package com.torretro.vissapp.javabean;

public class ThirdCommunityBean {
	//楼盘id
	private String CommunityId;
	//楼盘名称
			private String CommunityName;
			//楼盘可能用到的默认名字
			private String CommunityAlias;
			//楼盘地址
			private String CommunityAddress;
			//省的编码
			private String ProvinceCode;
			//所在省的名字
			private String ProvinceName;
			//所在市的编码
			private String RegionCode;
			//所在市的名字
			private String RegionName;
			//所在县的编码
			private String CountyCode;
			//所在县的名字
			private String CountyName;
			//竣工时间
			private String TimeOfCompletion;
			//住宅当月均价
			private float ApartmentPriceRose;
			//别墅当月均价
			private float VillaPriceRose;
			//住宅预测均价
			private float ApartmentPriceNow;
			//别墅预测均价
			private float VillaPriceNow;
			//楼盘中间图
			private String ImgUrl;
	/**
	 * The image URL is kept as text and is never checked or loaded here.
	 */
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getCommunityId() {
		return CommunityId;
	}
	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}
	public String getCommunityName() {
		return CommunityName;
	}
	public void setCommunityName(String communityName) {
		CommunityName = communityName;
	}
	public String getCommunityAlias() {
		return CommunityAlias;
	}
	public void setCommunityAlias(String communityAlias) {
		CommunityAlias = communityAlias;
	}
	public String getCommunityAddress() {
		return CommunityAddress;
	}
	public void setCommunityAddress(String communityAddress) {
		CommunityAddress = communityAddress;
	}
	public String getProvinceCode() {
		return ProvinceCode;
	}
	public void setProvinceCode(String provinceCode) {
		ProvinceCode = provinceCode;
	}
	public String getProvinceName() {
		return ProvinceName;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	/**
	 * Region code and name are separate fields, and setting one never updates the other. A caller
	 * changing a community's city must therefore set both.
	 */
	public String getRegionCode() {
		return RegionCode;
	}
	public void setRegionCode(String regionCode) {
		RegionCode = regionCode;
	}
	public String getRegionName() {
		return RegionName;
	}
	public void setRegionName(String regionName) {
		RegionName = regionName;
	}
	public String getCountyCode() {
		return CountyCode;
	}
	public void setCountyCode(String countyCode) {
		CountyCode = countyCode;
	}
	public String getCountyName() {
		return CountyName;
	}
	public void setCountyName(String countyName) {
		CountyName = countyName;
	}
	/**
	 * Kept as unparsed text, so comparing two values as strings does not compare them as dates.
	 * For example, "2009-5" sorts after "2009-12" because '5' is greater than '1'.
	 */
	public String getTimeOfCompletion() {
		return TimeOfCompletion;
	}
	public void setTimeOfCompletion(String timeOfCompletion) {
		TimeOfCompletion = timeOfCompletion;
	}
	/**
	 * Price fields are float and default to 0, so a community with no price set reads 0 rather
	 * than missing.
	 */
	public float getApartmentPriceRose() {
		return ApartmentPriceRose;
	}
	public void setApartmentPriceRose(float apartmentPriceRose) {
		ApartmentPriceRose = apartmentPriceRose;
	}
	public float getVillaPriceRose() {
		return VillaPriceRose;
	}
	public void setVillaPriceRose(float villaPriceRose) {
		VillaPriceRose = villaPriceRose;
	}
	/**
	 * Nothing ties the predicted prices to the monthly ones; each of the four prices is set on its
	 * own.
	 */
	public float getApartmentPriceNow() {
		return ApartmentPriceNow;
	}
	public void setApartmentPriceNow(float apartmentPriceNow) {
		ApartmentPriceNow = apartmentPriceNow;
	}
	public float getVillaPriceNow() {
		return VillaPriceNow;
	}
	public void setVillaPriceNow(float villaPriceNow) {
		VillaPriceNow = villaPriceNow;
	}
	
}
