/*
 * Keeps a separate reply draft for each reply target id: the trimmed text plus a ReplyMediaPanel
 * of images and audio, held in a map. restoreCache creates or re-shows the panel for an id and
 * makes it current. imageTapped and audioTapped act only on that current panel, so restoreCache
 * must run first. Picker results, possibly recompressed by compressImage, and recorder output are
 * added to the panel, and updateActionViewState then sets the image and audio buttons. It also
 * tells sendActionUpdateBlock whether every upload for the id has finished. getStructureContent
 * turns the live text and the current panel's items into a summary and a JSON body.
 */
package com.quavivik.ralnotor.comment.ui.widget.replyinputmedia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.quavivik.ralnotor.audiocomponent.AudioRecordComponent
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.comment.R
import com.quavivik.ralnotor.comment.model.ReplyInputCacheVo
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.uitls.ImageUtil
import com.quavivik.ralnotor.richtext.business.base.utils.Four
import com.quavivik.ralnotor.richtext.business.base.vo.BriefAudioItemVO
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.quavivik.imagerequest.utils.ScreenUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.ImagePickerOption
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.listeners.ImagePickerCallback
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream

/**
 * All views are passed in and only shown, hidden or enabled here. sendActionUpdateBlock receives
 * true only when uploads for the reply are complete. visibilityChangeListener is forwarded to each
 * new panel and is also called with false when the recorder opens.
 */
