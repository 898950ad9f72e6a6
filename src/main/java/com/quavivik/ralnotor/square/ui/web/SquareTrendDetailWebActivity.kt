/*
 * Shows one square post inside a hosted web fragment, with a native header for the author, likes,
 * follow state and sharing. onCreate reads the post and item ids from the intent and gets the view
 * model. It then wires the views, registers observers and an account listener, adds the web
 * fragment and requests the post detail. The detail observer stores the result in mSubmitDetailVo,
 * and bindData fills the header and loads the post url into the web view. Like and follow results
 * arrive through their own observers, which update mSubmitDetailVo in place so later clicks read
 * the current state.
 */
package com.quavivik.ralnotor.square.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.bridge.service.square.CCSquareService
import com.quavivik.ralnotor.bridge.service.square.model.SquareTraceDataModel
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareAddCancelFollowVo
import com.quavivik.ralnotor.square.remote.model.SquareSellerInfoVo
import com.quavivik.ralnotor.square.remote.model.SquareSubmitDetailVo
import com.quavivik.ralnotor.square.ui.web.viewmodel.SquareTrendDetailViewModel
import com.quavivik.ralnotor.square.utils.UnifiedToastUtils
import com.quavivik.ralnotor.uikit.AbstractActivity

class SquareTrendDetailWebActivity : AbstractActivity() {

    /**
     * Null until onCreate. Every use goes through ?., so a missing model silently skips the
     * request.
     */
    private var mSquareViewModel: SquareTrendDetailViewModel? = null
    /**
     * Post id from KEY_SQUARE_ID, 0 when the extra is absent. It is passed to the detail, like and
     * share requests.
     */
    private var mSquareId: Long = 0
    /**
     * Used only as the first field of the trace reports sent on like and share clicks.
     */
    private var mItemId: Long = 0
    private lateinit var mBackBtn: View
    private lateinit var mCloseBtn: View
    private var mTitleText: TextView? = null

    private lateinit var mLikeText: TextView
    private lateinit var mShareText: TextView
    private var mJSWebViewFragment: SquareTrendDetailWebFragment? = null
    /**
     * Latest post detail, null until the first load arrives. Like and follow clicks send nothing
     * while it is null.
     */
    private var mSubmitDetailVo: SquareSubmitDetailVo? = null

    private lateinit var mUserAvatarIv: ImageView
    private lateinit var mUserNameTv: TextView
    private lateinit var mUserSellerNameTv: TextView
    private lateinit var mUserFollowIv: ImageView

    private val mAccountChangedListener: OnUserChangedListener = object : OnUserChangedListener(ListenerPriority.LOWEST) {
        override fun onUserChanged() {
            super.onUserChanged()
            // Refetches the detail only for a registered user, so the like and follow state shown
            // matches the newly signed-in account.
            if (CCAccountSDK.getInstance().isRegisterUser) {
                mSquareViewModel?.getSubmitDetail(mSquareId)
            }
        }
    }

    /**
     * Replaces the whole detail and rebinds the header, which also reloads the post url in the web
     * view.
     */
    private val submitDetailObserver = Observer<SquareSubmitDetailVo?> { submitDetailModel ->
        mSubmitDetailVo = submitDetailModel
        bindData()
    }

    /**
     * Acts only on success. For example, with likeCount 4 and a request of 1, isLike becomes true
     * and the text shows 5. Cancelling from a count of 1 drops it to 0, which shows the default
     * like string. The toast is shown even when no detail is held.
     */
    private val contentLikeObserver = Observer<SquareTrendDetailViewModel.LikeResponseData> { likeResponseData ->
        if (likeResponseData.isSuccess) {
            mSubmitDetailVo?.let { submitDetail ->
                submitDetail.isLike = likeResponseData.requestLike == 1
                if (likeResponseData.requestLike == 1) {
                    submitDetail.likeCount++
                } else {
                    submitDetail.likeCount--
                }
                mLikeText.isSelected = submitDetail.isLike
                mLikeText.text = if (submitDetail.likeCount == 0) getString(R.string.square_list_item_default_like_text) else submitDetail.likeCount.toString()
            }

            if (likeResponseData.requestLike == 1) {
                UnifiedToastUtils.showShortToast(this@SquareTrendDetailWebActivity, getString(R.string.square_add_like_text))
            } else {
                UnifiedToastUtils.showShortToast(this@SquareTrendDetailWebActivity, getString(R.string.square_cancel_like_text))
            }
        }
    }

