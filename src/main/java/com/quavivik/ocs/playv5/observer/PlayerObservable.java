/*
 * Relays player events to every registered PlayerObserver through one shared instance created on
 * first getInstance call. The events are connecting, prepared, play, pause, stop, seek, progress,
 * buffering, info, video size, completion and errors. Each notify method forwards its arguments
 * unchanged to the matching callback, iterating a copy-on-write snapshot in registration order, so
 * an observer that unregisters itself inside a callback does not break the loop.
 */
package com.quavivik.ocs.playv5.observer;

import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.media.IMediaPlayer;

/**
 * 播放器状态管理被观察类
 */
public class PlayerObservable extends OCSObservable<PlayerObserver> {
    private static PlayerObservable mInstance;

    public static PlayerObservable getInstance() {
        if (mInstance == null) {
            mInstance = new PlayerObservable();
        }

        return mInstance;
    }

    /**
     * mp3开始播放时调用
     */
    public void notifyPlayStart(IMediaPlayer player) {
        for (PlayerObserver observer : observers) {
            observer.onPlay(player);
        }
    }

    /**
     * mp3停止时调用
     */
    public void notifyPlayStop() {
        for (PlayerObserver observer : observers) {
            observer.onStop();
        }
    }

    /**
     * mp3停止播放时调用
     */
    public void notifyPlayPause() {
        // onPause, like the seek, error, completion, connecting, prepared, buffering, info and
        // video-size callbacks, is declared by OCSPlayerListener, which PlayerObserver extends.
        for (PlayerObserver observer : observers) {
            observer.onPause();
        }
    }

    /**
     * Seek Bar拖动时调用
     *
     * @param duration 拖动到的时间点
     */
    public void notifyPlaySeekStart(IMediaPlayer player, int duration) {
        for (PlayerObserver observer : observers) {
            observer.onSeekStart(player, duration);
        }
    }

    /**
     * 调用Seek Bar拖动完成时调用
     *
     * @param duration 拖动到的时间点
     */
    public void notifyPlaySeekComplete(IMediaPlayer player, int duration) {
        for (PlayerObserver observer : observers) {
            observer.onSeekComplete(player, duration);
        }
    }

    /**
     * mp3播放过程中的进度发送变化时调用
     *
     * @param progress 进度(秒)
     * @param duration 总时间，-1则无意义
     */
    public void notifyProgressChanged(int progress, int duration) {
        // This progress is in seconds while notifyMilliSecondInterval carries milliseconds, so
        // observers must not mix values from the two callbacks.
        for (PlayerObserver observer : observers) {
            observer.onProgressChanged(progress, duration);
        }
    }

    /**
     * mp3播放过程中的间隔通知
     *
     * @param progress 进度(毫秒)
     * @param duration 总时间，-1则无意义
     */
    public void notifyMilliSecondInterval(int progress, int duration) {
        for (PlayerObserver observer : observers) {
            observer.onMilliSecondInterval(progress, duration);
        }
    }

    /**
     * 发生错误时调用
     *
     * @param errorType 错误类型
     */
    public void notifyPlayError(OCSPlayerErrors errorType) {
        // The boolean each observer returns from onError is discarded, so every observer is called
        // no matter what an earlier one returned.
        for (PlayerObserver observer : observers) {
            observer.onError(errorType);
        }
    }

    public void notifyPlayComplete() {
        for (PlayerObserver observer : observers) {
            observer.onCompletion();
        }
    }

    public void notifyConnecting(IMediaPlayer player) {
        for (PlayerObserver observer : observers) {
            observer.onConnecting(player);
        }
    }

    public void notifyPrepared(IMediaPlayer player) {
        for (PlayerObserver observer : observers) {
            observer.onPrepared(player);
        }
    }

    /**
     * The percent is forwarded without clamping, so observers see whatever value the caller
     * reports.
     */
    public void notifyBufferingUpdate(IMediaPlayer player, int percent) {
        for (PlayerObserver observer : observers) {
            observer.onBufferingUpdate(player, percent);
        }
    }

    /**
     * The what and cost values are passed through uninterpreted.
     */
    public void notifyPlayInfo(IMediaPlayer player, int what, int cost) {
        for (PlayerObserver observer : observers) {
            observer.onInfo(player, what, cost);
        }
    }

    /**
     * All five size values are forwarded untouched; any use of num and den is left to observers.
     */
    public void notifyVideoSizeChanged(IMediaPlayer player, int width, int height, int num, int den) {
        for (PlayerObserver observer : observers) {
            observer.onVideoSizeChanged(player, width, height, num, den);
        }
    }

}
