/*
 * Declares the integer event types and the register, unregister and dispatch calls through which
 * the UI and video layers exchange notifications. A callback is registered under one type
 * constant, a later notify with that type and a payload is aimed at the callbacks registered for
 * it, and removal takes the same type and callback pair.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.NotifyCallBack;

/**
 * UI和video层交互接口
 */
public interface UINotifyProxyForVideo {
    /**
     * 主会话进入麦序变更，小会话视频操作由空到不空，私有信息响应
     */
    static final public int TYPE_MEDIA_INFO_RESPONSE = 1;
    /**
     * 主会话进入麦序变更，小会话视频操作由空到不空，私有信息请求
     * 主会话请求starter,客户端收到小会话普通消息房间信息变更时，判断小会话的视频操作时候为空，不空则请求
     */
    static final public int TYPE_ENTER_MEDIA_SERVER = 2;
    /**
     * 主会话进入麦序变更，小会话进入麦序变更，房间操作变更
     */
    static final public int TYPE_SPEAK_LIST = 3;
    /**
     * 小会话进入麦序变更，UI通知，房间操作变更
     */
    static final public int TYPE_SPEAK_LIST_NOTIFY = 4;
    /**
     * 主视频通知，room 消息
     * 小会话麦序列表变更，视频或操作变更
     */
    static final public int TYPE_VIDEO_OPEN_NOTIFY = 5;
    /**
     * Closing counterpart of TYPE_VIDEO_OPEN_NOTIFY.
     */
    static final public int TYPE_VIDEO_CLOSE_NOTIFY = 6;
    /**
     * 是白板桌面共享开关OPEN
     * 小会话进入麦序变更，桌面直播分享，当前分享人关闭共享，新的房间操作变更
     */
    static final public int TYPE_DESKTOP_OPEN_NOTIFY = 7;
    /**
     * Closing counterpart of TYPE_DESKTOP_OPEN_NOTIFY.
     */
    static final public int TYPE_DESKTOP_CLOSE_NOTIFY = 8;
    /**
     * 会话视频出视频，状态变更，video notify
     * 小会话接收到心跳包，心跳包为合并包，小会话状态，如是否黑白名单，是否举手状态，视频操作变更
     */
    static final public int TYPE_MEDIA_INFO_NOTIFY = 9;
    /**
     * 小会话后台会话状态变化时，video notify
     * 小会话—视频发布状态变更
     */
    static final public int TYPE_MEDIA_VIDEO_OPEN_NOTIFY = 10;
    /**
     * Values 11 to 13 belong to the same media video group as TYPE_MEDIA_VIDEO_OPEN_NOTIFY. Every
     * constant needs its own number, because registration and dispatch identify an event only by
     * this int.
     */
    static final public int TYPE_MEDIA_VIDEO_CLOSE_NOTIFY = 11;
    static final public int TYPE_MEDIA_VIDEO_PAUSE_NOTIFY = 12;
    static final public int TYPE_MEDIA_VIDEO_RESUME_NOTIFY = 13;
    /**
     * Relay video events use 14 to 16.
     */
    static final public int TYPE_RELAY_VIDEO_OPEN_NOTIFY = 14;
    static final public int TYPE_RELAY_VIDEO_CLOSE_NOTIFY = 15;
    static final public int TYPE_RELAY_VIDEO_PLAY_STATUS_CHANGE_NOTIFY = 16;

    public void addUINotify(int type, NotifyCallBack<?> callback);

    public void removeUINotify(int type, NotifyCallBack<?> callback);

    /**
     * The caller chooses the payload type T on each call, so it must match what the callbacks
     * registered for that type expect.
     */
    public <T> void notify(int type, T param);
}
