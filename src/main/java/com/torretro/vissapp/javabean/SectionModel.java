/*
 * Pairs a section title with a list of CommonModel entries and shields readers from null values.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SectionModel implements Serializable{

    private String sectionTitle;
    public String getSectionTitle() {
        if(sectionTitle == null)
            return "";

        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    private List<CommonModel> commonModelList;

    public List<CommonModel> getCommonModelList() {
        // When no list has been set, a new empty list is returned but not stored, so items added
        // to it are lost. Call setCommonModelList to keep them.
        if(commonModelList == null)
            return new ArrayList<>();

        return commonModelList;
    }

    public void setCommonModelList(List<CommonModel> commonModelList) {
        this.commonModelList = commonModelList;
    }
}
