/*
 * Handles taps on audio spans in an Aztec rich-text editor. A tap goes either to a
 * play/stop/download branch or to a retry-upload branch, depending on the click area stored in the
 * span's attributes. All state lives in the span's attribute set (status_play, status_download,
 * status_upload, uploading, upload_fail). Each step changes that set and writes it back to the
 * editor through update, finding the span by an id-matching predicate. A single lazily created
 * player is shared by all spans, and every player or network callback runs on the main thread only
 * while the hosting Activity is still alive.
 */
package com.quavivik.ralnotor.richtexteditor

import android.app.Activity
import android.os.Build
import android.os.Looper
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.ralnotor.support.tool.Tool
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.audiocomponent.core.impl.AudioPlayerImpl
import com.quavivik.ralnotor.audiocomponent.core.listener.AudioPlayListener
import com.quavivik.ralnotor.audiocomponent.remote.AudioRemoteUtils
import com.quavivik.ralnotor.audiocomponent.utils.AudioUtils
import com.quavivik.ralnotor.common.utils.FileUtils

import kotlin.jvm.internal.Ref

import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.spans.AztecAudioSpan
import org.wordpress.aztec.spans.MediaDownloadStatus
import org.wordpress.aztec.spans.MediaPlayStatus
import org.wordpress.aztec.spans.MediaUploadStatus
import org.xml.sax.Attributes

/**
 * The editor is the only outside dependency: its context supplies the player, the cache paths and
 * the Activity, and its span lookups carry every UI change.
 */
class SimpleAudioTappedImpl(val visualEditor: AztecText) : AztecText.OnAudioTappedListener {

    private val LOG_TAG = SimpleAudioTappedImpl::class.java.simpleName
    /**
     * Must be assigned before upload retries can work; while it is null, uploadAudio returns
     * without changing any status.
     */
    var config: SimpleAudioTappedConfig? = null
    /**
     * Return codes of playAudio. FILE_NOT_FOUND makes the online branch fall back to
     * downloadAudio.
     */
    val PLAY_RESULT_SUCCESS = 0
    val PLAY_RESULT_FILE_NOT_FOUND = -1

    class SimpleAudioTappedConfig(
        // 音频上传地址
        val uploadAudioUrl: String
    ) {

    }

    override fun onAudioTapped(attrs: AztecAttributes) {
        // The click area is read before the tag is removed, so the tag does not stay in the
        // attributes that later get written back to the element through update.
        val audioClickArea = attrs.getValue(AztecAudioSpan.audioClickTag)
        if (attrs.hasAttribute(AztecAudioSpan.audioClickTag)) {
            attrs.removeAttribute(attrs.getIndex(AztecAudioSpan.audioClickTag));
        }
        // Only PLAY and UPLOAD are handled. A missing tag or any other value leaves the span
        // untouched.
        if(audioClickArea == AztecAudioSpan.AudioClickArea.PLAY.name){
            clickLeftPlayAction(attrs)
        }else if (audioClickArea == AztecAudioSpan.AudioClickArea.UPLOAD.name){
            clickRightUploadAction(attrs)
        }
    }

