/*
 * Callback getting an error code, a replacement code and message, and a list of sign entries.
 */
package com.ralnotor.module.misc;

import java.util.ArrayList;

/** 用户签名列表查询，回调函数 **/
public abstract class UserSignCallback {

    public abstract void invoke(int errorCode, int replaceErrCode, String replaceErrMsg, ArrayList<UserSignInfo> userSignInfoList);

}
