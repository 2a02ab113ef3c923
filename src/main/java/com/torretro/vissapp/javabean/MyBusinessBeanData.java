/*
 * Holds one row of business totals: a product type as both an int code and a display string, a
 * count, and an assessed total price as a float.
 */
package com.torretro.vissapp.javabean;

public class MyBusinessBeanData {

    private String ProductTypeStr;
    private int Count;
    private float AssessTotalPrice;
    /**
     * ProductType and ProductTypeStr are set separately, and nothing keeps the text matching the
     * code.
     */
    private int ProductType;

    public String getProductTypeStr() {
        return ProductTypeStr;
    }

    public void setProductTypeStr(String productTypeStr) {
        ProductTypeStr = productTypeStr;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public float getAssessTotalPrice() {
        return AssessTotalPrice;
    }

    public void setAssessTotalPrice(float assessTotalPrice) {
        AssessTotalPrice = assessTotalPrice;
    }

    public int getProductType() {
        return ProductType;
    }

    public void setProductType(int productType) {
        ProductType = productType;
    }
}
