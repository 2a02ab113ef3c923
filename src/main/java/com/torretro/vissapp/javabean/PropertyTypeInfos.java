/*
 * Describes one property type by a numeric id, code, name, valuation unit and several descriptive
 * strings. It is a serializable bean whose setters store values unchanged and whose getters return
 * them as set.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

public class PropertyTypeInfos implements Serializable {
    /**
     * Explicit version number for Java serialization; keep it while serialized instances must stay
     * readable across changes to this class.
     */
    private static final long serialVersionUID = 2704714649741097999L;
    private String Description;
    private String Equity;
    private String Independentvaluation;
    private String PropertyTypeCode;
    /**
     * Primitive int, so an unset id reads as 0; PriceInfo holds its PropertyTypeID as a String, so
     * moving a value between the two beans needs a conversion.
     */
    private int PropertyTypeId;
    private String PropertyTypeName;
    private String ValuationUnit;

    public int getPropertyTypeId() {
        return PropertyTypeId;
    }

    public void setPropertyTypeId(int propertyTypeId) {
        PropertyTypeId = propertyTypeId;
    }

    public String getPropertyTypeCode() {
        return PropertyTypeCode;
    }

    public void setPropertyTypeCode(String propertyTypeCode) {
        PropertyTypeCode = propertyTypeCode;
    }

    public String getPropertyTypeName() {
        return PropertyTypeName;
    }

    public void setPropertyTypeName(String propertyTypeName) {
        PropertyTypeName = propertyTypeName;
    }

    public String getValuationUnit() {
        return ValuationUnit;
    }

    public void setValuationUnit(String valuationUnit) {
        ValuationUnit = valuationUnit;
    }

    public String getEquity() {
        return Equity;
    }

    public void setEquity(String equity) {
        Equity = equity;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getIndependentvaluation() {
        return Independentvaluation;
    }

    public void setIndependentvaluation(String independentvaluation) {
        Independentvaluation = independentvaluation;
    }
}
