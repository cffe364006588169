/*
 * Checks that ShareprefessUtill stores its values in the cbg preferences file and that absent keys
 * read as null, 0 or the given default.
 */
package com.zennetro.chembeango.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareprefessUtillTest {

    @Test
    public void valuesLiveInTheCbgFileAndMissingKeysFallBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing has been written in this fresh application yet, so each key is missing.
        assertNull(ShareprefessUtill.getString(context, "userId"));
        assertEquals(0, ShareprefessUtill.getInt(context, "count"));
        assertEquals(7, ShareprefessUtill.getInt(context, "count", 7));

        ShareprefessUtill.putString(context, "userId", "42");
        ShareprefessUtill.putLong(context, "time", 5L);
        // Reading the cbg file directly shows putString writes there.
        assertEquals("42", context.getSharedPreferences("cbg", Context.MODE_PRIVATE).getString("userId", null));
        assertEquals(5L, ShareprefessUtill.getLong(context, "time"));
    }
}
