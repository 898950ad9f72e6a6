/*
 * Holds fixed string and number constants for the OCS player module: the module package prefix,
 * the names of the offline and online courseware folders, the courseware screenshot file name,
 * local XML version values and two OCS v3 play offsets.
 */
package com.quavivik.ocs.playv5.content;

/**
 * 自定义常量定义类
 *
 */
public class OCSConstant {

    // 模块的包名
    public static final String APP_MODULE_NAME = "com.quavivik.ocs";

    /**
     * 课件章节离线缓存文件夹名称
     */
    public static final String DIRECTORY_OFFLINE = "offline";

    /**
     * 课件章节在线播放文件夹名称
     */
    public static final String DIRECTORY_ONLINE = "online";

    public static final double LOCAL_XMLVERSION_NAME = 1.600000023841858;

    public static final double LOCAL_XML_VERSION_CODE = 0.0;

    /**
     * Ocs课件截图文件名称
     */
    public static final String OCS_COURSEWARE_SCREENSHOT = "courseware_screenshot.jpg";

    /**
     * OCS v3课件播放偏移量
     */
    public static final long OCS_V3_PLAY_OFFSET = 2112001;

    /**
     * OCS v3视频课件播放偏移量
     */
    public static final long OCS_V3_PLAY_VIDEO_OFFSET = 2012;
}
