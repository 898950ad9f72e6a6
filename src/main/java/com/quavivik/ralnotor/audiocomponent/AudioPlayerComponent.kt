/*
 * Implements a clickable audio row that inflates its own layout, downloads the clip at audioUrl
 * into a local cache when it is missing, and plays it through an IAudioPlayer. Each click goes to
 * togglePlay, which chooses between downloading, stopping, switching from another clip or starting
 * playback. Player and download callbacks never touch views themselves; they post numbered
 * messages carrying mCurrentKey to a handler on the main looper, and mAudioCallBack updates the
 * icon and bars and may start the next step. A click does nothing until audioUrl is set.
 */
package com.quavivik.ralnotor.audiocomponent

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.badoo.mobile.util.WeakHandler
import com.quavivik.ralnotor.audiocomponent.core.impl.AudioPlayerImpl
import com.quavivik.ralnotor.audiocomponent.core.interfaces.IAudioPlayer
import com.quavivik.ralnotor.audiocomponent.core.listener.AudioPlayListener
import com.quavivik.ralnotor.audiocomponent.remote.AudioRemoteUtils
import com.quavivik.ralnotor.audiocomponent.utils.AudioUtils

class AudioPlayerComponent  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {


    //region 日志 私有消息定义

    private val LOG_TAG: String = AudioPlayerComponent::class.java.simpleName

    //播放
    private val MESSAGE_WHAT_PLAY_PLAYING = 1 //播放中
    /**
     * togglePlay posts this first, but its branch in mAudioCallBack is empty, so it only passes
     * the key check.
     */
    private var MESSAGE_WHAT_PLAY_PREPREING = 0 //准备中
    /**
     * Posted on STATE_PLAY_START; mAudioCallBack has no branch for it, so the views keep what
     * earlier messages set.
     */
    private val MESSAGE_WHAT_PLAY_START = 2 //开始播放
    private val MESSAGE_WHAT_PLAY_STOP = 3 //停止播放
    private val MESSAGE_WHAT_PLAY_ERROR = 4//播放失败
    private val MESSAGE_WHAT_PLAY_COMPLETE = 5//播放结束

    //下载
    private val MESSAGE_WHAT_PLAY_DOWNLOAD_START = 6
    private val MESSAGE_WHAT_PLAY_DOWNLOAD_SUCCESS = 7
    private val MESSAGE_WHAT_PLAY_DOWNLOAD_FAIL = 8


    //endregion

    //播放图标
    private lateinit var playActionImageView: ImageView

    //播放进度条
    private lateinit var progressBar: ProgressBar

    //持续时间
    private lateinit var durationTextView: TextView

    //下载进度条
    private lateinit var downloadProgressBar: ProgressBar

    //记录播放历史时长
    private var mCurrentPlayingDuration: Long = 0

    //播放key
    private var mCurrentKey: String = ""

    var audioUrl = ""
        set(value) {
            field = value
            // audioUrl already reads the new value here, because field was assigned first. The
            // view's hashCode makes the key differ between two views with the same URL, and
            // messages queued under the old key are dropped.
            mCurrentKey = "key:" + audioUrl.hashCode() + "_" + hashCode()
        }

    //音频持续时间
    var audioDuration: Long = 0
        set(value) {
            field = value
            // durationTextView is assigned in init, so this setter works only once construction
            // has finished.
            durationTextView.text = AudioUtils.formatTime(value)
        }


    //播放器
    private var player: IAudioPlayer? = null

    //播放handler
    private var mAudioHandle: WeakHandler? = null

