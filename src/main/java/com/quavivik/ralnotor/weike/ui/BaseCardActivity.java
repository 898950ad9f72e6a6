/*
 * Runs audio playback and voice recording for a list of cards through one main-looper Handler. Its
 * integer message codes act as a small state machine, and the network, player and recorder
 * callbacks only post codes back to it. Code 10 must store the tapped position first, because
 * while mCurrentPlayPosition is -1 every code except 10 and 12 is dropped. A tap (11) on a card
 * that has an audio URL plays the file from the local cache, or downloads it first (0, then 2 or
 * 1). A card with no URL goes through permission (23), recording (21), stop (17) and upload (18),
 * and ends in 19 or 20. Subclasses react through the empty hook methods.
 */
package com.quavivik.ralnotor.weike.ui;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.audiocomponent.core.impl.AudioPlayerImpl;
import com.quavivik.ralnotor.audiocomponent.core.impl.AudioRecordImpl;
import com.quavivik.ralnotor.audiocomponent.core.interfaces.IAudioPlayer;
import com.quavivik.ralnotor.audiocomponent.core.interfaces.IAudioRecord;
import com.quavivik.ralnotor.audiocomponent.core.listener.AudioPlayListener;
import com.quavivik.ralnotor.audiocomponent.core.listener.AudioRecordListener;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardVo;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.UploadFileItemInfoVo;
import com.quavivik.ralnotor.model.business.UploadFileResVo;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.adapter.WeiKeCardAdapter;
import com.quavivik.ralnotor.weike.ui.widget.AudioTipsView;
import com.quavivik.ralnotor.weike.utils.AudioUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

/**
 * The per-card flags audioIsPlay, audioIsDownload and audioIsUpload on CardVo gate most handler
 * cases. A late or repeated message for a card whose flag is already cleared therefore does
 * nothing.
 */
public class BaseCardActivity extends BaseActivity {

    /**
     * Shown while an upload runs (code 18) and hidden again by code 19 or 20.
     */
    protected View mLoading;
    protected WeiKeCardAdapter mWeiKeCardAdapter;

    /**
     * Card list, indexed by mCurrentPlayPosition through getSingerVo.
     */
    protected List<CardVo> mData;
    /**
     * -1 means no card is selected. Only code 10 sets it, from its Integer obj. The network
     * callbacks copy it when they start so they can tell whether the selection has changed since.
     */
    protected int mCurrentPlayPosition = -1;
    /**
     * Milliseconds recorded so far, written by the recorder's onDuration and clamped to
     * MAX_AUDIO_RECORD_NUMBER. Code 19 turns it into whole seconds.
     */
    protected long mCurrentRecordDuration;
    /**
     * Recording file in the voice cache dir, named by the current time in millis. On success it is
     * renamed into the URL-keyed cache. On failure or discard it is deleted and reset to "".
     */
    protected String mTempFilePath;

    /**
     * Null until the first send, because sendDelayedHandleMessage creates it lazily. The handler
     * cases use it directly only because they already run inside it.
     */
    protected Handler mAudioHandle;

    /**
     * Created on first use and then reused. releaseAudio (code 12) resets both the player and the
     * recorder.
     */
    private IAudioPlayer mAudioPlayComponent;
    private IAudioRecord mAudioRecordComponent;

    /**
     * 60,000 ms. Once onDuration reports this much, code 16 forces the recording to stop.
     */
    protected final int MAX_AUDIO_RECORD_NUMBER = 60 * 1000;
    protected final int COUNT_DOWN_TIME_NUMBER = 10 * 1000;
    /**
     * Code 16 discards recordings of 2,000 ms or less instead of uploading them.
     */
    protected final int MIN_AUDIO_RECORD_NUMBER = 2 * 1000;
    
    /**
     * 100 ms between progress ticks (code 9). It is also the numerator of each tick's progress
     * step.
     */
    protected final int PLAY_UPDATE_SPEED = 100;
    