    /**
     * Does nothing without a loaded detail or on a failed request. Storing relationStatus lets the
     * next avatar or follow-icon click choose between following and opening the homepage.
     */
    private val followObserver = Observer<SquareAddCancelFollowVo> { followResponseData ->
        mSubmitDetailVo?.let { submitDetail ->
            // 操作失败
            if (!followResponseData.isSuccess) {
                return@Observer
            }

            // 状态 1、3 显示为已关注
            when (followResponseData.relationStatus) {
                // Statuses 1 and 3 both show the followed icon, and every other status shows the
                // add-follow icon.
                1 -> mUserFollowIv.setImageResource(R.drawable.square_trend_detail_followed_icon)
                3 -> mUserFollowIv.setImageResource(R.drawable.square_trend_detail_followed_icon)
                else -> mUserFollowIv.setImageResource(R.drawable.square_trend_detail_add_follow_icon)
            }
            submitDetail.followStatus = followResponseData.relationStatus
        }
    }

    /**
     * showSharePop ignores a null result, so no popup opens then.
     */
    private val submitShareInfoObserver = Observer<PromoteShareInfoVo> { promoteShareInfoVo ->
        showSharePop(promoteShareInfoVo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_trend_detail_web)
        mSquareId = intent.getLongExtra(KEY_SQUARE_ID, 0)
        mItemId = intent.getLongExtra(KEY_ITEM_ID, 0)
        // Views are initialised before registerListener because the observers write to them.
        // initWebView runs before the first request so the fragment reference exists when bindData
        // asks for its web view.
        mSquareViewModel = ViewModelProviders.of(this).get(SquareTrendDetailViewModel::class.java)
        initView()
        registerListener()
        initWebView()
        mSquareViewModel?.getSubmitDetail(mSquareId)
    }

    /**
     * 页面初始化
     */
    private fun initView() {
        mBackBtn = findViewById(R.id.square_web_back)
        mCloseBtn = findViewById(R.id.square_web_close)
        mLikeText = findViewById(R.id.square_web_like)
        mShareText = findViewById(R.id.square_web_share)
        mTitleText = findViewById(R.id.square_web_title)
        mUserAvatarIv = findViewById(R.id.square_user_image)
        mUserFollowIv = findViewById(R.id.square_user_follow_iv)
        mUserNameTv = findViewById(R.id.square_user_name)
        mUserSellerNameTv = findViewById(R.id.square_user_seller_name)
        // Steps back through web history when possible and finishes otherwise. With no fragment it
        // finishes directly.
        mBackBtn.setOnClickListener {
            mJSWebViewFragment?.let {
                val webView = it.webView()
                if (null != webView) {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        finish()
                    }
                }
            } ?: finish()
        }

        mCloseBtn.setOnClickListener { finish() }

        mLikeText.setOnClickListener(View.OnClickListener {

            // An unregistered user is sent to login and no trace is reported.
            if (!CCAccountSDK.getInstance().isRegisterUser) {
                CCAccountSDK.getInstance().foregroundLogin(this@SquareTrendDetailWebActivity, false, null)
                return@OnClickListener
            }
            if (null != mSubmitDetailVo) {
                // Sends the opposite of the current isLike: a liked post requests 0 and an unliked
                // post requests 1. The trace report below is sent even when the detail is not
                // loaded.
                mSquareViewModel?.contentLike(mSquareId, 1, if (mSubmitDetailVo!!.isLike) 0 else 1)
            }

            val traceDataModel = SquareTraceDataModel(mItemId, 9, 3)
            BridgeServiceManager.getInstance().getService(CCSquareService::class.java).reportTraceData(traceDataModel)
        })

