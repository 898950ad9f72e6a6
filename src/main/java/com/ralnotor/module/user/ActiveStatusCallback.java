/*
 * Callback getting an error code, hot and new flags, and three int counters.
 */
package com.ralnotor.module.user;

/** 活跃状态查询回调函数 **/
public abstract class ActiveStatusCallback {

    public abstract void invoke(int errorCode, boolean isHot, boolean isNew, int speakTimes, int speakStarNum, int superTimes);

}
