package com.quavivik.widget.bi;

import android.text.TextUtils;

import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

/**
 * The widget system's BI events, sent through BIIntruder with the widget's BIParameter as labels.
 */
public class WidgetBI {

    public static void statisticsEvent(String eventId, BIParameter parameter) {
        statisticsEvent(eventId, new String[0], new String[0], parameter);
    }

    /**
     * keys[i] gets values[i]; pairs with an empty value are left out.
     */
    public static void statisticsEvent(String eventId, String[] keys, String[] values, BIParameter parameter) {
        HashMap<String, String> labels = new HashMap<>();
        if (parameter != null) {
            put(labels, "sceneId", String.valueOf(parameter.getSceneId()));
            put(labels, "sceneType", String.valueOf(parameter.getSceneType()));
            put(labels, "businessType", String.valueOf(parameter.getBusinessType()));
            put(labels, "businessId", parameter.getBusinessId());
            put(labels, "widgetKey", parameter.getWidgetKey());
        }
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            put(labels, keys[i], values[i]);
        }
        BIIntruder.instance().onEvent(WidgetBI.class.getSimpleName(), eventId, labels);
    }

    private static void put(HashMap<String, String> labels, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            labels.put(key, value);
        }
    }
}
