/*
 * Static helpers used across the app: string resource lookup by name, MD5, saving login data to
 * SharedPreferences, input checks, dp conversion, relative and display time text, Html titles with
 * an ImageGetter for resource images, asset reading, and a group avatar built from downloaded
 * photos. The time helpers share parseTime and show Chinese words only when the saved "language"
 * is "zh". lastClickTime is the only mutable static and is shared by every caller of
 * isFastDoubleClick.
 */
package com.zennetro.chembeango.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.dto.GroupUser;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.dto.RecentNewsResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Time of the last click accepted by isFastDoubleClick; one value for the whole app, not per
     * view.
     */
    private static long lastClickTime;

    /**
     * 按名字查找字符串资源：资源名就是key，语言由当前的资源配置（LanguageUtil.setLocale）决定
     */
    public static int getStringResId(Context context, String key, String language) {
        // Returns 0 when no string resource has this name, which DataUtils.getString turns into
        // the key itself.
        return context.getResources().getIdentifier(key, "string", context.getPackageName());
    }

    /**
     * 32位小写十六进制的MD5（UTF-8）
     */
    public static String md5(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes positive and %02x pads to two digits, so
                // byte -1 gives "ff" and byte 5 gives "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 保存登录返回的用户信息，其他界面通过同样的key读取
     */
    public static void saveLoginData(SharedPreferences sharedPreferences, LoginResponse loginResponse) {
        // A null response writes nothing and leaves Constant.UserId unchanged.
        if (loginResponse == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isLogined", true);
        editor.putInt(LoginResponse.USER_ID, loginResponse.userId);
        editor.putString(LoginResponse.USER_NAME, nullToEmpty(loginResponse.userName));
        editor.putString(LoginResponse.PHOTO, nullToEmpty(loginResponse.photo));
        // Gender and degree fall back to "Secret" when empty; the other strings become "", so
        // these keys always hold a non-null string.
        editor.putString(LoginResponse.GENDER, TextUtils.isEmpty(loginResponse.gender) ? "Secret" : loginResponse.gender);
        editor.putString(LoginResponse.REALNAME, nullToEmpty(loginResponse.realName));
        editor.putString(LoginResponse.ENGNAME, nullToEmpty(loginResponse.engName));
        editor.putString(LoginResponse.MAINEMAIL, nullToEmpty(loginResponse.mainEmail));
        editor.putString(LoginResponse.PHONE, nullToEmpty(loginResponse.phone));
        editor.putString(LoginResponse.BIRTHDAY, nullToEmpty(loginResponse.birthday));
        editor.putString(LoginResponse.DEGREE, TextUtils.isEmpty(loginResponse.degree) ? "Secret" : loginResponse.degree);
        editor.putString(LoginResponse.FIELD, nullToEmpty(loginResponse.field));
        // Companies are stored as a JSON array that DataUtils.getCompanyId parses back;
        // "inCompany" follows the same rule, true only when the first company has status 0.
        editor.putString(LoginResponse.COMPANYS, loginResponse.companys == null ? "[]" : JSON.toJSONString(loginResponse.companys));
        editor.putBoolean("inCompany", loginResponse.companys != null && !loginResponse.companys.isEmpty() && loginResponse.companys.get(0).status == 0);
        Set<String> emails = new HashSet<>();
        if (loginResponse.emails != null) {
            emails.addAll(loginResponse.emails);
        }
        editor.putStringSet(LoginResponse.EMAILS, emails);
        editor.putInt(LoginResponse.AP, loginResponse.pointsA);
        editor.putInt(LoginResponse.BP, loginResponse.pointsB);
        editor.putInt(LoginResponse.EXP, loginResponse.exp);
        editor.putInt("isAuth", loginResponse.isAuth);
        editor.putBoolean(LoginResponse.APPROVAL, loginResponse.approval);
        editor.putBoolean(LoginResponse.PARTNER, loginResponse.partner);
        if (loginResponse.ryToken != null) {
            editor.putString("ryToken", loginResponse.ryToken); // the account's chat token, which a login reply carries
        }
        // apply writes to disk in the background; Constant.UserId is set in the same call so the
        // static id matches the stored one.
        editor.apply();
        Constant.UserId = loginResponse.userId;
    }

    public static void saveUserId(SharedPreferences sharedPreferences, int userId) {
        // Writes the "userId" key that DataUtils.init reads at startup, and updates the static
        // copy too.
        sharedPreferences.edit().putInt("userId", userId).apply();
        Constant.UserId = userId;
    }

    public static void saveRongToken(SharedPreferences sharedPreferences, String ryToken) {
        // Same "ryToken" key that saveLoginData writes.
        sharedPreferences.edit().putString("ryToken", ryToken).apply();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Null when the service or its process list is unavailable, or when no entry has this
        // process's pid.
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static boolean isTextNull(EditText editText) {
        // A null view or text of only whitespace counts as empty.
        return editText == null || editText.getText().toString().trim().length() == 0;
    }

    /**
     * 500毫秒内的第二次点击算作重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one returns true without moving
        // lastClickTime, so clicks at 0, 300 and 600 ms give false, true, false.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 中国大陆手机号：1开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        // Input is trimmed and the second digit must be 3 to 9: " 13812345678" passes,
        // "12345678901" fails.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile.trim());
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 60 dp at density 2.625 is 157.5 + 0.5, so
        // 158 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 两个时间相差的分钟数（end - start）
     */
    public static long getTimeDifference(Date start, Date end) {
        // Integer division truncates toward zero: 90 seconds gives 1, -90 seconds gives -1.
        return (end.getTime() - start.getTime()) / (60 * 1000);
    }

    /**
     * 开始时间不早于当前（按分钟），结束时间晚于开始时间
     */
    public static boolean isTimeRight(Date start, Date end) {
        if (start == null || end == null) {
            return false;
        }
        // Comparing whole minutes lets a start earlier in the current minute pass; the end must be
        // strictly later than the start in milliseconds.
        long nowMinute = System.currentTimeMillis() / 60000;
        return start.getTime() / 60000 >= nowMinute && end.getTime() > start.getTime();
    }

    private static Date parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Ten or more digits are read as milliseconds since the epoch.
        if (time.matches("\\d{10,}")) {
            return new Date(Long.parseLong(time));
        }
        // Longest pattern first, because parse accepts a leading match and ignores the rest, so
        // "yyyy-MM-dd" alone would read a full timestamp and drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 刚刚 / n分钟前 / n小时前 / n天前，超过30天显示日期
     */
    public static String getStandardDate(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        boolean zh = "zh".equals(savedLanguage());
        // Seconds elapsed; a future time is negative and so shows as just now. 7500 seconds gives
        // 7500 / 3600 = 2, "2 h ago"; from 30 days on, the date itself is shown.
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 60) {
            return zh ? "刚刚" : "just now";
        } else if (diff < 3600) {
            return diff / 60 + (zh ? "分钟前" : " min ago");
        } else if (diff < 24 * 3600) {
            return diff / 3600 + (zh ? "小时前" : " h ago");
        } else if (diff < 30L * 24 * 3600) {
            return diff / (24 * 3600) + (zh ? "天前" : " d ago");
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 今天的显示时分，昨天显示“昨天/Yesterday”，其他按pattern显示
     */
    public static String formatDisplayTime(Context context, String time, String pattern) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Today means the same year and day of year; yesterday comes from stepping a copy of now
        // back one day, so the first day of a year still matches the last day of the one before.
        boolean sameYear = now.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
        int days = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        boolean isYesterday = yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
        if (sameYear && days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (isYesterday) {
            return "zh".equals(savedLanguage()) ? "昨天" : "Yesterday";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 标题前加悬赏、紧急图标（图片的src是资源id，见getImageGetterInstance）
     */
    public static String getTitle(RecentNewsResponse response) {
        String title = "";
        try {
            if (Integer.parseInt(response.getReward()) > 0) {
                // Image sources are drawable resource ids, which the ImageGetter below parses as
                // integers; a non-numeric reward skips the reward part.
                title = title + response.getReward() + "<img src='2131624367'/>&nbsp;";
            }
        } catch (NumberFormatException ignored) {
        }
        if (response.getIsUrgent()) {
            title = title + "<img src='2131624495'/>";
        }
        return title + response.getTitle();
    }

    /**
     * Html里的&lt;img src='资源id'/&gt;画成对应的图片，高度与文字相当
     */
    public static Html.ImageGetter getImageGetterInstance(final Context context) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                try {
                    Drawable drawable = ContextCompat.getDrawable(context, Integer.parseInt(source));
                    if (drawable == null) {
                        return null;
                    }
                    int size = dip2px(context, 16);
                    // Height is fixed at 16 dp and width keeps the aspect ratio: a 48x32 drawable
                    // at 48 px height gets width 48 * 48 / 32 = 72; a non-positive intrinsic
                    // height gives a square.
                    int width = drawable.getIntrinsicHeight() > 0
                            ? drawable.getIntrinsicWidth() * size / drawable.getIntrinsicHeight() : size;
                    drawable.setBounds(0, 0, width, size);
                    return drawable;
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    /**
     * 读取assets下的文件
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream in = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
            String line;
            // readLine strips line breaks, so lines join with nothing between them; on an error
            // the text read so far is returned, possibly empty.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 群头像：最多9个成员头像拼成九宫格，取不到的头像用灰色块
     */
    public static Bitmap combineGroupImage(Context context, List<GroupUser> users) {
        List<Bitmap> bitmaps = new ArrayList<>();
        if (users != null) {
            for (GroupUser user : users) {
                if (bitmaps.size() >= 9) {
                    break;
                }
                // Downloads up to nine avatars one after another on the calling thread, each
                // limited by 5 s connect and 5 s read timeouts; failures add null.
                bitmaps.add(loadBitmap(user.getAvatar()));
            }
        }
        int size = dip2px(context, 60);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.parseColor("#DDDDDD"));
        int count = bitmaps.size();
        if (count == 0) {
            return result;
        }
        // One image fills the tile, two to four use two columns, five to nine use three; rows
        // round up.
        int columns = count == 1 ? 1 : (count <= 4 ? 2 : 3);
        int rows = (count + columns - 1) / columns;
        int gap = 2;
        // For a 180 px tile and 5 images: columns 3, rows 2, cell (180 - 8) / 3 = 57, top (180 -
        // 114 - 2) / 2 = 32, which centers the block vertically.
        int cell = (size - gap * (columns + 1)) / columns;
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int col = i % columns;
            // A short last row is centered on its own: with 5 images its 2 cells start at (180 -
            // 114 - 2) / 2 = 32.
            int inRow = row == rows - 1 ? count - row * columns : columns;
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2 + col * (cell + gap);
            int y = top + row * (cell + gap);
            Rect dst = new Rect(left, y, left + cell, y + cell);
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, dst, null);
            } else {
                android.graphics.Paint paint = new android.graphics.Paint();
                paint.setColor(Color.GRAY);
                canvas.drawRect(dst, paint);
            }
        }
        return result;
    }

    private static Bitmap loadBitmap(String url) {
        // Null for an empty URL, any connection or read error, or undecodable data; the connection
        // is disconnected in every case.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 当前保存的语言（"zh"/"en"）
     */
    private static String savedLanguage() {
        SharedPreferences sp = DataUtils.getInstance().getSharedPreferences();
        // Falls back to "en" when preferences are unavailable or no language is saved.
        return sp == null ? "en" : sp.getString("language", "en");
    }
}
