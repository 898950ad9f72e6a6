/*
 * Adapts the Aliyun RTC engine's error and connection callbacks to the library's
 * MediaEvenListener. Each override first calls the SDK's own handler. Then, if a listener was
 * given, it reports a line through onLogEvent and calls the matching listener method; with a null
 * listener the event is dropped. The level passed is 2 for warnings, 3 for errors and 1 for the
 * rest. Logcat output appears only when the debug flag from the constructor is set.
 */
package com.quavivik.medialibrary.mediaImpl.aliyun;

import android.util.Log;

import com.alivc.rtc.AliRtcEngineEventListener;
import com.quavivik.medialibrary.MediaEvenListener;

/*
 * 发生一些和SDK相关的错误或重要通知
 * 包括：
 *   - onOccurError 带错误码的回调，意味着SDK运行出错
 *   - onOccurWarning 带警告码的回调，某些情况下会发生，但不意味着SDK运行出错
 *   - onConnectionLost SDK与服务器失去连接
 *   - onTryToReconnect SDK与服务器断开，正在重试
 *   - onConnectionRecovery SDK与服务器连接恢复
 */
public class AliRtcEngineEventListenerImpl extends AliRtcEngineEventListener {

    static final String TAG = "c.h.medialibrary.Aliyun";

    /**
     * Package-private, so only code in this package can create it. The listener may be null, in
     * which case only the optional logcat line remains.
     */
    AliRtcEngineEventListenerImpl(MediaEvenListener listener, boolean debug) {
        this.listener = listener;
        this.debug = debug;
    }

    MediaEvenListener listener;
    private boolean debug;

    /**
     * 当调用LeaveChannel时，将会回调此函数。告知用户调用LeaveChannel后，
     * SDK各资源是否已经完全释放
     */
    @Override
    public void onLeaveChannelResult(int result) {
        super.onLeaveChannelResult(result);
        if (listener!=null) {
            listener.onLogEvent(1,"onLeaveChannelResult:"+result);
            // Unlike the other callbacks, this logcat line sits inside the null check, so with no
            // listener the leave result is not logged even in debug mode.
            if(debug) Log.d(TAG, " onLeaveChannelResult:" + result);
        }
    }

    /**
     * 根据发生警告的状态码的指示告知用户发生了警告
     */
    @Override
    public void onOccurWarning(int warningCode) {
        super.onOccurWarning(warningCode);
        if (listener!=null) {
            listener.onLogEvent(2,"onWarning:"+warningCode);
            listener.onWarn(warningCode);
        }

        if(debug) Log.d(TAG, " onWarning:" + warningCode);
    }

    /**
     * 根据发生错误的状态码的指示告知用户发生了错误
     */
    @Override
    public void onOccurError(int errorCode) {
        super.onOccurError(errorCode);
        if (listener!=null) {
            listener.onLogEvent(3,"onError:"+errorCode);
            listener.onError(errorCode);
        }
        if(debug) Log.d(TAG, " onError:" + errorCode);
    }

    /**
     * 当网络断开时会回调此函数，告知用户网络断开的事件
     */
    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        if (listener!=null) {
            listener.onLogEvent(1,"onConnectionLost");
            listener.onConnectionLost();
        }
        if(debug) Log.d(TAG, " onConnectionLost:");
    }

    /**
     * 当SDK跟server连接断开时，将会回调此函数，告知用户正在尝试重连
     */
    @Override
    public void onTryToReconnect() {
        super.onTryToReconnect();
        if (listener!=null) {
            listener.onLogEvent(1,"onTryToReconnect");
            // The SDK's reconnect attempt is passed to the listener as onConnectionInterrupted.
            listener.onConnectionInterrupted();
        }
        if(debug) Log.d(TAG, " onConnectionInterrupted:");
    }

    /**
     * SDK连接已恢复，按重新进入频道成功通知
     */
    @Override
    public void onConnectionRecovery() {
        super.onConnectionRecovery();
        if (listener!=null){
            listener.onLogEvent(1,"onConnectionRecovery");
            // The recovery callback carries no channel or user, so the rejoin is reported with
            // channel "0" and zeros for the other two arguments.
            listener.onRejoinChannelSuccess(0+"",0,0);
        }
        if(debug) Log.d(TAG, " onConnectionRecovery:");
    }

}
