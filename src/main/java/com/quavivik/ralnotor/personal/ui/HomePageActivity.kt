/*
 * Shows a user's profile page: a collapsible header with avatar, names, follow counts and chat and
 * follow buttons, above a paged RecyclerView of that user's messages. onCreate reads the target
 * id, sizes the header for the status bar and calls getUserInfo. A successful card load fills the
 * header and starts getMessageList, while a failure shows either a not-found view or a failed list
 * head. getMessageList pages with a timeline cursor, keeps only items whose validStatus is 1, and
 * chains PATCH requests until at least five valid items have arrived or the server reports nothing
 * remaining. Comparing mSelfId with mTargetId decides whether relation controls show, a zero
 * mSelfId sends chat and follow taps to login, and login, account switches, remark changes and
 * fan-count changes all lead back to refreshing the header.
 */
package com.quavivik.ralnotor.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnotor.support.tool.rxjava.bind
import com.google.android.material.appbar.AppBarLayout
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.OnLoginCallback
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.business.LogicStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.person.observer.UserRemarkChangedObservable
import com.quavivik.ralnotor.business.tgroup.`object`.UserFollowRelationNotify
import com.quavivik.ralnotor.business.tgroup.observer.UserFansCountObservable
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.personal.R
import com.quavivik.ralnotor.personal.remote.HomePageApi
import com.quavivik.ralnotor.personal.share.ShareUtils
import com.quavivik.ralnotor.personal.ui.adapter.HomePageAdapter
import com.quavivik.ralnotor.personal.vo.HomePageItem
import com.quavivik.ralnotor.personal.vo.UserInfoVO
import com.quavivik.ralnotor.personal.vo.VideoDeletedVO
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.quavivik.ralnotor.widget.CircleImageViewV3
import com.quavivik.ralnotor.widget.InterceptSwipeRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.LinkedHashMap
import java.util.Observable
import java.util.Observer

/**
 * Acts as a java.util.Observer for remark and fan-count notifications and as the click listener
 * for the header controls. Both kinds of registration happen in onCreate, and the observers and
 * the user-changed listener are removed again in onDestroy.
 */
class HomePageActivity : BaseActivity(), Observer, View.OnClickListener {
    /**
     * Sent as the pageSize parameter and also used as the PATCH threshold: an INIT, PULL_REFRESH
     * or LOAD_MORE reply with fewer than 5 valid items while remainCount is non-zero starts
     * further PATCH requests.
     */
    private val PageCount: Int = 5

    /**
     * One service carries the card, message page, follow, unfollow and delete requests; each call
     * here is subscribed on the executor scheduler and observed on the Android main thread before
     * views are touched.
     */
    private val mHomePageApi = CCRetrofit.createServiceWithTokenInterceptor(HomePageApi::class.java)

    /**
     * 下拉刷新的view
     */
    private lateinit var mSwipeRefresh: InterceptSwipeRefreshLayout
    /**
     * 无法找到人的页面
     */
    private lateinit var mUserNotExist: FrameLayout
    /**
     * 顶部导航栏
     */
    private lateinit var mFixHeader: Toolbar
    private lateinit var mHiddenToolbar: Toolbar
    /**
     * 消息列表
     */
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAppBarLayout: AppBarLayout
    /**
     * Id of the profile being shown, read from the intent in onCreate and 0 when the extra is
     * missing; it is converted with toInt() for proxy, router and notify calls.
     */
    private var mTargetId: Long = 0
    /**
     * Id of the viewer, captured when the activity is constructed and reread after a login or an
     * account switch. The chat and follow handlers treat 0 as logged out and start a login
     * instead.
     */
    private var mSelfId: Long = CCAccountSDK.getInstance().userId

    private lateinit var mHeaderName: TextView
    private lateinit var mTvShare: ImageView
    private lateinit var mTvMore: ImageView
    private lateinit var mNavigatorBack: ImageView
    private lateinit var mChatLayout: LinearLayout
    private lateinit var mFollowLayout: LinearLayout

    private lateinit var mUserInfo: LinearLayout
    private lateinit var mUserCard: LinearLayout
    private lateinit var mRelation: LinearLayout
    private lateinit var mUserIcon: CircleImageViewV3
    private lateinit var mUserRemark: TextView
    private lateinit var mUserName: TextView
    private lateinit var mLLMeFollowCount: LinearLayout
    /**
     * Left non-private, so code outside this class can also write the displayed count; within this
     * class it is set only in initUserInfo.
     */
    lateinit var mMeFollowCount: TextView
    private lateinit var mLLFollowCount: LinearLayout
    lateinit var mFollowCount: TextView
    private lateinit var mFollowTxt: TextView
    private lateinit var mFollowImg: ImageView



