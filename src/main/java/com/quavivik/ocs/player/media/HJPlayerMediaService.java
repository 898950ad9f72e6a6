/*
 * Runs as a bound Android service that owns one player proxy and forwards PlayerControl calls to
 * it. It also turns the proxy's callback messages into observer notifications for the UI.
 * setDataSource must be called first: it picks a video or audio proxy for version 4 courseware, or
 * a compatibility audio proxy otherwise, and then calls MediaLoader.load. The proxy reports back
 * through onHandleMessage, which relays state changes, drives a one-second progress tick through
 * mHandler, and closes play-time intervals. Play time builds up in mTotalLifeTime from
 * resume/pause pairs, and release(true) calls MediaSaver.save for version 4.
 */
package com.quavivik.ocs.player.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.view.SurfaceView;

import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.OCSItem;
import com.quavivik.ocs.player.utils.WeakReferenceHandler;
import com.quavivik.trunk.TrunkFileUtils;

import common.utils.observer.ISubject;
import common.utils.observer.ObserverAdapter;

import o.LessonIdUtils;
import o.MediaLoader;
import o.MediaSaver;
import o.Observer;
import o.PlayerControl;

public class HJPlayerMediaService extends Service
        implements WeakReferenceHandler.MessageCallback, ISubject, PlayerControl {

    /**
     * Once bound, clients in the same process call the service directly through getService, since
     * onBind returns this binder.
     */
    public class LocalBinder extends Binder {
        public HJPlayerMediaService getService() {
            return HJPlayerMediaService.this;
        }
    }

    //实例化对象的消息Handler
    private WeakReferenceHandler mHandler = null;

    /**
     * The handler is created here so onHandleMessage can schedule delayed progress ticks.
     * release(true) sets it to null, after which tick and release messages are ignored.
     */
    public HJPlayerMediaService() {
        mHandler = new WeakReferenceHandler(this);
    }

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();
    // mPlayer类对象
    private PlayerControl mPlayer = null;
    // 记录恢复播放的时间, 统计播放时间
    private long mResumeTime = 0;
    // 课件播放总时间
    private Long mTotalLifeTime = 0L;

    /**
     * Courseware version. 4 selects the separate audio/video proxies and the MediaSaver step in
     * release; any other value selects the compatibility proxy.
     */
    private int mVersion = 0;

    private Context mContext = null;

    private OCSItem mOCSItem = null;

    private String mMediaPath = null;

    private boolean mIsVideo = false;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 创建播放器实例并设置媒体文件
     */
    public void setDataSource(Context context, String mediaPath,
                              OCSItem ocsPlayerActivity, boolean isVideo,
                              int version) {

        mContext = context;
        mVersion = version;
        mMediaPath = mediaPath;
        mIsVideo = isVideo;
        mOCSItem = ocsPlayerActivity;

        // mOCSItem must be non-null here, because it is dereferenced for the token, lesson id and
        // user id.
        String userToken = mOCSItem.mUserToken;
        long lessonID = mOCSItem.mLessonID;
        String userID = mOCSItem.mUserID;
        String parentPath = TrunkFileUtils.getTrunkFile(userID);

        // Example: version 4 with isVideo false builds MainAudioProxy(context, this, path).
        // Version 3 builds the compatible MainAudioProxy, which plays path + "_tmp".
        if (version == 4) {
            if (isVideo) {
                // 视频
                setVideoMediaPlayer(mContext, mediaPath);
            } else {
                // 音频
                setAudioMediaPlayer(mContext, mediaPath);
            }
        } else {
            // 兼容模式
            setCompatiblePlayer(mContext, mediaPath);
        }
        // Passes !isVideo as the audio flag, the lesson id formatted by LessonIdUtils, and the
        // user's directory from TrunkFileUtils, with this service as the second argument.
        MediaLoader.load(mContext, this, !isVideo, mediaPath, LessonIdUtils.format(lessonID), userToken, userID, parentPath, version);
    }

    /**
     * 兼容模式播放器，用于版本不为4的课件
     *
     * @param context
     * @param mediaPath
     */
    private void setCompatiblePlayer(Context context, String mediaPath) {
        DebugInfo.logd("mediaPath:" + mediaPath);
        // The compatible flag makes the proxy open mediaPath with a "_tmp" suffix and hand the
        // whole file descriptor to MediaPlayer.
        mPlayer = new MainAudioProxy(context, this, mediaPath, true);
    }

    /**
     * 音频播放器入口
     */
    private void setAudioMediaPlayer(Context context, String mediaPath) {
        mPlayer = new MainAudioProxy(context, this, mediaPath);
    }

    /**
     * 视频播放器入口
     */
    private void setVideoMediaPlayer(Context context, String mediaPath) {
        mPlayer = new MainVideoProxy(context, this, mediaPath);
    }


    /**
     * 实现ISubject接口, 注册观察者
     */
    @Override
    public boolean attach(Observer observer) {
        return ObserverAdapter.getInstance().register(this, observer);
    }

    /**
     * 实现ISubject接口, 取消注册观察者
     */
    @Override
    public boolean detach(Observer observer) {
        return ObserverAdapter.getInstance().unregister(this, observer);
    }

    /**
     * 实现ISubject接口, 通知所有观察者发生了事件
     */
    @Override
    public void notify(Message msg, int... events) {
        ObserverAdapter.getInstance().notify(this, msg, events);
    }

    /**
     * 处理来自消息handler的回调方法, 用以更新主界面状态、事件或播放进度等
     */
    @Override
    public void onHandleMessage(Message msg) {

        DebugInfo.logd("msg.what:" + msg.what);
        DebugInfo.logd("msg.arg1:" + msg.arg1);

        // Messages arrive both from the proxy's notifyMsg, which calls this method directly, and
        // from mHandler's own queued or delayed messages.
        switch (msg.what) {

            case 3:
                // 状态改变消息

                // 播放器状态发生变化, 通知主界面
                notifyMsg(3, msg.arg1);
                break;
            case 4:
                // 刷新进度消息
                if (mHandler != null) {
                    // A message built by obtainMessage(4) keeps arg1 at 0, so each tick re-posts
                    // itself one second later and repeats until it is removed.
                    if (msg.arg1 == 0) {
                        // 启动定时刷新任务
                        Message interval_msg = mHandler
                                .obtainMessage(4);
                        mHandler.sendMessageDelayed(interval_msg, 1000);
                        // 通知进度发生变化
                        notifyMsg(4, 0);
                    } else if (msg.arg1 == 1) {
                        // 移除定时刷新任务消息
                        mHandler.removeMessages(4);
                        // 通知进度停止
                        notifyMsg(5, 0);
                        // MainAudioProxy sends arg1 1 on pause, completion and release, so the
                        // play-time interval is closed in each of those cases.
                        onPlayStop();
                    } else if (msg.arg1 == 2) {
                        // arg1 2 comes after a seek: listeners are told that progress stopped, but
                        // the tick and the play-time interval are left running.
                        notifyMsg(5, 0);
                    }
                }
                break;
            case 6:
                // 发送释放播放器消息
                if (mHandler != null) {
                    // Reuses the msg variable for a queued message 8 with arg1 0, which case 8
                    // below turns into an event 8 notification on a later pass.
                    msg = mHandler.obtainMessage(8);
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                }
                break;
            case 7:
                // 清除Context引用
                mContext = null;
                break;
            case 8:
                if (msg.arg1 == 0) {
                    notifyMsg(8, 0);
                }
                break;
        }
    }

    /**
     * 播放开始
     */
    private void onPlayStart() {
        // Opens a play-time interval that onPlayStop closes. Example: resume at 10000 ms and pause
        // at 13000 ms adds 3000 ms to mTotalLifeTime.
        mResumeTime = System.currentTimeMillis();
    }

    /**
     * 播放结束
     */
    private void onPlayStop() {
        long end = System.currentTimeMillis();
        // 未处于计时状态时不累加
        if (mResumeTime != 0) {
            mTotalLifeTime += (end - mResumeTime);
        }
        // Resetting to 0 makes a repeated stop add nothing. With MainAudioProxy, pause reaches
        // here twice (through the proxy's event 4 arg1 1, then directly); only the first call adds
        // time, though both report the total.
        mResumeTime = 0;
        // Event 9 carries the running total in msg.obj as a Long.
        notifyMsg(9, 0, mTotalLifeTime);
    }

    /**
     * 得到生命周期内的总时长
     *
     * @return 总时长
     */
    public long getLifeTime() {
        long curTime = System.currentTimeMillis();
        // Folds the open interval into the total and restarts it at the current time, so repeated
        // calls don't count the same span twice. Example: resume at 10000 and a call at 13000 adds
        // 3000; a further call at 14000 adds 1000 more.
        if (isPlaying()) {
            // Starts the interval here when playback is running but no resume time was recorded.
            if (mResumeTime == 0) {
                mResumeTime = curTime;
            }
            mTotalLifeTime += (curTime - mResumeTime);
            mResumeTime = curTime;
        }
        DebugInfo.logd("getLifeTime:" + mTotalLifeTime);
        return mTotalLifeTime;
    }

    private void notifyMsg(int event, int arg1) {
        notifyMsg(event, arg1, null);
    }

    // 发送消息给界面
    private void notifyMsg(int event, int arg1, Object obj) {
        Message msg = Message.obtain();
        msg.what = event;
        msg.arg1 = arg1;
        if (obj != null) {
            msg.obj = obj;
        }
        // Delivered through the ObserverAdapter singleton with this service as subject, so only
        // observers registered through attach receive it.
        notify(msg, 0);
    }

    /**
     * 停止进度刷新
     */
    public void stopUpdateProgress() {
        if (mHandler != null) {
            mHandler.removeMessages(4);
        }
    }

    private void release(boolean bAll) {
        if (mPlayer != null) {
            // The player is released while mHandler is still set. The proxy's release sends event
            // 4 arg1 1 synchronously, and case 4 acts only when mHandler is non-null, so this
            // order lets the tick stop and the play-time interval close.
            mPlayer.release();
        }
        if (mHandler != null) {
            mHandler.removeMessages(4);
        }

        if (bAll) {
            //移除handler及播放器引用
            mHandler = null;
            mPlayer = null;

            // For version 4 the context is kept and passed to MediaSaver.save with the lesson id,
            // user data, media path and audio flag. Other versions drop the context at once.
            if (mVersion == 4) {
                String userToken = mOCSItem.mUserToken;
                long lessonID = mOCSItem.mLessonID;
                String userID = mOCSItem.mUserID;
                MediaSaver.save(mContext, this, LessonIdUtils.format(lessonID), userID, userToken, mMediaPath, !mIsVideo);
            } else {
                mContext = null;
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        release(true);
    }

    /**
     * 重新开始播放
     */
    @Override
    public void resume() {
        // Time counting starts only when a player exists. With MainAudioProxy, a resume from state
        // 0 loads the file and does not yet start playback.
        if (mPlayer != null) {
            mPlayer.resume();
            onPlayStart();
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        if ((mPlayer != null) && mPlayer.isPlaying()) {
            int state = mPlayer.getState();
            // States 0, 1 and 5 are skipped here and in seekTo, getCurrentPosition and
            // getDuration. MainAudioProxy uses 0 for nothing loaded and 1 while loading.
            if ((state != 0)
                    && (state != 1)
                    && (state != 5)) {
                mPlayer.pause();
                onPlayStop();
            }
        }
    }

    /**
     * 跳转到指定时间位置
     *
     * @param msec 指定时间
     */
    @Override
    public void seekTo(int msec) {
        DebugInfo.logd("msec:" + msec);
        if ((mPlayer != null)) {
            int state = mPlayer.getState();

            if ((state != 0)
                    && (state != 1)
                    && (state != 5)) {
                // 先暂停后拖动
                boolean wasPlaying = mPlayer.isPlaying();
                // The player is paused before seeking even when it is not playing, and stays
                // paused afterwards. onPlayStop runs only if playback was active, so time is
                // counted up to the seek.
                mPlayer.pause();
                if (wasPlaying) {
                    onPlayStop();
                }
                mPlayer.seekTo(msec);
            }
        }
    }

    /**
     * 取得当前播放位置
     *
     * @return 指定时间
     */
    @Override
    public int getCurrentPosition() {
        int position = 0;
        if (mPlayer != null) {
            int state = mPlayer.getState();
            if ((state != 0)
                    && (state != 1)
                    && (state != 5)) {
                position = mPlayer.getCurrentPosition();
            }
            DebugInfo.logd("mPlayer.getState()=" + state
                    + ", position:" + position);
        }
        DebugInfo.logd("" + position);
        return position;
    }

    /**
     * 取得播放总时长
     *
     * @return 总时长
     */
    @Override
    public int getDuration() {
        int duration = 0;
        if (mPlayer != null) {
            int state = mPlayer.getState();
            if ((state != 0)
                    && (state != 1)
                    && (state != 5)) {
                duration = mPlayer.getDuration();
            }
        }
        return duration;
    }

    /**
     * 取得mPlayer实例当前状态
     *
     * @return 状态值
     */
    @Override
    public int getState() {
        // Reports 0 when no player exists, the same value a new or released MainAudioProxy
        // reports.
        return (mPlayer != null) ? mPlayer.getState()
                : 0;
    }


    /**
     * 取得surfaceview对象
     *
     * @return surfaceview对象
     */
    @Override
    public SurfaceView getSurfaceView() {
        return (mPlayer != null) ? mPlayer.getSurfaceView() : null;
    }

    /**
     * 是否播放完成
     *
     * @return 播放完成时为true
     */
    @Override
    public boolean isCompleted() {
        return (mPlayer != null) ? mPlayer.isCompleted() : false;
    }

    @Override
    public boolean isPlaying() {
        return (mPlayer != null) ? mPlayer.isPlaying() : false;
    }
}
