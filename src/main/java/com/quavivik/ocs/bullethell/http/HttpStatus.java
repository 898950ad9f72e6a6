package com.quavivik.ocs.bullethell.http;

/**
 * Http请求状态常量类
 *
 */
public class HttpStatus {
    /**
     * 请求调用成功
     */
    public static final int HTTP_REQUEST_SUCCESS = 0;
    /**
     * 请求失败异常
     */
    public static final int HTTP_REQUEST_ERROR = -1;
    /**
     * 解析异常
     */
    public static final int HTTP_RESPONSE_PARSE_ERROR = -2;
    /**
     * 拿到的是null
     */
    public static final int HTTP_RESPONSE_NULL_ERROR = -3;
}
