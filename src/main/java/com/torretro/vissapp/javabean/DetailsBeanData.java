/*
 * Holds a user's profile: area, remarks, QQ, birthday, phone numbers, email, login name, name,
 * work unit, sex and id, all private with plain accessors. String fields read null until set, and
 * Birthday stays a string with no date parsing.
 */
package com.torretro.vissapp.javabean;

public class DetailsBeanData {
	private String Area;

	private String Remarks;
	
	private String QQ;
	
	private String Birthday;
	
	private String Cellphone;
	
	private String Email;
	
	private String LoginName;
	/**
	 * 名字
	 */
	private String Name;
	
	private String Phone;
	
	private String Unit;
	
	/**
	 * Sex is an int defaulting to 0, so an unset value cannot be told apart from a stored 0, and
	 * this code gives no mapping from numbers to meanings.
	 */
	private int Sex;
	/**
	 * Id is a long that reads 0 when never set.
	 */
	private long Id;

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getCellphone() {
		return Cellphone;
	}

	public void setCellphone(String cellphone) {
		Cellphone = cellphone;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getLoginName() {
		return LoginName;
	}

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}
	
	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}
}
