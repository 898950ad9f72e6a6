package com.quavivik.ocs.playv5.observer;

import com.quavivik.ocs.playv5.listener.OCSPlayerListener;
import com.quavivik.ocs.playv5.media.IMediaPlayer;

/**
 * 该接口为播放器状态管理观察类
 */
public interface PlayerObserver extends OCSPlayerListener {

    /**
     * mp3开始播放时调用
     */
    void onPlay(IMediaPlayer player);

    /**
     * mp3停止时调用
     */
    void onStop();

    /**
     * mp3播放过程中的进度发送变化时调用
     *
     * @param progress 进度
     * @param duration 总时间，-1则无意义
     */
    void onProgressChanged(int progress, int duration);

    /**
     * mp3播放过程中的间隔通知
     *
     * @param progress 进度(毫秒)
     * @param duration 总时间，-1则无意义
     */
    void onMilliSecondInterval(int progress, int duration);
}
