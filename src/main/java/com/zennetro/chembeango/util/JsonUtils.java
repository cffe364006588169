/*
 * Parses response data with one shared Gson, treating null or whitespace-only text as absent:
 * parseObject then returns null and parseArray an empty list, while any other text goes straight
 * to Gson.
 */
package com.zennetro.chembeango.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的data转换，内容为空时得到null（对象）或空列表
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T parseObject(String json, Class<T> cls) {
        // trim() makes text such as "   " count as empty, so it never reaches Gson.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> parseArray(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
