/*
 * Keeps one lazily created shared instance that owns a recorder, the current MediaPlayer, the
 * registered view models keyed by page id, cached evaluation results per page and the latest
 * record id per key. The constructor wires recorder events into mp3RecordCallback, which forwards
 * them to whatever RecorderListener is set. Player events go to a PlayerListener that defaults to
 * empty methods. startPlaying toggles: the same path while playing stops it, and any other path
 * stops the current player before a new one is built. release releases the models, clears all
 * three maps and frees the media, while the instance itself stays in place.
 */
package com.quavivik.ocs.playv5.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.common.record.Mp3RecordCallback;
import com.quavivik.ocs.player.common.record.Mp3RecordErrors;
import com.quavivik.ocs.player.common.record.Mp3Recorder;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.playv5.model.OCSEvaluationData;
import com.quavivik.ocs.playv5.model.OCSRecordViewModel;
import com.quavivik.ocs.playv5.ui.ele.EleBaseRecordView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OCSRecordAndPlayUtil {
    /**
     * Created on the first getInstance call; release empties its contents but never resets this
     * field.
     */
    private static OCSRecordAndPlayUtil instance;
    /**
     * Directory name given to the recorder at construction; getRecorderDir reports whatever the
     * recorder derives from it.
     */
    private static final String DIR = "evaluation";

    // 点击防抖
    private ClickGuard mClickGuard;

    /**
     * Receives recorder events relayed by mp3RecordCallback; while null, those events are dropped
     * after the base callback runs.
     */
    private RecorderListener mRecorderListener;
    // <pageId, OCSRecordViewModel>
    private ArrayMap<String, OCSRecordViewModel> mPageViewModels = new ArrayMap<>();
    // <pageId, Map<fileId, OCSEvaluationData>> 评测数据
    private Map<String, Map<String, OCSEvaluationData>> mEvaluationDatas = new HashMap<>();
    // key <recordId>
    private Map<String, String> mRecordKey = new HashMap<>();

    /**
     * Built once in the constructor and never reassigned, which lets it serve as the lock object
     * in startRecording and stopRecording.
     */
    private Mp3RecorderV2 mRecorder = null;
    /**
     * startPlaying replaces this with a fresh player each time, and stopPlaying and releaseMedia
     * release it and set it to null, so null means there is nothing to stop.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Set by startPlaying before playback and cleared only when startPlaying toggles the same path
     * off; stopPlaying leaves it as it is.
     */
    private String mPlayingPath = null;

    /**
     * Default listener with empty methods, so the playback code can call it without null checks
     * before setPlayerListener supplies a real one.
     */
    private PlayerListener mPlayerCompletion = new PlayerListener() {

        @Override
        public void onPlayerStop() {
        }

        @Override
        public void onPlayerError(String msg) {
        }

        @Override
        public void onPlayerStart() {
        }

        @Override
        public void onPlayerCompletion() {
        }
    };

    /**
     * 初始化录音文件组件
     */
    private OCSRecordAndPlayUtil() {
        // This first player never gets a data source; the first startPlaying releases it through
        // stopPlaying, which also fires onPlayerStop, and then builds its own.
        mPlayer = new MediaPlayer();
        mRecorder = new Mp3RecorderV2(DIR);
        // Field initializers run before this constructor body, so mp3RecordCallback is already
        // built here even though it is declared further down.
        mRecorder.setCallback(mp3RecordCallback);
    }

    public void setPlayerListener(PlayerListener playerCompletion) {
        // The player's listeners read this field at call time, so a new listener also receives
        // later events from a player that is already running.
        mPlayerCompletion = playerCompletion;
    }

    /** 单例模式 **/
    public static OCSRecordAndPlayUtil getInstance() {
        if (instance == null) {
            instance = new OCSRecordAndPlayUtil();
        }
        return instance;
    }

    /** 录音 **/

    public void startRecording(String key) {
        synchronized (mRecorder) {
            // Builds the id by appending the current millis to the key, e.g. key "q1" at time 1234
            // gives "q11234". A new take under the same key overwrites the stored id, so only the
            // latest is kept.
            String recordId = key + System.currentTimeMillis();
            mRecordKey.put(key, recordId);
            mRecorder.start(recordId);
        }
    }

    public void stopRecording() {
        synchronized (mRecorder) {
            mRecorder.stop();
        }
    }

    /**
     * 获取当前录音 key
     */
    public String getRecordKey(String key) {
        // Null if this key was never recorded, or after release has cleared the ids.
        return mRecordKey.get(key);
    }

    /**
     * 设置录音回调监听
     * @param recorderListener recorderListener
     */
    public void setRecordListener(RecorderListener recorderListener) {
        mRecorderListener = recorderListener;
    }

    public RecorderListener getRecorderListener() {
        return mRecorderListener;
    }

    /** 播放录音 **/
    /**
     * 判断音频是否在播放
     */
    public boolean isPlaying(String filePath) {
        try {
            // True only when the path equals the last one started and the player is actively
            // playing. A different path, a finished or released player, or any exception from the
            // player counts as not playing.
            if (mPlayingPath != null && mPlayingPath.equals(filePath) && mPlayer != null &&
                    mPlayer.isPlaying()) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public void startPlaying(String filePath) {
        // A null path is reported through onPlayerError and leaves the current playback running.
        if (filePath == null) {
            mPlayerCompletion.onPlayerError("filePath is null");
            return;
        }

        // 正在播放自身，停止播放
        try {
            // Asking to play the file that is already playing acts as a stop toggle.
            if (isPlaying(filePath)) {
                stopPlaying();
                mPlayingPath = null;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before the player is built, so if setup below fails the path still names this file,
        // while isPlaying stays false because the player is not playing.
        mPlayingPath = filePath;
        // 停止其他播放任务
        stopPlaying();

        // 开始播放
        mPlayer = new MediaPlayer();
        // Completion and prepared events are forwarded through mPlayerCompletion as it stands when
        // each event fires.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayerCompletion.onPlayerCompletion();
            }
        });
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayerCompletion.onPlayerStart();
            }
        });
        // prepare() returns only once the source is ready, and start follows it. Each failure type
        // is reported through onPlayerError with the exception message, and the failed player
        // stays assigned to mPlayer.
        try {
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mPlayerCompletion.onPlayerError(e.getMessage());
        } catch (SecurityException e) {
            e.printStackTrace();
            mPlayerCompletion.onPlayerError(e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mPlayerCompletion.onPlayerError(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            mPlayerCompletion.onPlayerError(e.getMessage());
        }
    }

    /**
     * Fires onPlayerStop whenever a player exists, even one that was not playing, then releases
     * it. Errors are reported through onPlayerError, and mPlayingPath is not cleared.
     */
    public void stopPlaying() {
        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayerCompletion.onPlayerStop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            mPlayerCompletion.onPlayerError(e.getMessage());
        }
    }

    /**
     * Each model is released before the maps are cleared. Afterwards startPlaying still works,
     * because it always creates a new player.
     */
    public void release() {
        if (mPageViewModels != null) {
            for (String key : mPageViewModels.keySet()) {
                OCSRecordViewModel model = mPageViewModels.get(key);
                if (model != null) {
                    model.release();
                }
            }
        }
        mPageViewModels.clear();
        mEvaluationDatas.clear();
        mRecordKey.clear();
        releaseMedia();
    }

    /**
     * 释放录音和播放任务
     */
    public void releaseMedia() {
        // Unlike stopPlaying, this fires no listener callbacks and swallows every exception. It
        // also stops recording first.
        try {
            stopRecording();
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception ignore) {
        }
    }

    /** 获取录音 **/
    /**
     * 根据 recordKey 获取录音文件名
     */
    public String getRecorderPath(String recordKey) {
        // startRecording hands the recorder the generated id, so the id returned by getRecordKey
        // is what identifies a take here.
        return mRecorder.getFilePath(recordKey);
    }

    /**
     * 当前 recordKey 录音文件名
     */
    public String getCurrentRecorderPath() {
        return mRecorder.getCurrentFilePath();
    }

    public String getRecorderDir() {
        return mRecorder.getFileDir();
    }

    public Mp3Recorder getRecorder() {
        return mRecorder;
    }

    /**
     * 录音状态回调，转发给 mRecorderListener
     */
    Mp3RecordCallback mp3RecordCallback = new Mp3RecordCallback() {

        @Override
        public void onRecordStart() {
            // Each override runs the base callback first and then forwards the event only if a
            // listener is set.
            super.onRecordStart();
            if (mRecorderListener != null) {
                mRecorderListener.onRecorderStart();
            }
        }

        @Override
        public void onRecordStop(String filePath) {
            super.onRecordStop(filePath);
            if (mRecorderListener != null) {
                mRecorderListener.onRecorderStop(filePath);
            }
        }

        @Override
        public void onRecordError(Mp3RecordErrors error) {
            super.onRecordError(error);
            if (mRecorderListener != null) {
                mRecorderListener.onRecorderError(error);
            }
        }
    };

    public boolean isRecording() {
        // && binds tighter than ||, so this is true when the recorder itself is recording or when
        // any view model reports recording.
        return mRecorder != null && mRecorder.isRecording() || isViewRecording();
    }

    public int getVolume() {
        return mRecorder.getVolume();
    }

    /** ViewModel 状态管理 **/
    /**
     * 添加页面显示控制对象
     */
    public void addModel(String pageId, OCSRecordViewModel model) {
        // A second model under the same key replaces the first one in the map.
        mPageViewModels.put(pageId, model);
    }

    /**
     * 移除页面控制模块
     */
    public void removeModel(String pageId) {
        if (mPageViewModels != null) {
            Iterator<Map.Entry<String, OCSRecordViewModel>> iterator = mPageViewModels.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, OCSRecordViewModel> entry = iterator.next();
                String key = entry.getKey();
                // Matches keys whose part before the first "-" equals pageId, e.g. pageId "p1"
                // removes "p1" and "p1-3" but not "p10-1". Each matched model is released after it
                // is taken out of the map.
                if (!TextUtils.isEmpty(key) && (pageId.equals(key.split("-")[0]))) {
                    OCSRecordViewModel model = entry.getValue();
                    // 通过迭代器删除，避免跳过后续元素
                    iterator.remove();
                    if (model != null) {
                        model.release();
                    }
                }
            }
        }
    }

    /**
     * Only asks the registered models to stop; the recorder owned here is not stopped.
     */
    public void stopAllModel() {
        for (String key : mPageViewModels.keySet()) {
            OCSRecordViewModel model = mPageViewModels.get(key);
            if (model != null) {
                model.stopAllRecording();
            }
        }
    }

    /**
     * Passes the view to every model's interceptOther, then stops any playback held here.
     */
    public void interceptAllModel(EleBaseRecordView EleBaseRecordView) {
        for (String key : mPageViewModels.keySet()) {
            OCSRecordViewModel model = mPageViewModels.get(key);
            if (model != null) {
                model.interceptOther(EleBaseRecordView);
            }
        }

        stopPlaying();
    }

    /** ViewModel 状态管理 **/
    private boolean isViewRecording() {
        // Stops at the first model that reports recording; no models, or only null ones, gives
        // false.
        boolean isTrue = false;
        for (String key : mPageViewModels.keySet()) {
            OCSRecordViewModel model = mPageViewModels.get(key);
            if (model != null) {
                isTrue = model.isRecording();
                if (isTrue) {
                    break;
                }
            }
        }
        return isTrue;
    }

    /**
     * Same first-match scan as isViewRecording, applied to isShowingResult.
     */
    public boolean isViewShowingResult() {
        boolean isTrue = false;
        for (String key : mPageViewModels.keySet()) {
            OCSRecordViewModel model = mPageViewModels.get(key);
            if (model != null) {
                isTrue = model.isShowingResult();
                if (isTrue) {
                    break;
                }
            }
        }
        return isTrue;
    }

    /** 评测analysis 结果缓存 **/
    /**
     * 添加单次评测分析数据
     */
    public void addEvaluateResult(String fileId, OCSEvaluationData evaluateResult) {
        // Results are filed under the page that OCSPlayerBusiness reports as current; with no
        // current page the result is dropped. A repeated fileId overwrites the earlier result.
        PageInfo info = OCSPlayerBusiness.instance().getCurrentPageInfo();
        if (info != null) {
            String pageId = info.getPageId();
            Map<String, OCSEvaluationData> pageDatas = mEvaluationDatas.get(pageId);
            if (pageDatas == null) {
                pageDatas = new HashMap<>();
            }
            pageDatas.put(fileId, evaluateResult);
            mEvaluationDatas.put(pageId, pageDatas);
        }
    }

    /**
     * 获取分析结果
     */
    public OCSEvaluationData getEvaluateResult(String pageId, String fileId) {
        // Null when either the page or the fileId has no stored result.
        Map<String, OCSEvaluationData> pageDatas = mEvaluationDatas.get(pageId);
        if (pageDatas != null) {
            return pageDatas.get(fileId);
        }
        return null;
    }


    /**
     * 添加所有评测分析数据
     * @param pageId pageId
     * @param pageDatas Map<fileId, OCSEvaluationData>
     */
    public void addEvaluateResults(String pageId, Map<String, OCSEvaluationData> pageDatas) {
        // Merges into what the page already holds, so incoming fileIds override matching entries
        // and other entries stay.
        Map<String, OCSEvaluationData> pageMap = mEvaluationDatas.get(pageId);
        if (pageMap == null) {
            pageMap = new HashMap<>();
        }
        pageMap.putAll(pageDatas);
        mEvaluationDatas.put(pageId, pageMap);
    }

    public void clearEvaluateResults(String pageId) {
        if (mEvaluationDatas.containsKey(pageId)) {
            mEvaluationDatas.remove(pageId);
        }
        // Also removes and releases the page's view models, using the same key prefix match as
        // removeModel.
        removeModel(pageId);
    }

    public OCSRecordViewModel getModelByKey(String modelId) {

        if (mPageViewModels != null && mPageViewModels.size() != 0) {
            return mPageViewModels.get(modelId);
        }
        return null;
    }

    /**
     * 放置防抖操作接口
     */
    public void clickGuard(View view) {
        // Built lazily with 600L and then shared by every view added afterwards.
        if (mClickGuard == null) {
            mClickGuard = ClickGuard.newGuard(600L);
        }
        mClickGuard.add(view);
    }

    /**
     * 录音回调接口
     */
    public interface RecorderListener {
        void onRecorderStart();

        /**
         * Receives the file path passed to onRecordStop, despite the parameter name.
         */
        void onRecorderStop(String message);

        void onRecorderError(Mp3RecordErrors error);
    }

    /**
     * 播放回调接口
     */
    public interface PlayerListener {
        void onPlayerStop();

        void onPlayerError(String msg);

        void onPlayerStart();

        void onPlayerCompletion();
    }

    /**
     * 判断麦克风是否可用
     */
    public boolean isAudioEnable() {
        // Probes the microphone by opening it at 8000 Hz, mono, 16-bit PCM with the minimum
        // buffer, starting it and reading once. If starting throws, the recorder is released and
        // false is returned.
        int SAMPLE_RATE_IN_HZ = 8000;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        short[] buffer = new short[bufferSize];
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
        boolean isAudioRecordEnable = false;
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            audioRecord.release();
            return false;
        }
        int readSize = audioRecord.read(buffer, 0, bufferSize);
        // Any read result other than ERROR_INVALID_OPERATION, including 0, counts as a usable
        // microphone.
        if (AudioRecord.ERROR_INVALID_OPERATION != readSize) {
            isAudioRecordEnable = true;
        }
        // Stop and release are wrapped so an exception here cannot change the result already
        // decided.
        try {
            audioRecord.stop();
            audioRecord.release();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
        return isAudioRecordEnable;
    }
}