    /**
     * 点击PLAY 区域
     */
    private fun clickLeftPlayAction(attrs: AztecAttributes) {
        log("onAudioTapped: " + attrs.getValue("status_play"))
        // The span is found again by id on every UI step instead of being held, so callbacks that
        // arrive later still reach the span currently in the editor.
        val audioId = attrs.getValue("id")
        val predicate = object : AztecText.AttributePredicate {
            override fun matches(attributes: Attributes): Boolean {
                return attributes.getValue("id") == audioId
            }
        }
        val key = attrs.getValue("src")
        // Without src there is no local path or remote key, so the tap does nothing.
        if (key == null) {
            return
        }
        // A span that is local (not yet uploaded) uses src directly as a file path.
        if (isLocalAudioSpan(attrs)) {
           // 文件在本地
            log("onAudioTapped isLocalAudioSpan ... ?")
            // If the local file is missing, the tap returns silently and no status changes.
            if (!AudioUtils.checkCache(key)) {
                log("onAudioTapped isLocalAudioSpan but miss file :" + key + "... ?")

                return
            } else {
                val playStatus = attrs.getValue("status_play")
                // Toggles playback. PLAYING stops it. STOP, or the DOWNLOADED name found in
                // status_play, starts it. Any other value, including an absent status, only logs.
                if (playStatus == MediaPlayStatus.PLAYING.name) {
                    stop(attrs, predicate)
                } else if (playStatus == MediaPlayStatus.STOP.name
                    || playStatus == MediaDownloadStatus.DOWNLOADED.name
                ) {
                    playAudio(key, attrs, predicate)
                } else {
                    log("onAudioTapped unknown case ... ?")
                }
            }
        } else {
            // 音频在线上
            log("onAudioTapped isOnlineAudioSpan ... ?")
            // An online span's src is a remote key. Its local copy lives at the cache path that
            // getVoiceCacheByKey derives from that key.
            val playStatus = attrs.getValue("status_play")
            if (playStatus == MediaPlayStatus.PLAYING.name) {
                // 停止播放当前语音
                stop(attrs, predicate)
            } else if (playStatus == MediaPlayStatus.STOP.name
                || attrs.getValue("status_download") == MediaDownloadStatus.DOWNLOADED.name
            ) {
                // 已下载本地播放 or 播放停止时播放
                val url = AudioUtils.getVoiceCacheByKey(key, visualEditor.context)
                // If the cached file has vanished, it is downloaded again with autoPlay false, so
                // the user has to tap again once the download finishes.
                val result = playAudio(url, attrs, predicate)
                if (result == PLAY_RESULT_FILE_NOT_FOUND) {
                    log("onAudioTapped download again")
                    downloadAudio(key, attrs, predicate, false)
                }
            } else {
                log("onAudioTapped downloading...or first click so need to start download it ?")
                if (attrs.hasAttribute("status_play")
                    && attrs.getValue("status_play") != MediaPlayStatus.DEFAULT.name
                    && attrs.hasAttribute("status_download")
                    && attrs.getValue("status_download") == MediaDownloadStatus.DOWNLOADED.name
                ) {
                    return
                }
                // This covers a file already in the cache even though its status attributes do not
                // say so: it plays right away with no network call.
                if (checkFileDownloaded(key)) {
                    val url = AudioUtils.getVoiceCacheByKey(key, visualEditor.context)
                    val result = playAudio(url, attrs, predicate)
                    if (result == PLAY_RESULT_FILE_NOT_FOUND) {
                        log("onAudioTapped download again")
                        downloadAudio(key, attrs, predicate, false)
                    }
                    return
                }
                // This check keeps a second download of the same key from starting while one is
                // still running.
                if (attrs.getValue("status_download") != MediaDownloadStatus.DOWNLOADING.name) {
                    // 文件未下载并且不是正在下载状态
                    downloadAudio(key, attrs, predicate)
                } else {
                    // 正在下载
                    log("onAudioTapped downloading ... ?")
                }
            }
        }
    }

    /**
     * A span with no status_upload counts as online. Because a successful upload removes
     * status_upload, the span then moves to the online branch with its remote src.
     */
    private fun isLocalAudioSpan(attrs: AztecAttributes): Boolean {
        return attrs.hasAttribute("status_upload")
                && (attrs.getValue("status_upload") != MediaUploadStatus.UPLOADED.name)
    }

    /**
     * 点击UPLOAD区域
     * AudioUploadStatusTag 为上传失败时，可点击重新上传
     */
    private fun clickRightUploadAction(attrs: AztecAttributes) {
        // Only UPLOAD_ERROR allows a retry. UPLOADING and every other status ignore the tap, so
        // one span never starts two uploads.
        if (!attrs.hasAttribute("status_upload")) {
            log("clickRightUploadAction attrs not set AudioUploadStatusTag")
            return
        }

        log("clickRightUploadAction attrs AudioUploadStatusTag: " + attrs.getValue("status_upload"))
        if(attrs.getValue("status_upload") == MediaUploadStatus.UPLOAD_ERROR.name){
            uploadAudio(attrs)
        }
    }


