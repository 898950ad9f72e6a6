/*
 * Shows a row of audio and image attachments for a reply and tracks their upload state. addAudio
 * inserts at the front and addImage appends, so audio stays ahead of images. Each insert adds the
 * uploader to items, inflates a child view, stores it in itemViews under the uploader's key, and
 * places it in mContainer at the same index, so the list and the container stay in the same order.
 * A child's delete callback removes its entry and view, then forwards the event through
 * updateBlock with replyId. checkSize sets visibility after every change and reports it to
 * visibilityChangeListener.
 */
package com.quavivik.ralnotor.comment.ui.widget.replyinputmedia

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import java.util.UUID
import com.quavivik.ralnotor.comment.R

class ReplyMediaPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Order matches the child order of mContainer, since both are inserted at the same index.
     */
    var items = mutableListOf<MediaUploader>()
    /**
     * Keyed by MediaUploader.key so removal can find the view without searching the container.
     */
    var itemViews = hashMapOf<String, View>()
    var updateBlock: ((mediaItem: MediaUploader, replyId: Long) -> Unit)? = null
    var visibilityChangeListener: ((visible: Boolean) -> Unit)? = null
    var replyId: Long = 0

    private var mContainer: LinearLayout


    init {
        LayoutInflater.from(context).inflate(R.layout.cc_comment_reply_media_panel, this)
        mContainer = findViewById<View>(R.id.layout_container) as LinearLayout
        // Starts hidden until checkSize sees at least one item.
        visibility = View.INVISIBLE
    }

    private fun addItemView(index: Int, item: MediaUploader?) {
        if (item == null) return
        try {
            // Inserted before the view is built, so the list index and the container index agree.
            items.add(index, item)
            when (item.fileType) {
                MediaType.IMAGE -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.cc_comment_reply_media_panel_item_image, null, false)
                    val imageView = view?.findViewById<View>(R.id.item_image)
                    if (imageView is ImageMediaView) {
                        imageView.setImageFileInfo(item)
                        // On delete the panel drops the item before forwarding, so listeners
                        // already see the reduced items list.
                        imageView.updateBlock = { uploader, isDelete ->
                            if (isDelete) {
                                deleteItem(item)
                            }
                            updateBlock?.invoke(uploader!!, replyId)
                        }
                    }
                    itemViews.set(item.key, view)

                    //show
                    mContainer.addView(view, index)

                }
                MediaType.AUDIO -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.cc_comment_reply_media_panel_item_audio, null, false)

                    val audioView = view?.findViewById<View>(R.id.item_audio)
                    if (audioView is AudioMediaView) {
                        audioView.setAudioFileInfo(item)
                        audioView.updateBlock = { uploader, isDelete ->
                            if (isDelete) {
                                deleteItem(item)
                            }
                            updateBlock?.invoke(uploader!!, replyId)
                        }
                    }
                    itemViews.set(item.key, view)

                    //show
                    mContainer.addView(view, index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeItemView(item: MediaUploader?) {
        // The view is looked up by key before the map entry is removed, because the lookup needs
        // that entry.
        mContainer.removeView(itemViews.get(item?.key))
        items.remove(item)
        itemViews.remove(item?.key)
        postInvalidate()
    }

    private fun deleteItem(item: MediaUploader?) {
        removeItemView(item)
        // Re-evaluated so the panel hides once the last item is deleted.
        checkSize()
    }

    fun addAudio(audioItem: MediaUploader) {
        //从第0个index添加
        addItemView(0, audioItem)
        checkSize()
        postInvalidate()
    }

    fun addImage(imageItem: List<MediaUploader>) {
        //图片出现在语音的后面
        var index = items.size
        imageItem.forEachIndexed { index1, item ->
            //如果多个添加每次位置后移1个index
            addItemView(index + index1, item)
        }
        checkSize()
        postInvalidate()
    }

    fun checkSize() {
        // INVISIBLE hides the panel but keeps its layout space. The listener is called on every
        // check, even if visibility did not change.
        if (items.size == 0) {
            visibility = View.INVISIBLE
            visibilityChangeListener?.invoke(false)
        } else {
            visibility = View.VISIBLE
            visibilityChangeListener?.invoke(true)
        }
        Log.d("ReplyInputController", "ReplyMediaPanel checkSize: ${items.size}")
    }

    fun isAudioFull(): Boolean {
        return items.filter { it.fileType == MediaType.AUDIO }.size >= MAX_UPLOADER_ADUIO
    }

    fun isImageFull(): Boolean {
        return items.filter { it.fileType == MediaType.IMAGE }.size >= MAX_UPLOADER_IMAGE
    }

    fun isLimitImage(): Int {
        // Remaining image slots, e.g. 3 images present gives 9 - 3 = 6.
        return MAX_UPLOADER_IMAGE - items.filter { it.fileType == MediaType.IMAGE }.size
    }

    fun isUploadAllCompleted(): Boolean {
        // Returns true for an empty list.
        return items.all { it.uploadCompleted }
    }

    companion object {
        val MAX_UPLOADER_IMAGE = 9

        val MAX_UPLOADER_ADUIO = 1
    }

    enum class MediaType {
        AUDIO,
        IMAGE,
    }

    data class MediaUploader(
        val filePath: String,
        val fileType: MediaType,
        var uploadCompleted: Boolean,
        var remoteUrl: String,
        val audioDuration: Long,
        val imageWidth: Int,
        val imageHeight: Int,
        var isUploading: Boolean,
        var key: String = "${fileType}_${System.currentTimeMillis()}_${UUID.randomUUID()}"
    ) {
        constructor() : this("", MediaType.IMAGE, false, "", 0L, -1, -1, false)
        /**
         * Audio entries use -1 for the image width and height.
         */
        constructor(filePath: String, audioDuration: Long) : this(filePath, MediaType.AUDIO, false, "", audioDuration, -1, -1, false)
        constructor(filePath: String, imageWidth: Int, imageHeight: Int) : this(filePath, MediaType.IMAGE, false, "", 0L, imageWidth, imageHeight, false)
    }
}
