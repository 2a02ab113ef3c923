/*
 * Holds one product entry: its own id, a property id, product type, a FromProductIds list, price,
 * content, and in, out and property names. It is a Serializable bean with plain accessors.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;
import java.util.List;

/******************** 项目列表差异化业务实体类 ********************/

public class GetProductListBeanData implements Serializable{
    private long Id ;
    private long PropertyId ;
    private int ProductType ;
    /**
     * A list of boxed Long ids, stored and returned by reference. It is null until set and may
     * hold null elements.
     */
    private List<Long> FromProductIds ;
    /**
     * Price is a whole-number long with no unit or scale applied here, so a fractional amount
     * cannot be stored.
     */
    private long Price ;
    private String Content ;
    /**
     * InName, OutName and PropertyName are independent Strings; each reads null until set.
     */
    private String InName ;
    private String OutName ;
    private String PropertyName ;

    public String getOutName() {
        return OutName;
    }

    public void setOutName(String outName) {
        OutName = outName;
    }

    public String getInName() {
        return InName;
    }

    public void setInName(String inName) {
        InName = inName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPropertyName() {
        return PropertyName;
    }

    public void setPropertyName(String propertyName) {
        PropertyName = propertyName;
    }

    public long getPrice() {
        return Price;
    }

    public void setPrice(long price) {
        Price = price;
    }

    public long getPropertyId() {
        return PropertyId;
    }

    public void setPropertyId(long propertyId) {
        PropertyId = propertyId;
    }

    public int getProductType() {
        return ProductType;
    }

    public void setProductType(int productType) {
        ProductType = productType;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public List<Long> getFromProductIds() {
        return FromProductIds;
    }

    public void setFromProductIds(List<Long> fromProductIds) {
        FromProductIds = fromProductIds;
    }

}
