// Stand-in for the VOD scene kit's settings (com.bytedance.volc.vod.scenekit, not served): the
// debug and render switches the scenes read, at their defaults (no log layer, texture view).
package com.bytedance.volc.vod.scenekit;

import java.util.HashMap;
import java.util.Map;

public class VideoSettings {
    private static final Map<String, Object> VALUES = new HashMap<>();

    static {
        VALUES.put("debug_enable_log_layer", false);
        VALUES.put("common_render_view_type", 0);
    }

    public static boolean booleanValue(String key) {
        Object value = VALUES.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public static int intValue(String key) {
        Object value = VALUES.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
