package com.quavivik.ralnotor.bridge.router.constant;

/**
 * 用于CC内部多个module之间交接部分key
 */
public class CrossModuleKeys {
    // OCS课程Id
    public static final String KEY_OCS_EXTRA_VIDEO = "video_id";
}
