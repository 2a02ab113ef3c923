package com.torretro.vissapp.javabean;

/**
 * Has the same fields as AssessPropertyFreeItem. A change to one is not reflected in the other.
 */
public class AssessHouseItem {
	private String PropertyTypeName;
	private String Count;
	/**
	 * Nothing here computes TotalPrice from UnitPrice and Count. Count is text, so the three
	 * values can disagree unless the caller keeps them in step.
	 */
	private double UnitPrice;
	private double TotalPrice;
	private String PropertyFree;
	/**
	 * @return the propertyTypeName
	 */
	public String getPropertyTypeName() {
		return PropertyTypeName;
	}

	/**
	 * @param propertyTypeName the propertyTypeName to set
	 */
	public void setPropertyTypeName(String propertyTypeName) {
		PropertyTypeName = propertyTypeName;
	}

	/**
	 * @return the count
	 */
	public String getCount() {
		return Count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(String count) {
		Count = count;
	}

	/**
	 * @return the unitPrice
	 */
	public double getUnitPrice() {
		return UnitPrice;
	}

	/**
	 * @param unitPrice the unitPrice to set
	 */
	public void setUnitPrice(double unitPrice) {
		UnitPrice = unitPrice;
	}

	/**
	 * @return the totalPrice
	 */
	public double getTotalPrice() {
		return TotalPrice;
	}

	/**
	 * @param totalPrice the totalPrice to set
	 */
	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}

	/**
	 * @return the propertyFree
	 */
	public String getPropertyFree() {
		return PropertyFree;
	}

	/**
	 * @param propertyFree the propertyFree to set
	 */
	public void setPropertyFree(String propertyFree) {
		PropertyFree = propertyFree;
	}

}
