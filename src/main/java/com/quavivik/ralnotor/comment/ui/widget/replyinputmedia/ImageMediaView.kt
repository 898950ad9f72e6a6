/*
 * Shows one attached reply image with a progress bar, a retry layout and a delete button, and
 * uploads that image through the IMediaService obtained from BridgeServiceManager.
 * setImageFileInfo stores the uploader, starts its upload once by setting isUploading, and hides
 * the progress bar if uploadCompleted is already true. On success the callback stores remoteUrl
 * and sets uploadCompleted. On failure it clears uploadCompleted and shows the retry layout. Both
 * outcomes notify updateBlock with false, and tapping delete notifies it with true.
 */
package com.quavivik.ralnotor.comment.ui.widget.replyinputmedia

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.comment.R
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.richtext.business.base.service.IMediaService

class ImageMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyelAttr: Int = 0)
    : FrameLayout(context, attrs, defStyelAttr), View.OnClickListener {
    private val LOG_TAG = ImageMediaView::class.java.simpleName
    private val imageView : ImageView
    private val failView : View
    private val uploadProgressBar:ProgressBar

    /**
     * Uploader last passed to setImageFileInfo; the retry and delete clicks act on this value, so
     * it is null until that call.
     */
    var mMediaUploader : ReplyMediaPanel.MediaUploader ?= null
    /**
     * Owner callback that gets the uploader with true when delete is tapped, and with false after
     * each upload success or failure.
     */
    var updateBlock: ((ReplyMediaPanel.MediaUploader?, isDeleteEvent : Boolean)-> Unit) ?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.cc_comment_reply_media_image, this)
        imageView = findViewById(R.id.image)
        failView = findViewById(R.id.image_upload_fail_layout)
        uploadProgressBar = findViewById(R.id.image_upload_progress)
        failView.setOnClickListener(this)
        findViewById<View>(R.id.image_delete).setOnClickListener(this)
        // The retry layout stays hidden until an upload fails.
        failView.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_upload_fail_layout -> uploadImageFile(mMediaUploader)
            R.id.image_delete -> updateBlock?.invoke(mMediaUploader, true)
        }
    }

    fun setImageFileInfo(imageFileInfo : ReplyMediaPanel.MediaUploader?) {
        mMediaUploader = imageFileInfo

        imageView.displayImage(imageFileInfo?.filePath)

        // 开始上传
        if(imageFileInfo != null && !imageFileInfo.isUploading) {
            imageFileInfo.isUploading = true
            uploadProgressBar.visibility = View.VISIBLE
            uploadImageFile(imageFileInfo)
        }

        // 上传完成，隐藏进度条
        if(imageFileInfo != null && imageFileInfo.uploadCompleted) {
            uploadProgressBar.visibility = View.GONE
        }
    }

    private fun uploadImageFile(imageFileInfo : ReplyMediaPanel.MediaUploader?) {
        // The retry layout is hidden before the null check, so it disappears on every retry tap,
        // even with no uploader.
        failView.visibility = View.GONE
        if(imageFileInfo == null) {
            return
        }

        // If no IMediaService is returned, the safe call skips the upload and no callback runs, so
        // the view keeps its current state.
        val mediaService = BridgeServiceManager.getInstance().getService(IMediaService::class.java)
        mediaService?.uploadPhoto(imageFileInfo.filePath, { progress ->
            uploadProgressBar.progress = (progress / 100.0).toInt()
        },
        {
            log("uploadImageFile success: " + imageFileInfo.filePath + ", url: " + it.url)
            // Results go to the uploader whose file was uploaded.
            imageFileInfo.remoteUrl = it.url
            imageFileInfo.uploadCompleted = true
            uploadProgressBar.visibility = View.GONE
            updateBlock?.invoke(imageFileInfo, false)
        }, { code, message ->
            log("uploadImageFile fail code: " + code + ", message: " + message)
            imageFileInfo.uploadCompleted = false
            failView.visibility = View.VISIBLE
            updateBlock?.invoke(imageFileInfo, false)
        })
    }

    private fun log(message: String) {
        Log.d(LOG_TAG, "ImageMediaView: " + hashCode() + "  message: " + message + " ")
    }
}
