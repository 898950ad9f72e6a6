/*
 * Carries a video notice for a group: its kind, the operator id, a TGroupVideoListVo and a
 * TGroupUserVo, as plain fields without Gson annotations.
 */
package com.quavivik.ralnotor.logic.object;

import com.quavivik.ralnotor.module.tgroup.object.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupVideoListVo;

public class TGroupVideoNotify {

    /**
     * 视频开关通知
     */
    private NotifyType notifyType;

    /**
     * 操作人id
     */
    private int operator;

    /**
     * 发布视频的用户列表
     */
    private TGroupVideoListVo videoListVo;

    /**
     * 新增的用户
     */
    private TGroupUserVo userVo;

    /**
     * Has three kinds, on, off and reset; notifyType stays null until it is set.
     */
    public enum NotifyType {
        VIDEO_ON,
        VIDEO_OFF,
        VIDEO_RESET;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    /**
     * Sets only the kind. operator, videoListVo and userVo keep their earlier values, so a reused
     * instance carries them into the next notice.
     */
    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public TGroupVideoListVo getVideoListVo() {
        return videoListVo;
    }

    public void setVideoListVo(TGroupVideoListVo videoListVo) {
        this.videoListVo = videoListVo;
    }

    public TGroupUserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(TGroupUserVo userVo) {
        this.userVo = userVo;
    }
}
