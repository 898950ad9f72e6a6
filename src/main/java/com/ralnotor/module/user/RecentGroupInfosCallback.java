/*
 * Callback getting an error code and a list of recent group entries.
 */
package com.ralnotor.module.user;

import java.util.ArrayList;

/** 停留群查询回调函数 **/
public abstract class RecentGroupInfosCallback {

    public abstract void invoke(int errCode, ArrayList<RecentGroupInfo> stayGroupList);

}
