/*
 * Holds one LoginBean in a public static field that any code can read or replace.
 */
package com.torretro.vissapp.bean;

import com.torretro.vissapp.javabean.LoginBean;

public class Login {
    public static LoginBean loginBean ;

    public static void setLoginBean(LoginBean loginBean) {
        Login.loginBean = loginBean;
    }
}
