/*
 * Flattens an object into a string map of its own String fields merged with shared session values.
 * The shared map is filled once at class load from a BaseRequest, so version, account, language
 * and deviceType keep those first values, and nulls become the text "null" through concatenation.
 */
package com.zennetro.chembeango.presenter.model;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class BaseRequestMap {


    public static final Map<String, String> map = new HashMap<>();

    static {
        BaseRequest baseRequest = new BaseRequest();
        map.put("userId", baseRequest.userId + "");
        map.put("version", baseRequest.version + "");
        map.put("account", baseRequest.account + "");
        map.put("language", baseRequest.language + "");
        map.put("deviceType", baseRequest.deviceType + "");
    }

    /**
     * Only fields declared on o's own class are read, and only non-null String ones survive; e.g.
     * a DelRackRequest with Racks "1,2" yields Racks plus the five shared keys, not the inherited
     * int Request. userId is refreshed first, and shared keys overwrite same-named fields of o.
     */
    public static Map getFiledsInfo(Object o) {
        Field[] fields = o.getClass().getDeclaredFields();
        String[] fieldNames = new String[fields.length];
        Map<String, String> map1 = new HashMap<>();
        for (int i = 0; i < fields.length; i++) {
            String value = getFieldValueByFieldName(fields[i].getName(), o);
            if (value != null)
                map1.put(fields[i].getName(), value);
        }
        map.put("userId", new BaseRequest().userId + "");
        map1.putAll(map);
        return map1;
    }

    /**
     * 根据属性名获取属性值
     */
    private static String getFieldValueByFieldName(String fieldName, Object o) {

        try {
            Field field = o.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return (String) field.get(o);

        } catch (Exception e) {

            return null;
        }
    }

}
