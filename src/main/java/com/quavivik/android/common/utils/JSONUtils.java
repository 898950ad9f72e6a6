package com.quavivik.android.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON of the app: objects through Gson (null for text that is empty or not of the type), and
 * single fields of a JSON object (given as text or as object) with a default. The forms with a
 * base class and its subclasses keep which subclass each element of the base type was, under
 * the key "elementType" (the subclass's simple name), e.g. the parts of a rich-text message.
 */
public class JSONUtils {

    public static final String ELEMENT_TYPE = "elementType";

    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonString(Object object, Class<?> baseClass, Class<?>... subClasses) {
        return polymorphic(baseClass, subClasses).toJson(object);
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return fromJsonString(GSON, json, clazz);
    }

    public static <T> T fromJsonString(String json, Type type) {
        return fromJsonString(GSON, json, type);
    }

    public static <T> T fromJsonString(String json, Class<T> clazz, Class<?> baseClass, Class<?>... subClasses) {
        return fromJsonString(polymorphic(baseClass, subClasses), json, clazz);
    }

    private static <T> T fromJsonString(Gson gson, String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    private static Gson polymorphic(final Class<?> baseClass, Class<?>... subClasses) {
        final Map<String, Class<?>> byName = new LinkedHashMap<String, Class<?>>();
        for (Class<?> subClass : subClasses) {
            byName.put(subClass.getSimpleName(), subClass);
        }
        return new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
                if (type.getRawType() != baseClass) {
                    return null;
                }
                final TypeAdapterFactory self = this;
                return (TypeAdapter<T>) new TypeAdapter<Object>() {
                    @Override
                    public void write(JsonWriter out, Object value) throws IOException {
                        if (value == null) {
                            out.nullValue();
                            return;
                        }
                        TypeAdapter<Object> delegate = (TypeAdapter<Object>) gson
                                .getDelegateAdapter(self, TypeToken.get(value.getClass()));
                        JsonObject object = delegate.toJsonTree(value).getAsJsonObject();
                        object.addProperty(ELEMENT_TYPE, value.getClass().getSimpleName());
                        gson.toJson(object, out);
                    }

                    @Override
                    public Object read(JsonReader in) throws IOException {
                        JsonElement element = gson.getAdapter(JsonElement.class).read(in);
                        if (element == null || element.isJsonNull()) {
                            return null;
                        }
                        JsonElement name = element.getAsJsonObject().get(ELEMENT_TYPE);
                        Class<?> target = name == null ? null : byName.get(name.getAsString());
                        return gson.getDelegateAdapter(self, TypeToken.get(target == null ? baseClass : target))
                                .fromJsonTree(element);
                    }
                };
            }
        }).create();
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

    public static String getString(String json, String key, String defaultValue) {
        return getString(toJSONObject(json), key, defaultValue);
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        return object == null || !object.has(key) || object.isNull(key) ? defaultValue : object.optString(key, defaultValue);
    }

    public static int getInt(String json, String key, int defaultValue) {
        return getInt(toJSONObject(json), key, defaultValue);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        return object == null ? defaultValue : object.optInt(key, defaultValue);
    }

    public static long getLong(String json, String key, long defaultValue) {
        return getLong(toJSONObject(json), key, defaultValue);
    }

    public static long getLong(JSONObject object, String key, long defaultValue) {
        return object == null ? defaultValue : object.optLong(key, defaultValue);
    }

    public static double getDouble(String json, String key, double defaultValue) {
        return getDouble(toJSONObject(json), key, defaultValue);
    }

    public static double getDouble(JSONObject object, String key, double defaultValue) {
        return object == null ? defaultValue : object.optDouble(key, defaultValue);
    }

    public static boolean getBoolean(String json, String key, boolean defaultValue) {
        return getBoolean(toJSONObject(json), key, defaultValue);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        return object == null ? defaultValue : object.optBoolean(key, defaultValue);
    }

    public static JSONObject getJSONObject(String json, String key, JSONObject defaultValue) {
        return getJSONObject(toJSONObject(json), key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
        JSONObject value = object == null ? null : object.optJSONObject(key);
        return value == null ? defaultValue : value;
    }

    public static JSONArray getJSONArray(String json, String key, JSONArray defaultValue) {
        return getJSONArray(toJSONObject(json), key, defaultValue);
    }

    public static JSONArray getJSONArray(JSONObject object, String key, JSONArray defaultValue) {
        JSONArray value = object == null ? null : object.optJSONArray(key);
        return value == null ? defaultValue : value;
    }

    /** The JSON array that the text is; the default when it is none. */
    public static JSONArray getJSONArray(String json, JSONArray defaultValue) {
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
