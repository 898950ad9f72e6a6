/*
 * Shows a live-stream notice, a title plus HTML content in a read-only rich text editor, as an
 * overlay in one of two states: TYPE_MAX shows the panel over a dimmed background, and TYPE_MIN
 * hides it and leaves the overlay transparent. Callers first store content with setLiveNotice,
 * then call showNoticeDialog or changeNoticeLayout. These record mType and mIsLand, rearrange the
 * panel for landscape or portrait, and in TYPE_MAX post the HTML render. Closing from the close
 * icon, or by touching outside the panel in landscape, moves the view to TYPE_MIN. It then reports
 * which entry point to show through LiveToolInterface and the minimise callback. The touch
 * listener, showAnimation and onConfigurationChanged all branch on the shared mType and mIsLand.
 */
package com.quavivik.ralnotor.live.tool.ui.notice

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.live.tool.LiveToolInterface
import com.quavivik.ralnotor.richtexteditor.RichTextVisualEditor
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.ToastUtils

import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.EnhancedMovementMethod
import org.wordpress.aztec.glideloader.GlideImageLoader

class LiveToolNoticeLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Expanded state: the panel is visible over a dimmed background.
         */
        const val TYPE_MAX = 1
        /**
         * Minimised state: the panel is gone and the background is transparent.
         */
        const val TYPE_MIN = 2
    }

    private val mNoticeLayout: RelativeLayout
    private val mNoticeHeadTitle: TextView
    private val mNoticeClose: ImageView
    private val mNoticeTitle: TextView
    private val mNoticeRichText: RichTextVisualEditor

    /**
     * Editor state saved when a landscape, expanded notice turns to portrait, and restored on the
     * next turn back to landscape; it is never cleared after a restore.
     */
    private var mNoticeContentParcelable: Parcelable? = null

    private var mShowAnimation: Animation
    private var mHideAnimation: Animation

    /**
     * Invoked after the notice minimises, from the close icon or an outside touch in landscape.
     */
    private var mMinimise: (() -> Unit)? = null

    private var mType = TYPE_MAX

    private var mIsLand = false

    /**
     * HTML kept by setLiveNotice; it reaches the editor only when changeNoticeLayout runs in
     * TYPE_MAX.
     */
    private var mNoticeContent: String? = null

    private var mInterface: LiveToolInterface? = null

    init {
        RelativeLayout.inflate(context, R.layout.live_tool_notice_layout, this)

        mNoticeLayout = findViewById(R.id.notice_layout)
        mNoticeHeadTitle = findViewById(R.id.notice_head_title)
        // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized to 19x22
        // dp before it is attached.
        val drawable = resources.getDrawable(R.drawable.live_tool_notice_icon_max)
        drawable.setBounds(
            0,
            0,
            DensityUtil.dip2px(context, 19F),
            DensityUtil.dip2px(context, 22F)
        )
        mNoticeHeadTitle.setCompoundDrawables(drawable, null, null, null)
        mNoticeClose = findViewById(R.id.notice_close)
        // closeNoticeDialog first reports the portrait title hidden and resets mIsLand.
        // showNoticeDialog(false, TYPE_MIN) then reports the land entrance hidden and the portrait
        // title shown, so the last report wins.
        mNoticeClose.setOnClickListener {
            closeNoticeDialog()
            showNoticeDialog(false, TYPE_MIN)
            mMinimise?.invoke()
        }

        mNoticeTitle = findViewById(R.id.notice_title)
        mNoticeRichText = findViewById(R.id.notice_content_rich_text)

        with(mNoticeRichText) {
            // notice rich text
            setCalypsoMode(false)
            setImageGetter(GlideImageLoader(context, true))
            setOnImageTappedListener(object : AztecText.OnImageTappedListener {
                override fun onImageTapped(attrs: AztecAttributes, natrualWidth: Int, naturalHeight: Int) {
                    // In landscape an image tap only shows a toast; the photo viewer opens only in
                    // portrait.
                    if (mIsLand) {
                        ToastUtils.show(context, context.resources.getString(R.string.live_tool_notice_watch_img_fail))
                    } else {

                        BridgeServiceManager.getInstance()
                            .getService(CCCoreRouter::class.java)
                            ?.let {
                                // The tapped image's src is passed together with every image URL
                                // in the content, so the viewer gets the whole list.
                                val imageSource = (attrs.getValue("src"))
                                val imageSourceList = getAllImageUrl() as ArrayList<String>
                                it.gotoPhotoViewActivity(context, imageSource, imageSourceList)
                            }
                    }
                }
            })

            setOnLinkTappedListener(object : AztecText.OnLinkTappedListener {
                override fun onLinkTapped(url: String) {
                    // The scheme SDK gets the first chance to handle the link; the in-app browser
                    // is used only when it declines and the URL is not empty.
                    if (!CCSchemeSDK.getInstance()
                            .processLink(context, url, false, false)
                        && !TextUtils.isEmpty(url)
                    ) {
                        var wholeUrl = url
                        val uri = Uri.parse(wholeUrl)
                        if (uri != null && uri.host == null)
                            wholeUrl = "http://" + url
                        CCBrowserSDK.getInstance().startWebActivity(context, "", wholeUrl)
                    }
                }
            })

            // A raw input type of 0 (TYPE_NULL) keeps the soft keyboard from treating the editor
            // as an input field, while text selection stays enabled below.
            setRawInputType(0)
            clearFocus()
            setTextModel(true)
            setFocusParent(false)
            setTextIsSelectable(true)
        }

        with(mNoticeRichText) {
            // Aztec's EnhancedMovementMethod handles taps on the content's spans.
            movementMethod = EnhancedMovementMethod
        }

        // Both animations are played only on mNoticeLayout, and only for a landscape, expanded
        // notice.
        mShowAnimation = AnimationUtils.loadAnimation(context, R.anim.live_tool_show_from_right)
        mHideAnimation = AnimationUtils.loadAnimation(context, R.anim.live_tool_hide_to_right)
        // Only ACTION_DOWN in TYPE_MAX is consumed, and only when it is in portrait or inside the
        // landscape panel. Every other case returns false, so touches pass through a minimised
        // overlay. In portrait the whole overlay swallows the touch, including outside the panel.
        setOnTouchListener(OnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    val x = event.rawX.toInt()
                    val y = event.rawY.toInt()
                    if (mType == TYPE_MAX) {
                        if (mIsLand) {
                            // An outside tap in landscape minimises the notice, shows the land
                            // entrance and slides the panel out. It returns false, so the rest of
                            // that gesture is not delivered here.
                            if (!isTouchPointInView(mNoticeLayout, x, y)) {
                                closeNoticeDialog()
                                mMinimise?.invoke()
                                mInterface?.notifyLandEntranceShown(true)
                                mNoticeLayout.clearAnimation()
                                mNoticeLayout.startAnimation(mHideAnimation)
                                return@OnTouchListener false
                            } else {
                                return@OnTouchListener true
                            }
                        } else {
                            return@OnTouchListener true
                        }
                    }
                }
            }
            return@OnTouchListener false
        })

    }

    /**
     * Plays the slide-in only when the notice is expanded in landscape; other states ignore the
     * call.
     */
    fun showAnimation() {
        if (mIsLand && mType == TYPE_MAX) {
            mNoticeLayout.clearAnimation()
            mNoticeLayout.startAnimation(mShowAnimation)
        }
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, with inclusive edges
     * and measured size. For example, a view at (100, 50) measuring 246x600 contains (346, 650)
     * but not (347, 650).
     */
    private fun isTouchPointInView(
        view: View,
        x: Int,
        y: Int
    ): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y >= top && y <= bottom && x >= left && x <= right
    }

    /**
     * Updates the title at once, but the content is only stored; it is drawn by the next TYPE_MAX
     * layout change.
     */
    fun setLiveNotice(noticeTitle: String, noticeContent: String) {
        mInterface?.notifyLiveToolNoticeTitle(noticeTitle)
        mNoticeTitle.text = noticeTitle
        mNoticeContent = noticeContent
    }

    private fun loadHtml() {
        // Rendering is posted to the message queue, so it runs after the current layout pass. Null
        // content renders as empty, and a parse failure is only logged, leaving the previous
        // content shown.
        post {
            try {
                mNoticeRichText.fromHtml(mNoticeContent ?: "")
            } catch (e: Exception) {
                LogUtils.d("live_notice html show error")
            }
        }
    }

    /**
     * Clears both the stored HTML and the editor at once, so a later loadHtml renders nothing
     * until setLiveNotice runs again.
     */
    fun clearHtml() {
        mNoticeContent = ""
        mNoticeRichText.fromHtml("")
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Only a landscape, expanded notice preserves its editor state across rotation. Any other
        // state ignores the change.
        if (mIsLand) {
            if (mType == TYPE_MAX) {
                when {
                    newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT -> {
                        mNoticeContentParcelable = mNoticeRichText.onSaveInstanceState()
                    }
                    newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                        if (mNoticeContentParcelable != null) {
                            mNoticeRichText.onRestoreInstanceState(mNoticeContentParcelable)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the state before the layout, because changeNoticeLayout branches on mType.
     */
    fun showNoticeDialog(isLand: Boolean, type: Int) {
        mType = type
        changeNoticeLayout(isLand)
    }

    /**
     * Each branch sets every margin, size and rule it uses, so switching modes overwrites the
     * other mode's values. removeRule clears the opposite anchor first, so centring and right
     * alignment never stack.
     */
    fun changeNoticeLayout(isLand: Boolean) {
        mIsLand = isLand
        if (mType == TYPE_MAX) {
            // #80000000 is black at about half opacity, the dimmed background behind the expanded
            // panel.
            setBackgroundColor(Color.parseColor("#80000000"))
            mNoticeLayout.visibility = View.VISIBLE
            // While expanded, both the land entrance and the portrait title are reported hidden.
            mInterface?.notifyLandEntranceShown(false)
            mInterface?.notifyPortraitTitleShown(false)
            if (isLand) {
                mNoticeHeadTitle.visibility = View.GONE
                mNoticeClose.visibility = View.GONE
                val titleTopParams = mNoticeTitle.layoutParams as RelativeLayout.LayoutParams
                titleTopParams.topMargin = (DensityUtil.dip2px(context, 27F))
                mNoticeTitle.layoutParams = titleTopParams
                mNoticeLayout.setBackgroundColor(Color.WHITE)
                val layoutParams = mNoticeLayout.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
                layoutParams.addRule(
                    RelativeLayout.ALIGN_PARENT_RIGHT,
                    R.id.notice_root
                )
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
                // Landscape uses a full-height white panel 246 dp wide, pinned to the right, with
                // 16 dp side margins and no header or close icon.
                layoutParams.width = DensityUtil.dip2px(context, 246F)
                mNoticeLayout.layoutParams = layoutParams
                val titleParams = mNoticeTitle.layoutParams as RelativeLayout.LayoutParams
                titleParams.leftMargin = DensityUtil.dip2px(context, 16F)
                titleParams.rightMargin = DensityUtil.dip2px(context, 16F)
                mNoticeTitle.layoutParams = titleParams
                val richTextParams = mNoticeRichText.layoutParams as RelativeLayout.LayoutParams
                richTextParams.leftMargin = DensityUtil.dip2px(context, 16F)
                richTextParams.rightMargin = DensityUtil.dip2px(context, 16F)
                mNoticeRichText.layoutParams = richTextParams
            } else {
                mNoticeHeadTitle.visibility = View.VISIBLE
                mNoticeClose.visibility = View.VISIBLE
                val titleTopParams = mNoticeTitle.layoutParams as RelativeLayout.LayoutParams
                titleTopParams.topMargin = (DensityUtil.dip2px(context, 55F))
                mNoticeTitle.layoutParams = titleTopParams
                mNoticeLayout.setBackgroundResource(R.drawable.live_tool_notice_land_min)
                val layoutParams = mNoticeLayout.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                layoutParams.addRule(
                    RelativeLayout.CENTER_IN_PARENT,
                    R.id.notice_root
                )
                // Portrait uses a centred 300x400 dp card with the header and close icon, a 55 dp
                // title offset and 12 dp side margins.
                layoutParams.height = DensityUtil.dip2px(context, 400F)
                layoutParams.width = DensityUtil.dip2px(context, 300F)
                mNoticeLayout.layoutParams = layoutParams
                val titleParams = mNoticeTitle.layoutParams as RelativeLayout.LayoutParams
                titleParams.leftMargin = DensityUtil.dip2px(context, 12F)
                titleParams.rightMargin = DensityUtil.dip2px(context, 12F)
                mNoticeTitle.layoutParams = titleParams
                val richTextParams = mNoticeRichText.layoutParams as RelativeLayout.LayoutParams
                richTextParams.leftMargin = DensityUtil.dip2px(context, 12F)
                richTextParams.rightMargin = DensityUtil.dip2px(context, 12F)
                mNoticeRichText.layoutParams = richTextParams
            }
            loadHtml()
        } else if (mType == TYPE_MIN) {
            setBackgroundColor(Color.parseColor("#00000000"))
            mNoticeLayout.visibility = View.GONE
            mInterface?.notifyLandEntranceShown(isLand)
            mInterface?.notifyPortraitTitleShown(!isLand)
        }
    }

    /**
     * Resets to portrait TYPE_MIN without reporting the land entrance, so callers follow it with
     * showNoticeDialog or the minimise callback to show an entry point.
     */
    fun closeNoticeDialog() {
        setBackgroundColor(Color.parseColor("#00000000"))
        mNoticeLayout.visibility = View.GONE
        mType = TYPE_MIN
        mIsLand = false
        mInterface?.notifyPortraitTitleShown(false)
    }

    fun isMinType(): Boolean {
        return mType == TYPE_MIN
    }

    fun getNoticeType(): Int {
        return mType
    }

    fun setLiveToolInterface(inter: LiveToolInterface?) {
        mInterface = inter
    }

    /**
     * The default null removes any earlier callback.
     */
    fun setMinimiseListener(minimise: (() -> Unit)? = null) {
        mMinimise = minimise
    }

}
