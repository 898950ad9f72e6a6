/*
 * Navigation into complex and web search screens, with shared String key constants for hot word,
 * from and filter values.
 */
package com.quavivik.ralnotor.bridge.router;

import android.content.Context;
import android.content.Intent;

public interface CCSearchRouter {

    String KEY_HOT_WORD = "hot_word";
    String KEY_FROM = "from";
    String KEY_FILTER = "filter";

    void gotoComplexSearchActivity(Context context, String url, String keyword);

    /**
     * Overload that adds an int filter to the url and keyword form.
     */
    void gotoComplexSearchActivity(Context context, String url, String keyword, int filter);

    void goComplexSearchActivity(Context context, String extra, int currentUid, int groupId);

    void gotoWebSearchActivity(Context context, Intent intent);
}