    /**
     * mData is the displayed list. headStatus is set when the list is empty or a full reload
     * fails, and footStatus when items exist or an appended page finishes or fails.
     */
    lateinit var mAdapter: HomePageAdapter
    private val personalRouter: CCPersonalRouter? by lazy {
        createPersonalRouter()
    }
    private val liveRouter: CCLiveRouter? by lazy {
        createLiveRouter()
    }
    /**
     * Latest card from getPersonCardInfo; null before it arrives and after initNoUserView. The
     * share and count taps do nothing while it is null, and follow results update its
     * relationStatus and followedMeCount in place.
     */
    private var mUser: UserInfoVO? = null

    /**
     * 页面跳转必须带上的参数
     */
    companion object {
        private const val KEY_TARGET_ID = "targetId"
        private const val KEY_REMARK = "remark"
        private const val KEY_FROM_CHAT = "isFromChat"

        /**
         * 传参参考的data
         */
        private const val KEY_TO_USER_ID = "toUserId"
        private const val KEY_MSG_ID = "MsgId"
        private const val KEY_PAGE_SIZE = "pageSize"
        private const val KEY_LAST_TIMELINE="lastTimeline"


        /**
         * A null or empty remark is stored as an empty string. Passing isFromChat true makes the
         * chat button finish this page instead of opening a new chat screen.
         */
        fun startActivity(context: Context, targetId: Long, remark: String? = null, isFromChat: Boolean) {
            val intent = Intent(context, HomePageActivity::class.java)
            intent.putExtra(KEY_TARGET_ID, targetId)
            intent.putExtra(KEY_REMARK, if (!remark.isNullOrEmpty()) remark else "")
            intent.putExtra(KEY_FROM_CHAT, isFromChat)
            context.startActivity(intent)
        }

        /**
         * INIT and PULL_REFRESH reset the cursor and replace the list; LOAD_MORE and PATCH append
         * to what is already shown.
         */
        enum class RefreshStatus {
            INIT,         //首次加载
            PULL_REFRESH, //下拉刷新
            LOAD_MORE,    //加载更多
            PATCH         //接口返回真实数据小于5条的补偿机制
        }
    }
    /**
     * 是否从chat页面跳进来
     */
    private var isFromChat: Boolean = false

    //是否支持沉浸式
    override fun isConfigStatusBarColor(): Boolean {
        return false
    }

    /**
     * Returns false. When StatusBarUtils.isSupportSetiing() is true, onCreate itself adds the
     * status bar height to the toolbar and user-info heights and top padding.
     */
    override fun isConfigPadding(): Boolean {
        return false
    }

    /**
     * 观察者回调：备注变化或粉丝数变化时刷新界面
     */
    override fun update(observable: Observable?, data: Any?) {
        // A remark change is handled only when it carries an Int payload. The remark is then read
        // from the buddy remark cache for the shown user, using 0 when mUser is null, and applied
        // through runOnUiThread so views are changed on the main thread. With no remark, the
        // nickname (or userName when the nickname is empty) takes the main line and the second
        // name line is hidden.
        if (observable is UserRemarkChangedObservable) {
            if (data is Int) {
                val buddyRemarkCacheProxy = ProxyFactory.getInstance().buddyRemarkCacheProxy
                val remark = buddyRemarkCacheProxy.getBuddyRemark(mUser?.userId?.toInt() ?: 0)
                runOnUiThread {
                    mUser?.let {
                        if (remark.isNullOrEmpty()) {
                            mUserRemark.text = if (it.nickName.isNullOrEmpty()) it.userName else it.nickName
                            mUserName.visibility = View.GONE
                        } else {
                            mUserRemark.text = remark
                            mUserName.visibility = View.VISIBLE
                            mUserName.text = if (it.nickName.isNullOrEmpty()) it.userName else it.nickName
                        }
                    }
                }
            }
        } else if (observable is UserFansCountObservable) {
            // A fan-count change queries the follow and fan counts for mTargetId again; the
            // anonymous FollowAndFansCountCallBack is given this activity.
            runOnUiThread {
                ProxyFactory.getInstance().personProxy.getFollowAndFansCount(
                    mTargetId.toInt(),
                    object : FollowAndFansCountCallBack(this) {})
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_personal_activity_home_page)
        // This must be read before initView, which compares mSelfId with mTargetId to show or hide
        // the relation row.
        mTargetId = intent.getLongExtra(KEY_TARGET_ID, 0)
        isFromChat = intent.getBooleanExtra(KEY_FROM_CHAT, false)
        initView()
        // Each top view is enlarged by the status bar height. For example, with a 24px status bar
        // at 3x density the 44dp toolbar becomes 132 + 24 = 156px tall, and its top padding grows
        // by 24px.
        var isSupport = StatusBarUtils.isSupportSetiing()
        if (isSupport) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
            mFixHeader.layoutParams.height = DensityUtil.dip2px(this, 44f) + statusBarHeight
            mFixHeader.setPadding(
                mFixHeader.paddingLeft,
                mFixHeader.paddingTop + statusBarHeight,
                mFixHeader.paddingRight,
                mFixHeader.paddingBottom
            )
            mHiddenToolbar.layoutParams.height = DensityUtil.dip2px(this, 44f) + statusBarHeight
            // The viewer's own page is 44dp shorter (206dp against 250dp), matching initView
            // hiding the relation row when the two ids are equal.
            if (mSelfId == mTargetId) {
                mUserInfo.layoutParams.height = DensityUtil.dip2px(this, 206f) + statusBarHeight
            } else {
                mUserInfo.layoutParams.height = DensityUtil.dip2px(this, 250f) + statusBarHeight
            }
            mUserInfo.setPadding(
                mUserInfo.paddingLeft,
                mUserInfo.paddingTop + statusBarHeight,
                mUserInfo.paddingRight,
                mUserInfo.paddingBottom
            )
            // On screens with a notch, the refresh spinner's end position is set to 100dp.
            if (StatusBarUtils.hasNotch(this)) {
                mSwipeRefresh.setProgressViewEndTarget(false, DensityUtil.dip2px(this, 100f))
            }
        }

        // Runs with isRefresh false, so a failure here replaces the page with the not-found view
        // rather than marking the list as failed.
        getUserInfo()

        mNavigatorBack.setOnClickListener(this)
        mTvShare.setOnClickListener(this)
        mTvMore.setOnClickListener(this)
        mLLMeFollowCount.setOnClickListener(this)
        mLLFollowCount.setOnClickListener(this)
        mChatLayout.setOnClickListener(this)
        mFollowLayout.setOnClickListener(this)

        // Each observer added here is deleted in onDestroy. java.util.Observable keeps a reference
        // to every observer it holds, so without the removal the activity would stay reachable
        // after it is destroyed.
        ProxyFactory.getInstance().uiNotifyProxy.userRemarkChangedObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxy.userFansCountObserver.addObserver(this)

        // The listener rereads mSelfId when the account changes and reloads the page with
        // getUserInfo(true).
        CCAccountNotifyManager.getInstance().registerUserChangedListener(userChangedListener)

    }


