/*
 * Wraps Gson to convert between JSON strings and objects. Null input and any conversion error both
 * produce a null result, so callers cannot tell a failure from null JSON.
 */
package com.ixrovio.amap.nav.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {

    /**
     * JSON转换为对象
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (json == null) {
            return null;
        }

        try {
            Gson gson = new Gson();
            // The TypeToken carries the full generic type, e.g. List<String>, which a plain Class
            // argument would lose to erasure.
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            "JSON解析失败: ".concat(json);
            return null;
        }
    }

    /**
     * JSON序列化对象为String
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }

        try {
            Gson gson = new Gson();
            return gson.toJson(object);
        } catch (Exception e) {
            return null;
        }
    }
}
