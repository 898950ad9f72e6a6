/*
 * Lets the user pick interest tags, grouped under parent categories, and saves that choice.
 * onCreate reads the skip flag, builds the views in initView and then starts initData. initData
 * loads every category, requestUserInterestTags marks the tags the user chose before, and
 * showContent hands the list to the adapter. mAllCategoryList is shared with the adapter by
 * reference, while mSelectCategoryList holds the chosen child tags and is kept in step by the
 * adapter's select callback. Tapping the select-number view runs saveUserTags, which saves on the
 * server for registered users or locally for other users, and then closes the screen.
 */
package com.quavivik.ralnotor.module.intereset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.support.tool.clickThrottleFirstObservable
import com.ralnotor.support.tool.subscribe
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.introandinterestgudie.NotifyDataForUserTags
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.widget.CustomTipView
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.functions.RemoteItemListResultFilter
import com.quavivik.ralnotor.module.ActivityRouter
import com.quavivik.ralnotor.module.intereset.remote.InterestApi
import com.quavivik.ralnotor.module.intereset.remote.vo.CategoryVo
import com.quavivik.ralnotor.module.intereset.remote.vo.InterestTagVo
import com.quavivik.ralnotor.module.intereset.remote.vo.UserSelectedTagVo
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.ralnotor.sharedpreferences.SPUserContext
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.common.util.DisplayUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class InterestSelectActivity : BaseActivity() {

    /**
     * Acts as both the label and the submit button; updateSelectNumberViewStatus enables and
     * selects it only while at least one tag is chosen.
     */
    private lateinit var mSelectNumber: TextView
    private lateinit var mAdapter: InterestSelectAdapter

    private lateinit var mContentLayout: Group
    private lateinit var mLoadingLayout: FrameLayout
    private lateinit var mErrorLayout: FrameLayout
    private lateinit var mNetworkFailTip: CustomTipView
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Holds the chosen child tags in the order they were picked; saveUserTags turns this list into
     * the payload, and the callback's remove(it) must match the same child that was added.
     */
    private var mSelectCategoryList = mutableListOf<InterestTagVo>()
    /**
     * Declared val and changed in place because initView builds the adapter on this exact list;
     * assigning a new list would leave the adapter showing the old one.
     */
    private val mAllCategoryList = mutableListOf<CategoryVo>()
    /**
     * When false, the skip button is hidden, the label text changes, success does not route to the
     * index screen, and reports send "mytab" instead of "start".
     */
    private var mShowSkip = true
    private val mInterestApi: InterestApi = CCRetrofit.createServiceWithTokenInterceptor(InterestApi::class.java)

    companion object {
        private const val ARGUMENT_SHOW_SKIP = "showSkip"

        // A null context is ignored and nothing is started.
        fun start(context: Context?, showSkip: Boolean) {
            if (null == context) return
            val intent = Intent(context, InterestSelectActivity::class.java)
            intent.putExtra(ARGUMENT_SHOW_SKIP, showSkip)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interest)
        // A missing extra or a null intent both give true.
        mShowSkip = intent?.getBooleanExtra(ARGUMENT_SHOW_SKIP, true) ?: true
        // initView must run first, because initData and its callbacks use lateinit views and
        // mAdapter, which would throw if they were not yet assigned.
        initView()
        initData()
    }


    /**
     * Shows only the loading layout, then fetches every category. A null or empty result and a
     * request error both end on the error layout. The network tip's retry action calls this method
     * again.
     */
    private fun initData() {
        mLoadingLayout.visibility = View.VISIBLE
        mErrorLayout.visibility = View.GONE
        mContentLayout.visibility = View.GONE
        mInterestApi.allLikeTags
                .compose(RxJavaHelper.HJ_MAIN())
                .map(RemoteItemListResultFilter())
                .subscribe({ allCategoryData ->
                    if (allCategoryData == null || allCategoryData.isEmpty()) {
                        mLoadingLayout.visibility = View.GONE
                        mErrorLayout.visibility = View.VISIBLE
                        mContentLayout.visibility = View.GONE
                    } else {
                        // Only a non-empty list reaches the second step, so showContent is never
                        // called with empty category data.
                        requestUserInterestTags(allCategoryData)
                    }
                }, {
                    mLoadingLayout.visibility = View.GONE
                    mErrorLayout.visibility = View.VISIBLE
                    mContentLayout.visibility = View.GONE
                    it.printStackTrace()
                }).bind(this)
    }


    /**
     * Every branch, whether success, empty result or error, ends in showContent, so the loading
     * layout never stays on screen.
     */
    private fun requestUserInterestTags(allCategoryData: List<CategoryVo>) {
        // A registered user's tags come from the server. If the server returns no IDs, the IDs
        // stored locally while the user was anonymous are used instead. An unsuccessful response
        // gives an empty list, so nothing is preselected.
        if (CCAccountSDK.getInstance().isRegisterUser) {
            mInterestApi.userLikeTags
                    .map {
                        if (it.isSuccess) {
                            // Example: the server succeeds with an empty ID list and local storage
                            // holds [3, 7]; those two IDs are used, so choices made as a guest
                            // still show after registering.
                            if (it.data?.getUserInterestTagIds() == null || it.data?.getUserInterestTagIds()!!.isEmpty()) {
                                MainSpHelper.getAnonymousInterestTag(this) ?: listOf()
                            } else {
                                it.data!!.getUserInterestTagIds()
                            }
                        } else {
                            listOf()
                        }
                    }
                    .compose(RxJavaHelper.HJ_MAIN())
                    .subscribe({
                        if (!it.isNullOrEmpty()) {
                            // Matching uses each child's categoryId, and parents with null
                            // children are skipped. With IDs [5], every child whose categoryId is
                            // 5 gets isSelected = true and is added to the selection. These are
                            // the same objects that showContent later hands to the adapter.
                            for (item in allCategoryData) {
                                val children = item.children?: continue
                                for (child in children) {
                                    if (it.contains(child.categoryId)) {
                                        mSelectCategoryList.add(child)
                                        child.isSelected = true
                                    }
                                }
                            }
                            showContent(allCategoryData)
                        } else {
                            showContent(allCategoryData)
                        }
                    }, {
                        showContent(allCategoryData)
                    }).bind(this)
        } else {
            // For anonymous users, the locally stored IDs are read inside the observable, and a
            // null result becomes an empty list.
            Observable.create<List<Int>> {
                val localIds = MainSpHelper.getAnonymousInterestTag(this)
                // Emits only if the subscriber has not already disposed.
                if (!it.isDisposed) {
                    it.onNext(localIds ?: listOf())
                    it.onComplete()
                }
            }
                    .compose(RxJavaHelper.HJ_MAIN())
                    .subscribe({
                        if (it.isNotEmpty()) {
                            for (item in allCategoryData) {
                                val children = item.children?: continue
                                for (child in children) {
                                    if (it.contains(child.categoryId)) {
                                        mSelectCategoryList.add(child)
                                        child.isSelected = true
                                    }
                                }
                            }
                        }
                        showContent(allCategoryData)
                    }, {
                        showContent(allCategoryData)
                        it.printStackTrace()
                    }).bind(this)
        }
    }

    /**
     * Copies the data into the list the adapter shares, then refreshes the adapter and the button
     * state, which depends on any preselected tags.
     */
    private fun showContent(allCategoryData: List<CategoryVo>) {
        mLoadingLayout.visibility = View.GONE
        mErrorLayout.visibility = View.GONE
        mContentLayout.visibility = View.VISIBLE
        mAllCategoryList.clear()
        mAllCategoryList.addAll(allCategoryData)
        mAdapter.notifyDataSetChanged()
        updateSelectNumberViewStatus()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
        // Skipping opens the index screen and sends notifyInterestFinish(true); the save-success
        // path sends false instead.
        if (mShowSkip) {
            findViewById<TextView>(R.id.text_skip).setOnClickListener {
                ActivityRouter.goIndexActivity(this, 1)
                ProxyFactory.getInstance().getUINotifyProxy().notifyInterestFinish(true)
                finish()
            }
        } else {
            findViewById<TextView>(R.id.text_skip).visibility = View.GONE
        }
        val actionService = findViewById<RelativeLayout>(R.id.action_bar)
        val height = StatusBarUtils.getStatusBarHeight(this)
        // Where supported, the action bar grows by the status bar height plus 8dp, and its top
        // padding grows by the status bar height. Example: with a 100px bar, a 60px status bar and
        // 8dp = 16px, the height becomes 176px and the top padding increases by 60px.
        if (StatusBarUtils.isSupportSetiing()) {
            actionService.layoutParams.height = actionService.layoutParams.height + height + DisplayUtils.dp2px(8f)
            actionService.setPadding(actionService.paddingLeft, actionService.paddingTop + height, actionService.paddingRight, actionService.paddingBottom)
        }
        mContentLayout = findViewById(R.id.interest_content_layout)
        mLoadingLayout = findViewById(R.id.interest_loading_layout)
        mErrorLayout = findViewById(R.id.interest_error_layout)
        mNetworkFailTip = findViewById(R.id.network_fail_tip)
        // Retry reruns the whole load, starting again from the loading layout.
        mNetworkFailTip.setOnActionListener {
            initData()
        }
        mSelectNumber = findViewById(R.id.select_number)
        mSelectNumber.text = getString(if (mShowSkip) R.string.interest_tag_select_text else R.string.interest_tag_select_simple_text)
        // Clicks are throttled so that quick repeated taps do not start several saves;
        // saveUserTags also disables the view while a save is running.
        mSelectNumber.clickThrottleFirstObservable()
                .subscribe {
                    saveUserTags()
                }.bind(this)
        mRecyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = layoutManager
        mAdapter = InterestSelectAdapter(mAllCategoryList)
        val topView = LayoutInflater.from(this).inflate(R.layout.header_interest_select, null)
        mAdapter.headerView = topView
        val bottomView = LayoutInflater.from(this).inflate(R.layout.footer_interest_select, null)
        mAdapter.footerView = bottomView
        // The callback reads isSelected as the tag's new state: true adds the tag, false removes
        // it. The report sends iscancel "yes" for a removal, along with the selection size after
        // the change.
        mAdapter.selectCallback = {
            val iscancel = if (it.isSelected) {
                mSelectCategoryList.add(it)
                "no"
            } else {
                mSelectCategoryList.remove(it)
                "yes"
            }
            updateSelectNumberViewStatus()

            BIReportHammer.create()
                    .buildEvent(this, "category2page_click")
                    .addExtData("number", mSelectCategoryList.size)
                    .addExtData("tagid", it.categoryId)
                    .addExtData("firsttagid", it.parentId)
                    .addExtData("iscancel", iscancel)
                    .addExtData("from", if (mShowSkip) "start" else "mytab")
                    .commit()
        }
        mRecyclerView.adapter = mAdapter
    }


    private fun saveUserTags() {
        // Nothing happens when no tag is chosen. Otherwise the button is disabled so that a second
        // save cannot start while this one is in progress.
        if (mSelectCategoryList.isEmpty()) return
        mSelectNumber.isEnabled = false
        val list = arrayListOf<UserSelectedTagVo>().apply {
            mSelectCategoryList.forEach {
                add(UserSelectedTagVo(it.tagId, it.categoryId))
            }
        }

        // Only the category IDs are stored locally, while the server receives tagId and categoryId
        // pairs.
        val categoryIdList = mutableListOf<Int>().apply {
            list.forEach {
                add(it.categoryId)
            }
        }

        if (CCAccountSDK.getInstance().isRegisterUser) {
            mInterestApi.saveUserLikeTags(hashMapOf<String, Any>().apply {
                put("userLikeTagList", list)
            }).map {
                if (it.isSuccess) {
                    MainSpHelper.clearAnonymousInterestTag(applicationContext)
                    MainSpHelper.setUserInterestTag(applicationContext, categoryIdList)
                }
                it
            }
                    .compose(RxJavaHelper.HJ_MAIN())
                    .subscribe({
                        if (it.isSuccess) {
                            saveUserTagSuccessEvent()
                        } else {
                            saveUserTagFailEvent()
                            // The button is re-enabled after a failure so the user can try again.
                            mSelectNumber.isEnabled = true
                        }
                    }, {
                        saveUserTagFailEvent()
                        mSelectNumber.isEnabled = true
                    }).bind(this)
        } else {
            // For anonymous users, the IDs are saved and the guide is marked as skipped on the
            // executor's scheduler; the result is then handled on the main thread.
            Observable.create<Boolean> {
                MainSpHelper.setAnonymousInterestTag(applicationContext, categoryIdList)
                SPUserContext.getInstance().setSkipInterestGuide(true)

                if (!it.isDisposed) {
                    it.onNext(true)
                    it.onComplete()
                }

            }
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        saveUserTagSuccessEvent()
                    }, {
                        saveUserTagFailEvent()
                        it.printStackTrace()
                    }).bind(this)
        }
        // This click report is sent as soon as the save starts, whatever its outcome.
        BIReportHammer.create()
                .buildEvent(this, "selectedbtw_click")
                .addExtData("from", if (mShowSkip) "start" else "mytab")
                .commit()
    }

    /**
     * Shows a toast, announces that tags now exist, opens the index screen only in the
     * skip-enabled flow, announces the finish with false and closes the screen.
     */
    private fun saveUserTagSuccessEvent() {
        ToastUtils.showShortToast(applicationContext, R.string.interest_tag_select_success)

        val tags = NotifyDataForUserTags()
        tags.isHasTags = true
        ProxyFactory.getInstance().getUINotifyProxy().notifyInterestGuideData(tags)
        if (mShowSkip) {
            ActivityRouter.goIndexActivity(this, 1)
        }
        ProxyFactory.getInstance().getUINotifyProxy().notifyInterestFinish(false)
        finish()
    }

    private fun saveUserTagFailEvent() {
        ToastUtils.showShortToast(applicationContext, R.string.interest_tag_select_failed)
    }

    private fun updateSelectNumberViewStatus() {
        // Enabled and selected states both follow whether the selection is non-empty.
        mSelectNumber.isEnabled = mSelectCategoryList.size > 0
        mSelectNumber.isSelected = mSelectCategoryList.size > 0
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only the first time the screen appears.
        BIReportHammer.create()
                .buildEvent(this, "category2page_show")
                .addExtData("from", if (mShowSkip) "start" else "mytab")
                .commit()
    }

    override fun getPath(): String {
        return "https://www.app.example/fake_url/jump_from_app?source=2.9.2"
    }

    override fun isConfigStatusBarColor(): Boolean {
        // Returns false; initView does its own status bar spacing on the action bar.
        return false;
    }

    override fun isConfigPadding(): Boolean {
        return false;
    }
}
