/*
 * Records microphone audio to AMR narrow-band files in an external audio cache directory, through
 * a lazily created singleton. Each startRecord first stops any current recording, then builds a
 * fresh MediaRecorder. stopRecord releases the recorder and returns the path of the last recording
 * that started successfully. While recording, getAmplitude gives a scaled level and
 * getAmplitudeEMA gives an exponentially smoothed level for metering.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.quavivik.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class JSAudioRecordHelper {

    // amr format
    private static final String DEFAULT_RECORD_FILE_NAME = "record.amr";
    private static final double EMA_FILTER = 0.6;
    private static JSAudioRecordHelper mInstance;
    /**
     * Static and set in the constructor, so buildRecordFilePath only works after instance has been
     * called at least once. Before that the directory is null.
     */
    private static File mAudioCacheDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    /**
     * Smoothed amplitude. It is reset to 0 each time a recording starts successfully.
     */
    private double mEMA = 0.0;
    private boolean mIsRecording;

    private JSAudioRecordHelper(Context context) {
        mAudioCacheDir = StoreHelper.getExternalAudioCacheDir(context);
    }

    public static JSAudioRecordHelper instance(Context context) {
        if (null == mInstance) {
            synchronized (JSAudioRecordHelper.class) {
                if (null == mInstance) {
                    mInstance = new JSAudioRecordHelper(context);
                }
            }
        }
        return mInstance;
    }

    public void startRecord(File outFile) {
        File audioFile;
        if (null == outFile) {
            audioFile = new File(buildRecordFilePath());
        } else {
            audioFile = outFile;
            if (!audioFile.exists()) {
                FileUtils.createFile(audioFile.getAbsolutePath());
            }
        }
        // Stops the previous recorder before configuring a new one, so the microphone is free and
        // at most one recorder exists.
        stopRecord();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setAudioChannels(1);
        mMediaRecorder.setOutputFile(audioFile.getAbsolutePath());
        // Errors from prepare or start are printed, and the recorder is released without setting
        // the state below.
        try {
            try {
                // An IOException from prepare is only printed. start then throws
                // IllegalStateException on the unprepared recorder, and the outer catch releases
                // it.
                mMediaRecorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaRecorder.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }
        mEMA = 0.0;
        mIsRecording = true;
        // The path is stored only after a successful start. After a failed start, stopRecord
        // returns the earlier path, or null if there is none.
        mCurrentFilePath = audioFile.getAbsolutePath();
    }

    public void startRecord(String outFilePath) {
        // An empty path falls back to the default record.amr in the cache dir, so repeated default
        // recordings overwrite one file.
        if (TextUtils.isEmpty(outFilePath)) {
            outFilePath = buildRecordFilePath();
        }

        File audioFile = new File(outFilePath);
        if (!audioFile.exists()) {
            FileUtils.createFile(audioFile.getAbsolutePath());
        }
        audioFile.delete();
        startRecord(audioFile);
    }

    public void startRecord() {
        startRecord("");
    }

    public static String buildRecordFilePath(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            fileName = DEFAULT_RECORD_FILE_NAME;
        } else {
            // A given name gets .amr appended: "voice1" becomes <cache>/voice1.amr, while null or
            // empty gives <cache>/record.amr.
            fileName += ".amr";
        }
        return mAudioCacheDir.getAbsolutePath() + File.separator + fileName;
    }

    public static String buildRecordFilePath() {
        return buildRecordFilePath(null);
    }

    public String stopRecord() {
        if (null != mMediaRecorder) {
            try {
                // stop throws a RuntimeException when no valid audio was captured. It is caught so
                // that reset and release still run.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            mIsRecording = false;
        }
        return mCurrentFilePath;
    }

    public double getAmplitude() {
        if (null != mMediaRecorder) {
            // getMaxAmplitude returns the peak since the previous call, in 0..32767, so this
            // yields 0 to about 12.1. For example, 5400 gives 2.0.
            return mMediaRecorder.getMaxAmplitude() / 2700.0;
        } else {
            return 0;
        }
    }

    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // Each call weights the new reading by 0.6. Starting from 0, readings 2.0 then 1.0 give
        // 1.2, then 0.6*1.0 + 0.4*1.2 = 1.08.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
