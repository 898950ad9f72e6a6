/*
 * Extends the live service with internal broadcast methods that forward group live events to the
 * listeners registered through registerLiveListener. Each method walks the shared copy-on-write
 * list in registration order and calls one LiveListener method with the same arguments. A listener
 * that throws ends the loop, so later listeners miss that event.
 */
package com.quavivik.ralnotor.live;

import com.quavivik.ralnotor.bridge.service.group.live.LiveListener;

/**
 * 此接口仅供内部调用
 */
public class CCGroupLiveServiceInner extends  CCGroupLiveServiceImpl{


    /**
     * 直播群刷新
     */
    public void groupLiveInitialed(long groupId){
        // With no listeners registered, the loop does nothing; it iterates a snapshot, so a
        // listener added during a broadcast first hears the next event.
        for (LiveListener listener : mLiveListeners) {
            listener.onGroupLiveInitialed(groupId);
        }
    }

    /**
     * 直播群权限变更 （个人：主持人等）
     * @param groupId
     */
    public void groupPowerChange(long groupId){
        for (LiveListener listener : mLiveListeners) {
            listener.onGroupPowerChange(groupId);
        }
    }

    /**
     * 自己在群中的信息改变。比如 曾经的禁言人，被从禁言的列表中删除了。
     * @param groupId
     */
    public void groupMyselfInfoChange(long groupId){
        for (LiveListener listener : mLiveListeners) {
            listener.onMyselfInfoChange(groupId);
        }
    }

    /**
     * 直播间的状态变化，比如直播中，回放中
     * @param groupId
     * @param isLive
     */
    public void liveStateChange(long groupId , boolean isLive){
        for (LiveListener listener : mLiveListeners) {
            listener.onLiveState(groupId,isLive);
        }
    }

    /**
     * 直播群基本信息变更
     * @param groupId
     * @param groupName
     * @param roomKey
     * @param lessonId
     */
    public void liveInfoChange(long groupId,String groupName,String roomKey,int lessonId){
        for (LiveListener listener : mLiveListeners) {
            listener.onLiveInfo(groupId,groupName,roomKey,lessonId);
        }
    }

}
