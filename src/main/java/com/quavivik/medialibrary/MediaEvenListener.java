package com.quavivik.medialibrary;

import java.util.List;

/**
 * Every code arrives as a plain int, and this interface defines no constants for them. Their
 * meaning depends on the backend that sends them.
 */
public interface MediaEvenListener {

    /**
     * The fields are public and mutable. onAudioVolume delivers one Volume for each reported uid,
     * together with a separate overall value.
     */
    public class Volume {
        public Volume(int uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }

        public int uid;
        public int volume;
    }

    /**
     * 错误回调
     *
     * @param error 错误码{@link net.agora.rtc.Constants}错误码
     */
    void onError(int error);

    /**
     * 将m与频道连接;
     * 当连接状态改变为connection_change_reconnecting 且 reason为connection_changed_joined_success时候会回调此函数
     * connection_change_interrupted后移动网络，实际就是断网又连接上
     *
     * @param channel
     * @param uid     REJOIN_CHANNEL_ERR_TIMEDOUT rejoin后服务器长时间约未响应，将不继续尝试加入该频道;
     *                REJOIN_CHANNEL_ERR_UID_NOT_FOUND分配后服务器未找到会话，已尝试的次数在#MAX_REJOIN_NUMBER以内;
     *                REJOIN_CHANNEL_ERR_INCONSISTENT_CHANID 加入的频道ID与通话的频道ID不一致
     * @param status
     */
    void onRejoinChannelSuccess(String channel, int uid, int status);

    /**
     * 连接到服务器
     *
     * @param channel
     * @param uid
     * @param status
     */
    void onEnterChannel(String channel, int uid, int status);

    void onWarn(int warn);

    /**
     * onConnectionLost
     * 连接超时，因为网络原因SDK 不能在20秒内连接服务器,SDK 放弃连接，只有在调用joinChannel()后才会触发该函数
     * 在断开连接超过10秒会触发该函数
     */
    void onConnectionLost();

    /**
     * 有新的用户加入
     */
    void onUserJoined(int uid, int elapsed);


    /**
     * 用户离线 触发原因
     * 用户主动离线
     * 用户因为网络问题变为离线
     */
    void onUserOffline(int uid, int reason);

    /**
     * 网络波动中断，一般在10秒左右后会触发{@link #onConnectionLost()} 中断在10秒以内onConnectionLost不会回调
     * 回调中断后，SDK默认会尝试重新连接 RECONNECT_INTERVAL 默认2秒
     */
    void onConnectionInterrupted();

    /**
     * 视频统计
     *
     * @param uid
     * @param fps
     * @param kbitrate
     * @param lwdt
     */
    void onVideoStatistics(int uid, float fps, float kbitrate, long lwdt);

    /**
     * 本地用户onFirstLocalVideoFrame：第一个本地视频帧回调
     *
     * @param surfaceView
     */
    void onFirstLocalVideoFrame(Object surfaceView);

    /**
     * 远端用户第一个视频帧回调:触发这个回调表示第一帧远端视频显示在视图上
     *
     * @param surfaceView
     */
    void onFirstRemoteVideoFrame(Object surfaceView);

    /**
     * 记录信息回调
     *
     * @param level
     * @param message
     */
    void onLogEvent(int level, String message);

    /**
     * 鉴权之后上一次更新的网络状态 以及谁在说话
     *
     * @param txQuality
     * @param rxQuality
     */
    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onLastmileQuality(int quality);

    /**
     * The list and totalVoluem are separate values; the total is not worked out from the list
     * here.
     */
    void onAudioVolume(List<Volume> volume, int totalVoluem);

    /**
     * 远端用户停止发送音频流或者恢复发送音频流回调
     */
    void onUserAudioStreamChange(int uid, StreamState state);

    /**
     *
     * @param uid
     * @param state 0 远端视频流已开启；1 远端视频流已停止
     */
    void onUserVideoStreamChange(int uid, StreamState state);


    /**
     * Releases the SDK resource.
     */
    public void onRelease();
}