        // Shared by the avatar and the follow icon. followStatus 0 triggers addFollow, and any
        // other status opens the author's homepage with -1.
        val onClickListener = View.OnClickListener {
            if (!CCAccountSDK.getInstance().isRegisterUser) {
                CCAccountSDK.getInstance().foregroundLogin(this@SquareTrendDetailWebActivity, false, null)
                return@OnClickListener
            }

            mSubmitDetailVo?.let { submitDetailVo ->
                if (submitDetailVo.followStatus == 0) {
                    // 未关注关注操作
                    submitDetailVo.userInfo?.let { userInfoModel ->
                        mSquareViewModel?.addFollow(userInfoModel.userId)
                    }
                } else {
                    // 已经关注跳转个人页
                    submitDetailVo.userInfo?.let { userInfoModel ->
                        BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)?.let {
                            it.gotoHomepage(this@SquareTrendDetailWebActivity, userInfoModel.userId, -1)
                        }
                    }
                }
            }
        }

        mUserAvatarIv.setOnClickListener(onClickListener)
        mUserFollowIv.setOnClickListener(onClickListener)
        // The name and seller texts always open the homepage, whatever the follow status or login
        // state.
        val onLinTextClickListener = View.OnClickListener {
            mSubmitDetailVo?.let { submitDetailVo ->
                submitDetailVo.userInfo?.let { userInfoModel ->
                    BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)?.let {
                        it.gotoHomepage(this@SquareTrendDetailWebActivity, userInfoModel.userId, -1)
                    }
                }
            }
        }
        mUserNameTv.setOnClickListener(onLinTextClickListener)
        mUserSellerNameTv.setOnClickListener(onLinTextClickListener)

        mShareText.setOnClickListener {
            // The popup opens only when submitShareInfoObserver receives the result. A trace is
            // reported on every click.
            mSquareViewModel?.getPromoteShareInfo(mSquareId)
            val traceDataModel = SquareTraceDataModel(mItemId, 9, 5)
            BridgeServiceManager.getInstance().getService(CCSquareService::class.java).reportTraceData(traceDataModel)
        }
    }

    private fun initWebView() {
        // The null check makes sure the fragment is created and committed only once. The post url
        // is loaded later by bindData.
        if (null == mJSWebViewFragment) {
            val fragment = SquareTrendDetailWebFragment.newInstance(this@SquareTrendDetailWebActivity, "")
            mJSWebViewFragment = fragment
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()

            // 页面加载完成后，可回退时显示关闭按钮
            fragment.mLoadPageFinishedCallback = {
                mJSWebViewFragment!!.webView()?.let { webView ->
                    if (webView.canGoBack()) {
                        mCloseBtn.visibility = View.VISIBLE
                    } else {
                        mCloseBtn.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onTitleChanged(title: CharSequence, color: Int) {
        super.onTitleChanged(title, color)
    }


    private fun destroyWeb() {

        // Removes whatever fragment sits in the container. commitAllowingStateLoss is used because
        // this runs in onDestroy, after state may already be saved.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        fragment?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            System.gc()
        }
    }


    /**
     * Same rule as the header back button: web history first, then normal back handling.
     */
    override fun onBackPressed() {
        mJSWebViewFragment?.let {
            val webView = it.webView()
            if (null != webView) {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    super.onBackPressed()
                }
            }
        } ?: super.onBackPressed()
    }

    override fun onDestroy() {
        // The account listener needs explicit removal here. The LiveData observers are tied to the
        // activity lifecycle and stop on their own.
        super.onDestroy()
        destroyWeb()
        unregisterListener()
    }

    /**
     * 绑定界面数据
     */
    private fun bindData() {

        // The whole bind is skipped while no detail is held.
        mSubmitDetailVo?.let { submitDetailVo ->
            submitDetailVo.userInfo?.let { userInfo ->
                mUserNameTv.text = if (TextUtils.isEmpty(userInfo.nickName)) userInfo.userName else userInfo.nickName
            }

            var sellerVo: SquareSellerInfoVo? = submitDetailVo.sellerInfo
            // The seller line is hidden when there is no seller info or its name is empty.
            if (sellerVo == null || TextUtils.isEmpty(sellerVo.sellerName)) {
                mUserSellerNameTv.visibility = View.GONE
            } else {
                mUserSellerNameTv.text = getString(R.string.square_list_item_submit_sources_text, sellerVo.sellerName.toString())
            }

            mUserAvatarIv.displayAvatarImage(submitDetailVo.userInfo?.avatar)

            mTitleText?.let { it.text = submitDetailVo.title }

            mLikeText.text = if (submitDetailVo.likeCount == 0) getString(R.string.square_list_item_default_like_text) else submitDetailVo.likeCount.toString()
            mLikeText.isSelected = submitDetailVo.isLike
            // Status 0 shows add-follow, and 1 or 3 show followed. Any other value leaves the icon
            // as it was.
            when (submitDetailVo.followStatus) {
                0 -> {
                    mUserFollowIv.setImageResource(R.drawable.square_trend_detail_add_follow_icon)
                }
                1 -> {
                    mUserFollowIv.setImageResource(R.drawable.square_trend_detail_followed_icon)
                }
                3 -> {
                    mUserFollowIv.setImageResource(R.drawable.square_trend_detail_followed_icon)
                }
            }

            // Loads only a non-empty url into an existing web view. Each detail refresh, such as
            // after an account change, reloads the page.
            if (!TextUtils.isEmpty(submitDetailVo.url)) {
                mJSWebViewFragment?.webView()?.loadUrl(submitDetailVo.url)
            }
        }

    }

    private fun registerListener() {
        mSquareViewModel?.contentLikeObserver?.observe(this, contentLikeObserver)
        mSquareViewModel?.followObserver?.observe(this, followObserver)
        mSquareViewModel?.submitDetailObserver?.observe(this, submitDetailObserver)
        mSquareViewModel?.submitShareInfoObserver?.observe(this, submitShareInfoObserver)
        CCAccountNotifyManager.getInstance().registerUserChangedListener(mAccountChangedListener)
    }

    private fun unregisterListener() {
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mAccountChangedListener)
    }

    /**
     * Copies the share info onto CCShareModel. shareUrl serves both as the link and as the popup's
     * extra.
     */
    private fun showSharePop(promoteShareInfoVo: PromoteShareInfoVo?) {
        if (null == promoteShareInfoVo) {
            return
        }
        val ccShareModel = CCShareModel()
        ccShareModel.link = promoteShareInfoVo.shareUrl
        ccShareModel.description = promoteShareInfoVo.content
        ccShareModel.imageUrl = promoteShareInfoVo.imgUrl
        ccShareModel.shareTitle = promoteShareInfoVo.title
        ccShareModel.ralnotorLink = promoteShareInfoVo.ralnotorShareUrl
        val sharePopWindow = SharePopWindow.Builder()
                .setActivity(this@SquareTrendDetailWebActivity)
                .setShareModel(ccShareModel)
                .setExtra(promoteShareInfoVo.shareUrl)
                .setShareTitle(getString(R.string.square_trend_detail_share_text))
                .build()
        // create is called before show on the built popup.
        sharePopWindow.create()
        sharePopWindow.show()
    }

    companion object {

        const val TAG = "SquareTrendDetailWebActivity"

        const val KEY_SQUARE_ID = "square_id"
        const val KEY_ITEM_ID = "item_id"

        /**
         * itemId defaults to 0 for callers that have no list item to trace.
         */
        fun start(context: Context, squareId: Long, itemId: Long = 0) {
            val intent = Intent(context, SquareTrendDetailWebActivity::class.java)
            intent.putExtra(KEY_SQUARE_ID, squareId)
            intent.putExtra(KEY_ITEM_ID, itemId)
            context.startActivity(intent)
        }
    }
}
