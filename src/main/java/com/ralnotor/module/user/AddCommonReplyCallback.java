/*
 * Callback getting an error code and the id of the added reply.
 */
package com.ralnotor.module.user;

/** 添加常用答复回调函数 **/
public abstract class AddCommonReplyCallback {

    public abstract void invoke(int errCode, int replyId);

}
