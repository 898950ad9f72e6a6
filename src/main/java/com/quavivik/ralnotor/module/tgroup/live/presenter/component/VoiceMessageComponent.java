/*
 * Records, plays, uploads and downloads voice-message audio for a presenter, and reports each step
 * as VoiceEvent codes posted through that presenter. combined must run before anything else: it
 * registers this object for events, starts the priority downloader, hooks the proximity sensor,
 * broadcast, telephony and call-follower listeners, and creates the AudioComponent; separate
 * undoes these. onVoice runs on a background thread and dispatches incoming event codes to record,
 * finishRecord, play, uploadVoice and downloadVoice. A recording first goes to a file named by
 * timestamp in the private "voice" directory; after a successful upload it is renamed to a name
 * derived from the server key, which is the name play and the downloader look up. Downloads run
 * one at a time: the downloader thread blocks in mxWait until the HTTP or proxy callback calls
 * mxNotify.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter.component;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.audio.AudioComponent;
import com.quavivik.ralnotor.audio.AudioPlayListener;
import com.quavivik.ralnotor.audio.AudioRecordListener;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.ChatProxy;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.tgroup.live.model.DownloadInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.UploadInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.download.PriorityDownloader;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.VoicePriorityBlock;
import com.quavivik.ralnotor.presenter.IComponent;
import com.quavivik.ralnotor.presenter.IPresenter;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.framework.monitor.SystemEventMonitor;
import com.quavivik.framework.monitor.TelephonyEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音消息组件
 */
public class VoiceMessageComponent implements IComponent {

    private final String TAG = "c.h.c.voiceComponent";

    /**
     * Resource of the recording in progress; record creates it, the recorder listener and
     * finishRecord read it, and finishRecord sets it to null at the end.
     */
    private VoiceResourceInfo mRecordRS;

    /**
     * Resource currently playing; play sets it only once a local file exists, and finishPlay or
     * playback completion clears it, so events posted after either carry null.
     */
    private VoiceResourceInfo mPlayRS;

    private AudioComponent mAudioComponent;

    /**
     * Zero-length array used only as the monitor object for mxWait and mxNotify.
     */
    private byte[] lock = new byte[0];

    /**
     * Set by mxNotify and cleared by mxWait; guarded by lock.
     */
    private boolean mxNotified = false;

    private SensorManager mSensorManager;

    private AudioManager mAudioManager;

    private Sensor myProximitySensor;
    /**
     * Recording cap in milliseconds; onDuration clamps the stored duration to it and requests a
     * stop once it is reached.
     */
    private final int MAX_MILLISECOND = 60000;

    /**
     * Broadcast action that alarmReceiver filters on; its arrival posts the same 65564 event as an
     * incoming call.
     */
    private final String ALARM_ALERT_INTENT_ACTION = "com.android.deskclock.ALARM_ALERT";

    /**
     * Route codes held in mRouteMode and passed to audioRoute; the counter starts at 0, which is
     * ROUTE_SPEAKER.
     */
    public static final int ROUTE_SPEAKER = 0;
    public static final int ROUTE_BLUETOOTH = 2;
    public static final int ROUTE_EAR_PHONE = 3;

    /**
     * Atomic so the proximity callback can use compareAndSet and change the route only on a real
     * speaker/earpiece transition.
     */
    private final AtomicInteger mRouteMode = new AtomicInteger();

    protected IPresenter mPresenter;

    /**
     * Off-hook and ringing both post 65564 with true; onVoice handles that code by stopping
     * playback, or by ending a recording without deleting it.
     */
    private TelephonyEventListener telephonyEventListener = new TelephonyEventListener() {
        @Override
        public void onCallStateIdle() {

        }

        @Override
        public void onCallStateOffHook() {
            mPresenter.postEvent(new VoiceEvent(65564, true));
        }

        @Override
        public void onCallStateRinging() {
            mPresenter.postEvent(new VoiceEvent(65564, true));
        }
    };

