/*
 * Event for group video changes. The keys cover opening and closing group, user and local
 * recording video, plus pausing, resuming and telling views to release their renderers. It can
 * carry the TGroupMediaUserVo involved, a CloseType, and the id and name of whoever acted. Either
 * constructor may take the user; the other fields are set only through setters.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.presenter.Event;

@DoNotStrip
public class VideoEvent extends Event {
    /**
     * Keys run 4 to 11. ContentEvent and LiveEvent also use 4, and LockSmallWindowEvent uses 7 and
     * 8, so a key means something only together with its event class.
     */
    public static final int GROUP_VIDEO_OPEN = 4;
    public static final int GROUP_VIDEO_CLOSE = 5;
    public static final int USER_VIDEO_CLOSE = 6;
    /**
     * 视频录制模块打开
     */
    public static final int GROUP_LOCAL_VIDEO_OPEN = 7;
    /**
     * 视频录制模块关闭
     */
    public static final int GROUP_LOCAL_VIDEO_CLOSE = 8;

    /**
     * 视频暂停
     */
    public static final int VIDEO_PAUSE = 9;
    /**
     * 视频继续
     */
    public static final int VIDEO_RESUME = 10;
    /**
     * 视频解注册事件，让各个View都是释放自己的Render
     */
    public static final int VIDEO_UNREGISTER = 11;

    public enum CloseType {
        Normal,         // 主动关闭
        Passive,        // 被动关闭
        Timeout,        // 超时关闭
    }

    ;

    TGroupMediaUserVo userVo;
    /**
     * Null until setCloseType is called, so readers must handle a missing close reason.
     */
    private CloseType closeType;
    /**
     * Defaults to 0, and operateName to null, when the setters are never called.
     */
    private int operateId;
    private String operateName;

    public VideoEvent(int key) {
        super(key);
    }

    public VideoEvent(int key, TGroupMediaUserVo userVo) {
        super(key);
        this.userVo = userVo;
    }

    public TGroupMediaUserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(TGroupMediaUserVo userVo) {
        this.userVo = userVo;
    }

    public CloseType getCloseType() {
        return closeType;
    }

    public void setCloseType(CloseType closeType) {
        this.closeType = closeType;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

}