    /**
     * Binds the lateinit view fields, which throw if read before this runs; onCreate calls it
     * before any other use of them.
     */
    private fun initView() {
        mSwipeRefresh = findViewById<InterceptSwipeRefreshLayout>(R.id.swipe_refresh)
        mUserNotExist = findViewById<FrameLayout>(R.id.userNotExist)
        mFixHeader = findViewById<Toolbar>(R.id.fixHeader)
        mHiddenToolbar = findViewById<Toolbar>(R.id.hiddenToolbar)

        mRecyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        mAppBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        mHeaderName = findViewById<TextView>(R.id.header_name)
        mTvShare = findViewById<ImageView>(R.id.tv_share)
        mTvMore = findViewById<ImageView>(R.id.tv_more)
        mNavigatorBack = findViewById<ImageView>(R.id.navigator_back)
        mChatLayout = findViewById<LinearLayout>(R.id.chat_layout)
        mFollowLayout = findViewById<LinearLayout>(R.id.follow_layout)

        mUserCard = findViewById<LinearLayout>(R.id.user_card)
        mRelation = findViewById<LinearLayout>(R.id.relation)
        mUserIcon = findViewById<CircleImageViewV3>(R.id.user_icon)
        // 需要动态实现圆角边框以及圆形头像
        mUserIcon.borderWidth = DensityUtil.dip2px(this, 2f)
        mUserIcon.borderColor = resources.getColor(R.color.cc_personal_border_color)
        mUserRemark = findViewById<TextView>(R.id.user_remark)
        mUserName = findViewById<TextView>(R.id.user_name)
        mLLMeFollowCount = findViewById<LinearLayout>(R.id.ll_meFollowedCount)
        mMeFollowCount = findViewById<TextView>(R.id.tv_meFollowedCount)
        mLLFollowCount = findViewById<LinearLayout>(R.id.ll_followCount)
        mFollowCount = findViewById<TextView>(R.id.tv_followCount)
        mFollowTxt = findViewById<TextView>(R.id.follow_txt)
        mFollowImg = findViewById<ImageView>(R.id.follow_img)
        mUserInfo = findViewById<LinearLayout>(R.id.userInfo)


        // Relation controls appear only when someone else's page is shown; this depends on
        // mTargetId having been read from the intent already.
        if (mSelfId != mTargetId) {
            mRelation.visibility = View.VISIBLE
        } else {
            mRelation.visibility = View.GONE
        }

        initRecycleView()

        // 设置下拉刷新的颜色和回调
        val color = resources.getColor(R.color.cc_personal_swipe_refresh)
        mSwipeRefresh.setColorSchemeColors(color, color)
        // Starts false to match the fully expanded app bar. The offset listener below sets it to
        // true as soon as the header has collapsed at all.
        mSwipeRefresh.isIntercept = false
        mSwipeRefresh.setOnRefreshListener {
            getUserInfo(true)
        }
        // The offset is 0 when fully expanded and falls to -totalScrollRange when fully collapsed.
        // The card and relation row fade linearly, while the toolbar title stays hidden for the
        // first half and fades in over the second. With a range of 400 and an offset of -300, the
        // card alpha is 1 - 300/400 = 0.25 and the title alpha is (300 - 200) * 2 / 400 = 0.5.
        mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            if (offset == 0) {
                // 全部展开
                mHeaderName.alpha = 0F
                mRelation.alpha = 1F
                mUserCard.alpha = 1F
                mSwipeRefresh.isIntercept = false
            } else if (Math.abs(offset) >= appBarLayout!!.totalScrollRange) {
                // 全部折叠
                mHeaderName.alpha = 1F
                mRelation.alpha = 0F
                mUserCard.alpha = 0F
                mSwipeRefresh.isIntercept = true
            } else {
                mRelation.alpha = 1 - Math.abs(offset) * 1.0F / appBarLayout!!.totalScrollRange
                mUserCard.alpha = 1 - Math.abs(offset) * 1.0F / appBarLayout!!.totalScrollRange
                mSwipeRefresh.isIntercept = true
                if (Math.abs(offset) <= appBarLayout!!.totalScrollRange / 2) {
                    mHeaderName.alpha = 0F
                } else {
                    mHeaderName.alpha =
                        (Math.abs(offset) - appBarLayout!!.totalScrollRange / 2) * 2 * 1.0F / appBarLayout!!.totalScrollRange
                }
            }
        })

    }

    /**
     * 设置空数据，网络错误展示和重试逻辑
     */
    private fun initRecycleView() {
        // Called from initView before any data is requested, so mAdapter exists by the time the
        // getUserInfo and getMessageList callbacks use it.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = linearLayoutManager
        // The delete callback checks connectivity, then sends the item's msgId, or an empty string
        // when it has none. The item leaves the list only after the response passes
        // RemoteResultFilter; an error shows a retry toast and leaves the list unchanged.
        mAdapter = HomePageAdapter(ArrayList(), { item ->
            if (!DeviceUtils.isNetwork(this)) {
                ToastUtils.showShortToast(this, resources.getString(R.string.cc_personal_network_error));
                return@HomePageAdapter
            }
            val params = LinkedHashMap<String, String>()
            params[KEY_MSG_ID] = item.messageInfo?.msgId ?: ""
            val subscribe = mHomePageApi.deleteVideo(params)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(RemoteResultFilter())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<VideoDeletedVO> {
                    mAdapter.mData.remove(item)
                    mAdapter.notifyDataSetChanged()
                }, Consumer {
                    ToastUtils.showShortToast(this, resources.getString(R.string.cc_pubres_network_retry_tip))
                })
            subscribe.bind(this)

        })
        //绑定adapter
        mRecyclerView.adapter = mAdapter
        // mAdapter and getMessageList are not private, so this listener, built with the activity,
        // can reach them.
        mRecyclerView.addOnScrollListener(
            RecycleViewScrollListener(
                linearLayoutManager,
                this
            )
        )
        // The retry target comes from the adapter state. An empty list with a LOADING head
        // restarts with INIT, and a non-empty list with a LOADING footer fetches the next page
        // with LOAD_MORE. Any other state starts nothing here.
        mAdapter.setRetryListener {
            if (mAdapter.mData.size == 0
                && mAdapter.headStatus == HomePageAdapter.LoadStatus.LOADING
            ) {
                getMessageList(RefreshStatus.INIT)
            }
            if (mAdapter.mData.size > 0
                && mAdapter.footStatus == HomePageAdapter.LoadStatus.LOADING
            ) {
                getMessageList(RefreshStatus.LOAD_MORE)
            }
        }
    }


    /**
     * Handles the views registered in onCreate; ids not listed fall through without action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.navigator_back -> finish()
            R.id.tv_share -> {
                mUser?.let {
                    val displayName = (if (it.nickName.isNullOrEmpty()) it.userName else it.nickName)
                    val shareTitle = getString(R.string.cc_personal_homepage_title)
                    val shareMsg = getString(R.string.cc_personal_homepage_share_title, displayName)
                    val desMsg = getString(R.string.cc_personal_homepage_share_message)
                    // The link is the configured base value followed by "u/" and the target id, so
                    // for id 42 it ends in "u/42". The shared name falls back to userName when
                    // nickName is null or empty.
                    val url =
                        "${AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")}${String.format(
                            "u/%s",
                            mTargetId
                        )}"
                    ShareUtils.share(this,
                        shareTitle,
                        shareMsg,
                        desMsg,
                        url,
                        it.avatar,
                        object : ShareUtils.OnShareCallback {
                            override fun onFailure(platform: String?, msg: String?) {
                                ToastUtils.showShortToast(this@HomePageActivity, msg)
                            }

                            override fun onSuccess(platform: String?) {

                            }
                        }
                    )
                }
            }
            R.id.tv_more -> {
                personalRouter?.gotoUserInfoMoreActivity(this, mTargetId.toInt(), 0)
                BIReportHammer.create().buildEvent(this, "card3point")
                    .addExtData("userid", mSelfId)
                    .addExtData("ouserid", mTargetId)
                    .addExtData("position", "p")
                    .addExtData("source", "android")
                    .commit()
            }
            R.id.ll_meFollowedCount -> {
                mUser?.let {
                    // Type 1 opens with meFollowedCount and type 2 with followedMeCount; each
                    // passes the cached count, or 0 when it is missing.
                    personalRouter?.gotoFocusFansActivity(this, 1, mTargetId.toInt(), it.meFollowedCount ?: 0)
                }

            }
            R.id.ll_followCount -> {
                mUser?.let {
                    personalRouter?.gotoFocusFansActivity(this, 2, mTargetId.toInt(), it.followedMeCount ?: 0)
                }
            }
            /**
             * 进入私聊页
             */
            R.id.chat_layout -> {
                // A zero mSelfId starts a login first, and a zero mTargetId does nothing. When the
                // page was opened from chat, it finishes and returns to the previous screen
                // instead of opening another chat.
                if (mSelfId == 0L) {
                    loginToRefresh()
                } else {
                    if (mTargetId != 0L) {
                        if (!isFromChat) {
                            liveRouter?.gotoUserChatActivity(
                                this, mTargetId,
                                MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue()
                            )
                            // Relation values 1, 2 and 3 are reported as following, follower and
                            // B_concern. Any other value, including a null mUser, is reported as
                            // stranger.
                            var condition = "stranger"
                            when (mUser?.relationStatus) {
                                1 -> condition = "following"
                                2 -> condition = "follower"
                                3 -> condition = "B_concern"
                            }
                            BIReportHammer.create().buildEvent(this, "ralnotor_user_profile_send_message")
                                .addExtData("userid", mTargetId)
                                .addExtData("senderid", mSelfId)
                                .addExtData("condition", condition)
                                .addExtData("type", "page")
                                .addExtData("source", "android")
                                .commit()
                        } else {
                            finish()
                        }
                    }
                }
            }
            /**
             * 进行关注或取消关注
             */
            R.id.follow_layout -> {
                if (mSelfId == 0L) {
                    loginToRefresh()
                } else {
                    var action = "unfollow"
                    // Values 1 and 3 count as already following and go through the unfollow
                    // confirmation. Every other value, including null before the card loads,
                    // follows directly. The action is reported right away, before the request
                    // finishes or the dialog is answered.
                    when (mUser?.relationStatus) {
                        1, 3 -> {
                            cancelFollow()
                        }
                        else -> {
                            action = "follow"
                            addFollow()
                        }
                    }
                    BIReportHammer.create().buildEvent(this, "ralnotor_user_profile_follow_action")
                        .addExtData("channel", "")
                        .addExtData("userid", mSelfId)
                        .addExtData("followerid", mTargetId)
                        .addExtData("action", action)
                        .addExtData("type", "page")
                        .addExtData("source", "android")
                        .commit()
                }
            }
        }
    }



    /**
     * Reverses the three registrations made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        ProxyFactory.getInstance().uiNotifyProxy.userRemarkChangedObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxy.userFansCountObserver.deleteObserver(this)
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(this.userChangedListener)
    }

    /**
     * 进行关注
     */
    private fun addFollow() {
        // On a successful result, the local relation, the followedMeCount shown in mFollowCount
        // and the LogicStatusManager focus ids are updated together, and then initRelationStatus
        // redraws the button. A null or unsuccessful result changes nothing, and a request error
        // shows a retry toast.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getString(R.string.cc_personal_network_error));
            return
        }
        val params = LinkedHashMap<String, Any>()
        params[KEY_TO_USER_ID] = mTargetId
        val disposable = mHomePageApi.addFollow(params)
            .subscribeOn(HJExecutorManager.executeScheduler())
            .map(RemoteResultFilter())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result != null && result.isSuccess) {
                    mUser?.relationStatus = result.relationStatus
                    var notify = UserFollowRelationNotify()
                    notify.setUserId(mTargetId.toInt())
                    notify.setRelationState((result.relationStatus ?: 0))
                    LogicStatusManager.getInstance().addFocusId(mTargetId.toInt())
                    // The count is raised only when the card supplied one; for example, 10 becomes
                    // 11 in both the field and the label.
                    mUser?.followedMeCount?.let {
                        mUser?.followedMeCount = it + 1
                        mFollowCount.text = NumberUtils.processCountNumber(this, it + 1)
                    }
                    initRelationStatus(result.relationStatus)
                }
            }, {
                ToastUtils.showShortToast(this, getString(R.string.cc_pubres_network_retry_tip))
            })
        disposable.bind(this)
    }

    /**
     * 取消关注
     */
    private fun cancelFollow() {
        // Asks for confirmation first: only index 0 of the confirm array sends the request. On
        // success, the relation comes from the response, the focus id is removed and
        // followedMeCount drops by one, for example from 10 to 9.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, getString(R.string.cc_personal_network_error));
            return
        }
        val builder = BottomItemDialog.Builder()
        builder.setContext(this)
            .setTitle(getString(R.string.cc_personal_card_unfollow_tip))
            .setItems(resources.getStringArray(R.array.cc_personal_card_unfollow_confirm))
            .setLineHeight(5)
            .setOnItemClickListener {
                if (it == 0) {
                    val params = LinkedHashMap<String, Any>()
                    params[KEY_TO_USER_ID] = mTargetId
                    mHomePageApi.cancelFollow(params)
                        .subscribeOn(HJExecutorManager.executeScheduler())
                        .map(RemoteResultFilter())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            if (result != null && result.isSuccess) {
                                mUser?.relationStatus = result.relationStatus
                                var notify = UserFollowRelationNotify()
                                notify.setUserId(mTargetId.toInt())
                                notify.setRelationState(mUser?.relationStatus ?: 0)
                                LogicStatusManager.getInstance().removeFocusId(mTargetId.toInt())
                                mUser?.followedMeCount?.let {
                                    mUser?.followedMeCount = it - 1
                                    mFollowCount.text = NumberUtils.processCountNumber(this, it - 1)
                                }
                                initRelationStatus(result.relationStatus)
                            }
                        }, {
                            ToastUtils.showShortToast(
                                this@HomePageActivity,
                                resources.getString(R.string.cc_pubres_network_retry_tip)
                            )
                        })
                        .bind(this)
                }
            }
        builder.build().show()
    }

    /**
     * After a successful foreground login, mSelfId is reread and getUserInfo(true) reloads the
     * whole page, which redraws the follow button for the new viewer. onPrePageFinish hands
     * control straight back through onFinish, and the other callbacks do nothing.
     */
    private fun loginToRefresh() {
        CCAccountSDK.getInstance().foregroundLogin(this, false, object : OnLoginCallback {
            override fun onLoginSuccess() {
                mSelfId = CCAccountSDK.getInstance().userId
                getUserInfo(true)
            }

            override fun onPageStart() {
            }

            override fun onLoginFailed(errCode: Int, errMsg: String) {
            }

            override fun onPageFinish() {
            }

            override fun onPrePageFinish(onPrePageFinishCallback: OnLoginCallback.OnPrePageFinishCallback?) {
                onPrePageFinishCallback?.onFinish()
            }
        })
    }

    /**
     * 获取用户信息item头部
     */
    private fun getUserInfo(isRefresh: Boolean = false) {
        // isRefresh decides how a failure is shown. A pull refresh, login or account switch keeps
        // the page and marks the list head LOAD_FAIL, while the first load swaps in
        // initNoUserView. A null result and an error are handled the same way. On success the
        // header is filled and the list restarts as PULL_REFRESH, or as INIT after a LOADING head
        // is shown.
        mHomePageApi.getPersonCardInfo(mTargetId)
            .subscribeOn(HJExecutorManager.executeScheduler())
            .map(RemoteResultFilter())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                mSwipeRefresh.isRefreshing = false
                if (result == null) {
                    if (isRefresh) {
                        mAdapter.mData.clear()
                        mAdapter.headStatus = HomePageAdapter.LoadStatus.LOAD_FAIL
                        mAdapter.notifyDataSetChanged()
                    } else {
                        initNoUserView()
                    }
                } else {
                    mUser = result
                    // Both views are restored here because an earlier initNoUserView may have
                    // swapped them.
                    mUserNotExist.visibility = View.GONE
                    mSwipeRefresh.visibility = View.VISIBLE
                    initUserInfo()

                    if (isRefresh) {
                        getMessageList(RefreshStatus.PULL_REFRESH)
                    } else {
                        mAdapter.headStatus = HomePageAdapter.LoadStatus.LOADING
                        mAdapter.notifyDataSetChanged()
                        getMessageList(RefreshStatus.INIT)
                    }
                }
            }, { error ->
                mSwipeRefresh.isRefreshing = false
                if (isRefresh) {
                    mAdapter.mData.clear()
                    mAdapter.headStatus = HomePageAdapter.LoadStatus.LOAD_FAIL
                    mAdapter.notifyDataSetChanged()
                } else {
                    initNoUserView()
                }

            })
            .bind(this)
    }

    /**
     * 没有找到人的话的空白页
     */
    private fun initNoUserView() {
        // Clearing mUser makes later share and count taps do nothing. Share and more become
        // INVISIBLE rather than GONE, so they keep their space in the toolbar.
        mUser = null
        mUserNotExist.visibility = View.VISIBLE
        mSwipeRefresh.visibility = View.GONE
        mFixHeader.setBackgroundColor(resources.getColor(R.color.cc_personal_swipe_refresh))
        mHeaderName.text = getString(R.string.cc_personal_home_page)
        mTvShare.visibility = View.INVISIBLE
        mTvMore.visibility = View.INVISIBLE
    }

    /**
     * 如果是关注状态则修改按钮和爱心颜色
     */
    private fun initRelationStatus(relationStatus: Int?){
        // Value 1 shows cancel-follow with cc_icon_followed, and 3 shows cancel-follow with
        // cc_icon_followed_each_other. Every other value, including 2 and null, shows follow with
        // cc_icon_unfollowed.
        when (relationStatus) {
            1 -> {
                mFollowTxt.text = resources.getString(R.string.cc_personal_card_btn_cancel_follow)
                mFollowImg.setBackgroundResource(R.drawable.cc_icon_followed)
            }
            3 -> {
                mFollowTxt.text = resources.getString(R.string.cc_personal_card_btn_cancel_follow)
                mFollowImg.setBackgroundResource(R.drawable.cc_icon_followed_each_other)
            }
            else -> {
                mFollowTxt.text = resources.getString(R.string.cc_personal_card_btn_follow)
                mFollowImg.setBackgroundResource(R.drawable.cc_icon_unfollowed)
            }
        }
    }
    /**
     * 刷新后，其他信息展示
     */
    private fun initUserInfo() {
        // When a remark exists it takes the main line, with the nickname or userName on a second
        // line; otherwise the nickname takes the main line and the second is hidden. A logged-out
        // viewer always sees follow. On the viewer's own page the button is left as the layout
        // defines it.
        mUser?.let {
            mUserIcon.displayAvatarImage(it.avatar)
            if (it.remark.isNullOrEmpty()) {
                mUserRemark.text = if (it.nickName.isNullOrEmpty()) it.userName else it.nickName
                mUserName.visibility = View.GONE
            } else {
                mUserRemark.text = it.remark
                mUserName.visibility = View.VISIBLE
                mUserName.text = if (it.nickName.isNullOrEmpty()) it.userName else it.nickName
            }
            mHeaderName.text = if (it.nickName.isNullOrEmpty()) it.userName else it.nickName

            mMeFollowCount.text = NumberUtils.processCountNumber(this, it.meFollowedCount ?: 0)
            mFollowCount.text = NumberUtils.processCountNumber(this, it.followedMeCount ?: 0)

            if (mSelfId == 0L) {
                mFollowTxt.text = resources.getString(R.string.cc_personal_card_btn_follow)
                mFollowImg.setBackgroundResource(R.drawable.cc_icon_unfollowed)
            } else {
                if (mSelfId != mTargetId) {
                    initRelationStatus(it.relationStatus)
                }
            }

        }
    }

    /**
     * Paging cursor: 0 requests the first page, and each reply's lastTimeline, or 0 when absent,
     * is sent with the next request.
     */
    private var mLastTimeLine: Long = 0
    /**
     * Counts the valid items gathered across a chain of PATCH requests. Its size, not the
     * adapter's, decides whether another PATCH is needed, and it is cleared when a chain ends or a
     * full reload starts.
     */
    private val mValidList: MutableList<HomePageItem> = ArrayList()


    /**
     * The caller picks the mode. INIT and PULL_REFRESH reset the cursor and the PATCH counter
     * before the request, and a reply may call this method again with PATCH. Every mode shares
     * mLastTimeLine and mValidList, so a new call overwrites the state of any chain still in
     * progress.
     */
    fun getMessageList(type: RefreshStatus) {
        //如果是刷新操作，则需要重置参数
        if (type == RefreshStatus.INIT || type == RefreshStatus.PULL_REFRESH) {
            mLastTimeLine = 0L
            mValidList.clear()
        }

        val params = LinkedHashMap<String, Any>()
        params[KEY_PAGE_SIZE] = PageCount
        params[KEY_LAST_TIMELINE]= mLastTimeLine

        mHomePageApi.getMessageList(mTargetId, params)
            .subscribeOn(HJExecutorManager.executeScheduler())
            .map(RemoteResultFilter())
            .map { result ->
                result.userMessageList?.let {
                    val validList = ArrayList<HomePageItem>()
                    it.forEach {
                        if (it.contentInfo?.validStatus == 1) {
                            validList.add(it)
                        }
                    }
                    result.userMessageList = validList
                }
                result
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({result ->
                result?.let {
                    mLastTimeLine = it.lastTimeline ?: 0L
                    when (type) {
                        RefreshStatus.PULL_REFRESH, RefreshStatus.INIT -> {
                            //没有剩余数据时直接展示；否则有效数据不足一页时进行PATCH补偿
                            if (it.remainCount == 0) {
                                // When nothing remains, an empty reply shows the empty head, and
                                // otherwise the items are shown with a no-more footer.
                                if (it.userMessageList == null || it.userMessageList?.size == 0) {
                                    mAdapter.mData.clear()
                                    mAdapter.headStatus = HomePageAdapter.LoadStatus.LOAD_EMPTY
                                    mAdapter.notifyDataSetChanged()
                                } else {
                                    mAdapter.mData.clear()
                                    mAdapter.mData.addAll(it.userMessageList!!)
                                    mAdapter.footStatus = HomePageAdapter.LoadStatus.LOAD_NO_MORE
                                    mAdapter.notifyDataSetChanged()
                                }
                            } else {
                                // A short first page with items still remaining is placed in the
                                // adapter without a notify, and a PATCH follows. For example, with
                                // 3 valid items and remainCount 2, mValidList holds 3. A PATCH
                                // adding 1 raises it to 4 and starts another, and one adding 2
                                // makes it 6, which clears mValidList and shows the LOADING
                                // footer.
                                if (it.userMessageList == null || it.userMessageList!!.size < PageCount) {
                                    mAdapter.mData.clear()
                                    mAdapter.mData.addAll(it.userMessageList ?: ArrayList())
                                    mValidList.addAll(it.userMessageList ?: ArrayList())
                                    getMessageList(RefreshStatus.PATCH)
                                } else {
                                    mAdapter.mData.clear()
                                    mAdapter.mData.addAll(it.userMessageList!!)
                                    mAdapter.footStatus = HomePageAdapter.LoadStatus.LOADING
                                    mAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                        RefreshStatus.PATCH -> {
                            // A remainCount of 0 ends the chain. If nothing new arrives, the head
                            // shows empty when the adapter holds nothing, and otherwise the footer
                            // shows no more.
                            if (it.remainCount == 0) {
                                mValidList.clear()
                                //如果有效数据为空
                                if (it.userMessageList == null || it.userMessageList?.size == 0) {
                                    if (mAdapter.mData.size == 0) {
                                        mAdapter.headStatus = HomePageAdapter.LoadStatus.LOAD_EMPTY
                                    } else {
                                        mAdapter.footStatus = HomePageAdapter.LoadStatus.LOAD_NO_MORE
                                    }
                                    mAdapter.notifyDataSetChanged()
                                } else {
                                    mAdapter.mData.addAll(it.userMessageList!!)
                                    mAdapter.footStatus = HomePageAdapter.LoadStatus.LOAD_NO_MORE
                                    mAdapter.notifyDataSetChanged()
                                }
                            } else {
                                //不管本次返回多少有效数据，都先加入列表，不足一页时继续补偿
                                if (it.userMessageList != null) {
                                    mAdapter.mData.addAll(it.userMessageList!!)
                                    mValidList.addAll(it.userMessageList!!)
                                    var nextPage = false
                                    if (mValidList.size < PageCount) {
                                        nextPage = true
                                    }
                                    if (nextPage) {
                                        getMessageList(RefreshStatus.PATCH)
                                    } else {
                                        mValidList.clear()
                                        mAdapter.footStatus = HomePageAdapter.LoadStatus.LOADING
                                        mAdapter.notifyDataSetChanged()
                                    }
                                } else {
                                    // A null list while data still remains requests another PATCH
                                    // without changing any count.
                                    getMessageList(RefreshStatus.PATCH)
                                }
                            }
                        }
                        else -> {
                            // LOAD_MORE appends to the existing items and applies the same
                            // short-page rule as INIT: fewer than 5 valid items with data
                            // remaining starts a PATCH chain.
                            if (it.remainCount == 0) {
                                mValidList.clear()
                                mAdapter.footStatus = HomePageAdapter.LoadStatus.LOAD_NO_MORE
                                mAdapter.mData.addAll(it.userMessageList ?: ArrayList())
                                mAdapter.notifyDataSetChanged()
                            } else {
                                if (it.userMessageList == null || it.userMessageList!!.size < PageCount) {
                                    mAdapter.mData.addAll(it.userMessageList ?: ArrayList())
                                    mValidList.addAll(it.userMessageList ?: ArrayList())
                                    getMessageList(RefreshStatus.PATCH)
                                } else {
                                    mAdapter.mData.addAll(it.userMessageList!!)
                                    mAdapter.footStatus = HomePageAdapter.LoadStatus.LOADING
                                    mAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }, {
                // A failure on a full reload marks the head, and a failure while appending marks
                // the footer; items already in the adapter stay in place.
                when (type) {
                    RefreshStatus.INIT, RefreshStatus.PULL_REFRESH -> {
                        mAdapter.headStatus = HomePageAdapter.LoadStatus.LOAD_FAIL
                        mAdapter.notifyDataSetChanged()
                    }
                    RefreshStatus.PATCH, RefreshStatus.LOAD_MORE -> {
                        mAdapter.footStatus = HomePageAdapter.LoadStatus.LOAD_FAIL
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
            .bind(this)

    }


    /**
     * 用户变化的监听器，切换用户后重新走刷新逻辑
     */
    private val userChangedListener: OnUserChangedListener = object : OnUserChangedListener(ListenerPriority.LOWEST) {
        // mSelfId is reread at once, and runOnUiThread then runs the reload on the main thread
        // because getUserInfo touches views.
        override fun onUserChanged() {
            super.onUserChanged()
            mSelfId = CCAccountSDK.getInstance().userId
            runOnUiThread {
                getUserInfo(true)
            }
        }
    }

    private fun createPersonalRouter(): CCPersonalRouter? {
        return null
    }

    private fun createLiveRouter(): CCLiveRouter? {
        return null
    }
}
