package org.wordpress.aztec.spans

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import androidx.core.content.ContextCompat
import org.wordpress.android.util.DisplayUtils
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.R
import org.xml.sax.Attributes

/**
 * The constructor writes into the attributes argument: it adds id when missing, and for a span
 * stored as UPLOADING it also writes status_upload and possibly src.
 */
class AztecAudioSpan(
        context: Context,
        drawable: Drawable?,
        override var nestingLevel: Int,
        attributes: AztecAttributes = AztecAttributes(),
        var onAudioTappedListener: AztecText.OnAudioTappedListener? = null,
        onMediaDeletedListener: AztecText.OnMediaDeletedListener? = null,
        editor: AztecText? = null )
    : AztecMediaSpan(context, drawable, attributes, onMediaDeletedListener, editor), IAztecFullWidthImageSpan, IAztecSpan {
    /**
     * Used as the element name in getHtml(), giving an audio element with an empty body.
     */
    override val TAG = "audio"
    //播放区域
    val playRect = Rect()
    //上传区域
    val uploadRect = Rect()
    /**
     * Filled by draw() with the rounded background's vertical extent, left 0 and right at the
     * background's right edge; fireOnClickSpan() uses that right edge as the border between the
     * play and upload tap regions.
     */
    val selfLeftRoundRect = Rect()
    /**
     * The line box from the last draw() call, spanning the full view width; it stays empty until
     * the first draw, so earlier taps build empty rects that contain no point.
     */
    val selfRect = Rect()

    //圆角
    var roundedCorners: Float = 6f
    //不带图片的默认高度
    var minHeight: Int = 40

    //设置时长字体大小
    var durationTextSize: Float = 15f
    //音频时长
    var videoDuration: String = "58''"
    //最大音频时长
    private val MAX_DURATION = "999'00''"

    //play & stop
    var audioStatus: MediaPlayStatus = MediaPlayStatus.DEFAULT
    //upload
    var audioUploadStatus: MediaUploadStatus = MediaUploadStatus.DEFAULT
    //download
    var audioDownloadStatus: MediaDownloadStatus = MediaDownloadStatus.DEFAULT

    //默认状态
    lateinit var downloadingDrawable: Drawable
    lateinit var startDrawable: Drawable
    lateinit var stopDrawable: Drawable
    /**
     * The icon actually drawn on the left, pointing at startDrawable, stopDrawable or
     * downloadingDrawable; adjustBounds() takes the row height from its bounds.
     */
    lateinit var playStatusDrawable: Drawable
    lateinit var progressDrawable: Drawable

    lateinit var uploadingDrawable: Drawable

    lateinit var uploadFailDrawable: Drawable

    /**
     * Points at either uploadingDrawable or uploadFailDrawable, depending on the upload state.
     */
    lateinit var uploadStatusDrawable: Drawable

    companion object {
        /**
         * Attribute key that fireOnClickSpan() sets to an AudioClickArea name before calling the
         * listener, so the listener can tell which part was tapped.
         */
        val audioClickTag = "click_tag"
    }

    /**
     * UNKNOWN is written at the start of every tap and stays when the tap is rejected or hits
     * neither region.
     */
    enum class AudioClickArea {
        UNKNOWN,
        PLAY,
        UPLOAD
    }

    init {
        // The dp value is truncated to Int before conversion, so only whole dp survive.
        this.roundedCorners = DisplayUtils.dpToPx(context, roundedCorners.toInt()).toFloat()
        this.minHeight = DisplayUtils.dpToPx(context, minHeight)
        this.durationTextSize = DisplayUtils.spToPx(context, durationTextSize)

        //默认播放图标
        downloadingDrawable = ContextCompat.getDrawable(context, R.drawable.img_audio_download_progress_bg)!!
        startDrawable = ContextCompat.getDrawable(context, R.drawable.img_audio_play)!!
        stopDrawable = ContextCompat.getDrawable(context, R.drawable.img_audio_stop)!!
        setInitBounds(startDrawable)
        setInitBounds(stopDrawable)
        // The download spinner takes the start icon's size so that swapping icons keeps the same
        // layout and row height.
        downloadingDrawable.setBounds(0, 0, startDrawable!!.intrinsicWidth, startDrawable.intrinsicHeight)
        playStatusDrawable = startDrawable

        //设置进度图标
        progressDrawable = ContextCompat.getDrawable(context, R.drawable.audio_play_progress_horizontal)!!
        //限制最大
        progressDrawable.setBounds(0,0,0,4)

        uploadingDrawable = ContextCompat.getDrawable(context, R.drawable.img_audio_upload_progress_bg)!!
        uploadingDrawable.setBounds(0, 0, uploadingDrawable.intrinsicWidth, uploadingDrawable.intrinsicHeight)

        uploadFailDrawable = ContextCompat.getDrawable(context, R.drawable.img_audio_upload_failure)!!
        uploadFailDrawable.setBounds(0, 0, uploadFailDrawable.intrinsicWidth, uploadFailDrawable.intrinsicHeight)


        // Starts as the uploading spinner; the checks below replace it with the fail icon for
        // error states.
        uploadStatusDrawable = uploadingDrawable

        // Any exception here, such as valueOf() meeting an unknown status name, is printed and
        // skips the remaining restore steps, leaving the defaults; the updatePlayProgress() call
        // below still runs.
        try{
            //设置时长
            videoDuration = formatDuration((attributes.getValue("duration") ?: "0") + "''");

            // The id is needed below to look up this span's upload result in the editor's cache.
            if (!attributes.hasAttribute("id")) {
                val id = UploadIdListCache.getId(editor?.uploadIdListCache)
                attributes.setValue("id", id)
            }

            // The status attributes hold enum names, as written by the show* methods.
            if (attributes.hasAttribute("status_play")) {
                audioStatus = MediaPlayStatus.valueOf(attributes.getValue("status_play"))
            }

            if (attributes.hasAttribute("status_upload")) {
                audioUploadStatus = MediaUploadStatus.valueOf(attributes.getValue("status_upload"))
            }

            if(attributes.hasAttribute("status_download")){
                audioDownloadStatus = MediaDownloadStatus.valueOf(attributes.getValue("status_download"))
            }

            val id = attributes.getValue("id").toString()

            Log.d("AztecAudioSpan", "id: ${id}, audioUploadStatus : $audioUploadStatus");

            // A span stored while UPLOADING is resolved here. No cached result or a blank
            // remoteUrl turns into UPLOAD_ERROR with the fail icon, and a remote URL turns into
            // UPLOADED and replaces src. The outcome is written back to status_upload.
            when (audioUploadStatus) {
                MediaUploadStatus.UPLOADING -> {
                    //检测上传的结果
                    val lastUploadResult = editor?.uploadIdListCache?.getUploadStatus(id)
                    Log.d("AztecAudioSpan", "lastUploadResult : $lastUploadResult");
                    if (lastUploadResult == null) {
                        Log.d("AztecAudioSpan", "lastUploadResult  is null ...????");
                        audioUploadStatus = MediaUploadStatus.UPLOAD_ERROR
                        uploadStatusDrawable = uploadFailDrawable
                    } else if (lastUploadResult?.remoteUrl == null || TextUtils.isEmpty(lastUploadResult?.remoteUrl)) {
                        audioUploadStatus = MediaUploadStatus.UPLOAD_ERROR

                        uploadStatusDrawable = uploadFailDrawable
                    } else {
                        audioUploadStatus = MediaUploadStatus.UPLOADED
                        attributes.setValue("src", lastUploadResult.remoteUrl)
                    }
                    attributes.setValue("status_upload", audioUploadStatus.name)
                    Log.d("AztecAudioSpan", "new audioUploadStatus : $audioUploadStatus");
                }

                MediaUploadStatus.UPLOAD_ERROR -> {
                    uploadStatusDrawable = uploadFailDrawable
                }

                else -> {

                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        // Since 10000 >= 100, this resets the icon to startDrawable and sets the progress
        // drawable's level from 10000 * 100.
        updatePlayProgress(10000)
    }


    /**
     * Turns a count of seconds into a minute'second'' label. For example, "125''" gives 2 minutes
     * and 5 seconds, which becomes "02'05''". Under a minute there is no minutes part and no zero
     * padding, so 45 gives "45''". Non-numeric input counts as 0 and gives "0''".
     */
    private fun formatDuration(originDuration: String): String {
        val durationBuffer = StringBuilder()
        var durationSeconds = try {
            // Every apostrophe is stripped, so the "''" suffix added by the constructor does not
            // break parsing.
            originDuration.replace("'", "").toInt()
        } catch (ex: Exception) {
            0
        }
        val minutes = durationSeconds / 60

        if(minutes != 0) {
            if (minutes < 10) durationBuffer.append("0")
            durationBuffer.append(minutes).append("'")
        }

        durationSeconds %= 60

        if (durationSeconds < 10 && minutes != 0) durationBuffer.append("0")
        durationBuffer.append(durationSeconds).append("''")
        return durationBuffer.toString()
    }

    /**
     * The height is the larger of minHeight and the icon height plus four top/bottom offsets. The
     * width is 0 before the view is measured, 1 during a measure pass, and otherwise the width of
     * the paragraph holding start: for example, left 16 and right 1064 give 1048.
     */
    override fun adjustBounds(start: Int): Rect {
        val imageHeight = playStatusDrawable!!.bounds.height()
        val height = Math.max(this.minHeight, imageHeight + this.SPAN_TOP_BOTTOM_OFFSET * 4)

        if (textView == null || textView?.widthMeasureSpec == 0) return Rect(0, 0, 0, height)
        val textLayout = textView?.layout
        if (measuring || textLayout == null)
            return Rect(0, 0, 1, height) //measure pass - real values are not needed

        val line = textLayout.getLineForOffset(start)
        val leftBorder = textLayout.getParagraphLeft(line)
        val rightBorder = textLayout.getParagraphRight(line)
        return Rect(0, 0, rightBorder - leftBorder, height)
    }

    override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int,
            dx: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        canvas.save()

        val translateY = if (mVerticalAlignment == ALIGN_BASELINE) top - paint.fontMetricsInt.descent else top
        canvas.translate(dx, translateY.toFloat())

        // The content width between the view's paddings, used as the right limit for every region
        // below.
        val width = textView!!.width - (textView!!.paddingLeft + textView!!.paddingRight)

        selfRect.top = top
        selfRect.bottom = bottom
        selfRect.right = textView!!.width
        selfRect.left = 0

        val imageHeight = playStatusDrawable!!.bounds.height()
        // This draw height uses two offsets plus twice the font descent, so it can differ from the
        // height in adjustBounds().
        val height = Math.max(this.minHeight, imageHeight + this.SPAN_TOP_BOTTOM_OFFSET * 2) + paint.fontMetricsInt.descent * 2


        /**绘制音频播放区域**/
        //先占位，然后居中
        val playRectLayoutRect = Rect(30, 0, width, height)
        // The icon is placed at x = 30 inside the 0..height band at its current bounds size, and
        // its bounds are then set to that spot.
        Gravity.apply(Gravity.LEFT, playStatusDrawable!!.bounds.width(), imageHeight, playRectLayoutRect, playRect)
        playStatusDrawable.setBounds(playRect.left, playRect.top, playRect.right, playRect.bottom)

        /**绘制进度条**/
        val progressRectLayoutRect = Rect(playRect.right, 0, width - playRect.right * 5, height)
        val progressRect = Rect()
        // FILL_HORIZONTAL stretches the bar across its layout rect, and the small height set in
        // init is centred vertically; the bar then starts 3px right of the icon.
        Gravity.apply(Gravity.CENTER_VERTICAL or Gravity.FILL_HORIZONTAL, progressDrawable!!.bounds.width(), progressDrawable!!.bounds.height(), progressRectLayoutRect, progressRect)
        progressDrawable.setBounds(playRect.right + 3, progressRect.top, progressRect.right, progressRect.bottom)

        /**绘制时长**/
        //画笔
        val textPaint = Paint()
        textPaint.setColor(Color.parseColor("#2F5AFF"))
        textPaint.textSize = this@AztecAudioSpan.durationTextSize
        textPaint.isAntiAlias = true

        //文字宽度
        val textWidth = textPaint.measureText(MAX_DURATION).toInt() + 10;

        // The duration slot starts 12px past the bar and is sized from MAX_DURATION, so its width
        // does not depend on the current label.
        val layoutRectForDuration = Rect(progressRect.right + 12, 0, progressRect.right + 12 + textWidth, height)
        val imageDrawableRectForDuration = Rect()
        // The height of 5 only serves to centre the slot; drawText() uses just its left edge.
        Gravity.apply(Gravity.CENTER_VERTICAL, textWidth, 5, layoutRectForDuration, imageDrawableRectForDuration)

        /**绘制左半部分**/
        val leftRect = RectF()
        leftRect.left = 0f
        // The background covers the icon, the bar and the duration slot, plus 5px.
        leftRect.right = (progressRect.right + textWidth + 5).toFloat()
        leftRect.top = 0f
        leftRect.bottom = (minHeight).toFloat()

        /**绘制右边重新上传**/
        val layoutRectForUploadImage = Rect(leftRect.right.toInt(), 0, width, height)
        // The upload icon is centred in the space between the background and the content's right
        // edge; uploadRect keeps that position.
        Gravity.apply(Gravity.CENTER, uploadStatusDrawable.bounds.width(), uploadStatusDrawable.bounds.height(), layoutRectForUploadImage, uploadRect)
        uploadStatusDrawable.setBounds(uploadRect.left, uploadRect.top, uploadRect.right, uploadRect.bottom)

        val leftRectBgPaint = Paint()
        leftRectBgPaint.color = Color.parseColor("#262F5AFF")
        leftRectBgPaint.isAntiAlias = true

        // The background is centred vertically in the play band at minHeight tall, then its sides
        // are forced to 0 and the background's right edge; the result is kept for hit testing.
        Gravity.apply(Gravity.CENTER_VERTICAL, leftRect.right.toInt(), leftRect.bottom.toInt(), playRectLayoutRect, selfLeftRoundRect)
        selfLeftRoundRect.left = 0
        selfLeftRoundRect.right = leftRect.right.toInt()
        leftRect.top = selfLeftRoundRect.top.toFloat()
        leftRect.bottom = selfLeftRoundRect.bottom.toFloat()
        canvas.drawRoundRect(leftRect, roundedCorners, roundedCorners, leftRectBgPaint)

        //必不可少的，绘制图片
        playStatusDrawable.draw(canvas)
        progressDrawable.draw(canvas)
        // The baseline is height/2 minus half of (descent + ascent), which centres the text
        // vertically because ascent is negative. For example, ascent -14 and descent 4 move the
        // baseline 5px below the centre.
        canvas.drawText(videoDuration, imageDrawableRectForDuration.left.toFloat(), height / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)


        // Outside these two states nothing is drawn on the right, even though uploadRect is still
        // computed.
        if (audioUploadStatus == MediaUploadStatus.UPLOADING || audioUploadStatus == MediaUploadStatus.UPLOAD_ERROR) {
            uploadStatusDrawable.draw(canvas)
        }

        canvas.restore()
    }

    /**
     * detect click target 实现了如下功能状态:
     * 未下载，上传中--不可点击
     * 未下载，上传失败--可以点击重试上传
     * 未下载，上传成功--点击播放图标播放，--下载中--播放
     * 进度按钮，点击无反应
     * */
    fun fireOnClickSpan(x: Int, y: Int) {
        Log.d("AztecAudioSpan", "fireOnClickSpan x: $x, y:$y, audioStatus: $audioStatus , audioUploadStatus: $audioUploadStatus");

        // The tag is cleared first so that a rejected tap never leaves an earlier PLAY or UPLOAD
        // value behind.
        attributes.setValue(audioClickTag, AudioClickArea.UNKNOWN.name)

        // The left tap region runs from 0 to the background's right edge over the last drawn line.
        // offset(5, 60) shifts it, so 0..500 x 100..200 becomes 5..505 x 160..260.
        val leftPlayRect = Rect(0, selfRect.top, selfLeftRoundRect.right, selfRect.bottom)
        leftPlayRect.offset(5, 60)
        Log.d("AztecAudioSpan", "fireOnClickSpan leftPlayRect: $leftPlayRect");
        if (leftPlayRect.contains(x, y)) {
            Log.d("AztecAudioSpan", "fireOnClickSpan left");
            // Taps on play are ignored while downloading or after a failed download.
            if (audioDownloadStatus == MediaDownloadStatus.DOWNLOADING || audioDownloadStatus == MediaDownloadStatus.DOWNLOAD_ERROR) {
                Log.d("AztecAudioSpan", "fireOnClickSpan left but audioDownloadStatus is : $audioDownloadStatus");
                return
            }

            Log.d("AztecAudioSpan", "fireOnClickSpan left -- will play");
            attributes.setValue(audioClickTag, AudioClickArea.PLAY.name)
            // No play state changes here; the listener gets the attributes with the PLAY tag.
            onAudioTappedListener?.onAudioTapped(attributes)
            return;
        }


        // The right tap region runs from the background's edge to the view width and gets the same
        // shift.
        val rightUploadRect = Rect(selfLeftRoundRect.right, selfRect.top, selfRect.right, selfRect.bottom)
        rightUploadRect.offset(5, 60)
        Log.d("AztecAudioSpan", "fireOnClickSpan rightUploadRect: $rightUploadRect");
        if (rightUploadRect.contains(x, y)) {
            Log.d("AztecAudioSpan", "fireOnClickSpan right");
            // Retry goes ahead in any state other than UPLOADING, UPLOADED and DEFAULT, such as
            // UPLOAD_ERROR.
            if (audioUploadStatus == MediaUploadStatus.UPLOADING || audioUploadStatus == MediaUploadStatus.UPLOADED || audioUploadStatus == MediaUploadStatus.DEFAULT) {
                Log.d("AztecAudioSpan", "fireOnClickSpan right but audioUploadStatus is : $audioUploadStatus");
                return;
            }

            Log.d("AztecAudioSpan", "fireOnClickSpan right -- will retry upload");
            // This switches to UPLOADING with the spinner icon before the listener runs, but it
            // leaves the status_upload attribute unchanged.
            updateUploadingProgress(0)
            attributes.setValue(audioClickTag, AudioClickArea.UPLOAD.name)
            onAudioTappedListener?.onAudioTapped(attributes)
        }
    }

    /**播放**/
    fun showStartDownload(){
        audioDownloadStatus = MediaDownloadStatus.DOWNLOADING
        attributes.setValue("status_download", MediaDownloadStatus.DOWNLOADING.name)

        // The download spinner replaces the play icon until updateDownloadProgress() reaches 100.
        playStatusDrawable = downloadingDrawable
    }

    fun updateDownloadProgress(percent:Int){
        if (percent >= 100) {
            // Completion restores the play icon and records DOWNLOADED.
            playStatusDrawable = startDrawable
            audioDownloadStatus = MediaDownloadStatus.DOWNLOADED
            attributes.setValue("status_download", MediaDownloadStatus.DOWNLOADED.name)
        } else{
            // Below 100, only a RotateDrawable icon is turned; 45 percent becomes level 4500 out
            // of 10000.
            val rotateDrawable = playStatusDrawable as? RotateDrawable
            rotateDrawable?.let {
                rotateDrawable?.setLevel(percent * 100)
            }
        }
    }

    fun showDownloadFail(){
        // Only the status changes; the icon stays whatever it was.
        audioDownloadStatus = MediaDownloadStatus.DOWNLOAD_ERROR
        attributes.setValue("status_download", MediaDownloadStatus.DOWNLOAD_ERROR.name)
    }

    fun showStartPlay() {
        playStatusDrawable = stopDrawable
        audioStatus = MediaPlayStatus.PLAYING
        attributes.setValue("status_play", audioStatus.name)
    }

    fun showStopPlay() {
        playStatusDrawable = startDrawable
        audioStatus = MediaPlayStatus.STOP
        attributes.setValue("status_play", audioStatus.name)

        updatePlayProgress(100)
    }

    /**
     * Progress is a percentage mapped onto drawable levels 0..10000, so 30 becomes 3000; reaching
     * 100 also brings back the play icon.
     */
    fun updatePlayProgress(progress: Int) {
        if (progress >= 100) {
            playStatusDrawable = startDrawable
        }

        progressDrawable.setLevel(progress * 100)
    }

    /**上传相关的**/
    fun updateUploadingProgress(percent: Int) {
        if(percent >= 100){
            audioUploadStatus = MediaUploadStatus.UPLOADED
        }else{
            audioUploadStatus = MediaUploadStatus.UPLOADING
        }
        if(uploadStatusDrawable != uploadingDrawable){
            uploadStatusDrawable = uploadingDrawable
        }

        // The spinner turns only when it is a RotateDrawable, with level percent * 100.
        val rotateDrawable = uploadStatusDrawable as? RotateDrawable
        rotateDrawable?.let {
            rotateDrawable?.setLevel(percent*100)
        }
    }

    fun showUploadFail() {
        audioUploadStatus = MediaUploadStatus.UPLOAD_ERROR

        uploadStatusDrawable = uploadFailDrawable

        // Recording the error lets a rebuilt span restore the fail icon in its constructor.
        attributes.setValue("status_upload", MediaUploadStatus.UPLOAD_ERROR.name)
    }

    fun showUploading() {
        audioUploadStatus = MediaUploadStatus.UPLOADING

        uploadStatusDrawable = uploadingDrawable
        // A rebuilt span in this state will check the upload cache in its constructor.
        attributes.setValue("status_upload", MediaUploadStatus.UPLOADING.name)
    }

    /**
     * Serialises a copy of the attributes, so removing keys here leaves the span's own attributes
     * untouched.
     */
    override fun getHtml(): String {
        try {
            val out = StringBuilder("<" + TAG + " ")
            val mutableAttributes = AztecAttributes(attributes as Attributes)

            //Don't write to HTML local state attributes
            mutableAttributes.removeAttribute("aztec_id")
            // The id and aztec_id keys only link the span to local state and are left out of the
            // HTML.
            mutableAttributes.removeAttribute("id")
            // status_upload is kept unless the upload finished, so an unfinished or failed upload
            // is still marked in the saved HTML; status_play is always dropped.
            if (audioUploadStatus == MediaUploadStatus.UPLOADED && mutableAttributes.hasAttribute("status_upload")) {
                mutableAttributes.removeAttribute("status_upload")
            }
            if (mutableAttributes.hasAttribute("status_play")) {
                mutableAttributes.removeAttribute("status_play")
            }
            out.append(mutableAttributes).trim()
            out.append(" >")
                    .append("</" + TAG + ">")
            return out.toString()
        }catch (e:Exception){
            e.printStackTrace()
            // On any failure the parent's HTML is used instead.
            return super.getHtml()
        }
    }


    /**
     * Left empty because taps are routed through fireOnClickSpan(), which needs the tap
     * coordinates.
     */
    override fun onClick() {}

}
