/*
 * Holds the user module's int result codes: SUCCESS is 0 and failures run from 1 to 7, the last
 * two for duplicate and missing values. Codes 0 to 5 and the high networking and bad-response
 * codes 65532 and 65533 match MiscCoreModuleErrors.
 */
package com.ralnotor.module.user;

/** 错误值定义 **/
public final class UserCoreModuleErrors {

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

    /** 已达上限，操作失败 **/
    public static final int REACH_LIMIT = 5;

    /** 已存在不可重复操作 **/
    public static final int VALUE_ALREADY_EXIST = 6;

    /** 值的信息不存在导致操作失败 **/
    public static final int VALUE_NOT_EXIST = 7;

    /** 网络错误 **/
    public static final int NETWORKING = 65532;

    /** 返回包数据不正确 **/
    public static final int RESPONSE_DATA_ERROR = 65533;

    @Override
    public String toString() {
        return "UserCoreModuleErrors" + "{" +
        "}";
    }

}
