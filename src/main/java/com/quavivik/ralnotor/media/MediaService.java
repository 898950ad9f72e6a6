/*
 * Wraps a native media engine, whose three libraries load when the class initializes, behind
 * synchronized Java calls that turn each native int result into a boolean that is true when the
 * result is >= 0. init must succeed first: the channel, mute, render-binding, camera and
 * audio-level calls throw IllegalStateException until it does, and release clears the flag so init
 * can run again. A successful enterChannel puts the AudioManager into communication mode, picks
 * speaker or wired headset, and registers a receiver that follows later headset plug events.
 * leaveChannel undoes that audio setup before leaving the native channel.
 */
package com.quavivik.ralnotor.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

/**
 * 媒体模块服务
 */
public class MediaService {

    private final String TAG = "c.h.c.MediaService";
    /**
     * In audioRoute only ROUTE_SPEAKER turns speakerphone on, so ROUTE_HEADSET and ROUTE_BLUETOOTH
     * both turn it off.
     */
    private static final int ROUTE_SPEAKER = 0;
    private static final int ROUTE_HEADSET = 1;
    private static final int ROUTE_BLUETOOTH = 2;

    /**
     * Guarded by mLock; set only by init from the native result and cleared only by release.
     */
    private Boolean isInit = false;
    private final Object mLock = new Object();
    protected AudioManager mAudioManager;
    private Context mContext;
    private int uid;


    public MediaService(){

    }

    /**
     * Runs only after nativeEnterChannel succeeds. It fetches the AudioManager if it is still
     * null, sets the initial route from the current wired-headset state, and then registers
     * headsetReceiver so later plug changes update the route. It does nothing when no context was
     * stored by init.
     */
    private void checkAudioMode(){
        if(mContext!=null){
            if(mAudioManager==null){
                mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            }
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioRoute(mAudioManager.isWiredHeadsetOn()?ROUTE_HEADSET:ROUTE_SPEAKER);
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            mContext.registerReceiver(headsetReceiver,filter);
        }
    }

    private void resetAudioMode(){
        if(mContext!=null){
            // Exceptions are swallowed so leaving still proceeds when the receiver was never
            // registered, for example after a failed enterChannel.
            try {
                mContext.unregisterReceiver(headsetReceiver);
            }catch (Exception e){

            }
        }
        if(mAudioManager!=null){
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    // 设置音频通道
    private void audioRoute(int value){
        if(mAudioManager!=null){
            // Example: value 1 (ROUTE_HEADSET) gives setSpeakerphoneOn(false), and value 0 gives
            // true.
            mAudioManager.setSpeakerphoneOn(value==ROUTE_SPEAKER);
            Log.e(TAG,"audio manager set route:"+value);
        }
    }

    /**
     * Callers invoke this inside their synchronized (mLock) block, so the read of isInit needs no
     * lock of its own.
     */
    private void checkIsInit() throws IllegalStateException {
        if (!isInit) {
            throw new IllegalStateException("media is not init!!!");
        }
    }

    /**
     * A missing "state" extra reads as -1 and is ignored. State 0 (unplugged) routes to the
     * speaker, state 1 (plugged in) routes to the headset, and any other value leaves the route as
     * it is.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int value = intent.getIntExtra("state", -1);
            if (Intent.ACTION_HEADSET_PLUG.equals(action) && value != -1) {
                Log.d(TAG, "headset plug state value:" + value);
                if (value == 0) { // 拔出耳机自动切换到speaker
                    audioRoute(ROUTE_SPEAKER);
                } else if (value == 1) { // 插入耳机自动切换到headset
                    audioRoute(ROUTE_HEADSET);
                }
            }
        }
    };

    private native void nativeRelease();

    public boolean isInit() {
        boolean result = false;
        synchronized (mLock) {
            result = isInit;
        }
        return result;
    }

    public String getVersion() {
        return nativeGetVersion();
    }

    /**
     * The uid, context and AudioManager are stored before nativeInit runs. If nativeInit returns a
     * negative value, for example -1, isInit stays false and init may be called again.
     */
    public boolean init(int uid, String appId, boolean logEnable, Context context)
        throws IllegalStateException {
        synchronized (mLock) {
            if (isInit) {
                throw new IllegalStateException("media is init already !!!");
            }
            this.uid = uid;
            mContext = context;
            mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            isInit = nativeInit(uid, appId, logEnable, context) >= 0;
            return isInit;
        }
    }

    public boolean enterChannel(long classId, String deviceToken, short browser,
        boolean hasVideo) throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
            // A null or empty token returns false without calling native code or touching audio
            // mode.
            if (TextUtils.isEmpty(deviceToken)) {
                Log.d(TAG, "ip is null");
                return false;
            }

            int result = nativeEnterChannel(classId, deviceToken, browser, hasVideo);
            boolean ret = result >= 0;
            if(ret){
                checkAudioMode();
            }
            return ret;
        }
    }

