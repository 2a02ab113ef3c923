/*
 * Keeps the current user's profile and the old password used for a password change in mutable
 * static fields that any code can read or overwrite.
 */
package com.torretro.vissapp.config;

public class AppConfig {
    public static String UserName="";
    public static String LoginName="";
    /**
     * The int fields UserSex and UserID default to 0 until assigned, while the strings start as
     * "".
     */
    public static int UserSex;
    public static String UserUnit = "";
    public static String UserCellphone ="";
    public static String UserPhone="";
    public static String UserQQ="";
    public static String UserEmail="";
    public static String UserBirthday="";
    public static String UserArea="";
    public static int UserID;
    public static String UserRemarks="";
    public static String oldPassword = "";//修改密码的旧密码
}