    // region 播放相关
    var player: AudioPlayerImpl? = null
    /**
     * 播放语音
     */
    fun playAudio(
        localPath: String,
        attrs: AztecAttributes,
        predicate: AztecText.AttributePredicate
    ): Int {
        log("playAudio localPath: " + localPath)
        // The path is checked first, so a missing file returns without touching the player, the
        // attributes or the UI.
        if (!AudioUtils.checkCache(localPath)) {
            log("playAudio file error, because of file not found.")
            return PLAY_RESULT_FILE_NOT_FOUND
        }
        // One player serves all spans, so any clip that is playing is stopped before the new one
        // starts.
        if (player?.isPlaying(visualEditor.context) == true) {
            player?.stop()
        }
        if (player == null) {
            player = AudioPlayerImpl(visualEditor.context)
        }
        // The span switches to playing right away, before the player reports that it has started.
        attrs.setValue("status_play",MediaPlayStatus.PLAYING.name)
        visualEditor.getAudioSpan(predicate)?.showStartPlay()
        update(attrs, predicate)
        // This fallback total, in milliseconds from the duration attribute, is the divisor for the
        // progress percentage until STATE_PLAY_START supplies a positive duration from the player.
        var playerDuration = tryGetDuration(attrs.getValue("duration") ?: "")
        player?.play(visualEditor.context, localPath, object : AudioPlayListener {
            override fun onDuration(length: Long) {
                // Throttles redraws. A tick less than 350 ms after the last drawn one is skipped
                // unless the position has reached the total. Example: last drawn 1000, tick 1200
                // is skipped, tick 1400 is drawn and becomes the new last.
                if(length - lastPlayDuration < 350 && length < playerDuration) {
                    return
                }
                lastPlayDuration  = length
                onMainUIThread {
                    visualEditor.getAudioSpan(predicate)
                        ?.updatePlayProgress((length * 100.0 / playerDuration).toInt())
                    update(attrs, predicate)
                }
            }

            override fun onError(errorCode: Int, message: String?) {
                lastPlayDuration = 0
                log("player listener - onError: " + errorCode + ", " + message + " ")
                onMainUIThread {
                    attrs.setValue("status_play",MediaPlayStatus.STOP.name)
                    visualEditor.getAudioSpan(predicate)?.showStopPlay()
                    visualEditor.getAudioSpan(predicate)
                        ?.updatePlayProgress(100)
                    update(attrs, predicate)
                }
            }

            // Throttle state for this one playback. It is reset on start, stop, error and
            // completion so a replay starts counting from zero.
            var lastPlayDuration: Long = 0
            override fun onState(state: Int) {
                if (state == AudioPlayListener.STATE_PLAY_START) {
                    log("player listener - onState :start");
                    lastPlayDuration  = 0
                    // When the player reports a positive duration, it replaces the attribute-based
                    // fallback for the progress math.
                    val time = player?.getDuration() ?: 0L
                    if (time > 0) {
                        playerDuration = time
                    }
                    onMainUIThread {
                        attrs.setValue("status_play",MediaPlayStatus.PLAYING.name)
                        visualEditor.getAudioSpan(predicate)?.showStartPlay()
                        update(attrs, predicate)
                    }
                } else if (state == AudioPlayListener.STATE_PLAY_STOP) {
                    log("player listener - onState :stop");
                    lastPlayDuration  = 0
                    onMainUIThread {
                        attrs.setValue("status_play",MediaPlayStatus.STOP.name)
                        visualEditor.getAudioSpan(predicate)
                            ?.updatePlayProgress(100)
                        visualEditor.getAudioSpan(predicate)?.showStopPlay()
                        update(attrs, predicate)
                    }
                }
            }

            override fun onComplete() {
                log("player listener - onComplete");
                lastPlayDuration  = 0
                onMainUIThread {
                    attrs.setValue("status_play",MediaPlayStatus.STOP.name)
                    visualEditor.getAudioSpan(predicate)
                        ?.updatePlayProgress(100)
                    visualEditor.getAudioSpan(predicate)?.showStopPlay()
                    update(attrs, predicate)
                }
            }
        })
        return PLAY_RESULT_SUCCESS
    }

    /**
     * Worked values: "12'" becomes "12" and then 12000. "3.7" is cut to "3" and gives 3000. "abc"
     * throws and stays 1. "0" gives 0 and is raised to 1. The result is never below 1, so the
     * progress divisor is never zero.
     */
    private fun tryGetDuration(attr: String): Long {
        // 去掉 ' 和小数部分后按秒解析，返回毫秒；无法解析时返回 1
        var temp = attr
        if (temp.isNullOrEmpty() || temp.isBlank()) {
            return 1L
        }
        if (temp.contains("'")) {
            temp = temp.replace("'", "")
        }
        if (temp.contains(".")) {
            temp = temp.substring(0, temp.indexOf("."))
        }

        var res = 1L
        try {
            res = temp.toLong() * 1000
        } catch (e: Exception) {

        }
        return if (res > 0) res else 1L
    }

    /**
     * 停止播放语音
     */
    fun stop(attrs: AztecAttributes, predicate: AztecText.AttributePredicate) {
        log("stop")
        attrs.setValue("status_play",MediaPlayStatus.STOP.name)
        visualEditor.getAudioSpan(predicate)?.showStopPlay()
        visualEditor.getAudioSpan(predicate)
            ?.updatePlayProgress(100)
        update(attrs, predicate)
        player?.stop()
    }
    // endregion

