/*
 * Holds media engine error and warning codes in two public lists that can be checked with
 * contains. For example, ERROR_CODE_LIST.contains(1601) is true, and WARN_CODE_LIST.contains(1601)
 * is false.
 */
package com.quavivik.ralnotor.module.tgroup.live.exception

object LiveExceptionErrorWarnCode {
    private const val ERROR_CODE_INVALID_VENDOR_KEY: Int = 101//无效的 App ID
    private const val ERROR_CODE_INVALID_CHANNEL_NAME: Int = 102//无效的 channel_name
    private const val ERROR_CODE_SET_CLIENT_ROLE_NOT_AUTHORIZED: Int = 119//该用户身份无权限执行此操作
    private const val ERROR_CODE_START_CALL = 1002;//该引擎已经在加入频道或加入其他频道了，如果想加入其他频道，需要先退出当前频道
    private const val ERROR_CODE_VCM_ENCODER_INIT_ERROR = 1601//视频编码器初始化错误。会影响视频的采集和编码
    private const val ERROR_CODE_VCM_ENCODER_ENCODE_ERROR = 1602//视频编码错误。可能偶尔发生。如果频繁报错，需要询问官方
    private const val ERROR_CODE_VCM_ENCODER_SET_ERROR = 1603;//视频编码设置错误。
    /**
     * Both lists are mutable ArrayLists held by a singleton object, so a caller that adds or
     * removes a code changes it for every other reader.
     */
    val ERROR_CODE_LIST = arrayListOf<Int>(
        ERROR_CODE_INVALID_VENDOR_KEY,
        ERROR_CODE_INVALID_CHANNEL_NAME,
        ERROR_CODE_SET_CLIENT_ROLE_NOT_AUTHORIZED,
        ERROR_CODE_START_CALL,
        ERROR_CODE_VCM_ENCODER_INIT_ERROR,
        ERROR_CODE_VCM_ENCODER_ENCODE_ERROR,
        ERROR_CODE_VCM_ENCODER_SET_ERROR
    );
    private const val WARN_CODE_OPEN_CHANNEL_INVALID_TICKET: Int = 121//Token错误
    private const val WARN_CODE_LOOKUP_CHANNEL_REJECTED = 105;//由于一些原因，未能加入频道，例如过多使用空的频道名称。
    /**
     * Only these two codes are listed here; 101, for instance, is an error code and is absent from
     * this list.
     */
    val WARN_CODE_LIST= arrayListOf<Int>(
        WARN_CODE_LOOKUP_CHANNEL_REJECTED,
        WARN_CODE_OPEN_CHANNEL_INVALID_TICKET
    );


}
