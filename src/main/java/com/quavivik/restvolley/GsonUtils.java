package com.quavivik.restvolley;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * One shared Gson for RestVolley's response parsing and the program's JSON conversions. The opt*
 * methods return null instead of throwing.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJsonStringThrowEx(String json, Class<T> clazz) throws JsonParseException {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJsonStringThrowEx(String json, Type type) throws JsonParseException {
        return GSON.fromJson(json, type);
    }

    public static <T> T optFromJsonString(String json, Class<T> clazz) {
        try {
            return fromJsonStringThrowEx(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T optFromJsonString(String json, Type type) {
        try {
            return fromJsonStringThrowEx(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static String optToJsonString(Object object) {
        try {
            return toJsonString(object);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
