/*
 * Exposes a single public boolean CreateTime, written directly without accessors.
 */
package com.torretro.vissapp.javabean;

public class OrderParam {

    public boolean CreateTime;
}
