/*
 * Callback getting an error code and a list of decoration entries.
 */
package com.ralnotor.module.user;

import java.util.ArrayList;

/** 批量查询用户装扮信息 **/
public abstract class FetchUserDecorationCallback {

    public abstract void invoke(int errorCode, ArrayList<UserDecorationInfo> userDecorationInfoList);

}
