/*
 * Holds the misc module's int result codes as constants: SUCCESS is 0, ordinary failures run from
 * 1 to 5, and the networking and bad-response codes sit far above them at 65532 and 65533.
 */
package com.ralnotor.module.misc;

/** 错误值定义 **/
public final class MiscCoreModuleErrors {

    /** 成功 **/
    public static final int SUCCESS = 0;

    /** 失败 **/
    public static final int FAIL = 1;

    /** 功能不支持 **/
    public static final int NOT_SUPPORT = 2;

    /** 无效值 **/
    public static final int INVALID_VALUE = 3;

    /** 用户没有在线 **/
    public static final int USER_NOT_ONLINE = 4;

    /** 已达上限 **/
    public static final int REACH_LIMIT = 5;

    /** 网络错误 **/
    public static final int NETWORKING = 65532;

    /** 返回包数据不正确 **/
    public static final int RESPONSE_DATA_ERROR = 65533;

    @Override
    public String toString() {
        // With no instance fields, this always yields the class name followed by empty braces.
        return "MiscCoreModuleErrors" + "{" +
        "}";
    }

}
