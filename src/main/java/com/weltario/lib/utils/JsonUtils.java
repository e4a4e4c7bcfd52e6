/*
 * Wraps one shared Gson instance to turn objects into JSON, and JSON back into beans or typed
 * lists.
 */
package com.weltario.lib.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        // Building the type List<cls> makes Gson create cls elements rather than generic maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
