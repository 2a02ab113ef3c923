/*
 * Carries an inquiry number, product id, property type, address, two int codes and two nested
 * detail beans. Each sits behind a getter and setter that store the value as given.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

public class TwistModel implements Serializable{
    //    询价单号
    private String number;
    //    询价单id
    private long productId;
    //    查勘物业类型
    private long propertyType;

    /**
     * Java serialization of a TwistModel also writes this bean and the one below whenever they are
     * non-null. Their classes must therefore be Serializable, or writing fails with
     * NotSerializableException.
     */
    private HistoryAssessDetailBean historyAssessDetailBean;

    private InquirySheetDetailsBean inquirySheetDetailsBean;
    /**
     * Both int codes default to 0 until set, and no range is checked.
     */
    private int twistReason;
    private String address;
    private int productType;

    public int getTwistReason() {
        return twistReason;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setTwistReason(int twistReason) {
        this.twistReason = twistReason;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The product id and property type are long values that default to 0, so an unset id reads the
     * same as an id of 0.
     */
    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(long propertyType) {
        this.propertyType = propertyType;
    }

    public HistoryAssessDetailBean getHistoryAssessDetailBean() {
        return historyAssessDetailBean;
    }

    public void setHistoryAssessDetailBean(HistoryAssessDetailBean historyAssessDetailBean) {
        this.historyAssessDetailBean = historyAssessDetailBean;
    }

    public InquirySheetDetailsBean getInquirySheetDetailsBean() {
        return inquirySheetDetailsBean;
    }

    public void setInquirySheetDetailsBean(InquirySheetDetailsBean inquirySheetDetailsBean) {
        this.inquirySheetDetailsBean = inquirySheetDetailsBean;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
