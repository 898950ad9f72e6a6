/*
 * Records microphone audio into AMR files, by default in a cache directory taken from
 * HJStorageHelper. One shared instance holds at most one MediaRecorder. Every startRecord overload
 * ends in startRecord(File), which first stops and frees any running recorder, so a new recording
 * always ends the one before it. The static path builders read mAudioCacheDir, and only the
 * constructor sets it, so instance(Context) must run before they are used.
 */
package com.quavivik.common.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.quavivik.common.storage.HJStorageHelper;

import java.io.File;
import java.io.IOException;

/**
 * 录制音频的辅助类
 *
 */
public class AudioRecordHelper {

    /**
     * 音频存储路径
     *
     * @see HJStorageHelper#getExternalAudioCacheDir(Context)
     */
    private static File mAudioCacheDir;

    /**
     * 默认录音文件名称
     */
    private static final String DEFAULT_RECORD_FILE_NAME = "record.amr";

    /**
     * The recorder in use. It is null before the first start, after stopRecord and after a failed
     * prepare.
     */
    private MediaRecorder mMediaRecorder;

    private static AudioRecordHelper mInstance;

    /**
     * Only the first call's context chooses the cache directory; contexts passed on later calls
     * are ignored.
     */
    public static AudioRecordHelper instance(Context context) {
        if (mInstance == null) {
            synchronized (AudioRecordHelper.class) {
                if (mInstance == null) {
                    mInstance = new AudioRecordHelper(context);
                }
            }
        }

        return mInstance;
    }

    private AudioRecordHelper(Context context) {
        mAudioCacheDir = HJStorageHelper.getExternalAudioCacheDir(context);
    }

    /**
     * 开始录音
     *
     * @param audioFile
     */
    public void startRecord(File audioFile) {
        File saveFile = null;
        if (audioFile == null) {
            saveFile = new File(buildRecordFilePath());
        } else {
            saveFile = audioFile;
        }

        // Frees any earlier recorder first, so only one recorder is held at a time.
        stopRecord();

        mMediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, then prepare before start.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setAudioChannels(1);
        mMediaRecorder.setOutputFile(saveFile.getAbsolutePath());
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            // If prepare fails, the recorder is released and cleared and nothing is recorded; the
            // caller is not told.
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }
        mMediaRecorder.start();
    }

    /**
     * 开始录音
     *
     * @param audioFile
     */
    public void startRecord(String audioFile) {
        String saveFile = "";
        if (TextUtils.isEmpty(audioFile)) {
            saveFile = buildRecordFilePath();
        } else {
            saveFile = audioFile;
        }
        File file = new File(saveFile);
        // Removes any old recording at the target path before the new one is written.
        file.delete();

        startRecord(file);
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        startRecord("");
    }

    /**
     * 构造录音文件的存储路径，路径为：根路径 + {@link #buildRecordFilePath()}
     *
     * @param name
     * @return
     */
    public static String buildRecordFilePath(String name) {
        // For example, the name "memo" gives "<cache dir>/memo.amr", while null or "" gives
        // "<cache dir>/record.amr".
        String recordFileName = DEFAULT_RECORD_FILE_NAME;
        if (!TextUtils.isEmpty(name)) {
            recordFileName = name + ".amr";
        }

        return mAudioCacheDir.getAbsolutePath() + File.separator + recordFileName;
    }

    /**
     * 构造默认文件名：{@link #DEFAULT_RECORD_FILE_NAME}
     *
     * @return
     * @see #buildRecordFilePath(String)
     */
    public static String buildRecordFilePath() {
        return buildRecordFilePath(null);
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        if (mMediaRecorder != null) {
            try {
                // stop throws a RuntimeException when, for example, no audio has been captured
                // yet; catching it lets reset and release still run and the field be cleared.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }
}
