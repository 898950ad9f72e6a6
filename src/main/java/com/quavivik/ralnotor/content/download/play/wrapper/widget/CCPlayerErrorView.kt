/*
 * Full-screen player error overlay with a message, a retry button, a report button, a back icon
 * and a rotating loading spinner over the same area. The show overloads stop the spinner, fill in
 * the texts and make the overlay visible, while hide stops the spinner and removes the overlay.
 * Clicks go through onClick. Back and, by default, retry are forwarded to the listener from
 * setOCSPlayErrorListener. An optional refresh callback can take over retry and decide when the
 * listener is told.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ocs.playv5.widget.AbstractOCSPlayerErrorView
import com.quavivik.ocs.playv5.widget.OCSPlayErrorListener

class CCPlayerErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
): AbstractOCSPlayerErrorView(context, attrs, defStyleAttrs), View.OnClickListener {

    private lateinit var mBackBtn: ImageView
    private lateinit var mLoading: ImageView

    private lateinit var mRefreshBtn: Button
    private lateinit var mErrorMsgTv: TextView
    private lateinit var mReportBtn: Button
    private var mLoadingAnimation: Animation? = null
    private var mListener: OCSPlayErrorListener? = null

    /**
     * Set this to intercept retry: onClick starts the spinner and passes in a handle, and the
     * listener's onRefreshClick runs only when the callback invokes that handle.
     */
    var mRefreshClickCallback: ((refreshHandle:() -> Unit) -> Unit)? = null

    var mReportClickCallback: (() -> Unit)? = null

    /**
     * 覆写
     * 显示时请求焦点
     * */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        if(visibility == View.VISIBLE) {
            requestFocus()
        }
    }


    /**
     * Inflates the layout into this view, sizes it to fill a RelativeLayout parent, and makes it
     * clickable so that taps on empty areas are consumed here.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.cc_content_wrapper_player_error_view, this)

        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        isClickable = true

        // init view
        mBackBtn = view.findViewById<ImageView>(R.id.iv_back)
        mLoading = view.findViewById<ImageView>(R.id.iv_loading)

        mRefreshBtn = view.findViewById<Button>(R.id.btn_refresh)
        mErrorMsgTv = view.findViewById<TextView>(R.id.tv_error_message)
        mReportBtn = view.findViewById<Button>(R.id.btn_report)

        // bind click listener
        mReportBtn.setOnClickListener(this)
        mBackBtn.setOnClickListener(this)
        mRefreshBtn.setOnClickListener(this)
    }

    fun setErrorMessage(message: String?) {
        mErrorMsgTv.text = message
    }

    fun setErrorMessage(message: SpannableStringBuilder?) {
        mErrorMsgTv.text = message
    }

    fun setErrorMessage(resId: Int) {
        mErrorMsgTv.text = resources.getString(resId)
    }

    fun setRetryMessage(message: String?) {
        mRefreshBtn.text = message
    }

    fun setRetryMessage(resId: Int) {
        mRefreshBtn.text = resources.getString(resId)
    }

    /**
     * A null message leaves the report button's current text unchanged, unlike the other setters.
     */
    fun setReportMessage(message: String?){
        message?.let {
            mReportBtn.text=it
        }

    }

    fun show(errorMsgResId: Int, retryMsgResId: Int) {
        show(
            context.resources.getString(errorMsgResId),
            context.resources.getString(retryMsgResId)
        )
    }

    /**
     * Delegates to the two-string show, then sets the retry button's visibility; GONE also removes
     * it from the layout.
     */
    override fun show(errorMsg: String?, retryMsg: String?, visibleRetry: Boolean) {
        show(errorMsg, retryMsg)
        mRefreshBtn.visibility = if(visibleRetry) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Stops the spinner first, then sets both texts and reveals the overlay; the String overload
     * below does the same.
     */
    fun show(errorMsg: SpannableStringBuilder?, retryMsg: String?) {
        hideLoading()
        this.setErrorMessage(errorMsg)
        this.setRetryMessage(retryMsg)
        this.visibility = VISIBLE
    }

    fun show(errorMsg: String?, retryMsg: String?) {
        hideLoading()
        this.setErrorMessage(errorMsg)
        this.setRetryMessage(retryMsg)
        this.visibility = VISIBLE
    }

    /**
     * Cancels and drops any current animation before showing the spinner, so playLoadingAnim below
     * starts a fresh rotation on each call.
     */
    override fun showLoading() {

        this.mLoadingAnimation?.let {
            it.cancel()
            this.mLoadingAnimation = null
        }

        if(mLoading.visibility != VISIBLE) {
            mLoading.visibility = VISIBLE
        }

        playLoadingAnim()
    }

    /**
     * Loads and starts a linear rotation when no animation is stored, or when the stored one has
     * not started or has already ended. An animation that is mid-run is left alone.
     */
    private fun playLoadingAnim() {

        if (this.mLoadingAnimation != null) {
            if (!(this.mLoadingAnimation!!.hasStarted() && !this.mLoadingAnimation!!.hasEnded())) {
                mLoading.clearAnimation()
                this.mLoadingAnimation = AnimationUtils.loadAnimation(context, R.anim.ocs_player_anim_loading_rotate)
                this.mLoadingAnimation?.let {
                    it.interpolator = LinearInterpolator()
                }
                mLoading.startAnimation(this.mLoadingAnimation)
            }
        } else {
            mLoading.clearAnimation()
            this.mLoadingAnimation = AnimationUtils.loadAnimation(context, R.anim.ocs_player_anim_loading_rotate)
            this.mLoadingAnimation?.let {
                it.interpolator = LinearInterpolator()
            }
            mLoading.startAnimation(this.mLoadingAnimation)
        }
    }

    override fun hide() {
        hideLoading()

        // isShown is false when any ancestor is hidden, and in that case visibility is not
        // changed.
        if(isShown) {
            visibility = GONE
        }
    }

    private fun hideLoading() {
        this.mLoadingAnimation?.let {
            it.cancel()
            this.mLoadingAnimation = null
        }

        // The spinner becomes INVISIBLE rather than GONE, so it keeps its layout space.
        if(mLoading.isShown) {
            mLoading.clearAnimation()
            mLoading.visibility = INVISIBLE
        }
    }

    override fun onClick(v: View) {

        v.let {
            when(it.id) {
                R.id.iv_back -> {
                    mListener?.onBackClick(it)
                }
                R.id.btn_refresh -> {
                    // With a callback present, run returns the invoke result, Unit, so the elvis
                    // branch runs only when no callback is set. In that case the listener is
                    // called straight away.
                    mRefreshClickCallback?.run {
                        showLoading()
                        this.invoke{
                            mListener?.onRefreshClick(v)
                        }
                    }?: mListener?.onRefreshClick(v)
                }
                R.id.btn_report ->{
                    // Report clicks go only to this callback; the listener is not told.
                    mReportClickCallback?.run {
                        this.invoke()
                    }
                }
            }
        }
    }

    override fun setOCSPlayErrorListener(listener: OCSPlayErrorListener){
        this.mListener = listener;
    }

    override fun hideBackView(){
        mBackBtn.visibility=GONE
    }
}