    /**
     * Must run before every other method, since it assigns mPresenter, mAudioComponent and
     * mAudioManager, which the other paths dereference.
     */
    @Override
    public void combined(IPresenter presenter) {
        this.mPresenter = presenter;
        presenter.register(this);
        mDownloader.init();
        registerListener();
        mAudioComponent = new AudioComponent();
        mAudioComponent.init(mPresenter.getContext().getApplicationContext());
        mAudioManager = (AudioManager) mPresenter.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        SystemEventMonitor.instance().addListener(telephonyEventListener);
    }

    @Override
    public void separate() {
        // Reverses combined; abandoning focus at the end also resets the audio mode to normal.
        mPresenter.unRegister(this);
        SystemEventMonitor.instance().removeListener(telephonyEventListener);
        mDownloader.release();
        unregisterListener();
        // Wakes a downloader thread that may still be blocked in mxWait for a download that will
        // not be handled any more.
        mxNotify();
        mAudioComponent.release();
        requestAudioFocus(false);
    }

    /**
     * Runs on a background thread because of the subscription mode. Codes 7, 10 and 11 all
     * download but with priorities -1, 1 and 0, that is front of queue, end of queue and normal
     * order.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVoice(VoiceEvent event) {
        switch (event.getCode()) {
            default:
                break;
            case 1:
                record();
                break;
            case 2:
                finishRecord(true);
                break;
            case 3:
            case 65559:
                finishRecord(false);
                break;
            case 5:
                play((VoiceResourceInfo) event.getData());
                break;
            case 6:
                uploadVoice((VoiceResourceInfo) event.getData());
                break;
            case 7:
                downloadVoice((VoiceResourceInfo) event.getData(), -1);
                break;
            case 10:
                downloadVoice((VoiceResourceInfo) event.getData(), 1);
                break;
            case 11:
                downloadVoice((VoiceResourceInfo) event.getData(), 0);
                break;
            case 65564:
                if (mAudioComponent.isPlaying()) {
                    finishPlay();
                } else if (mAudioComponent.isRecording()) {
                    // Data true gives finishRecord(false), so the recording goes through the
                    // length check and is sent; null or false gives finishRecord(true), which
                    // deletes the file.
                    Boolean b = (Boolean) event.getData();
                    finishRecord(b != null && b ? false : true);
                }
                break;
            case 65567:
                // Code 65567 first posts 65566 when a recording is active, then takes the same
                // stop branch as 65564.
                if (mAudioComponent.isRecording()) {
                    mPresenter.postEvent(new VoiceEvent(65566));
                }
                if (mAudioComponent.isPlaying()) {
                    finishPlay();
                } else if (mAudioComponent.isRecording()) {
                    Boolean b = (Boolean) event.getData();
                    finishRecord(b != null && b ? false : true);
                }
                break;
        }
    }

    /**
     * 语音资源文件保存目录
     */
    private String getVoiceCacheDir() {
        // Context.getDir creates the app-private "voice" directory if missing; every recording and
        // cache file lives directly in it.
        return mPresenter.getContext().getDir("voice", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * 获得对应的音频文件
     */
    public String getVoiceCacheByKey(String key) {
        // File name is the decimal hashCode of the key, so a key whose hash is -42 maps to
        // ".../voice/-42"; key must be non-null. play, checkCache and cacheFile all rely on this
        // same mapping.
        return getVoiceCacheDir() + File.separator + key.hashCode();
    }

    /**
     * 开始录音
     */
    private void record() {
        //停止播放
        if (mAudioComponent.isPlaying()) {
            // Stops any active playback first so playing and recording never overlap.
            finishPlay();
        }
        //组件重置
        mAudioComponent.reset();
        //请求音频焦点
        requestAudioFocus(true);
        // Resets to normal mode in case an earlier earpiece route left MODE_IN_COMMUNICATION set.
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mRecordRS = new VoiceResourceInfo();
        //录音文件名称
        mRecordRS.cachePath = getVoiceCacheDir() + File.separator + System.currentTimeMillis();
        mAudioComponent.setOutputFile(mRecordRS.cachePath);
        mAudioComponent.record(new AudioRecordListener() {
            //最多提示10s
            int leftSecond = 10;
            //是否录满
            boolean forceStop = false;

            // Makes the one-second event 65561 fire once; leftSecond holds the last countdown
            // value, and forceStop blocks further ticks after the cap.
            boolean firstSecond = false;

            @Override
            public void onError(int code, String errMsg) {
                mPresenter.postEvent(new VoiceEvent(65557));
                // Gives back the focus requested in record, since the recording did not proceed.
                requestAudioFocus(false);
            }

            @Override
            public void onState(int code) {
                switch (code) {
                    case 1:
                        //录音开始
                        mPresenter.postEvent(new VoiceEvent(65540, mRecordRS));
                        break;
                    case 2:
                        //放弃音频焦点
                        requestAudioFocus(false);
                        break;
                }
            }

            @Override
            public void onAmplitude(int amplitude) {
                //录音音量展示
                mPresenter.postEvent(new VoiceEvent(65539, amplitude * 10));
            }

            @Override
            public void onDuration(long mills) {
                //强行停止
                if (forceStop) {
                    return;
                }
                // Stored on every tick so finishRecord can reject recordings of 1000 ms or less.
                mRecordRS.duration = mills;
                // At 60000 ms or more the duration is clamped and 65559 is posted once; onVoice
                // maps that code to finishRecord(false), and forceStop makes later ticks return at
                // once.
                if (mills >= MAX_MILLISECOND) {
                    mRecordRS.duration = MAX_MILLISECOND;
                    //到最大录音时间停止
                    if (!forceStop) {
                        mPresenter.postEvent(new VoiceEvent(65559));
                        forceStop = true;
                    }
                } else if (mills >= 50000) {
                    //提示剩余录音时间
                    int hasBottomLeft = (int) Math.floor((MAX_MILLISECOND - mills) / 1000);
                    // At 50000 ms the remainder is 10000/1000 = 10, not below leftSecond, so
                    // nothing is posted; at 51000 ms it is 9, so 65556 is posted carrying 10 and
                    // leftSecond becomes 9. Each later drop to a new whole second posts once.
                    if (leftSecond > hasBottomLeft) {
                        mPresenter.postEvent(new VoiceEvent(65556, leftSecond));
                        leftSecond = hasBottomLeft;
                    }

                } else if (mills >= 1000 && !firstSecond) {
                    //提示已录制第1秒
                    firstSecond = true;
                    mPresenter.postEvent(new VoiceEvent(65561));
                }
            }
        });
    }

    /**
     * 录音结束
     *
     * @param cancel 是否取消（删除录音文件，不发送）
     */
    public void finishRecord(boolean cancel) {
        // Stops the recorder first so the file is complete before it is deleted or reported;
        // mRecordRS must be non-null, so record must have run.
        mAudioComponent.stopRecord();
        // Cancel deletes the file and posts 65560. Otherwise, a duration of 1000 ms or less posts
        // 65558 and keeps the file, and anything longer posts 65544 to send it.
        if (cancel) {
            //删除录音文件
            new File(mRecordRS.cachePath).delete();
            mPresenter.postEvent(new VoiceEvent(65560, mRecordRS));
        } else if (mRecordRS.duration <= 1000) {
            //录音时长过短
            mPresenter.postEvent(new VoiceEvent(65558, mRecordRS));
        } else {
            //发送消息
            mPresenter.postEvent(new VoiceEvent(65544, mRecordRS));
        }
        // Cleared so the next recording starts from a fresh resource.
        mRecordRS = null;
    }

    /**
     * 开始播放
     */
    public void play(final VoiceResourceInfo info) {
        // Captured before finishPlay nulls mPlayRS; comparing against it makes a second play call
        // on the item now playing act as a stop toggle.
        final VoiceResourceInfo current = mPlayRS;
        //停止播放
        if (mAudioComponent.isPlaying()) {
            finishPlay();
            if (info.equals(current)) {
                return;
            }
        }
        //组件重置
        mAudioComponent.reset();
        String path = info.cachePath;
        // A keyed resource plays from its key-derived cache file; an unkeyed one plays from its
        // own cachePath.
        if (!TextUtils.isEmpty(info.key)) {
            path = getVoiceCacheByKey(info.key);
        }
        File file = new File(path);
        if (file.exists()) {
            //存在本地文件播放
            mPlayRS = info;
            mAudioComponent.setSourceFile(file.getAbsolutePath());
            //音频路由模式
            mRouteMode.getAndSet(isHeadsetMode() ? ROUTE_EAR_PHONE : ROUTE_SPEAKER);
            audioRoute(mRouteMode.get());
            //检测音量
            checkVolume();
            // Transient focus is requested; focusChangeListener stops playback if that focus is
            // lost.
            requestAudioFocus(true);
            mAudioComponent.play(new AudioPlayListener() {
                @Override
                public void onComplete() {
                    //发送播放结束事件  控制动画结束
                    mPresenter.postEvent(new VoiceEvent(65547, mPlayRS));
                    mPlayRS = null;
                    requestAudioFocus(false);
                }

                @Override
                public void onDuration(long mills) {

                }

                @Override
                public void onError(int code, String errMsg) {
                    requestAudioFocus(false);
                    mPresenter.postEvent(new VoiceEvent(65548, mPlayRS));
                }

                @Override
                public void onState(int code) {
                    switch (code) {
                        case 3:
                            //开始播放
                            mPresenter.postEvent(new VoiceEvent(65550, mPlayRS));
                            break;
                        case 4:
                            //放弃音频焦点
                            requestAudioFocus(false);
                            break;
                    }

                }
            });
        } else {
            //缓存文件不存在重新下载
            VoicePriorityBlock block = new VoicePriorityBlock(info);
            // No local file: queues a front-of-queue download and posts 65549; this call does not
            // start playback once the download finishes.
            mDownloader.downloadHead(block);
            //发送播放事件 控制动画开始
            mPresenter.postEvent(new VoiceEvent(65549, info));
        }

    }

    /**
     * 停止播放
     */
    public void finishPlay() {
        // Posts 65551 with the current mPlayRS, which is null if nothing was playing.
        mAudioComponent.stopPlay();
        mPresenter.postEvent(new VoiceEvent(65551, mPlayRS));
        mPlayRS = null;
    }

    /**
     * 下载语音资源
     *
     * @param priority 0 普通排队，小于0 排在队首，大于0 排在队尾
     */
    public void downloadVoice(final VoiceResourceInfo info, int priority) {
        // Same wrapper type that play uses; the three branches differ only in where the block
        // joins the downloader queue.
        final VoicePriorityBlock block = new VoicePriorityBlock(info);
        if (priority == 0) {
            mDownloader.download(block);
        } else if (priority < 0) {
            mDownloader.downloadHead(block);
        } else if (priority > 0) {
            mDownloader.downloadFoot(block);
        }
    }

    /**
     * Blocks without a resource or key are logged and skipped, so processVoiceResource receives
     * only keyed resources from here; each processed block holds the downloader thread until its
     * download ends.
     */
    private PriorityDownloader<VoicePriorityBlock> mDownloader = new PriorityDownloader<VoicePriorityBlock>() {
        @Override
        public void processBlock(VoicePriorityBlock block) {
            if (block.resource == null) {
                LogUtils.e(TAG, "block.resource == null");
                return;
            }
            if (TextUtils.isEmpty(block.resource.key)) {
                LogUtils.e(TAG, "block.resource.key is Empty");
                return;
            }
            processVoiceResource(block.resource);
        }
    };

    /**
     * A cache hit posts 65552 at once with no wait. Otherwise it asks the proxy for download
     * parameters and then blocks in mxWait until a failure of the parameter request, or any
     * outcome of the HTTP download, calls mxNotify.
     */
    protected void processVoiceResource(VoiceResourceInfo info) {
        if (TextUtils.isEmpty(info.key)) {
            throw new NullPointerException("play resource key is null");
        }
        Log.d("VOICE_STEP", "downloadVoice:" + info.toString());
        // checkCache also sets info.cachePath to the key-derived path, which downloadFile later
        // writes to.
        if (checkCache(info)) {
            Log.d(TAG, "has cache file do live_nothing.");
            mPresenter.postEvent(new VoiceEvent(65552, info));
            return;
        }
        proxy.requestDownloadParameter(info.key, new ProxyCallBack<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo data) {
                if (data != null) {
                    // Server key replaces the local one; cachePath keeps the path computed from
                    // the earlier key.
                    info.key = data.key;
                    downloadFile(data, info);
                } else {
                    // A null result is routed to onFailure so the waiting thread is still
                    // released.
                    onFailure(-1, "empty result!!!");
                }
            }

            @Override
            public void onFailure(Integer code, String reason) {
                mxNotify();
                mPresenter.postEvent(new VoiceEvent(65553, info));
            }
        });
        // 等待下载结束后再处理下一个资源
        mxWait();
    }

