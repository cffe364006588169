/*
 * Checks that PinyinComparator orders contacts by the initial of their name's pinyin, Latin names
 * among them, with names starting outside A to Z grouped under # at the end.
 */
package com.zennetro.chembeango.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zennetro.chembeango.dto.UserSortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinComparatorTest {

    /** The contact list's rule (ContactFragment.filledData): the upper-cased first letter of the pinyin, else "#". */
    private static UserSortModel contact(String name) {
        UserSortModel model = new UserSortModel();
        model.setName(name);
        // getSelling gives 张伟 a pinyin starting zhangw, so it sorts under Z. bob's first letter
        // upper-cases to B, while 3M and _x start with no letter and get #.
        String first = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
        model.setSortLetters(first.matches("[A-Z]") ? first : "#");
        return model;
    }

    @Test
    public void contactsGroupByPinyinInitialWithTheHashGroupLast() {
        List<UserSortModel> list = new ArrayList<>();
        for (String name : new String[]{"张伟", "3M", "李娜", "bob", "_x", "王芳", "Amy"}) {
            list.add(contact(name));
        }
        Collections.sort(list, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (UserSortModel model : list) {
            names.add(model.getName());
        }
        // 3M stays ahead of _x as in the input. Collections.sort is stable, so this holds whether
        // the comparator ties the two or orders them by name ("3" before "_").
        assertEquals(Arrays.asList("Amy", "bob", "李娜", "王芳", "张伟", "3M", "_x"), names);
        // the search box of the list matches a name by the start of its pinyin
        assertTrue(CharacterParser.getInstance().getSelling("张伟").startsWith("zhangw"));
    }
}