    // region 下载和缓存相关
    /**
     * 下载语音
     */
    private fun downloadAudio(
        url: String,
        attrs: AztecAttributes,
        predicate: AztecText.AttributePredicate,
        autoPlay: Boolean = true
    ) {
        log("downloadAudio url: " + url)

        // 设置状态为下载中
        attrs.setValue("status_download",MediaDownloadStatus.DOWNLOADING.name)
        // 显示下载中
        visualEditor.getAudioSpan(predicate )?.showStartDownload()
        // 通知刷新
        update(attrs, predicate)

        // The target is the same cache path that checkFileDownloaded and the online play branch
        // compute from the key, so later taps find this file.
        val filePath: String = AudioUtils.getVoiceCacheByKey(url, visualEditor.context)
        // 下载文件
        AudioRemoteUtils.downloadAudioFile(
            url,
            filePath,
            onSuccess = {
                /**
                 * 下载成功
                 */
                log("downloadAudio success url: " + url)
                onMainUIThread {
                    // Success changes only status_download. status_play becomes PLAYING through
                    // playAudio, and only when autoPlay is true.
                    attrs.setValue("status_download",MediaDownloadStatus.DOWNLOADED.name)
                    update(attrs, predicate)
                    if (autoPlay) {
                        playAudio(filePath, attrs, predicate)
                    } else {
                        log("downloadAudio downloaded but not auto play")
                    }
                }
            },
            onProgress = {
                /**
                 * 下载进度回调
                 */
                log("downloadAudio onProgress: " + it)
                onMainUIThread {
                    // Progress arrives as a number and is truncated to an int for the span's
                    // download indicator.
                    visualEditor.getAudioSpan(predicate)
                        ?.updateDownloadProgress(it.toInt())
                    update(attrs, predicate)
                }
            },
            onFail = {
                /**
                 * 下载失败
                 */
                log("downloadAudio fail url: " + url + ", fail: " + it)
                onMainUIThread {
                    // DOWNLOAD_ERROR is not DOWNLOADING, so the next tap on the span starts the
                    // download again.
                    attrs.setValue("status_download",MediaDownloadStatus.DOWNLOAD_ERROR.name)
                    visualEditor.getAudioSpan(predicate)
                        ?.showDownloadFail()
                    update(attrs, predicate)
                }
            }
        )
    }

    private fun checkFileDownloaded(url: String): Boolean =
        AudioUtils.checkCache(AudioUtils.getVoiceCacheByKey(url, visualEditor.context))
    // endregion

