package com.torretro.vissapp.javabean;

/**
 * Mirrors AssessHouseItem field for field. Keep the two aligned by hand if either changes.
 */
public class AssessPropertyFreeItem {
	private String PropertyTypeName;
	private String Count;
	/**
	 * TotalPrice is stored, not derived. Count is a String, so any arithmetic with UnitPrice needs
	 * parsing first, and the values may not agree.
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
	 * @param propertyTypeName
	 *            the propertyTypeName to set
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
	 * @param count
	 *            the count to set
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
	 * @param unitPrice
	 *            the unitPrice to set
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
	 * @param totalPrice
	 *            the totalPrice to set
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
	 * @param propertyFree
	 *            the propertyFree to set
	 */
	public void setPropertyFree(String propertyFree) {
		PropertyFree = propertyFree;
	}

}
