/*
 * Wraps a native audio decoder and player from the "audiodec" library and adds Android callbacks
 * and a wake lock. Each public control or query method forwards to a private native method, and
 * any state checks happen on the native side, which declares IllegalStateException. Native code
 * reports progress through postEventFromNative, using the weak reference handed over in the
 * constructor. That method queues a Message on EventHandler, which runs on the constructing
 * thread's looper, or the main looper if that thread has none, and fans the event out to whichever
 * listeners are set. The wake lock is acquired by start and released by stop, pause, release,
 * error and completion.
 */
package com.quavivik.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class AudioDec {

	public static final int AUDIO_DEC_ERROR = 1;
	public static final int AUDIO_DEC_EVENT_GETINFO_FINISHED = 2;
	public static final int AUDIO_DEC_EVENT_THREAD_INIT = 3;
	public static final int AUDIO_DEC_EVENT_THREAD_RUNING = 4;
	public static final int AUDIO_DEC_EVENT_THREAD_FINISHED = 5;
	public static final int AUDIO_DEC_EVENT_SEEKED = 6;
    public static final int AUDIO_DEC_EVENT_PLAYING = 7;
	public static final int AUDIO_DEC_EVENT_FRAME_DECODED = 8;
    public static final int AUDIO_DEC_EVENT_PAUSED = 9;
    public static final int AUDIO_DEC_EVENT_STOPPED = 10;
    public static final int AUDIO_DEC_EVENT_COMPLETE = 11;
	
    static {
		// A failed load is recorded rather than rethrown, so the class still initializes and
		// callers can test existNDKAudioLib() first.
		boolean notexist = false;
        try {
            System.loadLibrary("audiodec");
        } catch (UnsatisfiedLinkError e) {
        	notexist = true;
        }
        
        existNDKAudioLib = !notexist;
    }

    /**
     * This has no initializer on purpose: static initializers run in textual order, so an
     * initializer here would overwrite the value set by the static block above.
     */
    static boolean existNDKAudioLib;
    
    /**
     * When this returns false, constructing an AudioDec throws UnsatisfiedLinkError at the first
     * native call, initAudioEngine.
     */
    public static boolean existNDKAudioLib() {
        return existNDKAudioLib;
    }
    
    // 构造函数
    public AudioDec() {

        Looper looper;
        // The current thread's looper is preferred so listener callbacks arrive on the thread that
        // built the decoder. If neither looper exists, the handler stays null and every native
        // event is dropped in postEventFromNative.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        /* 初始化 */
        initAudioEngine();

        // Native setup requires a weak reference to our object.
        // It's easier to create it here than in C++.
        audioSetup(new WeakReference<AudioDec>(this));
    }
    
    private static final native void initAudioEngine();
    
    // 本地引擎连接/跟踪
    private native void audioSetup(Object audiodec_this);
    
    /**
     * This is a non-static inner class, so an instance needs an enclosing AudioDec. getExtra
     * returns null when the one-argument constructor was used.
     */
    public class DecodeException extends Exception {
    	private static final long serialVersionUID = 1L;
		private String mExtra;
		public DecodeException(String msg) {
    		super(msg);
    	}
    	public DecodeException(String msg,String extra) {
    		super(msg);
    		mExtra = extra;
    	}
    	public String getExtra() {
    		return mExtra;
    	}
    }
    
     // 从本地代码来的事件消息
    private static void postEventFromNative(Object audiodec_ref,
    		int what, int arg1, int arg2, Object obj)
    {
    	// audiodec_ref must be the WeakReference passed to audioSetup, otherwise this cast throws.
    	AudioDec dec = (AudioDec) ((WeakReference)audiodec_ref).get();
        if (dec == null) {
            return;
        }
        
        if (dec.mEventHandler != null) {
            // The event is delivered asynchronously on the handler's looper thread, so listeners
            // never run on the native caller's thread.
            Message m = dec.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            dec.mEventHandler.sendMessage(m);
        }
    }
    
    /**
     * As an inner class it reads the outer listener fields at dispatch time, so listeners cleared
     * by release also silence messages that are already queued.
     */
    private class EventHandler extends Handler
    {
        private AudioDec mDec;

        public EventHandler(AudioDec dec, Looper looper) {
            super(looper);
            mDec = dec;
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
			// For example, a seek to 5000 ms completing natively arrives here with arg1 = 5000 and
			// is passed on as seekto_ms.
			case AUDIO_DEC_EVENT_SEEKED:
                if (mOnSeekCompleteListener != null)
                	mOnSeekCompleteListener.onSeekComplete(mDec, msg.arg1);
                break;
            // The wake lock is dropped before the listener runs. Using return instead of break
            // changes nothing, because no code follows the switch.
            case AUDIO_DEC_ERROR:
                stayAwake(false);
                if (mOnErrorListener != null)
                    mOnErrorListener.onError(mDec, msg.arg1, msg.arg2);
                return;
            // These four progress codes share onInfo; the event code itself goes out as what and
            // arg1 as extra, and arg2 is ignored.
            case AUDIO_DEC_EVENT_GETINFO_FINISHED:
            case AUDIO_DEC_EVENT_THREAD_INIT:
            case AUDIO_DEC_EVENT_THREAD_RUNING:
            case AUDIO_DEC_EVENT_THREAD_FINISHED:
    			if (mOnInfoListener != null)
                    mOnInfoListener.onInfo(mDec, msg.what, msg.arg1);
            	break;
            // arg1 carries the frame index and arg2 the samples per frame.
            case AUDIO_DEC_EVENT_FRAME_DECODED:
            	if (mOnFrameDecodedListener != null)
            		mOnFrameDecodedListener.onFrameDecoded(mDec, msg.arg1, msg.arg2);
            	break;
            case AUDIO_DEC_EVENT_PLAYING:
            	if (mOnStateUpdateListener != null)
            		mOnStateUpdateListener.onPlaying(mDec);
            	break;
            case AUDIO_DEC_EVENT_PAUSED:
            	if (mOnStateUpdateListener != null)
            	    mOnStateUpdateListener.onPaused(mDec);
            	break;
            case AUDIO_DEC_EVENT_STOPPED:
            	if (mOnStateUpdateListener != null)
            		mOnStateUpdateListener.onStopped(mDec);
            	break;
            // Completion releases the wake lock like an error does; the stopped and paused events
            // do not, because stop() and pause() have already released it.
            case AUDIO_DEC_EVENT_COMPLETE:
                stayAwake(false);
            	if (mOnStateUpdateListener != null)
            	    mOnStateUpdateListener.onComplete(mDec);
            	break;
            // Unknown codes are ignored, and obj is never read for any code.
            default:
            }
        }
    };

    /*!
      设置回调监听
    */
    public interface OnSeekCompleteListener
    {
        void onSeekComplete(AudioDec dec, int seekto_ms);
    }
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener)
    {
    	mOnSeekCompleteListener = listener;
    }
   
    public interface OnInfoListener
    {
        void onInfo(AudioDec dec, int what, int extra);
    }
    public void setOnInfoListener(OnInfoListener listener)
    {
    	mOnInfoListener = listener;
    }
    
    public interface OnErrorListener {  
    	void onError(AudioDec dec, int what, int extra);  
    }  
    public void setOnErrorListener(OnErrorListener listener)
    {
    	mOnErrorListener = listener;
    }
    
    public interface OnStateUpdateListener {
        void onStopped(AudioDec dec);
        void onPlaying(AudioDec dec);
        void onPaused(AudioDec dec);
        void onComplete(AudioDec dec);
    }
    public void setOnStateUpdateListener(OnStateUpdateListener listener)
    {
    	mOnStateUpdateListener = listener;
    }

    public static interface OnFrameDecodedListener
    {
        void onFrameDecoded(AudioDec dec, int frame_index, int samples_per_frame);
    }
    public void setOnFrameDecodedListener(OnFrameDecodedListener listener)
    {
    	mOnFrameDecodedListener = listener;
    }
    
    /*!
     * 我们的基本播放器的一些事件监听
     */
    OnSeekCompleteListener mOnSeekCompleteListener;
    OnInfoListener mOnInfoListener;
    OnErrorListener mOnErrorListener;
    OnStateUpdateListener mOnStateUpdateListener;
    OnFrameDecodedListener mOnFrameDecodedListener;
    
    private PowerManager.WakeLock mWakeLock = null;
    private EventHandler mEventHandler;
    
    /*!
     * 设置运行模式
     */
    public void setWakeMode(Context context, int mode) {
        // If the old lock was held, it is released here and the new lock is acquired below, so a
        // mode change keeps the device awake.
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is always added to the caller's flags. A non-reference-counted lock
        // means a single release undoes any number of acquires, which matches the isHeld checks in
        // stayAwake.
        mWakeLock = pm.newWakeLock(mode|PowerManager.ON_AFTER_RELEASE, AudioDec.class.getName());
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    /**
     * This does nothing until setWakeMode has created a lock.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

	// 解码需要用的的一些配置数据
	public void setDataSource(String location) 
			throws java.io.IOException,IllegalArgumentException,IllegalStateException,DecodeException {
		setAudioDataSource(location);
	}
	
	public void prepare() 
			throws java.io.IOException, IllegalStateException {
		audioPrepare();
	}
	
    public void start()
    		throws IllegalStateException {
    	// The lock is taken before native playback starts, so decoding is not suspended in
    	// between.
    	stayAwake(true);
    	audioStart();
    }

    public void stop()
    		throws IllegalStateException {
    	stayAwake(false);
    	audioStop();
    }
    
    public void pause() 
    		throws IllegalStateException {
    	stayAwake(false);
    	audioPause();
    }
    
    /**
     * Listeners are cleared before audioRelease, so events posted during or after the native
     * release reach no one.
     */
    public void release() {
    	stayAwake(false);
    	
    	mOnStateUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnFrameDecodedListener = null;
        audioRelease();
    }
    
    /**
     * The result is not returned; it arrives later as AUDIO_DEC_EVENT_SEEKED through
     * OnSeekCompleteListener.
     */
    public void seekTo(int msec) 
    		throws IllegalStateException {
    	audioSeekTo(msec);
    }
    
    public int getCurrentPosition() {
    	return audioGetCurrentPosition();
    }

    public int getDuration() {
    	return audioGetDuration();
    }

    public boolean isLooping() {
    	return audioIsLooping();
    }

    public boolean isPlaying() {
    	return audioIsPlaying();
    }
    
    public boolean isPaused() {
    	return audioIsPaused();
    }

    public boolean isStopped() {
    	return audioIsStopped();
    }

	//本地函数
	private native void setAudioDataSource(String location)
			throws java.io.IOException,IllegalArgumentException,IllegalStateException,DecodeException;
	/**
	 * Each public method above calls exactly one of these natives with unchanged arguments.
	 */
	private native void audioPrepare()
			throws java.io.IOException, IllegalStateException;
	private native void audioStart()
			throws IllegalStateException;
	private native void audioStop()
			throws IllegalStateException;
	private native void audioSeekTo(int msec)
			throws IllegalStateException;
	private native void audioPause()
			throws IllegalStateException;
	private native void audioRelease();
	private native int 	audioGetCurrentPosition();
	private native int 	audioGetDuration();
	private native boolean	audioIsLooping();
	private native boolean	audioIsPlaying();
	private native boolean audioIsPaused();
	private native boolean audioIsStopped();
}
