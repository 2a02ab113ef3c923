/*
 * Public PageSize and PageIndex ints, set directly with no range checks.
 */
package com.torretro.vissapp.javabean;

public class PageParam {
    public int PageSize;
    public int PageIndex;
}
