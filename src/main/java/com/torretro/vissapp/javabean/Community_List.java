/*
 * Describes one community entry: the current prices and price rises for apartments and villas, the
 * address, alias, id and name, and the county, province and region codes and names. It also holds
 * an image path and a completion time. Each of the sixteen fields is a public String, prices and
 * codes included, so nothing here parses or formats numbers and callers must convert as needed. An
 * instance can be built empty and filled by setters, or filled at once by the full constructor,
 * and it is Serializable.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

/**
 * 小区数据  模型
 */
public class Community_List implements Serializable{

    /**
     * Prices and rises are kept as text exactly as supplied, so any arithmetic needs an explicit
     * parse, which can fail on empty or non-numeric text.
     */
    public String ApartmentPriceNow;//单元房现在的价格
    public String ApartmentPriceRose;//单元房的涨幅
    public String CommunityAddress;//小区地址
    public String CommunityAlias;//小区别名
    public String CommunityId;//小区的id
    public String CommunityName;//小区的名称
    /**
     * County, province and region each come as a code and name pair; the two halves are set
     * independently and nothing here checks that they match.
     */
    public String CountyCode;//区域编码
    public String CountyName;//区域名称
    public String ImgUrl;//图片的路径
    public String ProvinceCode;//城市
    public String ProvinceName;
    public String RegionCode;//区域编码
    public String RegionName;
    /**
     * TimeOfCompletion is a free-form string with no date parsing or validation.
     */
    public String TimeOfCompletion;//建成时间
    public String VillaPriceNow;//别墅的价格
    public String VillaPriceRose;//别墅的涨幅

    /**
     * @param apartmentPriceNow 单元房的最新价格
     * @param apartmentPriceRose 单元房的上涨率
     * @param communityAddress 项目的地址
     * @param communityAlias 项目的别名
     * @param communityId 项目的ID
     * @param communityName 项目的名称
     * @param countyCode 所在城市的区域编码
     * @param countyName 所在城市的名称
     * @param imgUrl 图片的路径
     * @param provinceCode 所在地域的编码
     * @param provinceName 所在地域的名称
     * @param regionCode 所在国城市的编码
     * @param regionName 所在国的名称
     * @param timeOfCompletion 建筑建成时间
     * @param villaPriceNow 别墅的最新价格
     * @param villaPriceRose 别墅的上涨幅度
     */
    public Community_List(String apartmentPriceNow, String apartmentPriceRose,
                          String communityAddress, String communityAlias, String communityId,
                          String communityName, String countyCode, String countyName,
                          String imgUrl, String provinceCode, String provinceName,
                          String regionCode, String regionName, String timeOfCompletion,
                          String villaPriceNow, String villaPriceRose) {
        // All sixteen parameters are Strings in the same order as the field declarations, so a
        // swapped argument still compiles; each is copied straight into its field without checks.
        ApartmentPriceNow = apartmentPriceNow;
        ApartmentPriceRose = apartmentPriceRose;
        CommunityAddress = communityAddress;
        CommunityAlias = communityAlias;
        CommunityId = communityId;
        CommunityName = communityName;
        CountyCode = countyCode;
        CountyName = countyName;
        ImgUrl = imgUrl;
        ProvinceCode = provinceCode;
        ProvinceName = provinceName;
        RegionCode = regionCode;
        RegionName = regionName;
        TimeOfCompletion = timeOfCompletion;
        VillaPriceNow = villaPriceNow;
        VillaPriceRose = villaPriceRose;
    }

    /**
     * Leaves every field null, and the getters then return null rather than an empty string as
     * Codens does.
     */
    public Community_List() {

    }

	/**
	 * Every getter in this class returns its field as stored, with no null replacement.
	 */
	public String getApartmentPriceNow() {
		return ApartmentPriceNow;
	}

	public void setApartmentPriceNow(String apartmentPriceNow) {
		ApartmentPriceNow = apartmentPriceNow;
	}

	public String getApartmentPriceRose() {
		return ApartmentPriceRose;
	}

	public void setApartmentPriceRose(String apartmentPriceRose) {
		ApartmentPriceRose = apartmentPriceRose;
	}

	public String getCommunityAddress() {
		return CommunityAddress;
	}

	public void setCommunityAddress(String communityAddress) {
		CommunityAddress = communityAddress;
	}

	public String getCommunityAlias() {
		return CommunityAlias;
	}

	public void setCommunityAlias(String communityAlias) {
		CommunityAlias = communityAlias;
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

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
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

	public String getTimeOfCompletion() {
		return TimeOfCompletion;
	}

	public void setTimeOfCompletion(String timeOfCompletion) {
		TimeOfCompletion = timeOfCompletion;
	}

	public String getVillaPriceNow() {
		return VillaPriceNow;
	}

	public void setVillaPriceNow(String villaPriceNow) {
		VillaPriceNow = villaPriceNow;
	}

	public String getVillaPriceRose() {
		return VillaPriceRose;
	}

	public void setVillaPriceRose(String villaPriceRose) {
		VillaPriceRose = villaPriceRose;
	}
}
