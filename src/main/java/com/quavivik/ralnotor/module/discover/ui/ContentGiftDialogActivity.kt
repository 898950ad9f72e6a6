/*
 * Shows a content-gift popup as a full-screen dialog-style activity on top of
 * ContentGiftBaseActivity, which owns the shared views, gift data and request logic used here.
 * onCreate sets up the window, binds the close and see-more views, caps the dialog height after
 * the first layout, registers listeners and requests gift data. When theme data arrives, the base
 * class calls loadContentMore to size the bottom see-more bar and load its background image off
 * the main thread. The popup can only be dismissed by its close button or by moving on to the gift
 * list, because outside touches and the back key are both ignored. Callers open it with
 * startActivity, which returns REQUEST_CODE to the caller.
 */
package com.quavivik.ralnotor.module.discover.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.imageloader.CCImageLoader
import com.quavivik.ralnotor.module.discover.remote.ContentGiftVO
import com.quavivik.ralnotor.report.BIParameterConst
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

class ContentGiftDialogActivity : ContentGiftBaseActivity(), View.OnClickListener {

    private lateinit var mBtnClose: View
    private lateinit var mContentMore: ImageView
    /**
     * Set only by loadContentMore and checked in onClick, so the see-more bar ignores taps unless
     * the current theme enables it.
     */
    private var mContentMoreEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_gift)
        // Together with the swallowed back key, this leaves the close button as the only plain way
        // out.
        setFinishOnTouchOutside(false)
        val window = window
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        mRequestType = 1
        initView()
        adjustDialogHeight()
        registerListeners()
        requestContentGiftData(true)
    }

    /**
     * Runs once after the first layout pass, because the listener removes itself, and limits both
     * the content root and the loading view to 570dp. For example, if 570dp converts to 1710px and
     * the loading view measures 1800px, both views get height 1710 and a 20dp bottom margin. A
     * view at or under the cap is left unchanged.
     */
    private fun adjustDialogHeight() {
        mLoadingView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mLoadingView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // 根据列表高度设置该Dialog的的高度
                val maxHeight: Int = DensityUtil.dip2px(this@ContentGiftDialogActivity, 570f)
                val topMargin: Int = DensityUtil.dip2px(this@ContentGiftDialogActivity, 20f)
                val height = mLoadingView.height
                if (height > maxHeight) {
                    mContentRootView.layoutParams.height = maxHeight
                    mLoadingView.layoutParams.height = maxHeight
                    (mContentRootView.layoutParams as RelativeLayout.LayoutParams).bottomMargin = topMargin
                    (mLoadingView.layoutParams as RelativeLayout.LayoutParams).bottomMargin = topMargin
                }
            }
        })
    }

    private fun initView() {
        mBtnClose = findViewById(R.id.btnClose)
        mBtnClose.setOnClickListener(this)
        mContentMore = findViewById(R.id.content_more)
        mContentMore.setOnClickListener(this)
        initGiftContentView()
    }

    override fun onNewIntent(intent: Intent) {
        // Fetches gift data again when an existing instance receives a new intent.
        requestContentGiftData(true)
        super.onNewIntent(intent)
    }

    override fun setResultCode() {
        // Sets RESULT_OVER_CODE as the result, which the caller receives against REQUEST_CODE.
        setResult(RESULT_OVER_CODE)
    }

    /**
     * A theme with the see-more button gets a 47dp bar with its see-more image. Any other theme,
     * including a null one, gets a 30dp bar with the bottom image. In both cases the list's bottom
     * padding is set equal to the bar height.
     */
    override fun loadContentMore(theme: ContentGiftVO.ThemeBean?) {
        if (theme?.showSeeMoreBtn() == true) {
            mContentMoreEnabled = true
            val height = DensityUtil.dip2px(this, 47f)
            mContentMore.layoutParams.height = height
            mRecyclerView.setPadding(mRecyclerView.paddingLeft, mRecyclerView.paddingTop, mRecyclerView.paddingRight, height)
            loadContentMoreBackground(theme.seeMoreImageUrl)
        } else {
            mContentMoreEnabled = false
            val height = DensityUtil.dip2px(this, 30f)
            mContentMore.layoutParams.height = height
            mRecyclerView.setPadding(mRecyclerView.paddingLeft, mRecyclerView.paddingTop, mRecyclerView.paddingRight, height)
            loadContentMoreBackground(theme?.bottomImageUrl)
        }
    }

    override fun adjustCloseBtn() {
        val closeParams = mBtnClose.layoutParams as RelativeLayout.LayoutParams
        // Aligns the close button's end edge with the content view's end edge.
        closeParams.addRule(RelativeLayout.ALIGN_END, R.id.contentView)
    }

    private fun loadContentMoreBackground(bgImageUrl: String?) {
        // A null or empty URL hides the bar at once and starts no image request.
        if (bgImageUrl.isNullOrEmpty()) {
            mContentMore.visibility = View.GONE
            return
        }

        val activity = this@ContentGiftDialogActivity

        // Loads the image synchronously with submit().get() on the executor scheduler and delivers
        // the result on the main thread. Success shows the bar with the drawable, and any failure
        // hides it.
        val disposable = Observable.create(ObservableOnSubscribe<Drawable> { emitter ->
            try {
                val drawableResult = CCImageLoader.mIImageRequestManager?.let {
                    it.getRequestManager(activity)?.asDrawable()?.load(bgImageUrl)?.submit()?.get()
                }
                // A missing image request manager or request leaves drawableResult null, which is
                // sent as an error so the bar is hidden.
                if (drawableResult != null) {
                    emitter.onNext(drawableResult)
                    emitter.onComplete()
                } else {
                    // Errors are emitted only while the subscriber is still attached, so nothing
                    // is sent after disposal.
                    if (!emitter.isDisposed) {
                        emitter.onError(Exception("drawableResult null"))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!emitter.isDisposed) {
                    emitter.onError(Exception(e.message))
                }
            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ drawable ->
                    mContentMore.visibility = View.VISIBLE
                    mContentMore.background = drawable
                }, {
                    mContentMore.visibility = View.GONE
                })
        disposable.bind(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Closes with the slide-to-bottom animation, then reports the close. The modal and
            // type fields are sent as null when the gift info or its theme is missing.
            R.id.btnClose -> {
                finish()
                AnimUtils.finishActivityToBottomAnim(this)
                BIReportHammer.create()
                        .buildEvent(applicationContext, "gift_pop_close")
                        .addExtData("modal",
                                if (mContentGiftInfo?.theme == null) null else
                                    BIParameterConst.getModalType(mContentGiftInfo?.theme!!.themeType))
                        .addExtData("type",
                                if (mContentGiftInfo == null) null else
                                    BIParameterConst.getPopUpReason(mContentGiftInfo!!.popUpReason))
                        .commit()
            }
            R.id.content_more -> {
                // Taps are ignored when the bar is disabled or when FastClickLimitUtil reports a
                // fast repeat, which prevents opening the list twice.
                if (!mContentMoreEnabled || FastClickLimitUtil.isFastClick()) {
                    return
                }
                finish()
                AnimUtils.finishActivityToBottomAnim(this)
                ContentGiftListActivity.startActivity(this)
                BIReportHammer.create()
                        .buildEvent(applicationContext, "gift_getmore_click")
                        .commit()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming the back key keeps the popup open, and every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getPath(): String {
        return "https://www.learning-site.example/fake_url/jump_from_app?source=1.2.2"
    }

    companion object {
        const val REQUEST_CODE = 1000
        const val RESULT_OVER_CODE = 10000

        /**
         * When a fragment is given, the fragment starts the activity, so its own onActivityResult
         * receives REQUEST_CODE. The entry animation is always applied to the activity.
         */
        fun startActivity(activity: Activity, fragment: Fragment? = null) {
            val intent = Intent(activity, ContentGiftDialogActivity::class.java)
            if (fragment == null) {
                activity.startActivityForResult(intent, REQUEST_CODE)
            } else {
                fragment.startActivityForResult(intent, REQUEST_CODE)
            }
            AnimUtils.startActivityFromBottomAnim(activity)
        }
    }
}
