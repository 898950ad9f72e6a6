/*
 * Holds a group-id notification, through TGroupIdVo, with a limit time and a map of reason texts
 * keyed by string, and picks one reason for a given locale. The override key is checked first;
 * after that, the locale's language picks the key.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@DoNotStrip
public class IllegalNotificationVo extends TGroupIdVo{
    private int limitTime;
    /**
     * Starts as an empty HashMap, so getReason works before setReason is called; setReason stores
     * the caller's map reference and replaces this one.
     */
    private Map<String, String> mReason = new HashMap<>();

    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setReason(Map<String, String> mReason) {
        this.mReason = mReason;
    }

    /**
     * A non-empty "reason_unknown" value wins over any locale. Otherwise "zh" reads "reason_chs"
     * and "en" reads "reason_eng". Example: for French with no "reason_unknown" key, the null from
     * the first lookup is returned.
     */
    public String getReason(Locale locale) {
        String s = mReason.get("reason_unknown");
        if (!TextUtils.isEmpty(s))
            return s;

        // Any other language skips both lookups, so the value from the first lookup is returned as
        // it is: null or an empty string.
        if ("zh".equals(locale.getLanguage()))
            s = mReason.get("reason_chs");
        else if ("en".equals(locale.getLanguage()))
            s = mReason.get("reason_eng");

        return s;
    }
}
