/*
 * Integer status codes for the decrypt flow: zero for the default state and a distinct negative
 * value for each failure, with its meaning in the comment above it.
 */
package com.mitalia.makerx.ocs.decrypt.utlis;

/**
 * No two constants share a value, so a code maps back to exactly one cause.
 */
public class OCSDecryptStatus {
    //默认
    public static final int ERROR_SUSS = 0;
    //未授权
    public static final int ERROR_NOT_AUTHORIZED = -888;
    //后台未给有userSign
    public static final int ERROR_USERSIGN_ERROR = -987;
    //后台未给分片密钥
    public static final int ERROR_CIPHERKEY_NUL = -988;
    //分片数超过最大数
    public static final int ERROR_EXCEED_MAX_SUPPORT_PART = -986;
    //缓存缺失
    public static final int ERROR_CACHE_NULL = -989;
    //未下载M3U8数据
    public static final int ERROR_M3U8_NULL = -995;
    //下载M3U8数据为空
    public static final int ERROR_M3U8_CONTENT_NULL = -991;
    //下载课件数据为空
    public static final int ERROR_BODY_NULL = -990;
    //请求服务器无回应
    public static final int ERROR_SERVER_NO_RESPONSE = -992;
    //本地网络异常
    public static final int ERROR_NETWORK = -993;
    //用户数据已过期
    public static final int ERROR_DATA_OLD = -994;
    //数据请求异常
    public static final int ERROR_DATA_REQUEST = -996;
    //解析M3U8数据异常
    public static final int ERROR_M3U8 = -997;
    //JNI 解密异常
    public static final int ERROR_JNI = -998;
    //数据解析异常
    public static final int ERROR_PARSE = -999;
    //未定义错误
    public static final int ERROR_UNKNOWN = -9999;

}
