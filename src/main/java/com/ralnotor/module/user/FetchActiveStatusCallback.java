/*
 * Same parameter list as ActiveStatusCallback: an error code, two flags and three counters.
 */
package com.ralnotor.module.user;

/** 拉取其他用户活跃状态回调函数 **/
public abstract class FetchActiveStatusCallback {

    public abstract void invoke(int errorCode, boolean isHot, boolean isNew, int speakTimes, int speakStarNum, int superTimes);

}
