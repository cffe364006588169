/*
 * Converts between epoch milliseconds and date text in fixed patterns, and renders a past
 * timestamp as a relative phrase built from string resources. Each method creates its own
 * SimpleDateFormat, so no formatter state is shared between calls or threads. All formatting uses
 * the device's default time zone and locale.
 */
package com.zennetro.chembeango.util;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 转换时间戳到愿意的格式 date yyyy-MM-dd HH:mm:ss
     *
     * @param time
     * @return
     */
    public static String change1(long time) {
        // Negative millis are accepted and format instants before the epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate = new Date();
        mDate.setTime(time);
        return format.format(mDate);
    }

    public static String change2(long time) {
        // Same as change1 but without seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date mDate = new Date();
        mDate.setTime(time);
        return format.format(mDate);
    }

    /**
     * 转换原生时间为时间戳
     *
     * @param time 原生时间
     * @return
     */
    public static long change3(String time) {
        // Parsing is lenient by default, so an out-of-range field such as month 13 rolls over
        // instead of failing. Text after the seconds is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // -1 is returned when the text cannot be parsed, and the exception is only printed.
        long time2 = -1;
        try {
            Date date = format.parse(time);
            time2 = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time2;
    }

    /**
     * 转换时间戳为日期
     *
     * @return yyyy-MM-dd格式的日期
     */
    public static String change4(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date mDate = new Date();
        mDate.setTime(time);
        return format.format(mDate);
    }

    /**
     * 获取当前时间
     *
     * @return yyyy年MM月dd日格式的当前时间
     */
    public static String getTime1() {
        // The year, month and day characters are literals in the pattern, so they appear
        // regardless of locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date());
    }

    /**
     * 获取当前时间
     *
     * @return yyyy-MM-dd HH:mm:ss格式的当前时间
     */
    public static String getTime2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    public static String getTwo(String a) {
        // Pads only the ten strings "0" to "9" to two characters. Anything else, such as "12" or
        // "05", comes back unchanged, and a null argument throws.
        if (a.equals("0")) {
            return "00";
        }
        if (a.equals("1")) {
            return "01";
        }
        if (a.equals("2")) {
            return "02";
        }
        if (a.equals("3")) {
            return "03";
        }
        if (a.equals("4")) {
            return "04";
        }
        if (a.equals("5")) {
            return "05";
        }
        if (a.equals("6")) {
            return "06";
        }
        if (a.equals("7")) {
            return "07";
        }
        if (a.equals("8")) {
            return "08";
        }
        if (a.equals("9")) {
            return "09";
        }
        return a;
    }

    /**
     * 获取标准格式的日期
     *
     * @param createTime yyyy-MM-dd HH:mm:ss格式的时间
     * @return
     */
    public static String getStandardDate(String createTime) {
        // If the input does not parse, time stays at -1 and the original text is returned
        // unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = -1;
        try {
            time = sdf.parse(createTime).getTime();
        } catch (ParseException e) {
        }
        if (time == -1) {
            return createTime;
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            long localTime = System.currentTimeMillis();
            // Elapsed milliseconds. A future createTime makes this negative, every unit below then
            // rounds to zero or less, and the result is the "just" text.
            long time1 = localTime - time;
            // Each unit is the elapsed time rounded up. For example, 90 000 ms gives seconds 90,
            // minutes 2 and hours 1.
            long seconds = (long) Math.ceil(time1 / 1000f);//秒
            float minute = time1 / 60f;
            long minutes = (long) Math.ceil(minute / 1000f);//分钟
            float hour = minute / 60;
            long hours = (long) Math.ceil(hour / 1000f);//小时
            // The divisions by 24, 60 and 60 are integer and truncate before the float step. For
            // 90 000 000 ms (25 hours) this gives 1041, then 1.041, rounded up to 2 days.
            long days = (long) Math.ceil((time1 / 24 / 60 / 60) / 1000f);//天
            // Because units are rounded up, each test of x - 1 > 0 means more than one whole unit
            // has passed. Past 31 days the method returns the first ten characters (the yyyy-MM-dd
            // part) without the "ago" suffix.
            if (days - 1 > 30) {//大于30天
                return createTime.subSequence(0, 10).toString();
            } else if (days - 1 > 0) {//0~30天
                stringBuffer.append(days + CBGApplication.getContext().getString(R.string.day));
            } else {
                if (hours - 1 > 0) {//1~24小时
                    // hours reaches 24 when more than 23 and up to 24 hours have passed while days
                    // is still 1, so the result reads one day.
                    if (hours >= 24) {
                        stringBuffer.append("1" + CBGApplication.getContext().getString(R.string.day));
                    } else {
                        stringBuffer.append(hours + CBGApplication.getContext().getString(R.string.hours));
                    }
                } else {
                    // Traced with 90 000 ms: days and hours minus one are both 0 and minutes minus
                    // one is 1, so the result is "2" plus the minute text and the "ago" suffix.
                    if (minutes - 1 > 0) {// 1~60分钟
                        // minutes is 60 only for elapsed time over 59 and up to 60 minutes, which
                        // is shown as one hour. The seconds branch below does the same at 60
                        // seconds.
                        if (minutes == 60) {
                            stringBuffer.append("1" + CBGApplication.getContext().getString(R.string.hour));
                        } else {
                            stringBuffer.append(minutes + CBGApplication.getContext().getString(R.string.min));
                        }
                    } else {
                        if (seconds - 1 > 0) {
                            if (seconds == 60) {
                                stringBuffer.append("1" + CBGApplication.getContext().getString(R.string.min));
                            } else {
                                stringBuffer.append(seconds + CBGApplication.getContext().getString(R.string.second));
                            }

                        } else {
                            stringBuffer.append(CBGApplication.getContext().getString(R.string.just));
                        }
                    }
                }
            }
            // Every phrase except the bare "just" text gets the "ago" suffix. The comparison is
            // made on the resolved strings.
            if (!stringBuffer.toString().equals(CBGApplication.getContext().getString(R.string.just))) {
                stringBuffer.append(CBGApplication.getContext().getString(R.string.ago));
            }
            return stringBuffer.toString();
        }
    }
}
