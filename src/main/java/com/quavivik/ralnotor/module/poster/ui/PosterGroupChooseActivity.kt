/*
 * Shows a paged grid of the user's groups and lets them create, edit, share or delete a poster for
 * each group. getPosterList fetches pages of LIMIT items starting at offset mStart into mDataList,
 * which the adapter renders. Pull-to-refresh reloads from offset 0, and loading more appends the
 * next page. Adapter callbacks open FissionInvitationCardActivity for a result, and
 * onActivityResult writes the returned poster id and image path back into the matching item. A
 * failed or empty load swaps the grid for mTipsView, whose tag decides what its button retries,
 * and reconnecting as a registered user reloads from the first page.
 */
package com.quavivik.ralnotor.module.poster.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.widget.CustomTipView
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.model.business.group.ChargeGroupVo
import com.quavivik.ralnotor.model.business.group.FissionActivityVo
import com.quavivik.ralnotor.live.tool.ui.answersheet.GridSpacingItemDecoration
import com.quavivik.ralnotor.module.poster.adpter.PosterGroupChooseAdapter
import com.quavivik.ralnotor.module.poster.remote.PosterRemoteApi
import com.quavivik.ralnotor.module.poster.vo.CourseItem
import com.quavivik.ralnotor.module.poster.vo.PosterDetailInfo
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionInvitationCardActivity
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.common.util.DisplayUtils
import com.quavivik.hsinterface.bi.BIHammer

import io.reactivex.functions.Consumer

/**
 * 海报模块选择群页面
 */
