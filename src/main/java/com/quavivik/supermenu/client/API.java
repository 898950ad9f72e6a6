package com.quavivik.supermenu.client;

import android.content.Context;

import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;

/**
 * The dictionary service of the super menu: word look-ups and sentence translation.
 */
public class API {

    /**
     * Where the service answers; a setting (or a test) points it elsewhere.
     */
    public static String host = "https://dict.example";

    public static final String PATH_WORD = "/dict/word";
    public static final String PATH_SPLIT_WORD = "/dict/split";
    public static final String PATH_TRANSLATE = "/dict/translate";

    private static Context sContext;

    /**
     * Keeps the application context that requests without one are sent with.
     */
    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Looks a word up; the body is the JSON of a {@link TranslateInfo}. A non-null fuzzyText asks
     * the service to split it and answer the word at the selection.
     */
    public static void getWord(Context context, String word, String lang, String fuzzyText, RestVolleyCallback<String> callback) {
        GetRequest request = new GetRequest(context)
                .url(host, fuzzyText == null ? PATH_WORD : PATH_SPLIT_WORD)
                .addParams("word", word)
                .addParams("lang", lang);
        if (fuzzyText != null) {
            request.addParams("text", fuzzyText);
        }
        request.execute(callback);
    }

    /**
     * Translates text from lang.
     */
    public static void postTranslate(String text, String lang, RestVolleyCallback<TranslationRspModel> callback) {
        new PostRequest(sContext)
                .url(host, PATH_TRANSLATE)
                .addParams("text", text)
                .addParams("lang", lang)
                .execute(TranslationRspModel.class, callback);
    }
}