    /**
     * Runs on the main looper for every posted message and returns true to mark it handled.
     */
    private val mAudioCallBack = Handler.Callback { msg ->

        //防止刷新混乱
        if (msg.obj != mCurrentKey) {
            // A message posted before audioUrl changed no longer matches, so an old clip cannot
            // redraw this view.
            log("player mAudioCallBack got other message: ${msg.obj}")
            return@Callback true
        }

        when (msg.what) {
            //播放准备动作
            MESSAGE_WHAT_PLAY_PREPREING -> {
            }
            //播放中
            MESSAGE_WHAT_PLAY_PLAYING -> {

                // 播放图标
                playActionImageView.setImageResource(R.drawable.cc_audio_stop)

                //进度度
                player?.let {
                    val duration = it.getDuration()
                    // A non-positive duration would make the division below meaningless or divide
                    // by zero, so the update is skipped.
                    if (duration <= 0) {
                        return@Callback true
                    }
                    // For a position of 1500 from onDuration and a duration of 3000, this gives
                    // 1500*100/3000 = 50. Multiplying before dividing keeps the Long math from
                    // truncating to 0.
                    progressBar.progress = (mCurrentPlayingDuration * 100 / duration).toInt()
                }

            }

            //停止播放
            MESSAGE_WHAT_PLAY_STOP -> {

                // 播放图标
                playActionImageView.setImageResource(R.drawable.cc_audio_play)
                //进度度
                progressBar.progress = 100

            }

            //播放结束
            MESSAGE_WHAT_PLAY_COMPLETE -> {

                // 播放图标
                playActionImageView.setImageResource(R.drawable.cc_audio_play)
                //进度度
                progressBar.progress = 100

            }

            //播放失败
            MESSAGE_WHAT_PLAY_ERROR -> {

                // 播放图标
                playActionImageView.setImageResource(R.drawable.cc_audio_play)
                //进度度
                progressBar.progress = 100

            }
            //播放前下载准备
            MESSAGE_WHAT_PLAY_DOWNLOAD_START -> {
                //播放图标
                downloadProgressBar.visibility = View.VISIBLE
                // The spinner replaces the play icon during the fetch. The stop image is set now
                // so it is already in place when playback starts after success.
                playActionImageView.visibility = View.GONE//隐藏播放
                playActionImageView.setImageResource(R.drawable.cc_audio_stop)
                //进度度
                progressBar.progress = 0

                // Called from the handler, so the download starts on the main looper after the
                // views show the downloading state.
                downloadFile()
            }

            //下载结束
            MESSAGE_WHAT_PLAY_DOWNLOAD_SUCCESS -> {
                //播放图标
                downloadProgressBar.visibility = View.GONE
                playActionImageView.visibility = View.VISIBLE //显示播放
                playActionImageView.setImageResource(R.drawable.cc_audio_stop)
                //进度度
                progressBar.progress = 0

                // The file is now cached, so playback starts without another click.
                startPlay()
            }
            MESSAGE_WHAT_PLAY_DOWNLOAD_FAIL -> {
                //播放图标
                downloadProgressBar.visibility = View.GONE
                playActionImageView.visibility = View.VISIBLE //显示播放
                playActionImageView.setImageResource(R.drawable.cc_audio_play)
                //进度度
                progressBar.progress = 0
            }
        }
        return@Callback true

    }

