// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the time shown in conversation lists: HH:mm today, else the date.
package io.rong.imkit.utils;

import android.content.Context;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {
    public static String getConversationListFormatDate(long time, Context context) {
        if (time <= 0) return "";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = now.get(Calendar.YEAR) != then.get(Calendar.YEAR) ? "yyyy/M/d"
                : now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) ? "M/d" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
