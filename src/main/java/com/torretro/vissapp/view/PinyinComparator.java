/*
 * Orders SortModel items by their sort-letter string, with the "#" group placed after every other
 * group.
 */
package com.torretro.vissapp.view;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"组排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
            return 1;
        } else if (!o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
            return -1;
        } else {
            // compareTo is case-sensitive, so any lowercase letter sorts after every uppercase
            // one. A null sort letter throws.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
