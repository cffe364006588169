/*
 * A process-wide singleton that opens the "chembean" preferences from the application context and
 * answers language-dependent lookups from them. init loads the context, preferences and
 * Constant.UserId, and getters call init again while those are still null, so access works before
 * init and after ondestory. The saved language picks string resources by name, Chinese or English
 * option labels by 1-based code, and unit names. Static helpers also color "label: value" text in
 * TextViews.
 */
package com.zennetro.chembeango.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.dto.Company;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.dto.PopListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局数据：偏好设置、多语言文字和各种选项的显示文字
 */
public class DataUtils {
    private static final String THEME_COLOR = "#1C94EA";
    private SharedPreferences sharedPreferences;
    private Context context;

    private DataUtils() {
    }

    /**
     * The holder class is initialized on the first getInstance call, which the JVM makes
     * thread-safe, so one instance is created without locking.
     */
    static class Nested {
        private static DataUtils sin = new DataUtils();
    }

    public static DataUtils getInstance() {
        return Nested.sin;
    }

    public void init() {
        context = CBGApplication.getContext();
        // With no context yet, the fields stay null and later calls retry.
        if (context != null) {
            sharedPreferences = context.getSharedPreferences("chembean", Context.MODE_PRIVATE);
            Constant.UserId = sharedPreferences.getInt("userId", 0);
        }
    }

    /**
     * Clearing both makes the next access run init again.
     */
    public void ondestory() {
        sharedPreferences = null;
        context = null;
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            init();
        }
        return sharedPreferences;
    }

    private String language() {
        SharedPreferences sp = getSharedPreferences();
        return sp == null ? "en" : sp.getString("language", "en");
    }

    /**
     * 1 中文，2 英文
     */
    public int getLanguage() {
        // Anything other than "zh", including no saved language, counts as English.
        return "zh".equals(language()) ? 1 : 2;
    }

    /**
     * Falls back to the key itself when there is no context or no string resource named key.
     */
    public String getString(String key) {
        if (context == null) {
            init();
        }
        if (context == null) {
            return key;
        }
        int id = CommonUtils.getStringResId(context, key, language());
        return id == 0 ? key : context.getString(id);
    }

    /**
     * Without a context the version comes from CBGApplication.version.
     */
    public String getVersionCode() {
        return context == null ? CBGApplication.version : Version.getVersionCode(context);
    }

    /**
     * 当前所在公司（第一个且已加入）的id，没有时为0
     */
    public int getCompanyId() {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            return 0;
        }
        String str = sp.getString(LoginResponse.COMPANYS, "");
        // An empty stored value gives no list and so company id 0.
        List<Company> list = str.length() > 0 ? JSON.parseArray(str, Company.class) : null;
        if (list != null && list.size() > 0 && list.get(0).status == 0) {
            return list.get(0).comId;
        }
        return 0;
    }

    private String pick(int index, String[] zh, String[] en) {
        String[] names = getLanguage() == 1 ? zh : en;
        // Codes are 1-based and out of range gives "": in English getScale(3) is "10 g" and
        // getScale(7) is "".
        return index >= 1 && index <= names.length ? names[index - 1] : "";
    }

    /**
     * 单位：中文显示中文名
     */
    public String getUnit(String unit) {
        // Only exact lowercase symbols are translated; "ML" or any other unit comes back
        // unchanged.
        if (getLanguage() != 1) {
            return unit;
        }
        switch (unit) {
            case "μg":
                return "微克";
            case "mg":
                return "毫克";
            case "g":
                return "克";
            case "kg":
                return "千克";
            case "ml":
                return "毫升";
            case "l":
                return "升";
            default:
                return unit;
        }
    }

    /**
     * 询价目的 1~3
     */
    public String getEnquire(String aim) {
        int index;
        try {
            index = Integer.parseInt(aim);
        } catch (NumberFormatException e) {
            return "";
        }
        // the enquiry's aim as the bean cart notices name it: buy, compare prices, check the price
        String[] keys = {"i_want_bye", "i_want_bijia", "hesuan_price"};
        // Aims 1 to 3 map to string resource names looked up through getString; a non-numeric or
        // other aim gives "".
        return index >= 1 && index <= keys.length ? getString(keys[index - 1]) : "";
    }

    /**
     * 实验规模 1~6
     */
    public String getScale(int scale) {
        return pick(scale, new String[]{"毫克级", "克级", "十克级", "百克级", "千克级", "吨级"},
                new String[]{"mg", "g", "10 g", "100 g", "kg", "t"});
    }

    /**
     * 纯化方式 1~6
     */
    public String getPurification(int type) {
        return pick(type, new String[]{"柱层析", "重结晶", "蒸馏", "萃取", "制备色谱", "其他"},
                new String[]{"Column chromatography", "Recrystallization", "Distillation", "Extraction", "Preparative HPLC", "Other"});
    }

    /**
     * 文献重现结果 1~4
     */
    public String getWenXianResult(int type) {
        return pick(type, new String[]{"完全重现", "基本重现", "部分重现", "无法重现"},
                new String[]{"Fully reproduced", "Mostly reproduced", "Partly reproduced", "Not reproduced"});
    }

    /**
     * 维修类型 1~5
     */
    public String getTypeName(int type) {
        return pick(type, new String[]{"硬件", "软件", "保养", "安装", "其他"},
                new String[]{"Hardware", "Software", "Maintenance", "Installation", "Other"});
    }

    /**
     * 快递公司
     */
    public static List<PopListItem> getShips() {
        String[] ships = {"顺丰速运", "EMS", "圆通速递", "中通快递", "申通快递", "韵达快递", "京东物流", "德邦物流"};
        List<PopListItem> items = new ArrayList<>();
        for (int i = 0; i < ships.length; i++) {
            // Ids are positions starting at 1, so "EMS" gets "2".
            items.add(new PopListItem(String.valueOf(i + 1), ships[i]));
        }
        return items;
    }

    /**
     * “名称：值”：冒号及之前用labelColor，之后用valueColor
     */
    public static void stringValueColor(String labelColor, String valueColor, TextView... textViews) {
        for (TextView tv : textViews) {
            String text = tv.getText().toString();
            // Takes the first occurrence of each colon and uses whichever comes later; with
            // neither, end is 0 and all the text takes valueColor. "Price：12" gives end 6.
            int end = Math.max(text.indexOf(':'), text.indexOf('：')) + 1;
            colorText(tv, text, end, labelColor, valueColor);
        }
    }

    /**
     * 到split（含）为止用firstColor，之后用secondColor
     */
    public static void stringValueColor(String firstColor, String secondColor, String split, TextView... textViews) {
        for (TextView tv : textViews) {
            String text = tv.getText().toString();
            int index = text.indexOf(split);
            // With split missing, end is 0 and everything takes secondColor.
            colorText(tv, text, index < 0 ? 0 : index + split.length(), firstColor, secondColor);
        }
    }

    /**
     * “名称：值”：名称灰色，值为主题色
     */
    public static void stringValueTheme(TextView... textViews) {
        stringValueColor("#999999", THEME_COLOR, textViews);
    }

    private static void colorText(TextView tv, String text, int end, String firstColor, String secondColor) {
        SpannableString span = new SpannableString(text);
        // Each span is set only when its range is non-empty.
        if (end > 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(firstColor)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (end < text.length()) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(secondColor)), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
    }
}
