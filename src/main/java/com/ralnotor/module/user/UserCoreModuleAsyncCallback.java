/*
 * Callback with separate success and failure methods; only failure carries an error code, as a
 * long.
 */
package com.ralnotor.module.user;

/** 返回成功或者失败的回调 **/
public abstract class UserCoreModuleAsyncCallback {

    public abstract void onSuccess();

    public abstract void onFail(long errorCode);

}
