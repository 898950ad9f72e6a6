package com.quavivik.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson. The from and opt forms give null for text that is empty or not
 * of the given type, the ThrowEx form hands the parse error on; getString, getInt and getLong
 * read one field of a JSON object text and fall back to the default.
 */
public class JSONUtils {

    private static final String TAG = "JSONUtils";
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static String optToJsonString(Object object) {
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "toJson: " + e);
            return null;
        }
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return fromJsonString(json, (Type) clazz);
    }

    public static <T> T fromJsonString(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            LogUtils.e(TAG, "fromJson " + type + ": " + e);
            return null;
        }
    }

    public static <T> T optFromJsonString(String json, Class<T> clazz) {
        return fromJsonString(json, (Type) clazz);
    }

    public static <T> T optFromJsonString(String json, Type type) {
        return fromJsonString(json, type);
    }

    public static <T> T fromJsonStringThrowEx(String json, Class<T> clazz) throws JsonSyntaxException {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJsonStringThrowEx(String json, Type type) throws JsonSyntaxException {
        return GSON.fromJson(json, type);
    }

    public static String getString(String json, String key, String defaultValue) {
        JSONObject object = toJSONObject(json);
        return object == null || !object.has(key) || object.isNull(key)
                ? defaultValue : object.optString(key, defaultValue);
    }

    public static int getInt(String json, String key, int defaultValue) {
        JSONObject object = toJSONObject(json);
        if (object == null || !object.has(key)) {
            return defaultValue;
        }
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static long getLong(String json, String key, long defaultValue) {
        JSONObject object = toJSONObject(json);
        if (object == null || !object.has(key)) {
            return defaultValue;
        }
        try {
            return object.getLong(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    private static JSONObject toJSONObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
