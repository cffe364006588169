/*
 * Checks CommonUtils.isTimeRight and getTimeDifference, which validate a booking's start and end
 * and give their gap in minutes. It also checks getStandardDate, which turns a server time into
 * elapsed time in Chinese and an old time into its date.
 */
package com.zennetro.chembeango.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Runs with the manifest's application: the display language comes through DataUtils and CBGApplication. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    /**
     * One minute in milliseconds, which keeps the products below in long arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;

    @Test
    public void aBookingStartsNoEarlierThanNowAndEndsAfterItsStart() {
        Date now = new Date();
        Date inAMinute = new Date(now.getTime() + MINUTE);
        Date inAnHour = new Date(now.getTime() + 60 * MINUTE);
        // NewBookingActivity starts with both times at "now": booking them is refused
        assertFalse(CommonUtils.isTimeRight(now, now));
        // A start two minutes in the past is refused even with a valid end, and an end before its
        // start is refused on the next line.
        assertFalse(CommonUtils.isTimeRight(new Date(now.getTime() - 2 * MINUTE), inAnHour));
        assertFalse(CommonUtils.isTimeRight(inAnHour, inAMinute));
        // One minute ahead to an hour ahead is accepted, and the gap is 60 - 1 = 59 minutes.
        assertTrue(CommonUtils.isTimeRight(inAMinute, inAnHour));
        // the reminder is set this many minutes ahead
        assertEquals(59, CommonUtils.getTimeDifference(inAMinute, inAnHour));
    }

    @Test
    public void articleTimesShowAsTimeElapsedThenAsTheDate() {
        // The zh language saved here is what DataUtils.init picks up, so the expected strings
        // below are Chinese.
        RuntimeEnvironment.getApplication().getSharedPreferences("chembean", Context.MODE_PRIVATE)
                .edit().putString("language", "zh").commit();
        DataUtils.getInstance().init();
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = System.currentTimeMillis();
        assertEquals("刚刚", CommonUtils.getStandardDate(server.format(new Date(now - 20 * 1000L))));
        // Each age gets one extra second so it lies just past its whole count, e.g. 5 minutes 1
        // second gives 5.
        assertEquals("5分钟前", CommonUtils.getStandardDate(server.format(new Date(now - 5 * MINUTE - 1000L))));
        assertEquals("3小时前", CommonUtils.getStandardDate(server.format(new Date(now - 180 * MINUTE - 1000L))));
        // Epoch milliseconds as a string are accepted as well as the formatted server time.
        assertEquals("2天前", CommonUtils.getStandardDate(String.valueOf(now - 2 * 24 * 60 * MINUTE - 1000L)));
        // Forty days back is shown as the yyyy-MM-dd date alone.
        Date old = new Date(now - 40 * 24 * 60 * MINUTE);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(old),
                CommonUtils.getStandardDate(server.format(old)));
    }
}
