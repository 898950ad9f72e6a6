/*
 * A RelativeLayout that records a voice clip, shows elapsed time against a maximum, and hands the
 * finished file to an uploader. startRecord checks the channel permission and then RECORD_AUDIO,
 * and recordStart starts an AudioRecordImpl writing to a timestamped file. The engine listener
 * changes no views itself: it posts message codes to a main-looper WeakHandler, and mAudioCallBack
 * turns them into time updates, timer end, cancel or error handling. mRecording, waittingUpload,
 * mCurrentRecordDuration and mTempFilePath are shared between these callbacks and onClick, which
 * reads them to choose between cancel, finish and upload.
 */
package com.quavivik.ralnotor.audiocomponent

import android.Manifest
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.badoo.mobile.util.WeakHandler
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.audiocomponent.core.impl.AudioRecordImpl
import com.quavivik.ralnotor.audiocomponent.core.listener.AudioRecordListener
import com.quavivik.ralnotor.audiocomponent.remote.AudioRemoteUtils
import com.quavivik.ralnotor.audiocomponent.utils.AudioUtils
import com.quavivik.ralnotor.common.callback.PermissionCallback
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.permission.PermissionXCallback
import com.quavivik.ralnotor.permission.requestPermissionByPermissionX
import com.quavivik.permissiondispatcher.CheckPermission
import com.quavivik.permissiondispatcher.PermissionItem
import com.quavivik.permissiondispatcher.PermissionListener

/**
 * Suppresses the warning about using this during construction, which the init blocks do when
 * inflating into the view and registering it as click listener.
 */
