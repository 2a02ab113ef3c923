/*
 * Holds one user's profile as twelve public fields that can be read directly or through accessors.
 * It is filled either by the all-arguments constructor or field by field after the no-argument
 * one, and toString prints every field.
 */
package com.torretro.vissapp.javabean;

/**
 * 用户信息类
 */
public class Information {
   public String  Birthday;//用户生日
   public String Cellphone;//用户手机号码
   public String Email;//用户邮箱
   public String LoginName;//登录名
   public String Name;//真实名字
   public String Phone;//用户手机号码
   /**
    * Stored as an int with no mapping to labels here; an unset bean holds 0.
    */
   public int Sex;//用户性别
   public String Unit;//用户所属机构
   public long Id;//用户ID
   public String Area;
   public String Remarks;
   public String QQ;
   
   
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
public int getSex() {
	return Sex;
}
public void setSex(int sex) {
	Sex = sex;
}
public String getUnit() {
	return Unit;
}
public void setUnit(String unit) {
	Unit = unit;
}
public long getId() {
	return Id;
}
/**
 * Besides direct assignment to the public field, this is the only way to change Id. Its name does
 * not mirror getId, so tools that pair getX with setX see no writable id property.
 */
public void setUs_ID(long id) {
	Id = id;
}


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

/**
 * String concatenation turns null fields into the text null, so an empty bean prints Birthday=null
 * and Id=0.
 */
@Override
public String toString() {
	return "Information [Birthday=" + Birthday + ", Cellphone=" + Cellphone
			+ ", Email=" + Email + ", LoginName=" + LoginName + ", Name="
			+ Name + ", Phone=" + Phone + ", Sex=" + Sex + ", Unit=" + Unit
			+ ", Id=" + Id + ", Area=" + Area + ", Remarks=" + Remarks
			+ ", QQ=" + QQ + "]";
}


/**
 * Takes the twelve values in the order the fields are declared, so swapping two String arguments
 * still compiles but stores them in the wrong fields.
 */
public Information(String birthday, String cellphone, String email,
		String loginName, String name, String phone, int sex, String unit,
		long id, String area,String remarks,String qq) {
	super();
	Birthday = birthday;
	Cellphone = cellphone;
	Email = email;
	LoginName = loginName;
	Name = name;
	Phone = phone;
	Sex = sex;
	Unit = unit;
	Id = id;
	Area=area;
	Remarks=remarks;
	QQ=qq;
}

/**
 * Leaves every string null and both Sex and Id at 0.
 */
public Information(){
	
}   

   
}
