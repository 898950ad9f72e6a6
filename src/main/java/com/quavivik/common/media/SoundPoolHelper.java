/*
 * Plays short sound effects through one SoundPool, created lazily and addressed by integer indexes
 * the caller chooses. Each addSound loads a sound and records in mSoundMap which SoundPool sound
 * ID belongs to that index. play looks up the index and plays the sound at the music stream's
 * current volume. The pool is built on the first addSound using the mMaxStream of that moment, so
 * setMaxStream only affects a pool created later, for example after release. release frees the
 * pool and clears the map, and sounds must then be added again.
 */
package com.quavivik.common.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.FileDescriptor;

public class SoundPoolHelper {
    private SoundPool mSoundPool;
    private static SoundPoolHelper mInstance;
    private int mCurrentStreamId;
    /**
     * Maps a caller index to a SoundPool sound ID. Adding again under the same index replaces the
     * mapping.
     */
    private SparseIntArray mSoundMap = new SparseIntArray();

    private int mMaxStream;

    /**
     * Default limit on simultaneous streams for a newly created pool.
     */
    private final static int MAX_STREAM_DEFAULT = 4;

    private SoundPoolHelper() {
    }

    /**
     * 参数不需要，内部默认为4个并发量
     *
     * @return
     */
    public static SoundPoolHelper instance() {
        if (mInstance == null) {
            synchronized (SoundPoolHelper.class) {
                if (mInstance == null) {
                    mInstance = new SoundPoolHelper();
                }
            }
        }
        // Runs on every call, so each call resets the limit to 4. This only matters while no pool
        // exists yet.
        mInstance.setMaxStream(MAX_STREAM_DEFAULT);
        return mInstance;
    }

    public SoundPoolHelper instance(int maxStream) {
        if (mInstance == null) {
            synchronized (SoundPoolHelper.class) {
                if (mInstance == null) {
                    mInstance = new SoundPoolHelper();
                }
            }
        }
        mInstance.setMaxStream(maxStream);
        return mInstance;
    }

    public void addSound(Context context, int index, int soundId) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        // SoundPool.load returns at once and decodes in the background, so a play right after
        // addSound may not sound yet.
        mSoundMap.put(index, mSoundPool.load(context, soundId, index));
    }

    public void addSound(Context context, int index, String path) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(index, mSoundPool.load(path, index));
    }

    public void addSound(Context context, int index, AssetFileDescriptor afd) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(index, mSoundPool.load(afd, index));
    }

    public void addSound(int index, FileDescriptor fd, long offset, long length) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(index, mSoundPool.load(fd, offset, length, index));
    }

    public void play(Context context, int index, boolean loop) {
        // true becomes -1, which SoundPool loops forever; false becomes 0, a single play.
        play(context, index, loop ? -1 : 0);
    }

    public void play(Context context, int index, int loop) {
        if (mSoundPool != null) {
            AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume follows the music stream's level as a fraction. For example, level 6 of a
            // maximum of 15 gives 0.4 on both channels.
            float volume = streamVolumeCurrent / streamVolumeMax;

            // An index never added reads as 0 from the SparseIntArray, which load never returns as
            // a sound ID, so no sound plays. Priority is 1 and the rate is the normal 1f.
            mCurrentStreamId = mSoundPool.play(mSoundMap.get(index), volume, volume, 1, loop, 1f);
        }
    }

    public void stop(int streamId) {
        if (mSoundPool != null) {
            mSoundPool.stop(streamId);
        }
    }

    public void pause(int streamId) {
        if (mSoundPool != null) {
            mSoundPool.pause(streamId);
        }
    }

    /**
     * Pauses all active streams at once, unlike pause(int), which takes a single stream ID.
     */
    public void autoPause() {
        if (mSoundPool != null) {
            mSoundPool.autoPause();
        }
    }

    public void resume(int streamId) {
        if (mSoundPool != null) {
            mSoundPool.resume(streamId);
        }
    }

    /**
     * Resumes every stream that autoPause paused.
     */
    public void autoResume() {
        if (mSoundPool != null) {
            mSoundPool.autoResume();
        }
    }

    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }

        // The stored sound IDs belong to the released pool, so they are dropped with it.
        mSoundMap.clear();
    }

    public void setMaxStream(int maxStream) {
        mMaxStream = maxStream;
    }
}