@Suppress("LeakingThis")
class AudioRecordComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs,
    defStyleAttr), View.OnClickListener {
    private val LOG_TAG = AudioRecordComponent::class.java.simpleName
    /**
     * Message codes posted through sendDelayedHandleMessage and matched in mAudioCallBack, so each
     * value must stay distinct.
     */
    private var MESSAGE_WHAT_RECORD_RUNNING = 0
    private val MESSAGE_WHAT_RECORD_FINISH_BY_TIMER_END = 1
    private val MESSAGE_WHAT_RECORD_STOP = 2
    private val MESSAGE_WHAT_RECORD_STOP_BY_OTHER = 3
    private val MESSAGE_WHAT_RECORD_STOP_BY_USER_SYSTEM_CASE = 4
    private val MESSAGE_WHAT_RECORD_ERROR = 5

    /**
     * Held in seconds, although setMaxTimeNumber takes milliseconds: 60000 becomes 60.
     */
    private var mMaxTimeNumber = 180L //录音最大时长 (单位 秒)
    /**
     * recordUpload rejects clips of at most this many seconds, so with 1 a clip of exactly 1000 ms
     * is discarded.
     */
    protected var mMinTimeNumber = 1L //录音最小时长 (单位 秒)
    /**
     * setTimeText turns the time red once the remaining seconds drop to this value; with max 180
     * and 10, that happens from 170 s.
     */
    private var mCountDownTimeNumber = 10L //剩余时间-可用时间（单位 秒）

    /**
     * Set on each recordStart and cleared after upload or delete; empty means there is no file to
     * delete or upload.
     */
    private var mTempFilePath = ""
    private var mRecording = false //自定义标识录音启动状态，根据录音引擎回调 onState(...)的 STATE_RECORD_START 、STATE_RECORD_STOP 设置
    /**
     * Copied from onDuration, clamped to the maximum at timer end and zeroed by resetView.
     */
    private var mCurrentRecordDuration = 0L // 单位ms

    /**
     * When false, timer end only sets waittingUpload, so the user must tap complete to upload.
     */
    private var autoUploadRecordFileWhenTimerEnd = false //录音时间过期，是否自动上传
    private var waittingUpload = false   // 根据录音引擎回调 onDuration 达到目标长度设置（因为涉及上传行为，需要设置Timer 等待用户二次操作）

    /**
     * Created lazily in recordStart and released in destroy.
     */
    private var mAudioComponent: AudioRecordImpl? = null
    /**
     * Created on the first message and bound to the main looper, so the handler callbacks may
     * touch views.
     */
    private var mAudioHandle: WeakHandler? = null

    /**
     * 自定义上传实现：
     * 录音结束后会回调该闭包：(outputFilePath: String,  duration: Long) -> Unit
     */
    var externalUploaderCallback: ((String, Long) -> Unit)? = null


    /**
     * 默认上传实现（AudioRemoteUtils.uploadAudioFile）使用的上传路径（录音结束后会使用 externalUploaderCallback，如果为空则执行AudioRemoteUtils.uploadAudioFile）
     */
    var uploadUrl = ""

    /**
     * 录音组件显隐状态变更回调
     */
    var componentVisibilityChange: ((visibility: Boolean) -> Unit)? = null

    /**
     * Must run before the findViewById property initializers below, because Kotlin runs init
     * blocks and initializers in textual order.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.cc_audio_record_view, this)
    }

    //取消录音
    private val mAudioCancel: TextView = findViewById(R.id.audio_cancel)
    //当前和总录音时长
    private val mCurrentAudioTime: TextView = findViewById(R.id.audio_current_time)
    private val mTotalAudioTime: TextView = findViewById(R.id.audio_total_time)
    //完成录音
    private val mAudioComplete: TextView = findViewById(R.id.audio_complete)
    //录音触发按钮
    private val mRecordActionImageView: View = findViewById(R.id.audio_record_action)
    //录制时间容器
    private val mRecordTimeTipsView: View = findViewById(R.id.record_time)
    private val mOval: View = findViewById(R.id.audio_oval_view)

    init {
        mAudioCancel.setOnClickListener(this)
        mAudioComplete.setOnClickListener(this)
        mRecordActionImageView.setOnClickListener(this)
        // The root listener only logs, but it makes the component clickable, so taps on its
        // background are consumed instead of reaching views behind it.
        setOnClickListener {
            log("Got ClickListener ")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.audio_cancel -> {
                // Cleared before stopping so that the STATE_RECORD_STOP callback is read as an
                // expected stop and not as an outside interruption.
                mRecording = false
                recordCancel()
            }
            R.id.audio_complete -> {
                when {
                    mRecording -> {
                        mRecording = false
                        recordFinish()
                    }
                    // After timer end or a system stop the engine is already stopped, so only the
                    // upload remains.
                    waittingUpload -> {
                        waittingUpload = false
                        recordUpload()
                    }
                    else -> {
                        resetView()
                    }
                }
            }
            // Goes through the public startRecord so the channel and permission checks apply.
            R.id.audio_record_action -> startRecord()
        }
    }

    /**
     * 开始录音
     */
    private fun recordStart() {
        // Shows the recording UI before the engine confirms a start; an error or an outside stop
        // later resets it through the handler.
        log("method-recordStart will start")
        showOrHideView(true)
        showRecordView()
        val firstInitialize = mAudioComponent == null
        val componentInnerNotInitialized = !(mAudioComponent?.isInitialized() ?: false)
        // Reuses the existing engine unless there is none or it reports it is not initialized.
        if (firstInitialize || componentInnerNotInitialized) {
            log("method-recordStart will create new AudioRecordImpl, because: firstInitialize: " +
                    "$firstInitialize,  componentInnerNotInitialized: $componentInnerNotInitialized")
            mAudioComponent = AudioRecordImpl(context)
        }
        mAudioComponent?.reset()
        // Each take gets a new file named by the current millisecond time in the voice cache dir,
        // with no extension.
        mTempFilePath = AudioUtils.getVoiceCacheDir(context) + "/" + System.currentTimeMillis()
        mAudioComponent?.startRecord(context, mTempFilePath, object : AudioRecordListener {

            // Set once the timer-end message is sent, so the finish message goes out only once and
            // later duration updates are ignored.
            internal var forceStop = false

            override fun onError(errorCode: Int, message: String?) {
                mRecording = false
                sendDelayedHandleMessage(MESSAGE_WHAT_RECORD_ERROR)
            }

            // STATE_RECORD_STOP while mRecording is still true means this component did not ask
            // for the stop, so the shared flag decides between keeping the take and discarding it.
            override fun onState(state: Int) {
                if (state == AudioRecordListener.STATE_RECORD_START) {
                    log("method-recordStart: native callback - start")
                    mRecording = true
                } else if (state == AudioRecordListener.STATE_RECORD_STOP) {
                    log("method-recordStart: native callback - stop " + "mRecording: $mRecording")
                    if (mRecording) {
                        if (AudioEngineManager.mRecordStopByUserSystemCase) {
                            log("method-recordStart: native callback - stop  -- maybe stop by system case ,such as screen lock")
                            // The shared flag is reset here so a later unrelated stop is not
                            // treated as a system stop.
                            AudioEngineManager.mRecordStopByUserSystemCase = false
                            sendDelayedHandleMessage(MESSAGE_WHAT_RECORD_STOP_BY_USER_SYSTEM_CASE)
                        } else {
                            log("method-recordStart: native callback - stop  -- maybe stop by cancel or other player init, so need rest this record ui")
                            sendDelayedHandleMessage(MESSAGE_WHAT_RECORD_STOP_BY_OTHER)
                        }
                    } else {
                        // Stops requested by this component clear mRecording first and land here;
                        // the handler does nothing with them.
                        sendDelayedHandleMessage(MESSAGE_WHAT_RECORD_STOP)
                    }
                }
            }

            override fun onDuration(duration: Long) {
                if (forceStop) {
                    return
                }

                // The RUNNING message carries no value; the handler reads this field when it runs.
                mCurrentRecordDuration = duration
                // 发送通知更新UI
                sendDelayedHandleMessage(MESSAGE_WHAT_RECORD_RUNNING)
                // 达到最大时间，录音结束
                if (duration >= (mMaxTimeNumber * 1000)) {
                    mRecording = false
                    mCurrentRecordDuration = mMaxTimeNumber * 1000
                    if (!forceStop) {
                        sendDelayedHandleMessage(MESSAGE_WHAT_RECORD_FINISH_BY_TIMER_END)
                        forceStop = true
                    }
                }
            }

            override fun onAmplitude(amplitude: Int) {
            }
        })
    }

    /**
     * 停止录音
     */
    private fun recordStop() {
        log("recordStop")
        mAudioComponent?.stopRecord()
        mRecording = false
    }

    /**
     * 取消录音
     */
    private fun recordCancel() {
        // Order: stop the engine, delete the partial file, then restore the idle UI.
        log("recordCancel")
        recordStop()
        deleteRecordFile()
        resetView()
    }

    /**
     * 完成录音
     */
    private fun recordFinish() {
        log("recordFinish")
        // Stops before uploading so the file is complete when it is handed over.
        recordStop()
        recordUpload()
    }

    /**
     * 上传录音文件
     */
    private fun recordUpload() {
        log("recordUpload")

        val duration = mCurrentRecordDuration
        // Example with min 1: a duration of 900 ms or 1000 ms shows the tip, deletes the file and
        // resets; 1001 ms is uploaded.
        if (duration <= mMinTimeNumber * 1000) {
            ToastUtils.showShortToast(context, context.resources.getString(R.string.cc_audio_record_duration_error_tips))
            deleteRecordFile()
            resetView()
            return
        }

        uploadRecordFile(mTempFilePath, duration)
        // Cleared after handing the file over so a later cancel or reset does not delete the file
        // the uploader now holds.
        mTempFilePath = ""
        resetView()
    }

    /**
     * 录音倒计时结束
     */
    private fun recordTimerEnd() {
        log("recordTimerEnd, autoUploadRecordFileWhenTimerEnd: $autoUploadRecordFileWhenTimerEnd")
        // When autoUploadRecordFileWhenTimerEnd is false the file is kept and the complete button
        // uploads it on the next tap.
        recordStop()
        if (autoUploadRecordFileWhenTimerEnd) {
            recordUpload()
        } else {
            waittingUpload = true
        }
    }

    private fun recordError() {
        log("recordError")
        // The cancel deletes the partial file and resets the UI before the failure toast.
        recordCancel()
        ToastUtils.showShortToast(context, context.resources.getString(R.string.cc_audio_record_audio_fail))
    }


    /**
     * 删除录音文件
     */
    private fun deleteRecordFile() {
        log("deleteRecordFile: $mTempFilePath")
        if (TextUtils.isEmpty(mTempFilePath)) {
            return
        }
        AudioUtils.fileDelete(mTempFilePath)
        mTempFilePath = ""
    }

    /**
     * 上传
     */
    private fun uploadRecordFile(outputFilePath: String, duration: Long) {
        // An external callback takes precedence and skips the default upload; with neither a
        // callback nor uploadUrl, nothing is sent and the file stays on disk.
        log("uploadRecordFile: $outputFilePath, duration: $duration")
        if (TextUtils.isEmpty(outputFilePath)) {
            log("uploadRecordFile cancel by outputFilePath isEmpty")
            return
        }

        // 自定义上传
        externalUploaderCallback?.let {
            it(outputFilePath, duration)
            return
        }

        // 使用默认上传
        if (TextUtils.isEmpty(uploadUrl)) {
            log("uploadRecordFile cancel by uploadUrl not set")
            return
        }
        // Results are only logged; the component state is already reset by the caller.
        AudioRemoteUtils.uploadAudioFile(uploadUrl, outputFilePath, onSuccess = {
            log("uploadRecordFile onSusses")
        }, onProgress = {
            log("uploadRecordFile onProgress: $it")
        }, onFail = {
            log("uploadRecordFile onFail")
        })

    }

    /**
     * 恢复默认UI状态
     */
    private fun resetView() {
        log("resetView")
        // Zeroing the duration and showing 0 also disables the complete button through
        // setTimeText.
        mCurrentRecordDuration = 0L
        setTimeText(0)
        showOrHideView(false)
        showDefaultView()
    }

    /**
     * 发送延时消息
     */
    private fun sendDelayedHandleMessage(what: Int, delayMillis: Int = 0, obj: Any? = null) {
        // Every caller passes a delay of 0, so messages are simply queued on the main thread in
        // posting order.
        if (mAudioHandle == null) {
            mAudioHandle = WeakHandler(Looper.getMainLooper(), mAudioCallBack)
        }
        val message = Message()
        message.what = what
        message.obj = obj
        mAudioHandle?.sendMessageDelayed(message, delayMillis.toLong())
    }

    /**
     * 权限申请
     */
    private fun requestPermission(callback: PermissionCallback) {
        val activity = context
        // A FragmentActivity context uses the PermissionX helper; any other context uses
        // CheckPermission with a settings dialog, and both report to the same callback.
        if (activity is FragmentActivity) {
            activity.requestPermissionByPermissionX(Manifest.permission.RECORD_AUDIO, object : PermissionXCallback {
                override fun permissionDenied() {
                    callback.permissionDenied()
                }

                override fun permissionGranted() {
                    callback.permissionGranted()
                }
            })
        } else {
            val permissionItem = PermissionItem(Manifest.permission.RECORD_AUDIO)
            permissionItem
                .settingText(context.resources.getString(R.string.cc_audio_permission_setting_text))
                .needGotoSetting(true)
                .deniedMessage(context.resources.getString(R.string.cc_audio_permission_record_deny_message))
                .deniedButton(context.resources.getString(R.string.cc_audio_permission_cancel))
            CheckPermission.instance(context).check(
                permissionItem, object : PermissionListener {
                    override fun permissionGranted() {
                        callback.permissionGranted()
                    }

                    override fun permissionDenied() {
                        callback.permissionDenied()
                    }
                }
            )
        }
    }


    /**
     * Takes milliseconds; the complete button is enabled from 1000 ms onward, and a negative value
     * only disables it.
     */
    private fun setTimeText(currentNumber: Long) {
        // 录音满1秒后才可点击完成
        mAudioComplete.isEnabled = currentNumber / 1000 >= 1
        if (currentNumber < 0) {
            return
        }
        val ctCreateLeftTimeCache = currentNumber / 1000
        if (ctCreateLeftTimeCache >= 10) {
            ctCreateLeftTimeCache.toString() + ""
        } else {
            mMaxTimeNumber.toString() + ""
        }
        // Example with max 180: 180000 ms hides the oval and shows the full-time text; 175000 ms
        // gives 175 s, 5 s left, so the time is red with the total beside it.
        if (ctCreateLeftTimeCache == mMaxTimeNumber) {
            mOval.visibility = View.GONE
            mTotalAudioTime.text = ""
            mCurrentAudioTime.text = resources.getString(R.string.cc_audio_time_full_text, AudioUtils.formatTime(mMaxTimeNumber))
            mCurrentAudioTime.setTextColor(resources.getColor(R.color.cc_audio_red_text_color))
        } else {
            mOval.visibility = View.VISIBLE
            if (mMaxTimeNumber - ctCreateLeftTimeCache <= mCountDownTimeNumber) {
                mCurrentAudioTime.setTextColor(resources.getColor(R.color.cc_audio_red_text_color))
            } else {
                mCurrentAudioTime.setTextColor(resources.getColor(R.color.cc_audio_text_color))
            }
            mCurrentAudioTime.text = AudioUtils.formatTime(ctCreateLeftTimeCache)
            mTotalAudioTime.text = resources.getString(R.string.cc_audio_total_time_text, AudioUtils.formatTime(mMaxTimeNumber))
        }
    }

    private fun showOrHideView(show: Boolean) {
        if (show) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        // Called on every show or hide, including repeated hides, so listeners may see the same
        // value twice.
        componentVisibilityChange?.invoke(show)
    }

    private fun showRecordView() {
        mRecordActionImageView.visibility = View.GONE
        mRecordTimeTipsView.visibility = View.VISIBLE
    }

    private fun showDefaultView() {
        mRecordActionImageView.visibility = View.VISIBLE
        mRecordTimeTipsView.visibility = View.GONE
        // Stays disabled until setTimeText sees at least one second.
        mAudioComplete.isEnabled = false
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private val mAudioCallBack = object : Handler.Callback {
        // Every branch returns true, so no message falls through to other handling.
        override fun handleMessage(message: Message): Boolean {
            return when (message.what) {
                MESSAGE_WHAT_RECORD_RUNNING -> {
                    setTimeText(mCurrentRecordDuration)
                    true
                }
                MESSAGE_WHAT_RECORD_FINISH_BY_TIMER_END -> {
                    recordTimerEnd()
                    true
                }
                MESSAGE_WHAT_RECORD_STOP -> {
                    true
                }
                MESSAGE_WHAT_RECORD_STOP_BY_USER_SYSTEM_CASE -> {
                    // A system stop keeps the take and waits for the user to tap complete to
                    // upload it.
                    mRecording = false
                    waittingUpload = true
                    true
                }
                MESSAGE_WHAT_RECORD_STOP_BY_OTHER -> {
                    // Any other outside stop discards the take and resets the UI.
                    recordCancel()
                    true
                }
                MESSAGE_WHAT_RECORD_ERROR -> {
                    recordError()
                    true
                }
                else -> true
            }
        }
    }

    private fun log(message: String) {
        Log.d(LOG_TAG, message)
    }

    /**
     * access methods
     */

    /**
     * 开始录音
     */
    fun startRecord() {
        log("user action : startRecord")
        // With no channel permission object set, recording is allowed.
        val allowedRecord = AudioEngineManager.mIAudioChannelPermission?.allowedRecord(context) ?: true
        if (!allowedRecord) {
            log("user action : startRecord ,but allowedRecord false, maybe is living ？")
            return
        }
        requestPermission(object : PermissionCallback {
            override fun permissionGranted() {
                recordStart()
            }

            // A denial leaves the idle UI as it is.
            override fun permissionDenied() {}
        })
    }

    /**
     * 停止录音
     */
    fun stopRecord() {
        log("user action : stopRecord")
        // Discards the current take and does not upload it.
        recordCancel()
    }


    /**
     * 销毁
     */
    fun destroy() {
        log("user action : destroy")
        // Cancels before releasing the engine; the engine reference is kept, so a later
        // recordStart sees it and asks isInitialized whether to create a new one.
        stopRecord()
        mAudioComponent?.releaseAudioEngine(context)
    }

    fun setMaxTimeNumber(number: Long) {
        if (number < 0) {
            return
        }
        // Integer division drops sub-second parts: 1500 becomes 1. Negative values are ignored,
        // while 0 is accepted.
        mMaxTimeNumber = number / 1000
    }

    fun setCountDownTimeNumber(number: Long) {
        if (number < 0) {
            return
        }
        // Converted like setMaxTimeNumber: milliseconds in, whole seconds stored.
        mCountDownTimeNumber = number / 1000
    }
}
