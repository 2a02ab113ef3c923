/*
 * Holds one organization record: numeric id, code, parent code, short and full names, type,
 * default flag and an index, as a Serializable bean.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;

/***************************** 获取组织实体类 **************************/
public class GetOrganizationsBeanData implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized copies load across compatible changes; changing
	 * this value makes older serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1540927302159652108L;
	private long Id;
	private String OrganizeCode;
	/**
	 * ParentCode is a long while OrganizeCode is a String, so comparing the two needs a
	 * conversion.
	 */
	private long ParentCode;
	private String OrganizeName;
	private String OrganizeFullName;
	private long OrgType;
	/**
	 * The getter is named isIsDefault, so the property name derived from it is isDefault.
	 */
	private boolean IsDefault;
	/**
	 * Index is a boxed Integer and may be null, unlike the primitive fields here, which read 0.
	 */
	private Integer Index;

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getOrganizeCode() {
		return OrganizeCode;
	}

	public void setOrganizeCode(String organizeCode) {
		OrganizeCode = organizeCode;
	}

	public long getParentCode() {
		return ParentCode;
	}

	public void setParentCode(long parentCode) {
		ParentCode = parentCode;
	}

	public String getOrganizeName() {
		return OrganizeName;
	}

	public void setOrganizeName(String organizeName) {
		OrganizeName = organizeName;
	}

	public String getOrganizeFullName() {
		return OrganizeFullName;
	}

	public void setOrganizeFullName(String organizeFullName) {
		OrganizeFullName = organizeFullName;
	}

	public long getOrgType() {
		return OrgType;
	}

	public void setOrgType(long orgType) {
		OrgType = orgType;
	}

	public boolean isIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(boolean isDefault) {
		IsDefault = isDefault;
	}

	public Integer getIndex() {
		return Index;
	}

	public void setIndex(Integer index) {
		Index = index;
	}
}