    /**
     * Passed as the obj of code 17 to ask that the recording be deleted rather than kept.
     */
    protected final int DELETE = 1;

    /**
     * Container of the recording UI. Code 13 shows it; it is hidden when recording stops (17) or
     * fails (14).
     */
    protected View mUploadViewRoot;

    /**
     * Displays the elapsed recording time taken from mCurrentRecordDuration.
     */
    protected AudioTipsView mAudioTipsView;

    /**
     * Returns null for a null list or an out-of-range index, e.g. position 5 in a list of 5 items.
     */
    protected CardVo getSingerVo(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        } else {
            return mData.get(position);
        }
    }
    
    protected void sendHandleMessage(int type) {
        sendDelayedHandleMessage(type, 0);
    }
    
    /**
     * The second argument is boxed into the message obj; it is not a delay. Code 17 compares that
     * obj with DELETE.
     */
    protected void sendHandleMessage(int type, int delete) {
        sendDelayedHandleMessage(type, 0, delete);
    }
    
    protected void sendDelayedHandleMessage(int type, int delay) {
        sendDelayedHandleMessage(type, delay, null);
    }
    
    /**
     * Binds the Handler to the main looper. Messages posted from OkHttp's background threads or
     * from audio callbacks are then handled on the UI thread, where the adapter and views are
     * touched. obtainMessage puts type in what and obj in obj.
     */
    protected void sendDelayedHandleMessage(int type, int delay, Object obj) {
        if (mAudioHandle == null) {
            mAudioHandle = new Handler(Looper.getMainLooper(), mAudioCallBack);
        }
        mAudioHandle.sendMessageDelayed(mAudioHandle.obtainMessage(type, obj), delay);
    }

    /**
     * Hook run after a manual stop (code 6).
     */
    protected void audioStop() {}

    /**
     * Hook run right after playAudio in code 8.
     */
    protected void audioPlay() {}

    /**
     * Every path returns true, so each message counts as handled here.
     */
    protected Handler.Callback mAudioCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int msg = message.what;
            CardVo singleVo = null;
            if (mCurrentPlayPosition != -1) {
                singleVo = getSingerVo(mCurrentPlayPosition);
            } else {
                // 如果数据异常，释放掉播放和录音资源
                // 只有-1的时候，才会做出操作。所以这里加上限制条件。
                if (msg == 10 || msg == 12) {
                } else {
                    return true;
                }
            }

            switch (msg) {
                case 9:
                    // 每100毫秒调用一次，算出进度，拿recycleview去更新他
                    if (singleVo.audioIsPlay) {
                        // Progress runs from 0 to 100 over the clip. For an audioDuration of 5
                        // (seconds, as code 19 stores it), 5 / 0.1 = 50, so each 100 ms tick adds
                        // 100 / 50 = 2, and 50 ticks reach 100.
                        singleVo.audioCurrentPlayDuration += ((double) PLAY_UPDATE_SPEED / (singleVo.audioDuration / 0.1));
                        mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                        // Reschedules itself. The loop ends once audioIsPlay turns false, and
                        // codes 4, 5, 7, 22 and stopAudio(CardVo) also remove pending ticks.
                        sendDelayedHandleMessage(9, PLAY_UPDATE_SPEED);
                    }
                    break;
                case 8:
                    // playAudio either starts the player on the cached file, or posts 0 to
                    // download the file first.
                    playAudio(singleVo.audioUrl);
                    audioPlay();
                    break;
                case 7:
                    // 播放失败. 重置播放状态
                    singleVo.audioIsPlay = false;
                    mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                    // Drops pending ticks so progress stops where it failed.
                    mAudioHandle.removeMessages(9);
                    ToastUtils.showShortToast(getBaseContext(), R.string.cc_weike_audio_play_error_text);
                    break;
                case 6:
                    // 手动停止
                    stopAudio(singleVo);

                    audioStop();
                    break;
                case 5:
                    // 播放完成
                    if (singleVo.audioIsPlay) {
                        singleVo.audioIsPlay = false;
                        mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                        mAudioHandle.removeMessages(9);
                    }
                    break;

                case 4:
                    // Code 4 arrives when the player reports state 3. Pending ticks are removed
                    // before starting a new one, so only one tick chain advances progress.
                    singleVo.audioIsPlay = true;
                    singleVo.audioCurrentPlayDuration = 0f;
                    mAudioHandle.removeMessages(9);
                    sendHandleMessage(9);
                    break;

                case 3:
                    // 暂停
                    if (singleVo.audioIsPlay) {
                        singleVo.audioIsPlay = false;
                        mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                    }
                    break;
                case 2:
                    // A result for a download that is not in progress is ignored. On success, code
                    // 8 plays again, and playAudio now finds the cached file.
                    if (singleVo.audioIsDownload) {
                        singleVo.audioIsDownload = false;
                        mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                        sendHandleMessage(8);
                    }
                    break;
                case 1:
                    // Clears the download state so the card accepts taps again, then shows the
                    // error toast.
                    if (singleVo.audioIsDownload) {
                        singleVo.audioIsDownload = false;
                        mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                        ToastUtils.showShortToast(BaseCardActivity.this, R.string.cc_weike_audio_download_error_text);
                    }
                    break;
                case 0:
                    // The flag makes code 11 ignore taps on this card until the download ends. The
                    // target is the URL-keyed cache path that playAudio checks.
                    singleVo.audioIsDownload = true;
                    mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                    String tempUrl = AudioUtils.getVoiceCacheByKey(singleVo.audioUrl, BaseCardActivity.this);
                    downloadAudioFile(singleVo.audioUrl, tempUrl);
                    break;
                    
                case 19:
                    //上传成功，拿到相关数据，然后提交
                    if (singleVo.audioIsUpload) {
                        mLoading.setVisibility(View.GONE);
                        // 上传完成
                        if (message.obj != null && message.obj instanceof String) {
                            singleVo.audioIsUpload = false;
                            String mp3Url = String.valueOf(message.obj);
                            // Moves the recording to the cache path keyed by the new remote URL,
                            // so a later play finds it locally and skips the download.
                            AudioUtils.fileReName(mTempFilePath, AudioUtils.getVoiceCacheByKey(mp3Url, BaseCardActivity.this));
                            
                            singleVo.audioUrl = mp3Url;
                            // Integer division: 12,345 ms becomes a duration of 12.
                            singleVo.audioDuration = (int) (mCurrentRecordDuration / 1000);
                            setDataIsChange(singleVo);

                            mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                            ToastUtils.showShortToast(BaseCardActivity.this, getString(R.string.cc_weike_audio_add_success_text));

                            recordAddComplete();

                        } else {
                            sendHandleMessage(20);
                        }
                    }
                    break;
                case 17:
                    // 终止录音,判断是否要存储
                    boolean removeAudio = false;
                    // sendHandleMessage(17, DELETE) boxes 1, whose toString "1" parses back to
                    // DELETE. A plain sendHandleMessage(17) has a null obj, so the recording is
                    // kept.
                    if (message.obj != null && Integer.valueOf(message.obj.toString()) == DELETE) {
                        removeAudio = true;
                    }
                    stopRecordWithUI(singleVo, removeAudio);
                    break;
                case 16:
                    // 达到最大录制时间
                    if (singleVo.audioIsUpload) {
                        // The comparison is inclusive: 1,800 and 2,000 ms are discarded, 2,001 ms
                        // is kept.
                        if (mCurrentRecordDuration <= MIN_AUDIO_RECORD_NUMBER) {
                            // 小于2s,删除数据
                            ToastUtils.showShortToast(BaseCardActivity.this, getString(R.string.cc_weike_audio_record_deuration_error_tips));
                            sendHandleMessage(17, DELETE);
                        } else {
                            // Order matters. Code 17 without DELETE stops the recorder but leaves
                            // audioIsUpload true, so the 18 queued behind it passes its check and
                            // uploads mTempFilePath. After a DELETE stop the flag is false and the
                            // file is gone.
                            sendHandleMessage(17);
                            sendHandleMessage(18);
                        }
                    }

                    break;
                case 23:
                    // If the audio channel permission refuses recording, the tap is dropped.
                    // Otherwise RECORD_AUDIO is requested, a grant continues to 21, and a denial
                    // does nothing.
                    if(!AudioEngineManager.INSTANCE.getMIAudioChannelPermission().allowedRecord(BaseCardActivity.this)) {
                        return true;
                    }
                    requestPermission(new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            sendHandleMessage(21);
                        }

                        @Override
                        public void permissionDenied() {
                        }
                    });
                    break;
                case 22:
                    // 关闭音频并且删除清理数据
                    if (singleVo.audioIsPlay) {
                        stopAudio();
                    }
                    // Resetting the URL to "" makes the next tap (11) start the recording path
                    // again. Both duration fields go to -1.
                    if (!TextUtils.isEmpty(singleVo.audioUrl)) {
                        AudioUtils.fileDelete(AudioUtils.getVoiceCacheByKey(singleVo.audioUrl, BaseCardActivity.this));
                        singleVo.audioIsPlay = false;
                        singleVo.audioUrl = "";
                        singleVo.audioDuration = -1f;
                        singleVo.audioCurrentPlayDuration = -1f;
                        setDataIsChange(singleVo);
                        mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                        mAudioHandle.removeMessages(9);
                    }
                    break;
                case 21:
                    //判断网络
                    if (!DeviceUtils.isNetwork(BaseCardActivity.this)) {
                        ToastUtils.makeText(BaseCardActivity.this, getResources().getString(R.string.cc_weike_network_error_tip),
                                Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // 开始录音
                    singleVo.audioIsUpload = true;
                    mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                    mCurrentRecordDuration = 0;
                    record();
                    break;
                case 20:
                    // 提交失败
                    if (singleVo.audioIsUpload) {

                        // Failure cleanup: hides the loading view, clears the flag and duration,
                        // and deletes the recording file.
                        mLoading.setVisibility(View.GONE);
                        // 上传失败
                        singleVo.audioIsUpload = false;
                        mCurrentRecordDuration = 0;

                        mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                        AudioUtils.fileDelete(mTempFilePath);
                        mTempFilePath = "";
                        ToastUtils.showShortToast(BaseCardActivity.this, getString(R.string.cc_weike_audio_upload_audio_fail));
                    }
                    break;
                case 18:
                    // The loading view stays visible until the upload ends in 19 or 20.
                    if (singleVo.audioIsUpload) {
                        mLoading.setVisibility(View.VISIBLE);
                        uploadAudioFile(mTempFilePath);

                    }
                    break;
                case 14:
                    // 录音失败
                    if (singleVo.audioIsUpload) {
                        singleVo.audioIsUpload = false;
                        mCurrentRecordDuration = 0;
                        mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
                        AudioUtils.fileDelete(mTempFilePath);
                        mTempFilePath = "";

                        finshViewRecord();

                        mUploadViewRoot.setVisibility(View.GONE);
                        ToastUtils.showShortToast(BaseCardActivity.this, getString(R.string.cc_weike_audio_record_audio_fail));
                    }
                    break;
                case 15:
                    // Posted by onDuration on each duration report, to refresh the displayed time.
                    if (singleVo.audioIsUpload) {
                        mAudioTipsView.setTimeText(mCurrentRecordDuration);
                    }
                    break;
                case 13:
                    // 录音开始
                    if (singleVo.audioIsUpload) {
                        // Posted when the recorder reports state 1. It runs the subclass hook and
                        // then shows the recording UI at the current time.
                        readViewRecord();
                        mUploadViewRoot.setVisibility(View.VISIBLE);
                        mAudioTipsView.setTimeText(mCurrentRecordDuration);
                    }
                    break;
                case 12:
                    // Resets whichever components exist; runs even with no card selected.
                    releaseAudio();
                    break;
                case 11:
                    // 开始播放
                    if (singleVo.audioIsDownload || singleVo.audioIsUpload) {
                        return true;
                    }
                    // A card without audio enters the record path. A card with audio toggles
                    // between stop (6) and play (8).
                    if (TextUtils.isEmpty(singleVo.audioUrl)) {
                        sendHandleMessage(23);
                    } else {
                        if (singleVo.audioIsPlay) {
                            sendHandleMessage(6);
                        } else {
                            sendHandleMessage(8);
                        }
                    }
                    break;
                case 10:
                    // 提前记录下当前点击的item
                    mCurrentPlayPosition = (Integer) message.obj;
                    break;

                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Hook run when recording starts (code 13).
     */
    protected void readViewRecord() {
    }

    /**
     * Hook run when recording stops (via stopRecordWithUI) or fails (code 14).
     */
    protected void finshViewRecord() {
    }

    /**
     * Hook run after a card's audio is set (code 19) or cleared (code 22).
     */
    protected void setDataIsChange(CardVo singleVo) {
    }

    /**
     * Stops any current playback, resets the player and looks up the URL-keyed cache file. If the
     * file is cached it plays from there; if not, it posts 0, which downloads the file and comes
     * back here through 2 and 8.
     */
    protected void playAudio(String audioUrl) {
        if (mAudioPlayComponent == null) {
            mAudioPlayComponent = new AudioPlayerImpl(BaseCardActivity.this);
        }

        if (mAudioPlayComponent.isPlaying(BaseCardActivity.this)) {
            stopAudio();
        }

        // Reset before every play so the component can take a new source.
        mAudioPlayComponent.reset();
        String tempPath = AudioUtils.getVoiceCacheByKey(audioUrl, BaseCardActivity.this);

        if (AudioUtils.checkCache(tempPath)) {
            File file = new File(tempPath);
            mAudioPlayComponent.play(BaseCardActivity.this, file.getAbsolutePath(),
                                     new AudioPlayListener() {
                                         @Override
                                         public void onDuration(long l) {
        
                                         }
                
                                         @Override
                                         public void onState(int i) {
                                             // Player state 3 maps to code 4 (start ticking) and
                                             // state 4 to code 6 (stop). Errors go to 7 and
                                             // completion to 5, all through the handler.
                                             switch (i) {
                                                 case 3:
                                                     sendHandleMessage(4);
                                                     break;
                                                 case 4:
                                                     sendHandleMessage(6);
                                                     break;
                                                 default:
                                             }
                                         }
                
                                         @Override
                                         public void onError(int i, String s) {
                                             sendHandleMessage(7);
                                         }
                
                                         @Override
                                         public void onComplete() {
                                             sendHandleMessage(5);
                                         }
                                     });
        } else {
            sendHandleMessage(0);

        }
    }

    /**
     * Stops the player only while it is playing and leaves card flags alone. Use stopAudio(CardVo)
     * when the row must also be reset.
     */
    protected void stopAudio() {
        if (mAudioPlayComponent != null && mAudioPlayComponent.isPlaying(BaseCardActivity.this)) {
            mAudioPlayComponent.stop();
        }
    }

    protected void stopAudio(CardVo singleVo) {
        if (singleVo == null) {
            return;
        }
        if (singleVo.audioIsPlay) {
            singleVo.audioIsPlay = false;
            mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);
            mAudioHandle.removeMessages(9);
            
            stopAudio();
        }
    }

    /**
     * Resets whichever components have been created; the objects are kept for reuse.
     */
    protected void releaseAudio() {

        if (mAudioPlayComponent != null) {
            mAudioPlayComponent.reset();
        }

        if (mAudioRecordComponent != null) {
            mAudioRecordComponent.reset();
        }
    }

    // 录音
    protected void recordAddComplete() {

    }

    /**
     * Resets the recorder and starts recording into a new timestamp-named file in the voice cache
     * dir. Its listener posts 13 on start, 15 on each duration report, 16 once the maximum is
     * reached, and 14 on error.
     */
    private void record() {
        if (mAudioRecordComponent == null) {
            mAudioRecordComponent = new AudioRecordImpl(BaseCardActivity.this);
        }
        mAudioRecordComponent.reset();

        mTempFilePath = AudioUtils.getVoiceCacheDir(BaseCardActivity.this) + "/" + System.currentTimeMillis();
        mAudioRecordComponent.startRecord(BaseCardActivity.this, mTempFilePath, new AudioRecordListener() {
            // record() creates a new listener each time, so this flag is per recording. After the
            // maximum is reached, further reports are ignored, so 16 is posted only once and the
            // duration stays at 60,000.
            boolean forceStop = false;
            @Override
            public void onDuration(long l) {
                if (forceStop) {
                    return;
                }
                mCurrentRecordDuration = l;
                sendHandleMessage(15);
                
                if (l >= MAX_AUDIO_RECORD_NUMBER) {
                    // Clamp, e.g. a report of 60,040 ms is stored as 60,000.
                    mCurrentRecordDuration = MAX_AUDIO_RECORD_NUMBER;
                    if (!forceStop) {
                        sendHandleMessage(16);
                        forceStop = true;
                    }
                }
            }

            @Override
            public void onState(int i) {
                switch (i) {
                    case 1:
                        // 录音开始
                        sendHandleMessage(13);
                        break;
                    default:
                }
            }

            @Override
            public void onError(int i, String s) {
                // Any recorder error code is handled the same way, through 14.
                sendHandleMessage(14);
            }

            @Override
            public void onAmplitude(int i) {

            }
        });

    }

    /**
     * Runs only while the card is in the record/upload cycle. With delete, it also clears the flag
     * and duration and removes the file. In both cases it hides the UI, drops pending time updates
     * and stops the recorder.
     */
    private void stopRecordWithUI(CardVo singleVo, boolean delete) {
        if (singleVo.audioIsUpload) {
            if (delete) {
                // 删除不录音了一次上传
                singleVo.audioIsUpload = false;
                mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, singleVo);

                mCurrentRecordDuration = 0;
                AudioUtils.fileDelete(mTempFilePath);
                mTempFilePath = "";
            }
            finshViewRecord();
            mUploadViewRoot.setVisibility(View.GONE);
            // Removes queued time refreshes so the hidden tips view is not updated after the stop.
            mAudioHandle.removeMessages(15);
            stopRecord();
        }
    }
    
    private void stopRecord() {
        if (mAudioRecordComponent != null) {
            mAudioRecordComponent.stopRecord();
        }
    }

    /**
     * Adapts the PermissionX callback to the app's PermissionCallback interface.
     */
    private void requestPermission(final PermissionCallback callback) {
        PermissionXUtilKt.requestPermissionByPermissionX(this, Manifest.permission.RECORD_AUDIO, new PermissionXCallback() {
            @Override
            public void permissionGranted() {
                callback.permissionGranted();
            }
    
            @Override
            public void permissionDenied() {
                callback.permissionDenied();
            }
        });
    }

    /**
     * Downloads strUrl asynchronously into tempFilePath. It posts 2 on success or 1 on failure,
     * but only if the same card is still selected.
     */
    protected void downloadAudioFile(String strUrl, final String tempFilePath) {
        OkHttpClient mOkHttpClient = CCRetrofit.createOkHttpClient((Interceptor) null);
        final Request request = new Request.Builder().url(strUrl).get().build();

        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new Callback() {

            // Copied when the callback object is built, i.e. when the download starts. If the
            // selection changes before the result arrives, the result is not posted.
            public int poistion = mCurrentPlayPosition;

            @Override
            public void onFailure(Call call, final IOException e) {
                // 下载失败
                if (BaseCardActivity.this == null || BaseCardActivity.this.isFinishing()) {
                } else {
                    if (poistion == mCurrentPlayPosition) {
                        sendHandleMessage(1);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When the activity is finishing, the response is closed and nothing is written.
                if (BaseCardActivity.this == null || BaseCardActivity.this.isFinishing()) {
                    response.close();
                } else {

                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    // 储存下载文件的目录
                    try {
                        is = response.body().byteStream();
                        // The body stream is opened before the status check. A non-2xx status
                        // throws into the catch below, which deletes the file and posts 1.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }

                        File files = new File(tempFilePath);
                        fos = new FileOutputStream(files);
                        // Copies the body in 2,048-byte chunks.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        if (poistion == mCurrentPlayPosition) {
                            sendHandleMessage(2);
                        }
                        // 下载完成
                    } catch (Exception e) {
                        // Removes a partial file so nothing incomplete stays at the cache path
                        // that playAudio checks.
                        AudioUtils.fileDelete(tempFilePath);
                        if (poistion == mCurrentPlayPosition) {
                            sendHandleMessage(1);
                        }

                    } finally {
                        // Both streams are closed separately, so a failure closing one still lets
                        // the other close.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                        }
                    }

                }
            }
        });
    }
    

    /**
     * Posts the recording as multipart form data. It posts 19 with the returned URL, or 20 on any
     * failure, but only if the same card is still selected.
     */
    protected void uploadAudioFile(final String tempFilePath) {
        // 创建一个Request
        final String url = AppConfigContext.getInstance().getConfigValue("ct_program_url") + "/file/v1/audio?type=weike";
        OkHttpClient mOkHttpClient = CCRetrofit.createOkHttpClient((Interceptor) null);

        final File file = new File(tempFilePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)

                //参数分别为， 请求key ，文件名称 ， RequestBody
                .addFormDataPart("file", file.getName() + ".mp3", fileBody)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new Callback() {
            // Copied when the upload starts. Results for a card that is no longer selected are not
            // posted.
            public int poistion = mCurrentPlayPosition;

            @Override
            public void onFailure(Call call, final IOException e) {
                if (BaseCardActivity.this == null || BaseCardActivity.this.isFinishing()) {
                } else {
                    if (poistion == mCurrentPlayPosition) {
                        sendHandleMessage(20);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (BaseCardActivity.this == null || BaseCardActivity.this.isFinishing()) {
                    response.close();
                } else {
                    // Only status 200 is parsed; any other status, including other 2xx, goes to
                    // 20.
                    if (response.code() == 200) {
                        // 发送消息给主线程, 通知上传成功
                        if (poistion == mCurrentPlayPosition) {
                            BaseResponseVo baseResponse = LogicVoConvertUtils.convertJsonToBaseResponseVo(((RealResponseBody) response.body()).string());

                            // Success needs a parsed response with isSuccess true, non-empty data
                            // and a non-empty info list. The first item's URL is then posted with
                            // 19, and any missing piece falls through to 20.
                            if (baseResponse != null && baseResponse.isSuccess() && !TextUtils.isEmpty(baseResponse.getData())) {
                                // 成功
                                UploadFileResVo ls = JSONUtils.fromJsonString(baseResponse.getData(), UploadFileResVo.class);
                                if (ls != null) {
                                    List<UploadFileItemInfoVo> infoList = ls.getInfo();
                                    if (infoList != null && infoList.size() > 0) {
                                        sendDelayedHandleMessage(19, 0, infoList.get(0).getUrl());
                                        return;
                                    }
                                }
                            }

                            sendHandleMessage(20);
                        }
                        response.close();
                    } else {
                        response.close();
                        // 发送消息给主线程, 通知上传失败
                        if (poistion == mCurrentPlayPosition) {
                            sendHandleMessage(20);
                        }
                    }
                }
            }
        });
    }

}
