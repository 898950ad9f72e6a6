/*
 * Reports a bulb click to BIIntruder as the onClickBulbs event, with the clicked action URL stored
 * under the key url.
 */
package com.quavivik.ads.module.bulb;

import android.content.Context;

import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

public class SmallBulbBI {
    public static final String EVENT_ON_CLICK_BULBS = "onClickBulbs";

    public static void biOnClickBulbs(Context context, String url) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", url);
        BIIntruder.instance().onEvent(context, EVENT_ON_CLICK_BULBS, hashMap);
    }
}
