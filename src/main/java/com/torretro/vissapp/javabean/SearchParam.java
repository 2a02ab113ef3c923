/*
 * Groups search filters as public fields that callers set directly; any field left unset stays
 * null.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class SearchParam {
    public Long City;
    public List<String> PropertyTypes;
    public String State;
    public String text;
    //数据权限
    public List<Long> CreateUserIds;
    public String[] EntrustTypes;
}
