package com.quavivik.js;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSON that a processor hands back to the page:
 * {"status":0,"message":"success","data":{...}}. Only what was added is written. Each
 * getInstance() is a new builder, so two answers never share their data.
 */
public class JSONUtil {

    private static final Gson GSON = new Gson();

    private final Map<String, Object> mResult = new LinkedHashMap<>();

    public static JSONUtil getInstance() {
        return new JSONUtil();
    }

    public JSONUtil addStatus(int status) {
        mResult.put("status", status);
        return this;
    }

    public JSONUtil addMessage(String message) {
        mResult.put("message", message);
        return this;
    }

    /**
     * Adds one entry to the "data" object.
     */
    @SuppressWarnings("unchecked")
    public JSONUtil addExtraData(String key, Object value) {
        Object data = mResult.get("data");
        if (!(data instanceof Map)) {
            data = new LinkedHashMap<String, Object>();
            mResult.put("data", data);
        }
        ((Map<String, Object>) data).put(key, value);
        return this;
    }

    /**
     * Makes the given object (a model, a map, a string) the whole "data".
     */
    public JSONUtil addExtraData(Object data) {
        mResult.put("data", data);
        return this;
    }

    public String build() {
        return GSON.toJson(mResult);
    }
}
