/*
 * Looks up province, city and district names from region codes in a JSON table that is loaded once
 * into a static field shared by all callers. The constructor or a static method triggers the load,
 * and each lookup then reads one level keyed by codes joined with commas.
 */
package com.zennetro.chembeango.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 地区编码转名称，数据来自assets/data.json：
 * "0"为省，"0,省编码"为该省的市，"0,省编码,市编码"为该市的区，值都是 编码->名称
 */
public class AddressUtil {
    private static JSONObject dataJson;

    public AddressUtil(Context context) {
        load(context);
    }

    /**
     * An empty file gives an empty table, so every lookup returns an empty name.
     */
    private static synchronized JSONObject load(Context context) {
        if (dataJson == null) {
            String json = CommonUtils.getJson(context, "data.json");
            dataJson = TextUtils.isEmpty(json) ? new JSONObject() : JSON.parseObject(json);
        }
        return dataJson;
    }

    /**
     * Returns an empty string for an empty code, an unknown level or an unknown code, so joined
     * results simply skip the missing parts.
     */
    private static String name(String path, String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        JSONObject names = dataJson.getJSONObject(path);
        if (names == null || names.getString(code) == null) {
            return "";
        }
        return names.getString(code);
    }

    /**
     * 省市区名称连在一起
     */
    public String getAddressByCode(String province, String city, String district) {
        // Names are joined with no separator. For codes p, c and d it reads p under level 0, c
        // under level 0,p and d under level 0,p,c, using the table the constructor loaded.
        return name("0", province) + name("0," + province, city) + name("0," + province + "," + city, district);
    }

    public static String getAddressProvinceCity(String province, String city, Context context) {
        load(context);
        return name("0", province) + name("0," + province, city);
    }

    /**
     * address为逗号分隔的编码："0,省,市,区"，返回省市名称
     */
    public static String getAddressProvince(String address, Context context) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        String[] codes = address.split(",");
        if (codes.length < 2) {
            return "";
        }
        // For "0,p,c,d" this passes p and c; for "0,p" the city is null and only the province name
        // comes back. The part before the first comma is skipped.
        return getAddressProvinceCity(codes[1], codes.length > 2 ? codes[2] : null, context);
    }
}
