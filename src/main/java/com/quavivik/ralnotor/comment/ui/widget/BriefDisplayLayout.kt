/*
 * Shows a brief as an optional audio player plus an image group, and hides itself entirely when
 * given no brief. Each setData variant and setDataAndShowText sets this view's visibility, calls
 * showAudioLayout, then hands the brief to BriefImageDisplayLayout through one of its
 * setExpandableData overloads. When the caller passes no text listener, this view binds the image
 * cells itself through onLoad. onMeasure caps the height at the styled maxHeight, and
 * blockTouchListener, once set, takes taps on the whole view, children included.
 */
package com.quavivik.ralnotor.comment.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavivik.ralnotor.audiocomponent.AudioPlayerComponent
import com.quavivik.ralnotor.comment.R
import com.quavivik.ralnotor.common.utils.ListUtils
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.kotlinthree.andex.view.findView

/**
 * 摘要显示View
 */
open class BriefDisplayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    BriefImageDisplayLayout.OnLoadImageTextListener {
    private val PLACEHOLDER_IMAGE_RESOURCE = R.drawable.cc_core_default_holder_square

    /**
     * Height cap in pixels, read from cc_comment_brief_maxHeight; the default 0 turns the cap off
     * in onMeasure.
     */
    private var maxHeight = 0f

    private var briefImageGroup: BriefImageDisplayLayout
    private var audioContainer:RelativeLayout
    private var audioPlayerComponent: AudioPlayerComponent
    private var textAudioTotal : TextView

    init {
        context.obtainStyledAttributes(attrs, R.styleable.cc_comment_BriefDisplayLayout).apply {
            maxHeight = getDimension(R.styleable.cc_comment_BriefDisplayLayout_cc_comment_brief_maxHeight, 0f)
        }.recycle()

        // Inflates into this view itself, so the findView lookups below must run after it; a
        // subclass layout from getLayoutResourceId is searched for the same four ids.
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this)

