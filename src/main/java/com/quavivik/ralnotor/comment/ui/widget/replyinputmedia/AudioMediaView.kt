/*
 * A reply-input widget for one recorded audio clip: it uploads the clip, plays it back from its
 * local file, and lets the user delete it. Setting a MediaUploader starts at most one upload for
 * it. Upload and player callbacks only store values and post a message code to a main-looper
 * WeakHandler. The handler's callback then moves the progress bars, notifies the owner through
 * updateBlock, and redraws. mAudioLayoutStatus is the shared state: clicks and callbacks set it,
 * and showStatusLayout turns it into which of the three sub-layouts is shown.
 */
package com.quavivik.ralnotor.comment.ui.widget.replyinputmedia

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.badoo.mobile.util.WeakHandler
import com.quavivik.ralnotor.audiocomponent.core.impl.AudioPlayerImpl
import com.quavivik.ralnotor.audiocomponent.core.interfaces.IAudioPlayer
import com.quavivik.ralnotor.audiocomponent.core.listener.AudioPlayListener
import com.quavivik.ralnotor.audiocomponent.remote.AudioRemoteUtils
import com.quavivik.ralnotor.comment.R
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.weike.ui.widget.CircleProgressBar

/**
 * 音频view
 */
class AudioMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) , View.OnClickListener{
    private val LOG_TAG = AudioMediaView::class.java.getSimpleName()
    /**
     * Message codes that the upload and player callbacks post through sendDelayedHandleMessage;
     * mAudioCallBack switches on them to decide the UI update.
     */
    private val MESSAGE_WHAT_PLAY_PREPREING: Int = 0
    private val MESSAGE_WHAT_PLAY_PLAYING: Int = 1
    private val MESSAGE_WHAT_PLAY_START: Int = 2
    private val MESSAGE_WHAT_PLAY_STOP: Int = 3
    private val MESSAGE_WHAT_PLAY_ERROR: Int = 4
    private val MESSAGE_WHAT_PLAY_COMPLETE: Int = 5
    private val MESSAGE_WHAT_UPLOAD_SUCCESS: Int = 6
    private val MESSAGE_WHAT_UPLOAD_PROGRESS: Int = 7
    private val MESSAGE_WHAT_UPLOAD_FAIL: Int = 8
    private var player: IAudioPlayer? = null

    /**
     * 上传状态
     */
    var mMediaUploader: ReplyMediaPanel.MediaUploader? = null

    /**
     * Called with isDelete true when the delete view is tapped, and with false after an upload
     * succeeds or fails, so the owner can react to the uploader's new state.
     */
    var updateBlock: ((ReplyMediaPanel.MediaUploader?, isDelete: Boolean) -> Unit)? = null
    /**
     * Latest value from the upload progress callback, stored here so the main-thread handler can
     * read it.
     */
    private var uploadProgressValue: Long = 0
    /**
     * Created on first use in sendDelayedHandleMessage.
     */
    private var mAudioHandle: WeakHandler? = null
    /**
     * Playback position from onDuration, divided by the player's total duration to get a
     * percentage.
     */
    private var mCurrentPlayingDuration: Long = 0
    private var mAudioLayoutStatus = AudioLayoutStatus.DEFAULT


    enum class AudioLayoutStatus {
        DEFAULT, PLAYING, UPLOAD_FAIL
    }

    private lateinit var statusLayout_default: View
    private lateinit var statusLayout_playing: View
    private lateinit var statusLayout_fail: View

