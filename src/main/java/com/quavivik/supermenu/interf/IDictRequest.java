package com.quavivik.supermenu.interf;

import com.quavivik.supermenu.client.HttpCallback;

/**
 * Looks a picked word up in the dictionary; the answer (JSON of a TranslateInfo) or the failure
 * goes to the callback.
 */
public interface IDictRequest {

    void doDictWord(String word, String lang, HttpCallback callback);

    /**
     * For languages written without spaces: the server splits fuzzyText, the text around the
     * touch, and answers the word at the selection.
     */
    void doSplitWord(String word, String lang, String fuzzyText, HttpCallback callback);
}
