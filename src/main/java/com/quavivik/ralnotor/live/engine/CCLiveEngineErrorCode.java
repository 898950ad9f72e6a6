/*
 * Defines integer error codes 1 to 9 for live engine failures, with a comment giving the meaning
 * of each code. Plain int constants fit the int-typed error parameters used by callbacks.
 */
package com.quavivik.ralnotor.live.engine;

public class CCLiveEngineErrorCode {

    /**
     * General network error, kept as its own code apart from the connection failure code.
     */
    public static final int ERROR_CODE_NETWORK = 1;

    public static final int ERROR_CODE_CONNECT = 2;         // 网络连接失败

    public static final int ERROR_CODE_ENTER_LIVE_NOT_EXIST = 3;   //进入直播失败，班级不存在

    public static final int ERROR_CODE_ENTER_LIVE_FAILED = 4;   //进入直播异常

    public static final int ERROR_CODE_NONE_INIT_ENGINE = 5;   //未初始化引擎

    public static final int ERROR_CODE_INVALID_TOKEN = 6;   //无效的用户

    public static final int ERROR_CODE_ENTER_LIVE_NO_POWER = 7; //用户未报名

    public static final int ERROR_CODE_LOCKED_ACCOUNT = 8; // 用户被锁定

    public static final int ERROR_CODE_NOT_REGISTER = 9; // 用户未注册
}
