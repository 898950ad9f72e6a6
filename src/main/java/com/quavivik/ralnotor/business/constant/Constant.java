package com.quavivik.ralnotor.business.constant;

/**
 * 通用常量定义
 */

public class Constant {

    //1天=86400 秒
    public static final int DAY_UNIT = 86400;

    //1小时=3600秒
    public static final int HOUR_UNIT = 3600;

    //1分钟=60秒
    public static final int MINUTE_UNIT = 60;

    // 1秒=1000ms
    public static final int SECOND_UNIT = 1000;
}