    //初始化
    init {

        // Inflating with this view as parent lets the findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.cc_audio_player_view, this)

        playActionImageView = findViewById(R.id.audio_play_action)
        progressBar = findViewById(R.id.audio_progress)
        durationTextView = findViewById(R.id.audio_duration)
        downloadProgressBar = findViewById(R.id.audio_download_progressbar)

        // A full bar is the idle look, the same value that stop, complete and error set.
        progressBar.progress = 100

        playActionImageView.setOnClickListener(this)
        // A click on the icon reaches onClick instead, because the icon has its own listener; both
        // paths end in togglePlay.
        setOnClickListener { togglePlay() }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.audio_play_action) {
            togglePlay()
        }
    }

    //播放控制
    private fun togglePlay() {

        if (TextUtils.isEmpty(audioUrl)) {
            log("player onClick:  audioUrl isEmpty")
            return
        }

        sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_PREPREING)

        //缓存key
        val cacheKey = AudioUtils.getVoiceCacheByKey(audioUrl, context)

        // When the cache check fails, the download message leads to downloadFile, and its success
        // message calls startPlay, so one click ends in playback.
        if (!AudioUtils.checkCache(cacheKey)) {
            // 说明没有缓存
            sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_DOWNLOAD_START)
            log("player onClick: not cache , so will start to download it: ${audioUrl}")
            return
        }

        //说明有人在播放, 并且不是自己的
        if (player != null && !TextUtils.equals(cacheKey, player?.getAudioKey(context))) {
            // The player is shared across clips, so a different key means another clip is loaded;
            // it is stopped and this one started in the same click.
            log("player onClick:  other playing ,so will stop other and play this")
            player?.stop()
            startPlay()
            return
        }


        //当前正在播放  但是还没有停止
        val isPlaying = player?.isPlaying(context) ?: false

        // Same clip and still playing means this click stops it; the stop message resets the icon
        // and bar.
        if (isPlaying) {
            sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_STOP)
            log("player onClick:  current is playing, so stop it")
            player?.stop()
            return
        }

        log("player onClick: will startPlay: ${audioUrl}")

        //到这里  说明有缓存  但是没有播放  那直接播放吧
        startPlay()
    }


    //播放
    private fun startPlay() {

        // The player is created on first play and reused for later clicks.
        if (player == null) {
            player = AudioPlayerImpl(context)
        }

        val cacheKey = AudioUtils.getVoiceCacheByKey(audioUrl, context)

        // Each callback only logs and posts a message, so view changes happen on the main looper
        // whatever thread the player calls back on.
        player?.play(context, cacheKey, object : AudioPlayListener {

            override fun onComplete() {
                log("player listener callback onComplete")
                sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_COMPLETE)
            }

            override fun onState(state: Int) {

                if (state == AudioPlayListener.STATE_PLAY_START) {//播放
                    log("player listener callback onState -- start url:  ${audioUrl}")
                    sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_START)
                } else if (state == AudioPlayListener.STATE_PLAY_STOP) {//停止
                    log("player listener callback onState -- stop url: $audioUrl")
                    sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_STOP)
                } else {
                    log("player listener callback onState -- unknown state: $state  url:  $audioUrl")
                }

            }

            override fun onError(errorCode: Int, message: String?) {
                log("player listener callback  onError: $errorCode, $message ")
                sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_ERROR)
            }

            override fun onDuration(duration: Long) {
                // Stored before posting so the handler reads this position when it computes the
                // percentage.
                mCurrentPlayingDuration = duration
                sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_PLAYING)
            }
        })

    }

    //延迟handler 发送数据
    private fun sendDelayedHandleMessage(msg: Int, delayMs: Int = 0) {

        if (mAudioHandle == null) {
            mAudioHandle = WeakHandler(Looper.getMainLooper(), mAudioCallBack)
        }

        val message = Message()
        message.what = msg
        // The key at send time travels with the message and is compared with mCurrentKey when it
        // is handled.
        message.obj = mCurrentKey
        mAudioHandle?.sendMessageDelayed(message, delayMs.toLong())
    }


    //是否正在下载
    private var isDownloading: Boolean = false


    //下载文件
    private fun downloadFile() {

        // A request during a running download returns here, so repeated clicks do not start
        // parallel downloads.
        if (isDownloading) {
            return
        }

        isDownloading = true

        log("player downloadFile: $audioUrl ")

        val cacheKeyPath = AudioUtils.getVoiceCacheByKey(audioUrl, context)

        // Both result callbacks clear isDownloading before posting, so a later click can retry
        // after a failure.
        AudioRemoteUtils.downloadAudioFile(
            url = audioUrl,
            cacheKey = cacheKeyPath,
            onSuccess = {  //成功下载
                isDownloading = false
                sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_DOWNLOAD_SUCCESS)

            },
            onProgress = {//下载进度回调
                isDownloading = true
            },
            onFail = {  //失败回调
                isDownloading = false
                sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_DOWNLOAD_FAIL)
            }
        )

    }


    private fun log(message: String) {
        // The view's hashCode tells apart log lines from several players on screen.
        Log.d(LOG_TAG, "AudioPlayerComponent: ${hashCode()}  message: ${message} ")
    }

}