    private lateinit var tvDuration: TextView
    private lateinit var deleteView: View
    private lateinit var uploadProgressBar: ProgressBar
    private lateinit var circlePlayingProgressBar: CircleProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.cc_comment_reply_media_audio, this)
        statusLayout_default = findViewById(R.id.audio_default_layout)
        statusLayout_playing = findViewById(R.id.audio_playing_layout)
        statusLayout_fail = findViewById(R.id.audio_upload_fail_layout)
        tvDuration = findViewById(R.id.audio_duration)
        deleteView = findViewById(R.id.audio_delete)
        uploadProgressBar = findViewById(R.id.audio_upload_progress)
        circlePlayingProgressBar = findViewById(R.id.audio_circle_progressbar)
        statusLayout_default.setOnClickListener(this)
        statusLayout_playing.setOnClickListener(this)
        statusLayout_fail.setOnClickListener(this)
        findViewById<View>(R.id.audio_delete).setOnClickListener(this)
        // Applies the DEFAULT status so only the default layout is visible before any clip is set.
        showStatusLayout()
    }

    override fun onClick(view: View?) {
        val vid = view?.id
        when (vid) {
            R.id.audio_default_layout -> {
                startPlay()
            }

            // The status becomes DEFAULT here, but the layout is redrawn only when the player
            // reports stop and MESSAGE_WHAT_PLAY_STOP reaches the handler.
            R.id.audio_playing_layout -> {
                mAudioLayoutStatus = AudioLayoutStatus.DEFAULT
                player?.stop()
            }

            // Retry path: the status is reset first so the fail layout is hidden while the same
            // uploader is sent again.
            R.id.audio_upload_fail_layout -> {
                mAudioLayoutStatus = AudioLayoutStatus.DEFAULT
                showStatusLayout()
                uploadAudio(mMediaUploader)
            }

            R.id.audio_delete -> {
                player?.stop()
                updateBlock?.invoke(mMediaUploader, true)
            }
        }
    }


    /**
     * 显示
     */
    fun setAudioFileInfo(mediaUploader: ReplyMediaPanel.MediaUploader?) {
        mMediaUploader = mediaUploader
        // A duration of 12 shows as 12'' and a null uploader shows 0''.
        tvDuration.text = "${(mMediaUploader?.audioDuration ?: 0)}''"
        mediaUploader?.let {
            // The isUploading flag stops a second upload when the same uploader is set again. The
            // retry click calls uploadAudio directly and so skips this check.
            if (it.isUploading.not()) {
                it.isUploading = true
                uploadAudio(it)
            }
        }
    }

    private fun uploadAudio(mediaUploader: ReplyMediaPanel.MediaUploader?) {
        mMediaUploader = mediaUploader
        if (null == mediaUploader) {
            return
        }
        val path = mediaUploader.filePath
        // The endpoint is the configured ct_program_url value plus a fixed audio upload path.
        val uploadUrl = "${
            AppConfigContext.getInstance().getConfigValue("ct_program_url")
        }/file/v1/audio?type=zone"
        // None of these callbacks touches views; each stores its value and posts a message, so all
        // UI changes happen on the main looper.
        AudioRemoteUtils.uploadAudioFile(uploadUrl, path, { url ->
            log("uploadAudio onSusses")
            // The result is written on the shared uploader object, which the owner receives
            // through updateBlock.
            mediaUploader.remoteUrl = url
            mediaUploader.uploadCompleted = true
            sendDelayedHandleMessage(MESSAGE_WHAT_UPLOAD_SUCCESS)
        }, { progress ->
            log("uploadAudio onProgress: $progress")
            uploadProgressValue = progress
            sendDelayedHandleMessage(MESSAGE_WHAT_UPLOAD_PROGRESS)
        }, {
            log("uploadAudio onFail")
            sendDelayedHandleMessage(MESSAGE_WHAT_UPLOAD_FAIL)
        })
    }

    private fun startPlay() {
        // With no uploader set, tapping play does nothing and the layout stays as it is.
        val mediaUploader = mMediaUploader ?: return
        mAudioLayoutStatus = AudioLayoutStatus.PLAYING
        showStatusLayout()
        // One player is created lazily and reused; reset runs before each play so an earlier
        // session does not carry over.
        if (null == player) {
            player = AudioPlayerImpl(getContext())
        }
        player?.reset()
        player?.play(getContext(), mediaUploader.filePath, object : AudioPlayListener {
            override fun onError(errorCode: Int, message: String?) {
                // Each listener callback sets the status itself, and the handler later redraws the
                // layout from it.
                mAudioLayoutStatus = AudioLayoutStatus.DEFAULT
                sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_ERROR)
            }

            override fun onComplete() {
                mAudioLayoutStatus = AudioLayoutStatus.DEFAULT
                sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_COMPLETE)
            }

            override fun onState(state: Int) {
                if (state == AudioPlayListener.STATE_PLAY_START) {
                    mAudioLayoutStatus = AudioLayoutStatus.PLAYING
                    log("player listener callback onState -- start url:  " + mediaUploader.filePath)
                    sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_START)
                } else if (state == AudioPlayListener.STATE_PLAY_STOP) {
                    mAudioLayoutStatus = AudioLayoutStatus.DEFAULT
                    log("player listener callback onState -- stop url: " + mediaUploader.filePath)
                    sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_STOP)
                } else {
                    log("player listener callback onState -- unknown state: " + state + "  url:  " + mediaUploader.filePath)
                }
            }

            override fun onDuration(duration: Long) {
                mCurrentPlayingDuration = duration
                sendDelayedHandleMessage(MESSAGE_WHAT_PLAY_PLAYING)
            }
        })
    }

    private val mAudioCallBack: Handler.Callback = Handler.Callback { msg ->
        val msgType = msg.what
        if (msgType == MESSAGE_WHAT_PLAY_PREPREING) {
            return@Callback true
        } else if (msgType == MESSAGE_WHAT_PLAY_PLAYING) {
            val total = player?.getDuration() ?: return@Callback true
            if (total <= 0) {
                return@Callback true
            }
            // The integer math multiplies before dividing, so the result is not cut down to 0. For
            // example, position 3000 of a 12000 total gives 3000*100/12000 = 25. A total of 0 or
            // less returns early, which avoids dividing by zero.
            circlePlayingProgressBar?.setProgress((mCurrentPlayingDuration * 100 / total).toFloat())
            return@Callback true
        } else if (msgType == MESSAGE_WHAT_PLAY_STOP) {
            // Stop, complete and error all clear the ring. They then redraw from the status that
            // the matching callback already set to DEFAULT.
            circlePlayingProgressBar?.setProgress(0.toFloat())
            showStatusLayout()
            return@Callback true
        } else if (msgType == MESSAGE_WHAT_PLAY_COMPLETE) {
            circlePlayingProgressBar?.setProgress(0.toFloat())
            showStatusLayout()
            return@Callback true
        } else if (msgType == MESSAGE_WHAT_PLAY_ERROR) {
            circlePlayingProgressBar?.setProgress(0.toFloat())
            showStatusLayout()
            return@Callback true
        } else if (msgType == MESSAGE_WHAT_UPLOAD_SUCCESS) {
            // On success the upload bar is filled and hidden, and the owner is told with isDelete
            // false before the layout is redrawn.
            uploadProgressBar.setProgress(100)
            uploadProgressBar.visibility = View.GONE
            updateBlock?.invoke(mMediaUploader, false)
            showStatusLayout()
            return@Callback true
        } else if (msgType == MESSAGE_WHAT_UPLOAD_PROGRESS) {
            // The stored Long is narrowed to Int for the ProgressBar.
            uploadProgressBar.setProgress(uploadProgressValue.toInt())
            return@Callback true
        } else if (msgType == MESSAGE_WHAT_UPLOAD_FAIL) {
            // Only this branch sets UPLOAD_FAIL. The bar is reset and shown, and the fail layout
            // then offers the retry click.
            mAudioLayoutStatus = AudioLayoutStatus.UPLOAD_FAIL
            uploadProgressBar.setProgress(0)
            uploadProgressBar.visibility = View.VISIBLE
            updateBlock?.invoke(mMediaUploader, false)
            showStatusLayout()
            return@Callback true
        }
        // Any other code, including MESSAGE_WHAT_PLAY_START, is consumed with no UI change.
        return@Callback true
    }

    /**
     * delayTime defaults to 0, so callers just queue the code onto the main thread in the order it
     * was posted.
     */
    private fun sendDelayedHandleMessage(type: Int, delayTime: Int = 0) {
        if (mAudioHandle == null) {
            // The handler is bound to the main looper, so mAudioCallBack runs on the UI thread
            // whatever thread the callback came from.
            mAudioHandle = WeakHandler(Looper.getMainLooper(), mAudioCallBack)
        }
        val message = Message()
        message.what = type
        mAudioHandle?.sendMessageDelayed(message, delayTime.toLong())
    }

    private fun showStatusLayout() {
        // Each branch leaves exactly one of the three status layouts visible.
        when (mAudioLayoutStatus) {
            AudioLayoutStatus.DEFAULT -> {
                statusLayout_default.visibility = View.VISIBLE
                statusLayout_playing.visibility = View.GONE
                statusLayout_fail.visibility = View.GONE
            }
            AudioLayoutStatus.PLAYING -> {
                statusLayout_default.visibility = View.GONE
                statusLayout_playing.visibility = View.VISIBLE
                statusLayout_fail.visibility = View.GONE
            }
            AudioLayoutStatus.UPLOAD_FAIL -> {
                statusLayout_default.visibility = View.GONE
                statusLayout_playing.visibility = View.GONE
                statusLayout_fail.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    private fun log(message: String) {
        Log.d(
            LOG_TAG, "AudioMediaView: " + this.hashCode() + "  " + "message: " + message + " "
        )
    }

    /**
     * Playback stops when this view or an ancestor is no longer visible, since changedView can be
     * an ancestor.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != View.VISIBLE) {
            player?.stop()
        }
    }
}
