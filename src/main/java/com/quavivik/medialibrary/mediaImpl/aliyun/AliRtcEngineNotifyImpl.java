/*
 * Translates Aliyun RTC per-user notifications into MediaEvenListener calls: remote users joining
 * and leaving, and the first remote and first local video frames. The SDK gives user ids as
 * strings, and each is converted with Integer.parseInt before it reaches the listener, so ids must
 * be decimal ints. debug starts as true and the constructor takes no flag, so each callback also
 * writes a Log.e line.
 */
package com.quavivik.medialibrary.mediaImpl.aliyun;

import android.util.Log;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineNotify;
import com.quavivik.medialibrary.MediaEvenListener;

/**
 * 注册一些通用回调事件，包括有：
 * - 远端用户上下线的通知
 * - 远端和本地首帧渲染的通知
 */


public class AliRtcEngineNotifyImpl extends AliRtcEngineNotify {
    MediaEvenListener listener;
    /**
     * Not set by the constructor; code in the same package must change the field directly to
     * silence the logcat lines.
     */
    boolean debug = true;
    static final String TAG = "c.h.medialibrary.Aliyun";

    public AliRtcEngineNotifyImpl(MediaEvenListener listener) {
        this.listener = listener;
    }

    /**
     * 该回调函数发生在remoteUid对应的用户加入到该频道中
     */
    @Override
    public void onRemoteUserOnLineNotify(String uid) {
        super.onRemoteUserOnLineNotify(uid);
        if(debug) Log.e(TAG, " onRemoteUserOnLineNotify:" + uid);
        if (listener!=null){
            // A non-numeric uid such as "abc" makes parseInt throw NumberFormatException, which is
            // not caught here. The second argument is always 0.
            listener.onUserJoined(Integer.parseInt(uid),0);
        }
    }

    /**
     * 该回调函数发生在该次通话中有用户离开
     */
    @Override
    public void onRemoteUserOffLineNotify(String uid) {
        super.onRemoteUserOffLineNotify(uid);
        if (listener!=null){
            listener.onUserOffline(Integer.parseInt(uid),0);
        }
        if(debug) Log.e(TAG, " onRemoteUserOffLineNotify:" + uid);
    }

    /**
     * 远端视频首帧渲染回调
     */
    @Override
    public void onFirstRemoteVideoFrameDrawn(String uid, AliRtcEngine.AliRtcVideoTrack track) {
        super.onFirstRemoteVideoFrameDrawn(uid, track);
        if( debug) Log.e(TAG, "onFirstRemoteVideoFrameDrawn uid:" + uid);
        if (listener!=null){
            // The listener is called before onLogEvent, so a listener that throws skips this log
            // entry.
            listener.onFirstRemoteVideoFrame(Integer.parseInt(uid));
            listener.onLogEvent(1,"onFirstRemoteVideoFrameDrawn uid:" + uid);
        }
    }

    /**
     * 本地首帧视频渲染结束会回调该接口
     */
    @Override
    public void onFirstLocalVideoFrameDrawn() {
        super.onFirstLocalVideoFrameDrawn();
        if (listener!=null){
            // The local frame is reported with 0, as the SDK callback carries no user id.
            listener.onFirstLocalVideoFrame(0);
            listener.onLogEvent(1,"onFirstLocalVideoFrameDrawn");
        }
        if(debug)  Log.e(TAG, "onFirstLocalVideoFrameDrawn");

    }

}
