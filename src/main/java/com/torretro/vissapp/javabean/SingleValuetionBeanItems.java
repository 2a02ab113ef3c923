/*
 * Holds one valuation result: a unit price, a total price and an assessment time kept as text. The
 * two prices are independent floats that default to 0, and neither is ever computed from the
 * other.
 */
package com.torretro.vissapp.javabean;

public class SingleValuetionBeanItems {
	private float UnitPrice;
	private float TotalPrice;
	private String AssessmentTime;
	
	public String getAssessmentTime() {
		return AssessmentTime;
	}
	public void setAssessmentTime(String assessmentTime) {
		AssessmentTime = assessmentTime;
	}
	public float getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(float totalPrice) {
		TotalPrice = totalPrice;
	}
	public float getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(float unitPrice) {
		UnitPrice = unitPrice;
	}
	
	
}
