/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): an image
 * of the editor (the img tag). It shows an upload's state: a progress bar while it uploads, a red
 * veil when the upload failed; the status is kept in its "status_upload" attribute.
 */
package org.wordpress.aztec.spans

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText

class AztecImageSpan(
        context: Context,
        drawable: Drawable?,
        override var nestingLevel: Int,
        attributes: AztecAttributes = AztecAttributes(),
        var onImageTappedListener: AztecText.OnImageTappedListener? = null,
        onMediaDeletedListener: AztecText.OnMediaDeletedListener? = null,
        editor: AztecText? = null
) : AztecMediaSpan(context, drawable, attributes, onMediaDeletedListener, editor), IAztecFullWidthImageSpan {

    override val TAG = "img"

    /** Upload progress, 0 to 10000. */
    private var progress = 0

    /** The image's address (the src attribute). */
    val source: String
        get() = attributes.getValue("src") ?: ""

    private val statePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun showUploading() {
        progress = 0
        attributes.setValue(MEDIA_TAG_STATUS_UPLOAD, MediaUploadStatus.UPLOADING.name)
    }

    fun updateUploadingProgress(percent: Int) {
        progress = percent.coerceIn(0, 10000)
    }

    fun showUploaded(url: String) {
        progress = 10000
        attributes.setValue("src", url)
        attributes.setValue(MEDIA_TAG_STATUS_UPLOAD, MediaUploadStatus.UPLOADED.name)
    }

    fun showUploadError() {
        attributes.setValue(MEDIA_TAG_STATUS_UPLOAD, MediaUploadStatus.UPLOAD_ERROR.name)
    }

    override fun drawState(canvas: Canvas, bounds: Rect) {
        when (attributes.getValue(MEDIA_TAG_STATUS_UPLOAD)) {
            MediaUploadStatus.UPLOADING.name -> {
                statePaint.color = Color.argb(96, 0, 0, 0)
                canvas.drawRect(bounds, statePaint)
                statePaint.color = Color.WHITE
                val barHeight = Math.max(bounds.height() / 40, 4)
                canvas.drawRect(bounds.left.toFloat(), (bounds.bottom - barHeight).toFloat(),
                        bounds.left + bounds.width() * progress / 10000f, bounds.bottom.toFloat(), statePaint)
            }
            MediaUploadStatus.UPLOAD_ERROR.name -> {
                statePaint.color = Color.argb(96, 255, 0, 0)
                canvas.drawRect(bounds, statePaint)
            }
        }
    }

    /** Local state stays out of the HTML once the image is uploaded. */
    override fun getHtml(): String {
        val out = AztecAttributes(attributes)
        out.removeAttribute("aztec_id")
        if (out.getValue(MEDIA_TAG_STATUS_UPLOAD) == MediaUploadStatus.UPLOADED.name) {
            out.removeAttribute(MEDIA_TAG_STATUS_UPLOAD)
            out.removeAttribute("id")
        }
        return "<$TAG $out>"
    }

    override fun onClick() {
        val d = getDrawable()
        onImageTappedListener?.onImageTapped(attributes, d?.intrinsicWidth ?: 0, d?.intrinsicHeight ?: 0)
    }
}