class PosterGroupChooseActivity : BaseActivity(),
    View.OnClickListener, CustomTipView.OnTipViewActionListener,
    PosterGroupChooseAdapter.ActionListener {

    private lateinit var mBackView: View
    private lateinit var mHelpView: View
    /**
     * Full-screen overlay shown during the first load and during deletes; initView makes it
     * swallow touches so the grid cannot be used while it is visible.
     */
    internal lateinit var mLoadingView: View
    /**
     * Its tag holds the ErrorStatus that onActionButtonClicked acts on, or null when the button
     * should do nothing.
     */
    private lateinit var mTipsView: CustomTipView
    private lateinit var mPullRefreshLayout: PullRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    /**
     * First-run help hint; a tap on it or the back key hides it.
     */
    private lateinit var mTipsHelpView: View

    private var mGridLayoutManager: GridLayoutManager? = null
    /**
     * Backing list for the adapter, and the list that every adapter position indexes into. A first
     * load or refresh replaces it with a new list; loading more appends to it.
     */
    private var mDataList = mutableListOf<CourseItem>()
    private var mAdpter: PosterGroupChooseAdapter? = null
    /**
     * Grid column count: 2 on phones, 3 on tablets. initViewData sets it, so it must run before
     * initRecyclerView reads it.
     */
    private var mItemNum = 2

    /**
     * Offset of the next page to request. It grows by LIMIT after each non-empty response and is
     * reset to 0 before a full reload; after two full pages it is 40.
     */
    private var mStart = 0

    /**
     * Remote API built with the shared token interceptor, so poster requests carry the user's
     * token.
     */
    private val mPosterRemoteApi: PosterRemoteApi = CCRetrofit.createService(
        PosterRemoteApi::class.java,
        RetrofitConfig.getRetrofitConfig().tokenInterceptor
    )

    companion object {

        // Page size sent with each list request, and the step by which mStart grows.
        private const val LIMIT = 20

        // Request code for the invitation-card screen; onActivityResult ignores results with any
        // other code.
        private const val REQUEST_CODE = 1000

        // Opens this screen with the slide-in-from-right animation.
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, PosterGroupChooseActivity::class.java)
            activity.startActivity(intent)
            AnimUtils.startActivityFromRightAnim(activity)
        }
    }

    /**
     * The calls run in order: views must be bound before data setup, and the column count must be
     * set before the grid is built. The first load then shows the loading overlay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poster_group_choose)
        initView()
        initViewData()
        initRecyclerView()
        initPullRefreshView()
        requestGroupList(isLoadMore = false, isRefresh = false)
    }

    /**
     * Unregisters the account listener that initViewData registered, so reconnects no longer reach
     * this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(mOnUserChangedListener)
    }

    /**
     * Both the down and up events of the back key are consumed, so default back handling never
     * runs. On the down event it first hides a visible help hint; otherwise it finishes with the
     * slide-out animation.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (mTipsHelpView.visibility == View.VISIBLE) {
                    mTipsHelpView.visibility = View.GONE
                } else {
                    finish()
                    AnimUtils.finishActivityFromRightAnim(this)
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The invitation-card screen returns the group and the poster's image path. The group's id
     * finds the row to update in place, so no list reload is needed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                val group = data?.getSerializableExtra("extra_fission_group") as? ChargeGroupVo
                // The path is kept only when the extra really is a String; anything else leaves
                // the image URL null.
                val posterPath = data?.getSerializableExtra("extra_fission_qrcode_path")
                var path: String? = null
                if (posterPath is String) {
                    path = posterPath
                }
                if (group != null) {
                    val position = getItemPosition(group.groupId.toLong())
                    // The group may no longer be in the list, for example after a refresh in
                    // between; then nothing changes.
                    if (position < 0) {
                        return
                    }
                    val courseItem = mDataList[position]
                    // A group that had no poster yet gets a new PosterDetailInfo, so the returned
                    // id and path have somewhere to go.
                    if (courseItem.posterInfo == null) {
                        courseItem.posterInfo = PosterDetailInfo()
                    }
                    courseItem.posterInfo?.posterId = group.activityVo.activityId
                    courseItem.posterInfo?.posterImgUrl = path
                    // Redraws only this cell; change animations are turned off in
                    // initRecyclerView, so it does not flicker.
                    mAdpter?.notifyItemChanged(position)
                }
            }
        }
    }

    private fun initView() {
        mBackView = findViewById(R.id.iv_back)
        mHelpView = findViewById(R.id.iv_help)
        mLoadingView = findViewById(R.id.loading)
        mTipsView = findViewById(R.id.fail_tip)
        mPullRefreshLayout = findViewById(R.id.pull_refresh_layout)
        mRecyclerView = findViewById(R.id.recycler_view)
        mTipsHelpView = findViewById(R.id.tips_help)

        mBackView.setOnClickListener(this)
        mHelpView.setOnClickListener(this)
        mTipsView.setOnActionListener(this)
        // Returning true consumes every touch, which blocks the views underneath while loading.
        mLoadingView.setOnTouchListener { _, _ ->
            true
        }
        mTipsHelpView.setOnClickListener {
            if (mTipsHelpView.visibility == View.VISIBLE) {
                mTipsHelpView.visibility = View.GONE
            }
        }
    }

    /**
     * Before the grid is built, this picks the column count from the screen size. The help hint is
     * shown only once per install: the preference flag is written before it is shown, and the hint
     * hides itself after 10000 ms. The account listener registered here is removed in onDestroy.
     */
    private fun initViewData() {
        mItemNum = if (isTabletDevice(applicationContext)) {
            3
        } else {
            2
        }
        val preferenceHelper = PreferenceHelper.instance(applicationContext)
        if (!preferenceHelper.getBoolean("key_poster_help", false)) {
            preferenceHelper.putBoolean("key_poster_help", true)
            mTipsHelpView.visibility = View.VISIBLE
            mTipsHelpView.postDelayed({
                mTipsHelpView.visibility = View.GONE
            }, 10000)
        }
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(mOnUserChangedListener)
    }

    /**
     * Reuses an existing layout manager and adapter when present. The adapter is not attached
     * here; loadData attaches it once data first arrives.
     */
    private fun initRecyclerView() {
        if (mGridLayoutManager == null) {
            mGridLayoutManager = GridLayoutManager(mRecyclerView.context, mItemNum)
        }
        mRecyclerView.layoutManager = mGridLayoutManager
        // Uses the same 12dp gap between columns and between rows.
        val spacing = DisplayUtils.dp2px(12f)
        mRecyclerView.addItemDecoration(GridSpacingItemDecoration(mItemNum, spacing, spacing))
        val itemAnnimator = mRecyclerView.itemAnimator as SimpleItemAnimator
        itemAnnimator.supportsChangeAnimations = false
        if (mAdpter == null) {
            mAdpter = PosterGroupChooseAdapter(mDataList, mItemNum, this)
        } else {
            mAdpter?.setData(mDataList)
        }
    }

    /**
     * Refresh resets mStart to 0 and replaces the list; onLoading asks for the page at the current
     * mStart and appends it.
     */
    private fun initPullRefreshView() {
        mPullRefreshLayout.isRefreshEnable = true
        if (mPullRefreshLayout.isRefreshEnable) {
            val ptrHeaderView = PullToRefreshHeader(this)
            mPullRefreshLayout.headerView = ptrHeaderView
            mPullRefreshLayout.setHeaderShowGravity(6)
        }
        mPullRefreshLayout.footerView = LoadMoreFooter(this)
        mPullRefreshLayout.loadMoreEnable = false
        mPullRefreshLayout.autoLoadingEnable = true
        mPullRefreshLayout.setFooterShowGravity(6)
        mPullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mStart = 0
                requestGroupList(isLoadMore = false, isRefresh = true)
            }

            override fun onLoading() {
                requestGroupList(isLoadMore = true, isRefresh = false)
            }
        })
    }

    /**
     * Ends the footer's load-more state. hasLoadMoreData comes from the response's nextPage flag,
     * so the footer stops asking once the server reports no next page.
     */
    internal fun loadMoreCompleted(success: Boolean, hasLoadMoreData: Boolean) {
        mPullRefreshLayout.loadMoreCompleted(success, hasLoadMoreData)
    }

    private fun loadMoreData(isNext: Boolean) {
        mPullRefreshLayout.hasLoadMoreData = isNext
    }

    /**
     * Ends the header's refresh animation; passes whether the refresh succeeded.
     */
    internal fun refreshComplete(onRefreshing: Boolean) {
        mPullRefreshLayout.refreshComplete(onRefreshing)
    }

    /**
     * Makes the list visible again, because setErrorStatus may have hidden it. It then hands the
     * current list to the adapter, which matters after mDataList was replaced by a new list
     * object. The adapter is attached on the first call; later calls redraw everything.
     */
    private fun loadData() {
        if (mPullRefreshLayout.visibility != View.VISIBLE) {
            mPullRefreshLayout.visibility = View.VISIBLE
        }
        mAdpter?.setData(mDataList)
        if (mRecyclerView.adapter == null) {
            mRecyclerView.adapter = mAdpter
        } else {
            mAdpter?.notifyDataSetChanged()
        }
    }

    /**
     * Linear scan that returns the first index whose groupId equals the given id, or -1 if none
     * does. An item with a null groupId never matches.
     */
    private fun getItemPosition(groupId: Long): Int {
        var index = 0
        for (item in mDataList) {
            if (item.groupId == groupId) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * Clears the item's poster but keeps the group's row, so the cell falls back to its no-poster
     * state. Any out-of-range position, including -1 from getItemPosition, is ignored.
     */
    private fun deleteSuccess(position: Int) {
        if (position in 0 until mDataList.size) {
            val item = mDataList[position]
            item.posterInfo = null
            mAdpter?.notifyItemChanged(position)
        }
    }

    /**
     * Only the first load and retries show the loading overlay, because refresh and load-more show
     * their own header and footer. Results that arrive after finish() has started are dropped. A
     * failed load-more reports more data still available so the footer can try again. A failed
     * first load or refresh shows the network error view.
     */
    private fun requestGroupList(isLoadMore: Boolean, isRefresh: Boolean) {
        if (!isRefresh && !isLoadMore) {
            mLoadingView.visibility = View.VISIBLE
        }
        mPosterRemoteApi.getPosterList(LIMIT, mStart).transform().subscribe({ result ->
            if (isFinishing) {
                return@subscribe
            }
            // On success, both refresh and load-more states are closed, whichever one started the
            // request.
            loadMoreCompleted(true, result?.nextPage ?: false)
            if (isLoadMore) {
                mDataList.addAll(result?.items ?: mutableListOf())
            } else {
                refreshComplete(true)
                mLoadingView.visibility = View.GONE
                // The list is replaced, not cleared and refilled. loadData hands the new list to
                // the adapter.
                mDataList = result?.items ?: mutableListOf()
            }
            // After a load-more this is empty only if the list was already empty and the page
            // added nothing. In that case mStart is not advanced, so the next request asks for the
            // same offset.
            if (mDataList.isEmpty()) {
                setErrorStatus(ErrorStatus.CONTENT_EMPTY)
                return@subscribe
            }
            // Example: a first page of 20 items moves mStart from 0 to 20, so the next load-more
            // asks for items starting at 20.
            mStart += LIMIT
            loadData()
        }, Consumer<Throwable> {
            if (isFinishing) {
                return@Consumer
            }
            mLoadingView.visibility = View.GONE
            if (isLoadMore) {
                loadMoreCompleted(false, true)
            } else {
                refreshComplete(false)
                setErrorStatus(ErrorStatus.NET_WORK_ERROR)
            }
        })
    }

    /**
     * Does nothing but show a toast when offline. groupId is sent as a string parameter. On
     * success the row is looked up again by id, because the list may have been refreshed while the
     * request was in flight.
     */
    private fun requestDeletePoster(groupId: Long) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(
                this,
                resources.getString(R.string.cc_comment_toast_network_error_tip)
            )
            return
        }
        mLoadingView.visibility = View.VISIBLE
        val paramsMap = mapOf<String, String>(Pair("groupId", "$groupId"))
        mPosterRemoteApi.deletePoster(paramsMap).transform().subscribe({ result ->
            if (isFinishing) {
                return@subscribe
            }
            mLoadingView.visibility = View.GONE
            if (result?.isSuccess == true) {
                deleteSuccess(getItemPosition(groupId))
            }
        }, Consumer<Throwable> {
            if (isFinishing) {
                return@Consumer
            }
            mLoadingView.visibility = View.GONE
        })
    }

    /**
     * The help icon opens the help page in the in-app browser with an empty title.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
                AnimUtils.finishActivityFromRightAnim(this)
            }
            R.id.iv_help -> {
                if (!TextUtils.isEmpty("https://help.example/poster")) {
                    CCBrowserSDK.getInstance().startWebActivity(this, "", "https://help.example/poster")
                }
            }
        }
    }

    /**
     * Only the network-error state retries: it hides the tip and reloads from offset 0. Other
     * states leave the button with no action.
     */
    override fun onActionButtonClicked() {
        val tag = mTipsView.tag as ErrorStatus
        when (tag) {
            ErrorStatus.NET_WORK_ERROR -> {
                mTipsView.visibility = View.GONE
                mStart = 0
                requestGroupList(isLoadMore = false, isRefresh = false)
            }
            else -> {
            }
        }
    }

    /**
     * Opens the invitation-card screen for this group. Mode 1 is passed with the existing poster's
     * id when posterId is positive; otherwise mode 0 is passed without an activity. A missing
     * groupId becomes -1. The result comes back through onActivityResult with REQUEST_CODE.
     */
    override fun onItemClick(position: Int) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(
                this,
                resources.getString(R.string.cc_comment_toast_network_error_tip)
            )
            return
        }
        if (position in 0 until mDataList.size) {
            val courseItem = mDataList[position]
            val chargeGroupVo = ChargeGroupVo()
            chargeGroupVo.avatar = courseItem.avatar
            chargeGroupVo.name = courseItem.groupName
            chargeGroupVo.groupId = courseItem.groupId ?: -1L
            chargeGroupVo.pageUrl = courseItem.pageUrl
            if ((courseItem.posterInfo?.posterId ?: 0L) > 0L) {
                val activityVoActivity = FissionActivityVo()
                activityVoActivity.activityId = courseItem.posterInfo?.posterId ?: 0L
                chargeGroupVo.activityVo = activityVoActivity
                FissionInvitationCardActivity.startForResult(this, chargeGroupVo, 1, REQUEST_CODE, FissionInvitationCardActivity.TYPE_POSTER)
            } else {
                FissionInvitationCardActivity.startForResult(this, chargeGroupVo, 0, REQUEST_CODE, FissionInvitationCardActivity.TYPE_POSTER)
            }
        }
    }

    /**
     * Sharing works only for groups that already have a poster (posterId > 0). The source string
     * is passed exactly as written, and a share-click analytics event records the group id.
     */
    override fun onShareClick(position: Int) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(
                this,
                resources.getString(R.string.cc_comment_toast_network_error_tip)
            )
            return
        }
        if (position in 0 until mDataList.size) {
            val courseItem = mDataList[position]
            if ((courseItem.posterInfo?.posterId ?: 0L) > 0L) {
                PosterShareActivity.startActivity(this, courseItem.groupId ?: -1L, "gourplist")
                BIHammer.INSTANCE
                    .buildEvent(this, "selectpage_share_click")
                    .addExtData("groupid", courseItem.groupId?.toString())
                    .commit()
            }
        }
    }

    /**
     * Opens the existing poster for editing, the same as the poster branch of onItemClick. Groups
     * without a poster do nothing.
     */
    override fun onEditClick(position: Int) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(
                this,
                resources.getString(R.string.cc_comment_toast_network_error_tip)
            )
            return
        }
        if (position in 0 until mDataList.size) {
            val courseItem = mDataList[position]
            if ((courseItem.posterInfo?.posterId ?: 0L) > 0L) {
                val courseItemNew = mDataList[position]
                val chargeGroupVo = ChargeGroupVo()
                chargeGroupVo.avatar = courseItemNew.avatar
                chargeGroupVo.name = courseItemNew.groupName
                chargeGroupVo.groupId = courseItemNew.groupId ?: -1L
                chargeGroupVo.pageUrl = courseItemNew.pageUrl
                if ((courseItemNew.posterInfo?.posterId ?: 0L) > 0L) {
                    val activityVoActivity = FissionActivityVo()
                    activityVoActivity.activityId = courseItemNew.posterInfo?.posterId ?: 0L
                    chargeGroupVo.activityVo = activityVoActivity
                    FissionInvitationCardActivity.startForResult(this, chargeGroupVo, 1, REQUEST_CODE, FissionInvitationCardActivity.TYPE_POSTER)
                }
            }
        }
    }

    /**
     * Asks for confirmation before deleting. groupId is captured before the dialog opens, so later
     * list changes cannot change which group is deleted. An item with a null groupId returns
     * silently.
     */
    override fun onDeleteClick(position: Int) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(
                this,
                resources.getString(R.string.cc_comment_toast_network_error_tip)
            )
            return
        }
        if (position in 0 until mDataList.size) {
            val courseItem = mDataList[position]
            if ((courseItem.posterInfo?.posterId ?: 0L) > 0L) {
                val groupId = courseItem.groupId ?: return
                CCAlertDialog.Builder()
                    .setContent(getString(R.string.poster_group_choose_delete_text))
                    .setMessage(getString(R.string.cc_group_space_delete_dialog_title))
                    .setSureText(getString(R.string.cc_comment_delete_text))
                    .setCancelText(getString(R.string.cc_group_space_cancel))
                    .setDialogListener(object : CCAlertDialog.OnDialogListener {
                        override fun onPositive(di: DialogInterface) {
                            di.dismiss()
                            requestDeletePoster(groupId)
                        }

                        override fun onNegative(di: DialogInterface) {
                            di.dismiss()
                        }
                    })
                    .create(this@PosterGroupChooseActivity)
                    .show()

            }
        }
    }

    /**
     * Masks screenLayout down to its size bits and treats LARGE or bigger as a tablet. Example:
     * XLARGE (4) >= LARGE (3) is true, while NORMAL (2) is false.
     */
    private fun isTabletDevice(context: Context): Boolean {
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Registered with the lowest priority. When a registered user connects, it hides any tip and
     * reloads the first page from offset 0; guest connections change nothing.
     */
    private val mOnUserChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
        override fun connected() {
            if (CCAccountSDK.getInstance().isRegisterUser) {
                mTipsView.visibility = View.GONE
                mStart = 0
                requestGroupList(isLoadMore = false, isRefresh = false)
            }
        }
    }

    /**
     * Hides the list and shows the tip with the image, text and button text for the status. The
     * tag is NET_WORK_ERROR so the button retries, or null for an empty list, whose button text is
     * blank.
     */
    internal fun setErrorStatus(status: ErrorStatus) {
        mPullRefreshLayout.visibility = View.GONE
        mTipsView.visibility = View.VISIBLE
        var failedStatus: ErrorStatus? = null
        var tipImg = -1
        var failedTitle = ""
        var failedBtn = ""
        when (status) {
            ErrorStatus.NET_WORK_ERROR -> {
                tipImg = R.drawable.cc_pubres_vacant_04
                failedTitle = resources.getString(R.string.cc_comment_toast_network_error_tip)
                failedBtn = resources.getString(R.string.cc_pubres_failed_refresh)
                failedStatus = ErrorStatus.NET_WORK_ERROR
            }
            ErrorStatus.CONTENT_EMPTY -> {
                tipImg = R.drawable.cc_pubres_vacant_05
                failedTitle = resources.getString(R.string.poster_group_choose_empty_text)
                failedBtn = ""
                failedStatus = null
            }
        }
        mTipsView.setTipImageResource(tipImg)
        mTipsView.setTipText(failedTitle)
        mTipsView.setTipActionText(failedBtn)
        mTipsView.tag = failedStatus
    }

    /**
     * The two states that can replace the grid: a failed first load or refresh, and an empty
     * result.
     */
    enum class ErrorStatus {
        NET_WORK_ERROR,
        CONTENT_EMPTY
    }
}
