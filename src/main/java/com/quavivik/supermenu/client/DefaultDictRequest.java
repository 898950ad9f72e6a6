package com.quavivik.supermenu.client;

import android.content.Context;

import com.android.volley.VolleyError;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.supermenu.interf.IDictRequest;

import java.util.Map;

/**
 * Looks words up through {@link API}. A failure is told as "toolong" (nothing sent), the class
 * name of the network error (e.g. com.android.volley.TimeoutError) or "dataerror".
 */
public class DefaultDictRequest implements IDictRequest {

    /**
     * Longest text looked up as a word.
     */
    public static final int MAX_WORD_LENGTH = 64;

    private final Context context;

    public DefaultDictRequest(Context context) {
        this.context = context;
        API.init(context);
    }

    @Override
    public void doDictWord(String word, String lang, HttpCallback callback) {
        request(word, lang, null, callback);
    }

    @Override
    public void doSplitWord(String word, String lang, String fuzzyText, HttpCallback callback) {
        request(word, lang, fuzzyText == null ? "" : fuzzyText, callback);
    }

    private void request(String word, String lang, String fuzzyText, final HttpCallback callback) {
        if (word.length() > MAX_WORD_LENGTH) {
            callback.onFail("toolong");
            return;
        }
        API.getWord(context, word, lang, fuzzyText, new RestVolleyCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                callback.onSuccess(data);
            }

            @Override
            public void onFail(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                VolleyError error = getException();
                callback.onFail(error != null ? error.getClass().getName() : "dataerror");
            }
        });
    }
}
