/*
 * Callback getting only an error code for the delete.
 */
package com.ralnotor.module.user;

/** 删除常用答复回调函数 **/
public abstract class DelCommonReplyCallback {

    public abstract void invoke(int errCode);

}
