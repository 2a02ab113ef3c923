/*
 * Holds extra details of one property record: purchase time and price, purpose, land tenure type,
 * obligee, area, completion year, and a name String for three of the int codes. It is a plain
 * Serializable bean with getters and setters only. Nothing is computed or checked, and each int
 * code and its name String are set separately, so callers keep them in step themselves.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

public class ExtraMessage implements Serializable{
    private String PurchaseTime; //购置时间
    /**
     * Boxed Double, so an unset price stays null rather than 0.0, and unboxing it into a double
     * then throws NullPointerException.
     */
    private Double PurchasePrice; //购置价格
    /**
     * A primitive int reads 0 when never set, so 0 cannot be told apart from a missing code;
     * PurposeName holds the matching text.
     */
    private int Purpose; //用途
    private int LandTenureTypes; //土地权利类型
    private int Obligee; //权利人
    /**
     * Also a boxed Double, so it reads null until set.
     */
    private Double InternalArea; // 建筑面积
    private String CompletionYear; //建成年
    private String LandTenureTypeName; //土地权利类型名称

    public String getPurchaseTime() {
        return PurchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        PurchaseTime = purchaseTime;
    }

    public Double getPurchasePrice() {
        return PurchasePrice;
    }

    public int getPurpose() {
        return Purpose;
    }

    public void setPurpose(int purpose) {
        Purpose = purpose;
    }

    public int getLandTenureTypes() {
        return LandTenureTypes;
    }

    public void setLandTenureTypes(int landTenureTypes) {
        LandTenureTypes = landTenureTypes;
    }

    public int getObligee() {
        return Obligee;
    }

    public void setObligee(int obligee) {
        Obligee = obligee;
    }

    public void setPurchasePrice(Double purchasePrice) {
        PurchasePrice = purchasePrice;
    }

    public Double getInternalArea() {
        return InternalArea;
    }

    public void setInternalArea(Double internalArea) {
        InternalArea = internalArea;
    }

    public String getCompletionYear() {
        return CompletionYear;
    }

    public void setCompletionYear(String completionYear) {
        CompletionYear = completionYear;
    }

    public String getLandTenureTypeName() {
        return LandTenureTypeName;
    }

    public void setLandTenureTypeName(String landTenureTypeName) {
        LandTenureTypeName = landTenureTypeName;
    }


    private String PurposeName; //用途名称

    public String getPurposeName() {
        return PurposeName;
    }

    public void setPurposeName(String purposeName) {
        PurposeName = purposeName;
    }

    private String ObligeeName; //权利人名称

    public String getObligeeName() {
        return ObligeeName;
    }

    public void setObligeeName(String obligeeName) {
        ObligeeName = obligeeName;
    }
}