    // region 上传相关
    /**
     * 上传
     */
    fun uploadAudio(attrs: AztecAttributes) {
        log("uploadAudio")
        if (this.config == null || this.config?.uploadAudioUrl == null) {
            return
        }
        val uploadUrl = this.config?.uploadAudioUrl
        val uploadPercent = 0L
        // A LongRef holds the last progress value so the progress callbacks can read and update it
        // across calls.
        val uploadPercentRef = Ref.LongRef()
        uploadPercentRef.element = uploadPercent

        val id = attrs.getValue("id")
        // The id is needed for the span predicate. An empty id aborts before any status changes.
        if (android.text.TextUtils.isEmpty(id)) {
            log(" uploadAudio id is empty")
            return
        }
        log(" uploadAudio -- start")
        val predicate = object : AztecText.AttributePredicate {
            override fun matches(attributes: Attributes): Boolean {
                return attributes.getValue("id") == id
            }
        }

        if (attrs.hasAttribute("upload_fail")) {
            attrs.removeAttribute(attrs.getIndex("upload_fail"))
        }
        // Once status is UPLOADING it is no longer UPLOAD_ERROR, so further taps on the upload
        // area are ignored until this upload ends.
        attrs.setValue("uploading", "true")
        attrs.setValue("status_upload",MediaUploadStatus.UPLOADING.name)
        visualEditor.getAudioSpan(predicate)?.showUploading()
        update(attrs, predicate)
        val filePath = attrs.getValue("src")
        AudioRemoteUtils.uploadAudioFile(
            uploadUrl!!,
            filePath,
            onSuccess = {
                /**
                 * 上传成功
                 */
                log("insertAudioAndUpload uploadAudioFile onSusses: " + it)
                /**
                 * 上传成功时同步重命名文件
                 */
                try {
                    // The local file is renamed to the cache path of the returned remote key, so
                    // the online branch can play it without downloading. A failed rename is only
                    // printed, and the span still switches to the remote src, so a later play tap
                    // downloads the file.
                    val cachePath = AudioUtils.getVoiceCacheByKey(it, visualEditor.context)
                    FileUtils.reFileName(visualEditor.context, filePath, cachePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                onMainUIThread {
                    // Success changes the span's own current attributes, found by id, not the
                    // attrs passed in. If the span is gone by then, nothing changes. The editor's
                    // upload cache entry for the id also records the remote url and UPLOADED.
                    visualEditor.getAudioSpan(predicate)?.apply {
                        this.attributes.setValue("src", it)
                        if (this.attributes.hasAttribute("id")) {
                            val status = visualEditor.uploadIdListCache.getUploadStatus(
                                this.attributes.getValue(
                                    "id"
                                )
                            )
                            status?.remoteUrl = it
                            status?.uploadStatus = MediaUploadStatus.UPLOADED
                        }
                        if (this.attributes.hasAttribute("uploading")) {
                            this.attributes.removeAttribute(this.attributes.getIndex("uploading"))
                        }
                        if (this.attributes.hasAttribute("upload_fail")) {
                            this.attributes.removeAttribute(this.attributes.getIndex("upload_fail"))
                        }

                        // Removing status_upload makes isLocalAudioSpan false, so from now on the
                        // span is handled as online audio.
                        if (this.attributes.hasAttribute("status_upload")) {
                            this.attributes.removeAttribute(this.attributes.getIndex("status_upload"))
                        }
                        this.let {
                            update(it.attributes, predicate)
                        }
                    }
                }
            },
            onProgress = {
                /**
                 * 更新进度
                 */
                log("insertAudioAndUpload uploadAudioFile onProgress: " + it)
                onMainUIThread {
                    // The span is redrawn only when progress is more than 15 above the previous
                    // callback's value, or when it reaches 100. The ref is updated on every tick.
                    if (it - uploadPercentRef.element > 15 || it >= 100) {
                        uploadPercentRef.element = it
                        visualEditor.getAudioSpan(predicate)?.let { it1 ->
                            it1.updateUploadingProgress(uploadPercentRef.element.toInt())
                            update(it1.attributes, predicate)
                        }
                    }
                    uploadPercentRef.element = it
                }
            },
            onFail = {
                /**
                 * 上传失败
                 */
                log("insertAudioAndUpload uploadAudioFile onFail: " + it)
                onMainUIThread {
                    visualEditor.getAudioSpan(predicate)?.apply {
                        // UPLOAD_ERROR turns the upload-area tap back on as a retry through
                        // clickRightUploadAction.
                        this.attributes.setValue("upload_fail", "0")
                        this.attributes.setValue(
                            "status_upload", MediaUploadStatus.UPLOAD_ERROR.name
                        )
                        this.showUploadFail()
                        this.let {
                            update(it.attributes, predicate)
                        }
                    }
                }
            }
        )
    }
    // endregion

    // region 内部方法
    private fun update(attrs: AztecAttributes, predicate: AztecText.AttributePredicate) {
        // Attributes are written into the element first, and then the media span is reset so it
        // redraws from them.
        visualEditor.updateElementAttributes(predicate, attrs)
        visualEditor.resetAttributedMediaSpan(predicate)
    }

    private fun onMainUIThread(block: () -> Unit) {
        // Callbacks that arrive after the Activity is finishing or destroyed are dropped, so
        // nothing touches a dead editor.
        if (checkParentNotFinish()) {
            log("onMainUIThread checkSafeParent false, maybe activity finish")
            return
        }
        if (Looper.myLooper() === Looper.getMainLooper()) {
            block()
        } else {
            // Off the main thread, the block is posted through Tool.runOnMain and bound to the
            // Activity.
            Tool.runOnMain(block).bind(getActivity())
        }
    }

    /**
     * 检查父元素是否存活
     * @return true 不存活 false：存活
     */
    private fun checkParentNotFinish(): Boolean {
        // Returns true when the host is not alive. On API 17 and above, a destroyed Activity also
        // counts. On older versions only isFinishing is checked.
        if (getActivity() == null || getActivity()?.isFinishing == true) {
            return true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity()?.isDestroyed != false) {
                return true
            }
            return false
        }
        return false
    }

    /**
     * An Activity is returned only when the editor's context is itself one. Any other context
     * gives null, and onMainUIThread then drops every callback.
     */
    private fun getActivity(): Activity? {
        var result: Activity? = null
        if (visualEditor.context is Activity) {
            result = (visualEditor.context as? Activity)
        } else if (visualEditor.context is FragmentActivity) {
            result = (visualEditor.context as? FragmentActivity)
        }
        return result
    }

    private fun log(msg: String) {
        Log.d(LOG_TAG, msg)
    }
    // endregion
}
