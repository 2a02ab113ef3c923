/*
 * Shares password-reset values as static fields. Id starts at 0 and the strings start empty.
 */
package com.torretro.vissapp.config;

/**
 * 用于重置密码
 */

public class PasswordConfig {
      public static int Id;
      public static String NewPwd="";
      public static String ConfirmPwd="";
      public static String OldPwd="";
}