class ReplyInputController(private val inputEditText: EditText,
                           private val imageActionView: ImageView,
                           private val audioActionView: ImageView,
                           private val mediaUploadPanelContainer: FrameLayout,
                           private val audioRecordComponent: AudioRecordComponent,
                           private val sendActionUpdateBlock: (Boolean) -> Unit,
                           private val visibilityChangeListener:((Boolean) -> Unit)? = null ) {

    private val LOG_TAG = ReplyInputController::class.java.simpleName

    /**
     * Set only by restoreCache. It is null before the first restore and after removeCache, and
     * addCache leaves it set.
     */
    private var mCurrentReplyMediaPanel: ReplyMediaPanel? = null
    /**
     * Every panel stored here stays a child of mediaUploadPanelContainer. restoreCache brings the
     * chosen one to the front instead of swapping views.
     */
    private val mReplyContentMap = mutableMapOf<Long, ReplyInputCacheVo>()


    /**
     * Set when the image picker opens so onResume can bring the input row, panel and keyboard
     * back. It is cleared there or through the setter.
     */
    private var mHideInputByPhotoSelected = false

    init {
        // Starts with both media buttons enabled and send disabled.
        restView()
    }

    fun removeCache(replyToId: Long) {
        try {
            log("removeCache: $replyToId")
            // The text is cleared even when the id has no cached entry.
            inputEditText.setText("")
            val get = mReplyContentMap.get(replyToId)
            if (null != get) {
                log("removeCache --exc success")
                mediaUploadPanelContainer.removeView(get.replyMediaPanel)
                // The current panel is dropped even if the removed panel was a different one.
                mCurrentReplyMediaPanel = null
                mReplyContentMap.remove(replyToId)
                restView()
            } else {
                log("removeCache -- not cache?")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addCache(replyToId: Long) {
        try {
            log("addCache: $replyToId")
            val itemReplyPanel = mCurrentReplyMediaPanel
            // Without a current panel nothing is stored and the buttons are not reset.
            if (itemReplyPanel == null) return
            val text = inputEditText.text.toString()
            // Only trimmed text is saved. The edit text itself is not cleared here, and the panel
            // stays attached to the container.
            val item = ReplyInputCacheVo(text.trim { it <= ' ' }, itemReplyPanel)

            mReplyContentMap[replyToId] = item

            restView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun restoreCache(replyToId: Long) {
        try {
            log("restoreCache: $replyToId")
            // Hides the previously current panel before another one is chosen or created.
            mCurrentReplyMediaPanel?.visibility = View.INVISIBLE
            var replyText = ""
            var item: ReplyInputCacheVo
            var get:ReplyInputCacheVo? = mReplyContentMap[replyToId]
            if (get == null) {
                val newPanelView = ReplyMediaPanel(inputEditText.context)
                mCurrentReplyMediaPanel = newPanelView
                newPanelView.replyId = replyToId
                // Only callbacks carrying this reply id refresh the buttons and send state.
                // Callbacks with any other id are only logged.
                newPanelView.updateBlock = { _: ReplyMediaPanel.MediaUploader, aid: Long ->
                    if (aid == replyToId) {
                        log("restoreCache updateBlock got: $aid")
                        updateActionViewState(replyToId)
                    } else {
                        log("restoreCache updateBlock: other callback replyId: $aid")
                    }
                }
                newPanelView.visibilityChangeListener = { v -> visibilityChangeListener?.invoke(v) }

                mediaUploadPanelContainer.addView(newPanelView)
                item = ReplyInputCacheVo("", newPanelView)
                inputEditText.setText("")
            } else {
                val v = get.replyMediaPanel
                mCurrentReplyMediaPanel = v
                mediaUploadPanelContainer.bringChildToFront(v)
                // A null or empty cached text is restored as "".
                replyText = if (TextUtils.isEmpty(get.text)) "" else get.text
                inputEditText.setText(replyText)
                // Places the cursor after the restored text.
                inputEditText.setSelection(replyText.length)
                item = get
            }
            updateActionViewState(replyToId)

            mediaUploadPanelContainer.visibility = View.VISIBLE

            // A newly created entry is stored right away, so isAllMediaUploadCompleted and
            // hasMedia can find it before any addCache.
            mReplyContentMap[replyToId] = item
            mCurrentReplyMediaPanel?.checkSize()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateActionViewState(replyToId: Long) {
        // With no current panel, both flags are false and both buttons end up enabled.
        val isImageFull = mCurrentReplyMediaPanel?.isImageFull() ?: false
        val isAudioFull = mCurrentReplyMediaPanel?.isAudioFull() ?: false

        imageActionView.isEnabled = !isImageFull
        imageActionView.isActivated = !isImageFull

        audioActionView.isEnabled = !isAudioFull
        audioActionView.isActivated = !isAudioFull


        // Send state is read from the map entry for replyToId, not directly from the current
        // panel.
        sendActionUpdateBlock(isAllMediaUploadCompleted(replyToId))
    }

    private fun restView() {
        imageActionView.isEnabled = true
        imageActionView.isActivated = true
        audioActionView.isEnabled = true
        audioActionView.isActivated = true
        sendActionUpdateBlock(false)
    }

    fun imageTapped(replyToId: Long, view: View) {
        log("imageTapped: $replyToId")
        val itemReplyPanel = mCurrentReplyMediaPanel
        // Requires a current panel with room for images. Otherwise the tapped view is disabled and
        // the picker does not open.
        if (itemReplyPanel != null && !itemReplyPanel.isImageFull()) {
            mHideInputByPhotoSelected = true

            val builder = ImagePickerOption.Builder()
            val pickerOption = builder
                .setMultiMode(true)
                .setCrop(false)
                .setShowCamera(false)
            // The selection limit comes from the panel, and 9 is used only when no current panel
            // is left.
            val maxCount = mCurrentReplyMediaPanel?.isLimitImage() ?: 9
            pickerOption.setSelectLimit(maxCount)

            ImagePicker.getInstance().openImagePicker(view.context, builder.build(), object : ImagePickerCallback() {
                override fun onSuccess(isOrigin: Boolean, imageItems: MutableList<ImageItem>?) {
                    log("imageTapped onSuccess")
                    // Every picker outcome makes the input row and panel visible again, because
                    // they may have been hidden while picking.
                    inputEditText.parent.let {
                        if (it is View) {
                            (it).visibility = View.VISIBLE
                        }
                    }
                    mediaUploadPanelContainer.visibility = View.VISIBLE
                    showKeyboard()
                    if (isOrigin) {
                        // Original images are added as picked, with the picker's width and height.
                        // A null result list returns before the buttons are updated.
                        mCurrentReplyMediaPanel?.addImage(imageItems?.map { item -> ReplyMediaPanel.MediaUploader(item.path, item.width, item.height) } ?: return)
                    } else {
                        val screenSize = ScreenUtils.getScreenSize(view.context)
                        // Screen width times height is the pixel budget. For example, 1080 x 2340
                        // gives 2,527,200 pixels, passed with -1 as the minimum side length.
                        val maxPixel = screenSize.x * screenSize.y

                        mCurrentReplyMediaPanel?.addImage(imageItems?.map { item ->
                            compressImage(view.context, item.path, -1, maxPixel)
                        }?.filter { item -> !TextUtils.isEmpty(item.filePath) } ?: return)
                    }
                    updateActionViewState(replyToId)
                }

                override fun onFail() {
                    ToastUtils.showShortToast(inputEditText.context, R.string.cc_comment_reply_media_choose_picture_fail)
                    log("imageTapped onFail")
                    inputEditText.parent.let {
                        if (it is View) {
                            (it).visibility = View.VISIBLE
                        }
                    }
                    mediaUploadPanelContainer.visibility = View.VISIBLE
                    showKeyboard()
                    updateActionViewState(replyToId)
                }

                override fun onCancel() {
                    log("imageTapped onCancel")
                    // After a cancel, the restore waits 500 ms before showing the views and
                    // keyboard.
                    mediaUploadPanelContainer.postDelayed({
                        inputEditText.parent.let {
                            if (it is View) {
                                (it).visibility = View.VISIBLE
                            }
                        }
                        mediaUploadPanelContainer.visibility = View.VISIBLE
                        showKeyboard()
                        updateActionViewState(replyToId)
                    }, 500)
                }

            })
        } else {
            view.isEnabled = false
        }
    }

    fun onResume() {
        // After 100 ms, the views are restored only if the picker flag is still set, and the flag
        // is then cleared. The picker callbacks never clear it themselves.
        inputEditText.postDelayed({
            if (mHideInputByPhotoSelected) {
                inputEditText.parent.let {
                    if (it is View) {
                        (it).visibility = View.VISIBLE
                    }
                }
                mediaUploadPanelContainer.visibility = View.VISIBLE
                showKeyboard()
                mHideInputByPhotoSelected = false
            }
        }, 100)
    }

    fun audioTapped(replyToId: Long, view: View) {
        log("audioTapped: $replyToId")
        //判断是否可以录音,当前正在录音或者正在直播中,不允许录音
        val isAllowedRecord = AudioEngineManager.mIAudioChannelPermission?.allowedRecord(view.context)
                ?: true  //是否可以录音
        if (!isAllowedRecord) {
            log("user action : startRecord ,but allowedRecord false, maybe is living ？")
            return
        }

        val itemReplyPanel = mCurrentReplyMediaPanel
        // Needs a current panel with room for audio. Otherwise the tapped view is disabled.
        if (itemReplyPanel != null && !itemReplyPanel.isAudioFull()) {
            audioRecordComponent.visibility = View.VISIBLE
            //show recordView
            (inputEditText.parent as? View)?.visibility = View.GONE
            mediaUploadPanelContainer.visibility = View.GONE

            visibilityChangeListener?.invoke(false)

            hideKeyboard()
            // Each tap replaces this callback, so it always captures the latest replyToId. On hide
            // it restores the input row and keyboard and rechecks the panel size.
            audioRecordComponent.componentVisibilityChange = { isShow: Boolean ->
                log("componentVisibilityChange: $isShow")
                if (!isShow) {
                    (inputEditText.parent as? View)?.visibility = View.VISIBLE
                    mediaUploadPanelContainer.visibility = View.VISIBLE
                    mCurrentReplyMediaPanel?.checkSize()
                    showKeyboard()
                    // Button states are refreshed 300 ms after the recorder hides.
                    mediaUploadPanelContainer.postDelayed({
                        //update image & audio action view state
                        updateActionViewState(replyToId)
                    }, 300)
                }
            }

            // The duration is divided by 1000 using Long division, so 12345 becomes 12.
            audioRecordComponent.externalUploaderCallback = { output: String, duration: Long ->
                log("externalUploaderCallback: output: $output , duration: $duration")

                mediaUploadPanelContainer.visibility = View.VISIBLE
                mCurrentReplyMediaPanel?.addAudio(ReplyMediaPanel.MediaUploader(output, duration / 1000))
                updateActionViewState(replyToId)
            }

        } else {
            view.isEnabled = false
        }
    }


    fun isShowRecordView(): Boolean {
        return audioRecordComponent.visibility == View.VISIBLE
    }

    fun isHideInputByGotoSelectImage(): Boolean {
        return mHideInputByPhotoSelected
    }

    fun setHideInputByGotoSelectImage(value: Boolean) {
        mHideInputByPhotoSelected = value
    }

    fun isAllMediaUploadCompleted(replyToId: Long): Boolean {
        // An id with no entry or no panel counts as complete, so send is allowed.
        return mReplyContentMap[replyToId]?.replyMediaPanel?.isUploadAllCompleted() ?: true
    }

    fun hasMedia(replyToId: Long): Boolean {
        // An id with no entry counts as having no media.
        return mReplyContentMap[replyToId]?.replyMediaPanel?.items?.isNotEmpty() ?: false
    }

    /**
     * Text comes from the edit text and media from the current panel. The result holds the summary
     * (at most 500 characters), the BriefVO JSON, the image count and the audio count.
     */
    fun getStructureContent(replyToId: Long): Four<String, String, Int, Int> {
        val text = inputEditText.text.toString().trim { it <= ' ' }
        var summary = text

        val mImageList: MutableList<@kotlin.jvm.JvmSuppressWildcards BriefImageItemVO> = mutableListOf()
        val mAudioList: MutableList<@kotlin.jvm.JvmSuppressWildcards BriefAudioItemVO> = mutableListOf()

        mCurrentReplyMediaPanel?.items?.forEach {
            // Any item that is not AUDIO is treated as an image. For example, text "hi" with one
            // image followed by one audio item gives the summary "hi[图片][音频]".
            when (it.fileType) {
                ReplyMediaPanel.MediaType.AUDIO -> {
                    // Every audio item is sent with its remote URL, its stored duration and a
                    // fixed "audio/mp3" type.
                    mAudioList.add(BriefAudioItemVO(it.remoteUrl, it.audioDuration, "audio/mp3"))
                    summary += "[音频]"
                }
                else -> {
                    summary += "[图片]"
                    // Image dimensions are sent as -1, -1 rather than real sizes.
                    mImageList.add(BriefImageItemVO(it.remoteUrl,-1,-1))
                }
            }
        }

        return Four(summary.take(500), JSONUtils.toJsonString(BriefVO(text, mImageList, mAudioList,mImageList.size,mAudioList.size, true)), mImageList.size, mAudioList.size)
    }


    private fun showKeyboard() {
        // Focus is requested first because showSoftInput acts on the focused view.
        inputEditText.requestFocus()
        inputEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE).let {
            val imm = it as InputMethodManager
            imm.showSoftInput(inputEditText, 0)
        }

    }

    private fun hideKeyboard() {
        inputEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE).let {
            val imm = it as InputMethodManager
            // Hiding uses the edit text's window token, so it has no effect while the view is
            // detached.
            imm.hideSoftInputFromWindow(inputEditText.windowToken, 0)
        }
    }

    internal fun log(message: String) {
        Log.d(LOG_TAG, "message: $message ")
    }

    fun clear() {
        // Only the map is emptied. Panels stay in the container and the current panel is kept.
        mReplyContentMap.clear()
    }

    /**
     * Decodes in two passes, first the bounds and then a sampled bitmap, and writes it as a JPEG
     * at quality 60 to a temp file. On a failed decode or any exception, it returns an empty path
     * with 0 x 0. The returned size is that of the sampled bitmap.
     */
    fun compressImage(context: Context, filePath: String, minSideLength: Int, maxNumOfPixels: Int): ReplyMediaPanel.MediaUploader {
        var tgtPath = ""
        var width = 0
        var height = 0

        try {
            var quality = 60
            val tmpFilePath = ImageUtil.getTmpFilePath(context, ".jpg")
            // 计算位图的大小
            val options = BitmapFactory.Options()
            // This pass reads only the image dimensions into options, without allocating pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)
            // The sample size is picked from those dimensions and the pixel budget.
            options.inSampleSize = ImageUtil.computeSampleSize(options, minSideLength, maxNumOfPixels)
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(filePath, options) ?: return ReplyMediaPanel.MediaUploader(tgtPath, width, height)
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            // A null temp path throws here, and the catch turns it into the empty result.
            val fos = FileOutputStream(tmpFilePath!!)
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()
            tgtPath = tmpFilePath
            width = bitmap.width
            height = bitmap.height

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ReplyMediaPanel.MediaUploader(tgtPath, width, height)
    }
}
