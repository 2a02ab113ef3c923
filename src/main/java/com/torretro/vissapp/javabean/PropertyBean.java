/*
 * Carries descriptive data about a property being valued, such as addresses, owner, certificate
 * number and valuation purpose, as a serializable bean with a public no-argument constructor. The
 * fields are independent of one another and are set through setters; ProposerPhone is public, so
 * it can also be written directly.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

public class PropertyBean implements Serializable {
	/**
	 * Declared explicitly so Java serialization does not compute a version from the shape of the
	 * class; keep it unchanged only while older serialized forms must still be readable.
	 */
	private static final long serialVersionUID = 1L;
	private String systemAddress; // 系统地址
	private String practicalUse; // 实际用途
	/**
	 * Public, unlike the other fields, so it can be read and written without going through its
	 * accessor pair.
	 */
	public String ProposerPhone; // 申请人电话
	private String commonCondition; // 一般状况
	private String loadUtility;
	private String lenderName; // 贷款公司名称
	private String certificateAddress; // 证载地址
	private String owner; // 所有权人
	private String propertyRightNo; // 权证号码
	private String assessPurpose; // 估价目的
	public PropertyBean() {	}

	/**
	 * Only this getter maps null to an empty string; the other getters return null for unset
	 * fields.
	 */
	public String getSystemAddress() {
		return systemAddress == null ? "" : systemAddress;
	}

	public void setSystemAddress(String systemAddress) {
		this.systemAddress = systemAddress;
	}

	public String getPracticalUse() {
		return practicalUse;
	}

	public void setPracticalUse(String practicalUse) {
		this.practicalUse = practicalUse;
	}

	public String getProposerPhone() {
		return ProposerPhone;
	}

	public void setProposerPhone(String proposerPhone) {
		ProposerPhone = proposerPhone;
	}

	public String getCommonCondition() {
		return commonCondition;
	}

	public void setCommonCondition(String commonCondition) {
		this.commonCondition = commonCondition;
	}

	public String getLoadUtility() {
		return loadUtility;
	}

	public void setLoadUtility(String loadUtility) {
		this.loadUtility = loadUtility;
	}

	public String getLenderName() {
		return lenderName;
	}

	public void setLenderName(String lenderName) {
		this.lenderName = lenderName;
	}

	public String getCertificateAddress() {
		return certificateAddress;
	}

	public void setCertificateAddress(String certificateAddress) {
		this.certificateAddress = certificateAddress;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getPropertyRightNo() {
		return propertyRightNo;
	}

	public void setPropertyRightNo(String propertyRightNo) {
		this.propertyRightNo = propertyRightNo;
	}

	public String getAssessPurpose() {
		return assessPurpose;
	}

	public void setAssessPurpose(String assessPurpose) {
		this.assessPurpose = assessPurpose;
	}
}