    /**
     * Loops on the flag so a notify that arrives before the wait is not lost and spurious wakeups
     * are ignored. The flag is reset before returning, so each wait consumes one notify; on
     * interruption the trace is printed and the flag is still cleared.
     */
    protected void mxWait() {
        synchronized (lock) {
            try {
                while (!mxNotified) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mxNotified = false;
        }
    }

    /**
     * Sets the flag, then wakes one waiter; called on each download outcome and in separate.
     */
    protected void mxNotify() {
        synchronized (lock) {
            mxNotified = true;
            lock.notify();
        }
    }

    /**
     * 主动下载资源
     */
    public void downloadFile(DownloadInfo uploadResult, final VoiceResourceInfo resource) {
        // A new client is built per call with a 3-second connect timeout; enqueue runs the
        // callback on an OkHttp thread, not on the thread waiting in mxWait.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();
        final Request request = new Request.Builder()
                .url(uploadResult.url)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mxNotify();
                mPresenter.postEvent(new VoiceEvent(65553, resource));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status becomes an IOException so the catch handles it like any
                    // other error, with mxNotify and then 65553.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("http status " + response.code());
                    }
                    is = response.body().byteStream();
                    //缓存本地文件
                    fos = new FileOutputStream(new File(resource.cachePath));

                    // Copies in 2048-byte chunks into resource.cachePath.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    Log.d(TAG, "download complete :" + resource.toString());
                    // Notifies only after the file is flushed, so the next queued block starts
                    // after this one is written.
                    mxNotify();
                    mPresenter.postEvent(new VoiceEvent(65552, resource));

                } catch (Exception e) {
                    mxNotify();
                    mPresenter.postEvent(new VoiceEvent(65553, resource));
                    Log.d(TAG, "download failed :[" + resource.toString() + "]" + e.getMessage());
                } finally {
                    // Each stream is closed in its own try so a failing close does not skip the
                    // other.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        LogUtils.e(TAG, "is close exception");
                    }

                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        LogUtils.e(TAG, "fos close exception");
                    }
                }
            }
        });
    }

    /**
     * 上传语音资源
     */
    public void uploadVoice(final VoiceResourceInfo info) {
        Log.d("VOICE_STEP", "uploadVoice:" + info.toString());

        // Upload has two steps: fetch the token, key and host from the proxy, then post the file;
        // a failure at either step posts 65543. Uploads do not go through the downloader queue or
        // mxWait.
        proxy.requestUploadParameter(new ProxyCallBack<UploadInfo>() {
            @Override
            public void onSuccess(UploadInfo data) {
                if (data != null) {
                    // The key is stored on the resource before the file is sent, so it stays set
                    // even if the upload then fails.
                    info.key = data.key;
                    uploadFile(data, info);
                } else {
                    onFailure(-1, "empty result!!!");
                }
            }

            @Override
            public void onFailure(Integer code, String reason) {
                mPresenter.postEvent(new VoiceEvent(65543, info));
            }
        });
    }

    protected ChatProxy proxy = ProxyFactory.getInstance().getChatProxy();

    /**
     * 主动上传
     */
    protected void uploadFile(UploadInfo uploadResult, final VoiceResourceInfo resource) {
        Log.d("VOICE_STEP", "uploadFile info :" + uploadResult.toString());
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();

        // File bytes come from cachePath; the multipart form carries token and key fields plus a
        // file part named after the server key.
        final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), new File(resource.cachePath));
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", uploadResult.token)
                .addFormDataPart("key", uploadResult.key)
                .addFormDataPart("file", uploadResult.key, fileBody)
                .build();


        final Request request = new Request.Builder()
                .url(uploadResult.host)
                .post(multipartBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mPresenter.postEvent(new VoiceEvent(65543, resource));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code stays readable after close; only exactly 200 counts as success.
                response.close();
                if (response.code() == 200) {
                    //上传成功
                    cacheFile(resource);
                    mPresenter.postEvent(new VoiceEvent(65542, resource));
                } else {
                    //上传失败
                    mPresenter.postEvent(new VoiceEvent(65543, resource));
                }
            }
        });

    }

    /**
     * 重命名缓存文件
     */
    private void cacheFile(VoiceResourceInfo info) {
        // If the file is missing or the rename fails, cachePath is left unchanged.
        File temp = new File(info.cachePath);
        if (temp.exists()) {
            String key = getVoiceCacheByKey(info.key);
            if (temp.renameTo(new File(key))) {
                info.cachePath = key;
            }
        }
    }

    /**
     * 检查缓存文件是否存在
     */
    protected boolean checkCache(VoiceResourceInfo info) {
        // Overwrites cachePath even on a miss, which gives the following download its destination.
        String cachePath = getVoiceCacheByKey(info.key);
        info.cachePath = cachePath;
        File file = new File(cachePath);
        return file.exists() ? true : false;
    }

    /**
     * 检查音量
     */
    public void checkVolume() {
        // A music-stream volume of 0 or 1 posts 65562.
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume <= 1) {
            mPresenter.postEvent(new VoiceEvent(65562));
        }
    }

    /**
     * 注册各类广播及监视器
     */
    private void registerListener() {
        try {
            // The proximity listener is registered only when the headset-mode preference is off at
            // combine time; unregisterListener checks myProximitySensor to match. Exceptions here
            // are caught and printed, and the call-follower callback below is registered either
            // way.
            if (!isHeadsetMode()) {
                mSensorManager = (SensorManager) mPresenter.getContext().getSystemService(Context.SENSOR_SERVICE);
                if (mSensorManager != null) {
                    myProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                    if (myProximitySensor != null) {
                        mSensorManager.registerListener(proximitySensorEventListener, myProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
            }
            //耳机连接情况的广播监听
            mPresenter.getContext().registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            //蓝牙连接情况的广播监听
            mPresenter.getContext().registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            mPresenter.getContext().registerReceiver(alarmReceiver, new IntentFilter(ALARM_ALERT_INTENT_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProxyFactory.getInstance().getUINotifyProxy().registerCallFollowerNtfCallBack(callFollowNotifyCallBack);
    }

    /**
     * Any exception, such as unregisterReceiver on a receiver that was never registered, is caught
     * so the callback removal after it still runs.
     */
    private void unregisterListener() {
        try {
            if (myProximitySensor != null) {
                mSensorManager.unregisterListener(proximitySensorEventListener);
            }
            mPresenter.getContext().unregisterReceiver(headsetReceiver);
            mPresenter.getContext().unregisterReceiver(bluetoothReceiver);
            mPresenter.getContext().unregisterReceiver(alarmReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProxyFactory.getInstance().getUINotifyProxy().unregisterCallFollowerNtfCallBack(callFollowNotifyCallBack);

    }

    private SensorEventListener proximitySensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Ignored unless something is playing.
            if (mAudioComponent.isPlaying()) {
                if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                    // A distance of 0.0 counts as near. compareAndSet succeeds only on a real
                    // transition, so repeated near readings while already on the earpiece just log
                    // "false intercepted".
                    if (event.values[0] == 0.0) {//靠近耳机
                        if (mRouteMode.compareAndSet(ROUTE_SPEAKER, ROUTE_EAR_PHONE)) {
                            LogUtils.d(TAG, "near to headphone");
                            audioRoute(mRouteMode.get());
                        } else {
                            LogUtils.d(TAG, "near to headphone, false intercepted");
                        }
                    } else {//远离耳机
                        if (mRouteMode.compareAndSet(ROUTE_EAR_PHONE, ROUTE_SPEAKER)) {
                            LogUtils.d(TAG, "far away head_phone");
                            audioRoute(mRouteMode.get());
                        } else {
                            LogUtils.d(TAG, "far away head_phone, false intercepted");
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private void audioRoute(int mode) {
        if (mAudioManager != null) {
            // A connected A2DP or wired headset takes precedence: normal mode, speaker off, no
            // event, and the mode argument is ignored.
            boolean isRouted = mAudioManager.isBluetoothA2dpOn() || mAudioManager.isWiredHeadsetOn();
            if (isRouted) {
                //手机支持蓝牙或者有线耳机连接，使用默认选择蓝牙或者有线耳机
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                mAudioManager.setSpeakerphoneOn(false);
                return;
            }
            // Speaker is on only for ROUTE_SPEAKER; the earpiece additionally switches to
            // MODE_IN_COMMUNICATION, which requestAudioFocus(false) later resets.
            boolean isSpeakerModel = mode == ROUTE_SPEAKER;
            mAudioManager.setSpeakerphoneOn(isSpeakerModel);
            if (mode == ROUTE_EAR_PHONE) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            boolean isHeadsetMode = isHeadsetMode();
            // Posts 65565 when the headset-mode preference is on and the earpiece was chosen, or
            // while playing with the preference off and the speaker chosen.
            if ((isHeadsetMode && mode == ROUTE_EAR_PHONE)
                    || (mAudioComponent.isPlaying() && !isHeadsetMode && mode == ROUTE_SPEAKER)) {
                mPresenter.postEvent(new VoiceEvent(65565, mode));
            }
            Log.e(TAG, "audio manager set route:" + mode);
        }
    }

    /**
     * Any headset plug broadcast, plugging in or out, stops current playback.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (mAudioComponent.isPlaying()) {
                    finishPlay();
                }
            }
        }
    };

    /**
     * Any Bluetooth adapter state change stops current playback.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (mAudioComponent.isPlaying()) {
                    finishPlay();
                }
            }
        }
    };

    /**
     * Per-user preference read from shared preferences for the current account id.
     */
    private boolean isHeadsetMode() {
        return SPDefaultContext.getInstance().getHeadsetMode(CCAccountSDK.getInstance().getUserId());
    }

    /**
     * Abandoning focus also resets the mode to normal, undoing MODE_IN_COMMUNICATION set by
     * audioRoute.
     */
    private void requestAudioFocus(boolean request) {
        if (mAudioManager != null) {
            if (request) {
                mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } else {
                mAudioManager.abandonAudioFocus(focusChangeListener);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Permanent and transient loss both stop playback; a can-duck loss and focus gains are
            // ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (mAudioComponent.isPlaying()) {
                    finishPlay();
                }
            }

        }
    };

    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ALARM_ALERT_INTENT_ACTION.equals(intent.getAction())) {
                mPresenter.postEvent(new VoiceEvent(65564, true));
            }
        }
    };

    /**
     * Wrapped so it runs on the main thread. A notify for a ready group is ignored; otherwise, in
     * the foreground it posts 65564 with true, and in the background it shows a notification when
     * a processor exists.
     */
    private NotifyCallBack<CallFollowerNtfVo> callFollowNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<CallFollowerNtfVo>() {
        @Override
        public void onNotify(CallFollowerNtfVo data) {
            if (GroupServiceImpl.INSTANCE.isGroupReady(data.getGroupId())) {
                return;
            }
            if (Foreground.get(LogicContext.getInstance().getContext()).isForeground()) {
                mPresenter.postEvent(new VoiceEvent(65564, true));
            } else {
                if (LogicContext.getInstance().getNotificationProcessor() != null) {
                    LogicContext.getInstance().getNotificationProcessor().showCallFollowNotification(data);
                }
            }

        }
    });
}
