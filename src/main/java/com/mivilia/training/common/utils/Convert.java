package com.mivilia.training.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson in one place. fromJson of an empty or null string gives null.
 */
public class Convert {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