    public boolean leaveChannel() throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
            // Audio mode is reset before the native leave and regardless of its result.
            resetAudioMode();
            return nativeLeaveChannel() >= 0;
        }
    }

    public boolean muteLocalAudioStream(boolean isMute) throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
            return nativeMuteLocalAudioStream(isMute) >= 0;
        }
    }

    public boolean muteLocalVideoStream(boolean isMute, MediaType mediaType)
        throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
            // The native side receives the enum ordinal, so reordering the MediaType constants
            // changes which media type is meant.
            return nativeMuteLocalVideoStream(isMute, mediaType.ordinal()) >= 0;
        }
    }

    public boolean muteRemoteAudioStream(int uid, boolean isMute) throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
            return nativeMuteRemoteAudioStream(uid, isMute) >= 0;
        }
    }

    public boolean muteRemoteVideoStream(int uid, boolean isMute, MediaType mediaType)
        throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
            return nativeMuteRemoteVideoStream(uid, isMute, mediaType.ordinal()) >= 0;
        }
    }

    /**
     * Needs no init and takes no lock; the returned TextureView is what bindRenderView later hands
     * to native code.
     */
    public View createRenderView(Context context) {
        return new TextureView(context);
    }

    public boolean bindRenderView(View view, int uid, MediaType mediaType)
        throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
            // The native call takes uid before view, which is the reverse of this method's
            // parameter order.
            return nativeBindRenderView(uid, view, mediaType.ordinal()) >= 0;
        }
    }

    public boolean unbindRenderView(int uid, MediaType mediaType) throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
            return nativeUnbindRenderView(uid, mediaType.ordinal()) >= 0;
        }
    }

    public boolean switchCamera() throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
            return nativeSwitchCamera() >= 0;
        }
    }

    public int getRemoteAudioIndication(int uid) throws IllegalStateException {
        synchronized (mLock) {
            // Only the init check is under the lock; the native level query runs after mLock is
            // released.
            checkIsInit();
        }
        return nativeGetRemoteAudioIndication(uid);
    }

    public int getLocalAudioIndication() throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
        }
        return nativeGetLocalAudioIndication();
    }

    public boolean muteMicroPhone(boolean isMuted) throws IllegalStateException {
        synchronized (mLock) {
            checkIsInit();
            return nativeMuteMicroPhone(isMuted) >= 0;
        }
    }

    /**
     * Does nothing when not initialized. Audio mode and the headset receiver are left unchanged,
     * because only leaveChannel resets them.
     */
    public void release() {
        synchronized (mLock) {
            if (isInit) {
                nativeRelease();
                isInit = false;
            }
        }
    }

    static {
        // Loaded in this order during class initialization, so every native method is bound before
        // any instance can call it.
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("avengine");
        System.loadLibrary("ccmedia");
    }

    private native String nativeGetVersion();

    private native int nativeInit(int uid, String appId, boolean logEnable, Object context);

    private native int nativeEnterChannel(long id, String deviceToken, short browser,boolean audioOnly);

    private native int nativeLeaveChannel();

    private native int nativeMuteLocalAudioStream(boolean isMute);

    private native int nativeMuteLocalVideoStream(boolean isMute, int mediaType);

    private native int nativeMuteRemoteAudioStream(int uid, boolean isMute);

    private native int nativeMuteRemoteVideoStream(int uid, boolean isMute, int mediaType);

    private native int nativeSwitchCamera();

    private native int nativeBindRenderView(int uid, Object view, int mediaType);

    private native int nativeUnbindRenderView(int uid, int mediaType);

    private native int nativeGetRemoteAudioIndication(int uid);

    private native int nativeGetLocalAudioIndication();

    private native int nativeMuteMicroPhone(boolean isMuted);
}
