/*
 * Orders UserSortModel entries by their sort letters, with "@" before and "#" after all others.
 */
package com.zennetro.chembeango.util;

import com.zennetro.chembeango.dto.UserSortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序："@"排最前，"#"排最后，其余按字母
 */
public class PinyinComparator implements Comparator<UserSortModel> {

    @Override
    public int compare(UserSortModel o1, UserSortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // Equality is checked first, so "@" against "@" gives 0; "@" vs "A" gives -1, and "#" vs
        // "Z" falls through to give 1.
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
