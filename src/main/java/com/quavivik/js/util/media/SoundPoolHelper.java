/*
 * Plays short sound effects through one SoundPool shared by a singleton. The pool is created
 * lazily by the first addSound, using the stream limit most recently set. Each addSound stores the
 * sound id that SoundPool.load returns under a caller-chosen key, and play looks that key up.
 * release drops the pool and the map, so the next addSound starts a new pool.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.FileDescriptor;

/**
 * 音效播放helper
 *
 */
public class SoundPoolHelper {

    /**
     * Default number of sounds the pool may play at once; every call to instance() applies it.
     */
    private static final int MAX_STREAM_DEFAULT = 4;

    private static SoundPoolHelper mInstance = null;

    private SoundPool mSoundPool;
    private SparseIntArray mSoundMap = new SparseIntArray();
    private int mCurrentStreamId;
    private int mMaxStream;

    private SoundPoolHelper() {

    }

    public static SoundPoolHelper instance() {
        if (null == mInstance) {
            synchronized (SoundPoolHelper.class) {
                if (null == mInstance) {
                    mInstance = new SoundPoolHelper();
                }
            }
        }
        // Every no-argument call resets the limit to 4, overriding an earlier instance(int). The
        // limit only affects a pool created after it is set.
        mInstance.setMaxStream(MAX_STREAM_DEFAULT);
        return mInstance;
    }

    public static SoundPoolHelper instance(int maxStream) {
        if (null == mInstance) {
            synchronized (SoundPoolHelper.class) {
                if (null == mInstance) {
                    mInstance = new SoundPoolHelper();
                }
            }
        }
        mInstance.setMaxStream(maxStream);
        return mInstance;
    }

    /**
     * 新建SoundPool并加载音频
     */
    public void addSound(Context context, int priority, int resId) {
        if (null == mSoundPool) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        // Always stored under key 1, so each call replaces the previous resource sound. priority
        // is passed through as load's priority argument.
        mSoundMap.put(1, mSoundPool.load(context, resId, priority));
    }

    /**
     * 新建SoundPool并加载音频
     */
    public void addSound(Context context, int id, String path) {
        if (null == mSoundPool) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        // id is used both as the map key and as load's priority argument.
        mSoundMap.put(id, mSoundPool.load(path, id));
    }

    /**
     * 新建SoundPool并加载音频
     */
    public void addSound(Context context, int id, AssetFileDescriptor afd) {
        if (null == mSoundPool) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(id, mSoundPool.load(afd, id));
    }

    /**
     * 新建SoundPool并加载音频
     */
    public void addSound(int id, FileDescriptor fd, long offset, long length) {
        if (null == mSoundPool) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(id, mSoundPool.load(fd, offset, length, id));
    }


    /**
     * 播放音效(是否无限循环)
     */
    public void play(Context context, int id, boolean loop) {
        // true maps to -1 (loop forever) and false to 0 (play once).
        play(context, id, loop ? -1 : 0);
    }

    /**
     * 播放音效(自定义循环播放次数)
     */
    public void play(Context context, int id, int loop) {
        if (null != mSoundPool) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The volume follows the music stream's current level: for example 6 of 15 gives 0.4
            // for both channels.
            float volume = currentVolume / maxVolume;
            // Plays at priority 1 and normal rate. An id never added reads as 0 from the map. The
            // returned stream id is kept only in a field, so stop, pause and resume must be given
            // a stream id from elsewhere.
            mCurrentStreamId = mSoundPool.play(mSoundMap.get(id), volume, volume, 1, loop, 1);
        }
    }

    /**
     * 停止指定音频流的播放
     */
    public void stop(int streamID) {
        if (null != mSoundPool) {
            mSoundPool.stop(streamID);
        }
    }

    /**
     * 暂停指定音频流的播放
     */
    public void pause(int streamID) {
        if (null != mSoundPool) {
            mSoundPool.pause(streamID);
        }
    }

    /**
     * 自动暂停播放
     */
    public void autoPause() {
        if (null != mSoundPool) {
            // Pauses every active stream in the pool, for use with autoResume.
            mSoundPool.autoPause();
        }
    }

    /**
     * 恢复指定音频流的播放
     */
    public void resume(int streamID) {
        if (null != mSoundPool) {
            mSoundPool.resume(streamID);
        }
    }

    /**
     * 恢复全部播放
     */
    public void autoResume() {
        if (null != mSoundPool) {
            mSoundPool.autoResume();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (null != mSoundPool) {
            // The pool is set to null so the next addSound creates a new one; all ids loaded
            // before are invalid afterwards.
            mSoundPool.release();
            mSoundPool = null;
        }
        mSoundMap.clear();
    }

    public void setMaxStream(int maxStream) {
        // Only affects the pool created next; an existing pool keeps its limit.
        mMaxStream = maxStream;
    }

}
