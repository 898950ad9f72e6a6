package com.quavivik.privacypolicy.process;

/**
 * Title: LaunchType
 * <p>
 * Description: where the privacy policy process starts: it picks the steps of ProcessHandler and
 * the BI event names of BIOnEvent
 */
public enum LaunchType {

    /**
     * 注册时
     */
    CALL_REGISTER,

    /**
     * 调起登录时
     */
    CALL_LOGIN,

    /**
     * 未登录
     */
    UN_LOGIN,

    /**
     * 已登录
     */
    LOGIN
}
