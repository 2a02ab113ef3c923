/*
 * Plain data holder for one price inquiry result. It carries an id, status and message text, and
 * the area as a string. It also holds two lists of total-price components, one for housing and one
 * for rights, along with total, unit, decoration and rights prices. Three benchmark or average
 * prices each come with a boolean flag marking them as too high, followed by four proportion
 * values, a property id, a result type code and a total-price flag. Every accessor only reads or
 * writes its field. Nothing here derives one value from another, e.g. TotalPrice is never summed
 * from HouseItem.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class AssessData {

    private String AssessmentId;

    private String Status;
    private String Message;

    /**
     * Kept as a String, so the area is returned exactly as it was set, with no numeric parsing.
     */
    private String StructureArea;

    /**
     * Both item-list getters return the stored list itself, so changes a caller makes to that list
     * show up here too.
     */
    private List<AssessHouseItem> HouseItem;//住宅-总价组成

    private List<AssessPropertyFreeItem> PropertyFreeItem;//权益-总价组成

    private double TotalPrice;//总价
    private double UnitPrice;//单价
    private double DecorationUnitPrice;//装修单价
    private double DecorationTotalPrice;//装修总价

    private double PropertyFreePrice;//权益总价

    /**
     * Each price flag is stored separately from its price, and neither value is checked against
     * the other.
     */
    private boolean UnitBenchmarkPriceAbove;//单元基准价过高
    private double UnitBenchmarkPrice;//单元基准价
    private boolean ProjectAveragePriceAbove;//楼盘均价过高
    private double ProjectAveragePrice;//楼盘均价
    private boolean ProjectBenchmarkPriceAbove;//楼盘基准价过高
    private double ProjectBenchmarkPrice;//楼盘基准价

    /**
     * The four proportion values are plain doubles with no range check; unset they read as 0.0.
     */
    private double TotalPriceHighProportion;
    private double TotalPriceLowProportion;
    private double PriceHighProportion;
    private double PriceLowProportion;

    /**
     * The property id is kept as a String here.
     */
    private String PropertyID;
    private int PriceResultType;
    private boolean IsTotalPrice;
    public String getAssessmentId() {
        return AssessmentId;
    }

    public void setAssessmentId(String AssessmentId) {
        this.AssessmentId = AssessmentId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getStructureArea() {
        return StructureArea;
    }

    public void setStructureArea(String StructureArea) {
        this.StructureArea = StructureArea;
    }

    public List<AssessHouseItem> getHouseItem() {
        return HouseItem;
    }

    public void setHouseItem(List<AssessHouseItem> HouseItem) {
        this.HouseItem = HouseItem;
    }

    public List<AssessPropertyFreeItem> getPropertyFreeItem() {
        return PropertyFreeItem;
    }

    public void setPropertyFreeItem(List<AssessPropertyFreeItem> PropertyFreeItem) {
        this.PropertyFreeItem = PropertyFreeItem;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double TotalPrice) {
        this.TotalPrice = TotalPrice;
    }

    public double getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(double UnitPrice) {
        this.UnitPrice = UnitPrice;
    }

    public double getDecorationUnitPrice() {
        return DecorationUnitPrice;
    }

    public void setDecorationUnitPrice(double DecorationUnitPrice) {
        this.DecorationUnitPrice = DecorationUnitPrice;
    }

    public double getDecorationTotalPrice() {
        return DecorationTotalPrice;
    }

    public void setDecorationTotalPrice(double DecorationTotalPrice) {
        this.DecorationTotalPrice = DecorationTotalPrice;
    }

    public double getPropertyFreePrice() {
        return PropertyFreePrice;
    }

    public void setPropertyFreePrice(double PropertyFreePrice) {
        this.PropertyFreePrice = PropertyFreePrice;
    }

    public boolean isUnitBenchmarkPriceAbove() {
        return UnitBenchmarkPriceAbove;
    }

    public void setUnitBenchmarkPriceAbove(boolean UnitBenchmarkPriceAbove) {
        this.UnitBenchmarkPriceAbove = UnitBenchmarkPriceAbove;
    }

    public double getUnitBenchmarkPrice() {
        return UnitBenchmarkPrice;
    }

    public void setUnitBenchmarkPrice(double UnitBenchmarkPrice) {
        this.UnitBenchmarkPrice = UnitBenchmarkPrice;
    }

    public boolean isProjectAveragePriceAbove() {
        return ProjectAveragePriceAbove;
    }

    public void setProjectAveragePriceAbove(boolean ProjectAveragePriceAbove) {
        this.ProjectAveragePriceAbove = ProjectAveragePriceAbove;
    }

    public double getProjectAveragePrice() {
        return ProjectAveragePrice;
    }

    public void setProjectAveragePrice(double ProjectAveragePrice) {
        this.ProjectAveragePrice = ProjectAveragePrice;
    }

    public boolean isProjectBenchmarkPriceAbove() {
        return ProjectBenchmarkPriceAbove;
    }

    public void setProjectBenchmarkPriceAbove(boolean ProjectBenchmarkPriceAbove) {
        this.ProjectBenchmarkPriceAbove = ProjectBenchmarkPriceAbove;
    }

    public double getProjectBenchmarkPrice() {
        return ProjectBenchmarkPrice;
    }

    public void setProjectBenchmarkPrice(double ProjectBenchmarkPrice) {
        this.ProjectBenchmarkPrice = ProjectBenchmarkPrice;
    }

    public String getPropertyID() {
        return PropertyID;
    }

    public void setPropertyID(String PropertyID) {
        this.PropertyID = PropertyID;
    }

    public int getPriceResultType() {
        return PriceResultType;
    }

    public void setPriceResultType(int PriceResultType) {
        this.PriceResultType = PriceResultType;
    }

    /**
     * Named "is" plus the field name, matching isIsTemp in the attachment record.
     */
    public boolean isIsTotalPrice() {
        return IsTotalPrice;
    }

    public void setIsTotalPrice(boolean IsTotalPrice) {
        this.IsTotalPrice = IsTotalPrice;
    }

    public double getPriceHighProportion() {
        return PriceHighProportion;
    }

    public void setPriceHighProportion(double PriceHighProportion) {
        this.PriceHighProportion = PriceHighProportion;
    }

    public double getPriceLowProportion() {
        return PriceLowProportion;
    }

    public void setPriceLowProportion(double PriceLowProportion) {
        this.PriceLowProportion = PriceLowProportion;
    }

    public double getTotalPriceHighProportion() {
        return TotalPriceHighProportion;
    }

    public void setTotalPriceHighProportion(double TotalPriceHighProportion) {
        this.TotalPriceHighProportion = TotalPriceHighProportion;
    }

    public double getTotalPriceLowProportion() {
        return TotalPriceLowProportion;
    }

    public void setTotalPriceLowProportion(double TotalPriceLowProportion) {
        this.TotalPriceLowProportion = TotalPriceLowProportion;
    }
}
