/*
 * Converts objects to and from JSON with one shared Gson instance. jsonToList parses the text as a
 * JSON array and converts each element to cls, because a plain Class cannot describe a List type.
 */
package com.zennetro.chembeango.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson转换（设备通信的请求和应答）
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String obj2Json(Object object) {
        return gson.toJson(object);
    }

    public static <T> T stringToClass(Class<T> cls, String json) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // Gson's getAsJsonArray throws if the top-level value is not an array.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