        briefImageGroup = findView(R.id.brief_image_group)
        audioContainer = findView(R.id.brief_audio_container)
        audioPlayerComponent = findView(R.id.brief_audio)
        textAudioTotal = findView(R.id.brief_audio_total)

    }

    /**
     * Called from init, so an override runs before the subclass's own properties are initialized
     * and should return only a constant resource id.
     */
    protected open fun getLayoutResourceId(): Int {
        return R.layout.cc_comment_brief_layout
    }

    /**
     * With maxHeight 300px, an EXACTLY 500 spec becomes EXACTLY 300, AT_MOST 200 is left as it is,
     * and UNSPECIFIED becomes AT_MOST 300.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var onHeightMeasureSpec = heightMeasureSpec
        if (maxHeight > 0f) {
            var mode = MeasureSpec.getMode(heightMeasureSpec)
            var size = MeasureSpec.getSize(heightMeasureSpec)

            // A parent that sets no limit passes UNSPECIFIED, whatever the size hint; switching to AT_MOST
            // lets the content wrap but stop at maxHeight.
            if (mode == MeasureSpec.UNSPECIFIED) {
                mode = MeasureSpec.AT_MOST
                size = maxHeight.toInt()
            } else if (size.toFloat() > maxHeight) {
                size = maxHeight.toInt()
            }

            onHeightMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode)
        }

        super.onMeasure(widthMeasureSpec, onHeightMeasureSpec)
    }

    var blockTouchListener:(() -> Unit)? = null
        set(value) {
            // The click listener reads the property on each tap rather than capturing value, so a
            // later assignment, including null, takes effect without reinstalling it.
            field = value

            setOnClickListener {
                blockTouchListener?.invoke()
            }
        }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true on finger lift takes the gesture away from a child that was handling it,
        // so taps on images or the audio player reach blockTouchListener instead of the child.
        return if (blockTouchListener != null && ev?.action == MotionEvent.ACTION_UP) {
            blockTouchListener?.invoke()
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    fun setData(
        briefVO: BriefVO?,
        strategy: BriefImageDisplayLayout.Strategy,
        listener: BriefImageDisplayLayout.OnLoadImageTextListener? = null
    ) {
        // Delegates with maxLimit false.
        setData(briefVO, strategy, listener, false)
    }

    fun setData(
        briefVO: BriefVO?,
        strategy: BriefImageDisplayLayout.Strategy,
        listener: BriefImageDisplayLayout.OnLoadImageTextListener? = null,
        maxLimit: Boolean
    ) {
        // A null brief hides the whole layout, audio included; the early return leaves the
        // children as they were.
        if (briefVO == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        showAudioLayout(briefVO)
        if (briefVO.images.isEmpty()) {

            briefImageGroup.visibility = View.GONE

        } else {

            briefImageGroup.visibility = View.VISIBLE
            briefImageGroup.orientation = LinearLayout.HORIZONTAL

            // Falls back to this view as the listener, so onLoad below binds the cells when the
            // caller supplies none.
            briefImageGroup.setExpandableData(
                briefVO,
                strategy,
                listener ?: this,
                maxLimit
            )

        }
    }

    fun setData(
        briefVO: BriefVO?,
        strategy: BriefImageDisplayLayout.Strategy,
        columnCount: Int,
        listener: BriefImageDisplayLayout.OnLoadImageListener,
        itemClickListener: (ArrayList<String>, position: Int) -> Unit
    ) {
        if (briefVO == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        showAudioLayout(briefVO)
        if (briefVO.images.isEmpty()) {

            briefImageGroup.visibility = View.GONE

        } else {

            briefImageGroup.visibility = View.VISIBLE

            briefImageGroup.setExpandableData(
                briefVO,
                strategy,
                columnCount,
                listener
            ) { v, position ->
                val srcList = briefVO.images.map { it.src }

                val postBarImageList = ArrayList(srcList)

                itemClickListener.invoke(postBarImageList, position)

            }

        }
    }

    fun setDataAndShowText(
        briefVO: BriefVO?,
        strategy: BriefImageDisplayLayout.Strategy,
        listener: BriefImageDisplayLayout.OnLoadImageListener?
    ) {
        if (briefVO == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        showAudioLayout(briefVO)
        // Unlike the setData variants, the group stays visible when there are no images but the
        // brief has text, and it is laid out vertically.
        if (briefVO.images.isEmpty() && briefVO.text.isEmpty()) {

            briefImageGroup.visibility = View.GONE

        } else {

            briefImageGroup.visibility = View.VISIBLE
            briefImageGroup.orientation = LinearLayout.VERTICAL

            briefImageGroup.setExpandableData(
                briefVO,
                strategy,
                listener
            )

        }
    }

    private fun showAudioLayout(briefVO: BriefVO){

        // Both the count and the list must agree there is audio; only the first entry is loaded
        // into the player, even when audioTotalCount is higher.
        if (briefVO.audioTotalCount >= 1 && !ListUtils.isEmpty(briefVO.audios)){
            audioContainer.visibility = View.VISIBLE
            audioPlayerComponent.audioUrl = briefVO.audios[0].src
            audioPlayerComponent.audioDuration = briefVO.audios[0].duration

            // With exactly one audio the total label is INVISIBLE rather than GONE, so it still
            // takes its space and the row keeps the same width; its text is set either way.
            if (briefVO.audioTotalCount <= 1){
                textAudioTotal.visibility = View.INVISIBLE
            }else{
                textAudioTotal.visibility = View.VISIBLE
            }
            textAudioTotal.text = context.resources.getString(R.string.cc_comment_format_audio_total,briefVO.audioTotalCount)
        }else {
            audioContainer.visibility = View.GONE
        }

    }

    /**
     * 绑定图片
     */
    override fun onLoad(
        gridImageItemView: GridDisplayLayout.GridImageItemView?,
        data: BriefImageItemVO?,
        briefVO: BriefVO?
    ) {
        // A null item shows the placeholder drawable instead, so a recycled cell does not keep a
        // previous image.
        data?.also {
            gridImageItemView?.imageView?.displayImage(it.src)

            gridImageItemView?.textView?.apply {
                text = this@BriefDisplayLayout.context.getString(
                    R.string.cc_comment_format_image_total,
                    briefVO?.imageTotalCount
                )
            }?.apply {
                // A null brief or count counts as 0, so the label is hidden unless imageTotalCount
                // is at least 1.
                visibility = if (briefVO?.imageTotalCount ?: 0 < 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        } ?: let {
            gridImageItemView?.imageView?.setImageResource(PLACEHOLDER_IMAGE_RESOURCE)
        }
    }

    /**
     * Colour callbacks are ignored here.
     */
    override fun onColor(gridImageItemView: GridDisplayLayout.GridImageItemView?, red: Int, green: Int) {
    }
}
