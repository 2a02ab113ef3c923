/*
 * Plain data holder for one city entry, with no validation. Strings stay null and selected stays
 * false until set. Being Serializable lets it be put into an Intent or Bundle.
 */
package com.torretro.vissapp.view;

import java.io.Serializable;

/**
 * 城市列表的一项：名称、取值（城市编码，筛选时按long解析）、拼音首字母和是否选中
 */
public class SortModel implements Serializable {
    private String Name;
    private String Value;
    private String sortLetters;
    /**
     * SortAdapter reads this flag to colour the city name.
     */
    private boolean selected;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
