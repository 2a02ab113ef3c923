package com.torretro.vissapp.javabean;

public class CaseBeanItems {
	/**
	 * Defaults to 0 when never set.
	 */
	private long CommunityID;                    //社区ID
	private String CommunityAlias;                  //社区别名
	private String  ProjectName; 
	private String  Address        ; 
	private String  HousingStructure;
	private String  DecorateSituation;
	/**
	 * Listing time is text. Nothing here parses or validates it.
	 */
	private String  ListedTime      ;
	/**
	 * Floor counts are strings, so numeric use needs parsing. Nothing checks UpperFloorNum against
	 * FloorNum.
	 */
	private String  FloorNum       ;              //楼层个数	
	private String  UpperFloorNum  ;                    //所在楼层
	
	/**
	 * Prices and area are floats, holding about seven significant digits. A total of 12345678.9 is
	 * stored as 12345679.0, so larger amounts lose their fraction and then whole units.
	 */
	private float TradingUnitPrice;            //成交均价	
	/**
	 * Nothing here derives the unit price from TradingPrice and FloorArea. All three are set
	 * separately and can disagree.
	 */
	private float TradingPrice;                   //成交总价	
	private float FloorArea;                    //房产面积	
	/**
	 * Stored as given. Nothing checks that it is a well-formed URL.
	 */
	private String ImgUrl;




	

	/**
	 * @return the homeStructure
	 */
	public String getHousingStructure() {
		return HousingStructure;
	}
	/**
	 * @param housingStructure the housingStructure to set
	 */
	public void setHousingStructure(String housingStructure) {
		this.HousingStructure = housingStructure;
	}
	/**
	 * @return the listedTime
	 */
	public String getListedTime() {
		return ListedTime;
	}
	/**
	 * @param listedTime the listedTime to set
	 */
	public void setListedTime(String listedTime) {
		ListedTime = listedTime;
	}
	/**
	 * @return the floorNum
	 */
	public String getFloorNum() {
		return FloorNum;
	}
	/**
	 * @param floorNum the floorNum to set
	 */
	public void setFloorNum(String floorNum) {
		FloorNum = floorNum;
	}
	/**
	 * @return the upperFloorNum
	 */
	public String getUpperFloorNum() {
		return UpperFloorNum;
	}
	/**
	 * @param upperFloorNum the upperFloorNum to set
	 */
	public void setUpperFloorNum(String upperFloorNum) {
		UpperFloorNum = upperFloorNum;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return Address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		Address = address;
	}
	/**
	 * @return the decorateSituation
	 */
	public String getDecorateSituation() {
		return DecorateSituation;
	}
	/**
	 * @param decorateSituation the decorateSituation to set
	 */
	public void setDecorateSituation(String decorateSituation) {
		DecorateSituation = decorateSituation;
	}
	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return ProjectName;
	}
	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	/**
	 * 社区别名
	 * @return the communityAlias
	 */
	public String getCommunityAlias() {
		return CommunityAlias;
	}
	/**
	 * @param communityAlias the communityAlias to set
	 */
	public void setCommunityAlias(String communityAlias) {
		CommunityAlias = communityAlias;
	}
	/**
	 * 图片URL
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return ImgUrl;
	}
	/**
	 * @param imgUrl the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}


	/**
	 * 社区ID
	 * @return the communityID
	 */
	public long getCommunityID() {
		return CommunityID;
	}
	/**
	 * @param communityID the communityID to set
	 */
	public void setCommunityID(long communityID) {
		CommunityID = communityID;
	}
	/**
	 * 成交总价
	 * @return the tradingPrice
	 */
	public float getTradingPrice() {
		return TradingPrice;
	}
	/**
	 * @param tradingPrice the tradingPrice to set
	 */
	public void setTradingPrice(float tradingPrice) {
		TradingPrice = tradingPrice;
	}
	/**
	 * 成交均价
	 * @return the tradingUnitPrice
	 */
	public float getTradingUnitPrice() {
		return TradingUnitPrice;
	}
	/**
	 * @param tradingUnitPrice the tradingUnitPrice to set
	 */
	public void setTradingUnitPrice(float tradingUnitPrice) {
		TradingUnitPrice = tradingUnitPrice;
	}
	/**
	 * 房产面积
	 * @return the floorArea
	 */
	public float getFloorArea() {
		return FloorArea;
	}
	/**
	 * @param floorArea the floorArea to set
	 */
	public void setFloorArea(float floorArea) {
		FloorArea = floorArea;
	}
	
	
}
