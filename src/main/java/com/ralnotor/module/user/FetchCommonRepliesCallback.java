/*
 * Callback getting an error code and a list of reply entries.
 */
package com.ralnotor.module.user;

import java.util.ArrayList;

/** 拉取答复列表回调函数 **/
public abstract class FetchCommonRepliesCallback {

    public abstract void invoke(int errCode, ArrayList<CommonReplyInfo> comReplyList);

}
