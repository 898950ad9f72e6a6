/*
 * Drives the settings page of one group. It reads the group id from the host activity's intent,
 * fills the header and setting rows from locally cached group data, and loads notices,
 * share-promotion power, seller signing data and banner details over the network. loadLocalData
 * fills fields such as groupVo, userIdentify, isInGroup, isPublicGroup and isGroupOwner, and
 * updateView and its helpers read them to decide which rows the user sees. Listeners set up in
 * registerListeners call loadLocalData or updateView again when data changes, and onDestroyView
 * removes them. Each setting change raises the loading cover and then calls a proxy or API, and
 * most of their callbacks return early once the activity is finishing.
 */
package com.quavivik.ralnotor.group.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.github.florent37.glidepalette.GlidePalette
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.NetworkUtils
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener
import com.quavivik.ralnotor.api.notice.NoticeApi
import com.quavivik.ralnotor.api.promote.PromoteApi
import com.quavivik.ralnotor.api.promote.model.PromoteContentType
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.bridge.router.CCSearchRouter
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter
import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.LogicStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.groupmember.GroupMemberCenter
import com.quavivik.ralnotor.business.groupmute.GroupMutesCenter
import com.quavivik.ralnotor.business.logic.`object`.FlowInfo
import com.quavivik.ralnotor.business.logic.`object`.GroupNotifyInfo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupInviteProccessResVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupUserListItemVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupUserListVo
import com.quavivik.ralnotor.business.tgroup.live.manager.MuteCountDownManager
import com.quavivik.ralnotor.business.tgroup.observer.GroupDataInfoChangeObservable
import com.quavivik.ralnotor.business.tgroup.observer.GroupGNickChangeObservable
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteSetObservable
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.report.BIReportUtils
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.core.imageloader.HJImageLoader
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.remote.GroupApi
import com.quavivik.ralnotor.group.share.GroupShareImpl
import com.quavivik.ralnotor.group.share.GroupShareVo
import com.quavivik.ralnotor.group.ui.adapter.GroupSettingMenuAdapter
import com.quavivik.ralnotor.group.ui.adapter.GroupUserInfoAdapter
import com.quavivik.ralnotor.group.ui.board.LoadingDialog
import com.quavivik.ralnotor.group.ui.popwindow.GroupOpenModePopupWindow
import com.quavivik.ralnotor.group.ui.widget.PriceEditDialog
import com.quavivik.ralnotor.group.util.GroupSpHelper
import com.quavivik.ralnotor.group.util.GroupVerifyTypeUtil
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.imageloader.CCImageLoader
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.model.BaseVo
import com.quavivik.ralnotor.model.business.ConversationVo
import com.quavivik.ralnotor.model.business.GroupPropertyVo
import com.quavivik.ralnotor.model.business.GroupUserVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserGroupVo
import com.quavivik.ralnotor.model.business.group.GroupEffectiveType
import com.quavivik.ralnotor.model.personal.SellerSignInfoVo
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.share.ShareReportListener
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.sharedpreferences.SPUserContext
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.ralnotor.widget.BottomSelectItemDialog
import com.quavivik.ralnotor.widget.HJGridView
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan
import com.ralnotor.support.tool.ToolErrorCode
import com.ralnotor.support.tool.clickThrottleFirstObservable
import com.ralnotor.support.tool.rxjava.bind
import com.ralnotor.support.tool.subscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Collections
import java.util.Observer
import jp.wasabeef.glide.transformations.RoundedCornersTransformation


/**
 * Acts as the java.util.Observer for the nick, mute and info observables (dispatched by type in
 * update), as the one click listener that every bound view and both share icons report to, and as
 * the CCDataChangeListener that receives the "NewerNotice" channel.
 */
class GroupSettingFragment : AbstractFragment(), Observer, View.OnClickListener, CCDataChangeListener {

    companion object {
        /**
         * Takes no arguments. loadData reads the group id from the host activity's intent extra
         * "extra_subject_id", so the host must supply it or every request runs with -1.
         */
        fun newInstance(): GroupSettingFragment {
            return GroupSettingFragment()
        }

        private val GROUP_PRICE_EDIT_COUNT_UNLIMIT = 0
    }


    /**
     * The navigateBar views belong to the toolbar row; the header views below belong to the
     * expanded header. Both rows carry back, more and share controls that lead to the same onClick
     * branches.
     */
    private lateinit var navigateBarRootView: View


    private lateinit var navigateBarTitleTextView: TextView


    private lateinit var navigateBarBackImageView: ImageView


    private lateinit var navigateBarMoreImageView: ImageView


    private lateinit var headerRootView: View


    private lateinit var headerGroupAvatarImageView: ImageView


    private lateinit var headerGroupNameTextView: TextView


    private lateinit var headerGroupNumberTextView: TextView


    /**
     * Shows one icon. A charge group gets the charge picture, an openType 1 group gets the private
     * picture, and any other group hides it (see updateHeaderView).
     */
    private lateinit var headerGroupTypeView: ImageView


    /**
     * Shown only when groupVo.groupType is 1.
     */
    private lateinit var headerGroupTypeVipView: ImageView


    private lateinit var headerBackView: View


    private lateinit var headerMoreView: View

    private lateinit var groupInfoView: View


    private lateinit var groupNoticeTitle: TextView

    /**
     * Grid fed by userlistTop5 through groupUserInfoAdapter. It holds at most five members plus an
     * optional invite tile.
     */
    private lateinit var groupGridView: HJGridView

    private var groupMemberView: View? = null

    private lateinit var groupMemberTextView: TextView

    private lateinit var groupAllUsersView: View

    /**
     * Found in bindContentView; no other shown code reads it.
     */
    private var groupInfoSettingRootView: View? = null

    private lateinit var groupCommentView: View


    //是否开启群成员资料模式
    private  lateinit var mOpenGroupModeRootView: View

    private lateinit var mOpenGroupModeTextView: TextView

    private lateinit var mSearchedView: View

    private lateinit var mIvCanSearch: ImageView

    private lateinit var mImageTopMessage: ImageView



    //置顶群聊
    private  lateinit var mTopMessageContainer: RelativeLayout

    private var mUserGroupVo: UserGroupVo? = null

    /**
     * Holds the dialog only while it is open; its dismiss listener sets this back to null.
     */
    private var mVerifyTypeDialog: BottomSelectItemDialog? = null

    /** 群等级 1 或 4 */
    private var mGroupType = -1

    /** 0开放人人加入；1需要申请加入；2仅限拉人加入;9 收费群 -1 未定义*/
    private var mVerifyType = -1

    /** 群收费金额 */
    private var mMaxPrice = -1.0

    private val PRICE_MIN = 1.00

    /**
     * Identity value that marks the invite tile appended to userlistTop5. The grid click handler
     * checks for it on the last position.
     */
    private val GROUP_ADD_USER_IDENTITY = -1


    /** 群许可人数 */
    private val GROUP_MAX_MEMBER = 500


    /**
     * showEditPriceDialog compares superviseInfo.editPriceCount with this value, and the charge
     * price row refuses to open when the count is below it.
     */
    private val GROUP_PRICE_EDIT_COUNT_UNLIMIT = 0


    private lateinit var mVerifyTypeView: View


    /**
     * Row that opens the price dialog. setGroupPropertyView shows it only for identity 2 on a
     * charge group.
     */
    private lateinit var mChargePriceView: View

    /**
     * Full cover that startLoadingAnim shows and hides. While visible it swallows touches, so
     * nothing underneath can be tapped mid-request.
     */
    private lateinit var mLoadingView: View

    private lateinit var mIvLoading: ImageView

    private lateinit var mTvVerifyTypeName: TextView


    private lateinit var mTvPrice: TextView


    /**
     * Line that shows the content expiry time. It stays GONE unless updateHeaderView finds an end
     * time above zero.
     */
    private lateinit var mEffectiveView: TextView


    /**
     * Stays INVISIBLE until loadPromotePowerInfo finishes. Either outcome makes it visible, with a
     * promote icon or a plain share icon.
     */
    private lateinit var mShareView: ImageView


    /**
     * Built once by showSharePop, reused after that, and dismissed in onDestroyView if it is
     * showing.
     */
    private var sharePopWindow: SharePopWindow? = null


    private lateinit var userCardView: View

    private lateinit var userCardTextView: TextView



    private var imageLoadOptions: DisplayImageOptions? = null


    /**
     * The cached group record. loadLocalData, handleChargeSearchView and the
     * GroupDataInfoChangeObservable branch of update reload it from tGroupProviderProxy. It is
     * internal rather than private, so other code in this module can read it, including the helper
     * classes that are built with this fragment.
     */
    internal var groupVo: GroupVo? = null

    /**
     * Result of the last requestGroupProperty call, or null after a failure. The price row click
     * and showEditPriceDialog read its superviseInfo.
     */
    internal var mGroupPropertyVo: GroupPropertyVo? = null


    /**
     * The current user's membership row in this group. Its userCard fills the group card row and
     * is passed to the card editor.
     */
    private var groupUserVo: GroupUserVo? = null


    /**
     * The group-chat conversation. When the proxy has none, loadLocalData builds a blank one with
     * this group's category, domain and id, so the top-message switch always has a target.
     */
    private var conversationVo: ConversationVo? = null


    /**
     * Identity of the current user in the group, read from getGroupSelfInfo. It falls back to 0xff
     * (255) when absent. The shown code compares it with 1 and 2 to reveal manager rows.
     */
    private var userIdentify: Int = 0


    /**
     * True when groupVo.createId equals the current user id. It chooses dissolve over quit in the
     * more menu and hides that menu on charge groups.
     */
    private var isGroupOwner = false



    /**
     * Read from the intent with default -1 in loadData. Every request and listener uses it, and
     * many proxy calls narrow it with toInt().
     */
    internal var groupId: Long = 0


    /**
     * True when userGroupProxy reports the current user as a member. It decides the no-disturb
     * switch and the group card row.
     */
    private var isInGroup = false


    /**
     * True when groupVo.openType is 0. Non-members still see the detail rows of such a group.
     */
    private var isPublicGroup = false



    /**
     * Wraps the same userlistTop5 instance. updateGroupMember edits that list in place and then
     * calls notifyDataSetChanged.
     */
    private var groupUserInfoAdapter: GroupUserInfoAdapter? = null


    /**
     * Rebuilt from scratch on every updateGroupMember: first up to five sorted members, then the
     * invite tile when allowed.
     */
    private val userlistTop5 = ArrayList<TGroupUserListItemVo>()


    /**
     * Set only when the promote call reports power. The share click copies reward and distribution
     * type from it; otherwise the share stays plain.
     */
    private var promoteInfoVo: PromoteInfoVo? = null


    private var alertConfirmDialog: Dialog? = null


    private val REQUEST_CODE_CHANGE_GROUP_NICK_NAME = 1


    //群聊天静音
    private  lateinit var switchGroupNoDisturbView: View

    private lateinit var switchGroupNoDisturbImageView: ImageView

    /**
     * Subscription to the member observable. registerListeners disposes any live one before it
     * subscribes again, so repeated calls do not stack subscribers. unregisterListeners disposes
     * it.
     */
    private var groupMembersDisposable: Disposable? = null

    /**
     * One slot shared by the price dialog and the charge-group invite dialog. dismissCommonDialog
     * closes and clears it, and changeGroupPrice reads it to show a rejection reason in the price
     * dialog.
     */
    internal var mCommonDialog: Dialog? = null

    private lateinit var mGgroupSettingMenuAdapter: GroupSettingMenuAdapter


    /**
     * Holds only the postOnMainThread subscriptions. Clearing it in onDestroyView drops actions
     * that are still queued, so they cannot touch views that are gone.
     */
    private val compositeDisposable = CompositeDisposable()


    /**
     * Unlike the two APIs below, this one is built against the base URL from the config key
     * "ct_web_url_v6" with the shared token interceptor.
     */
    private val noticeApi = CCRetrofit.createService(NoticeApi::class.java,
            AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"), RetrofitConfig.getRetrofitConfig().tokenInterceptor)


    private val promoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi::class.java)


    private val groupApi = CCRetrofit.createServiceWithTokenInterceptor(GroupApi::class.java)


    /**
     * Registered at the lowest priority. On an account switch it reloads the cached data and the
     * member grid on the UI thread, because the notification may come on another thread. activity
     * being null skips the reload.
     */
    private val accountChangedListener = object : OnAccountChangedListener(ListenerPriority.LOWEST) {
        override fun onAccountChanged() {
            super.onAccountChanged()
            activity?.runOnUiThread {
                loadLocalData()
                loadGroupUserList()
            }
        }
    }


    /**
     * Hands each group card notification, with this fragment, to GroupCardNotifyAction.
     */
    private val groupCardNotify = NotifyCallBack<GroupNotifyInfo> {
        GroupCardNotifyAction(this, it).invoke()
    }


    /**
     * Created lazily on the first open-mode change. It is separate from the groupApi field, which
     * loadBaseGroupData uses.
     */
    private var mGroupApi: GroupApi? = null

    
    /**
     * Shows an error state when updateView finds no groupVo, and the content otherwise.
     */
    private  lateinit var mStatusLayout: LoadingStatusLayout


    /**
     * Created on the first tap of the open-mode row and reused after that. Its selectCallback
     * leads to switchOpenGroupMode.
     */
    private var mGroupOpenModePopupWindow: GroupOpenModePopupWindow? = null


    //验证方式
    private  lateinit var mBottomGuideRootView: View

    private lateinit var mBottomGuideTextView: TextView

    private lateinit var mBottomContactTextView: TextView

    private  lateinit var mDisturbLine:View


    private lateinit var mGroupSellerView: View


    private lateinit var mGroupSellerAvatarView: ImageView


    private lateinit var mGroupSellerNameView: TextView

    /**
     * The mode currently shown. Only updateGroupMode sets it, and the open-mode click passes it to
     * the popup's showAtLocation.
     */
    private var mGroupOpenMode = GroupOpenModePopupWindow.MODE.CONTENT


    private  lateinit var mMenuRecyleView: RecyclerView


    private lateinit var mHeaderShareView: ImageView


    private lateinit var mGroupHeaderMemberText: TextView


    /**
     * -1 until bindHeaderView reads the default header colour resource. updateHeaderView passes it
     * to updateHeaderGroupName.
     */
    internal var mStatusBarColor = -1


    /**
     * Assigned first in onCreateView because bindAppBar attaches a layout listener to it.
     */
    lateinit var mCollapsingToolbarLayout: CollapsingToolbarLayout


    private val callBack = object : ProxyCallBack<TGroupInviteProccessResVo> {
        override fun onSuccess(result: TGroupInviteProccessResVo?) {
            val ret = result?.ret ?: -1
            when (ret) {
                1 -> {
                    ToastUtils.makeText(applicationContext, applicationContext.getString(R.string.errorCode_1), Toast.LENGTH_SHORT).show()
                }


                2 -> ToastUtils.makeText(applicationContext, applicationContext.getString(R.string.cc_group_ret_group_fail1), Toast.LENGTH_SHORT).show()
                3 ->
                    ToastUtils.makeText(applicationContext, applicationContext.getString(R.string.cc_group_ret_group_fail), Toast.LENGTH_SHORT).show()
                7 -> {
                    ToastUtils.makeText(applicationContext, applicationContext.getString(R.string.cc_group_ret_group_reject), Toast.LENGTH_SHORT).show()
                }
                8 -> {
                    ToastUtils.makeText(applicationContext, applicationContext.getString(R.string.cc_group_ret_group_full), Toast.LENGTH_SHORT).show()
                }
                9 -> {
                    ToastUtils.makeText(applicationContext, applicationContext.getString(R.string.cc_group_accept_group_fail), Toast.LENGTH_SHORT).show()
                }
                /**
                 * 群邀请相关业务
                 * 14已被别人处理
                 * 16 跳转至确认加群 确认加群不需要刷新界面
                 */
                14 -> {
                    ToastUtils.makeText(applicationContext, applicationContext.getString(R.string.cc_group_other_side_handle), Toast.LENGTH_SHORT).show()
                }
                16 -> {
                    gotoConfirmActivity(groupId)
                }

            }
            if (16 != ret) {
                activity?.finish()
            }
        }

        override fun onFailure(result: Int?, resultMsg: String?) {
            LogUtils.e(result.toString())
            LogUtils.e(resultMsg)
        }
    }


    /**
     * Result handler for topMessageProcess, delivered on the main thread. Success hides the cover
     * and shows a toast, and failure only hides the cover. Both check isActivityFinished, because
     * the reply can arrive after the page closed.
     */
    private val mTopMessageCallBack: ProxyCallBack<Boolean?> = object : ProxyCallBack<Boolean?> {
        override fun onSuccess(result: Boolean?) {
            if (!isActivityFinished) {
                startLoadingAnim(false)
                ToastUtils.showShortToast(applicationContext, R.string.cc_group_top_message_change)
            }
        }

        override fun onFailure(result: Int?, resultMsg: String?) {
            if (!isActivityFinished) {
                startLoadingAnim(false)
            }
        }
    }


    /**
     * The order matters. Every bind call assigns lateinit views before any load runs, and
     * bindMenuView must come before loadData because loadLocalData reaches updateView, which uses
     * the menu adapter. loadData must run before the network loads because it sets groupId from
     * the intent; called earlier, they would request group 0.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cc_group_fragment_group_setting, container, false)
        mCollapsingToolbarLayout = view.findViewById<View>(R.id.group_setting_collapsing_toolbar_layout) as CollapsingToolbarLayout

        bindLoadingView(view)
        bindHeaderView(view)
        bindContentView(view)
        bindAppBar(view)
        bindMenuView(view)

        loadData()
        loadGroupNoticeData()
        loadPromotePowerInfo()
        getSellerSignInfo()
        loadBaseGroupData()
        return view
    }


    /**
     * Binds the status layout and the loading cover. The cover takes touches through
     * handleLoadingTouch.
     */
    private fun bindLoadingView(rootView: View) {
        mStatusLayout = rootView.findViewById<View>(R.id.group_setting_loading_layout) as LoadingStatusLayout
        mLoadingView = rootView.findViewById(R.id.group_loading_view)
        mIvLoading = mLoadingView.findViewById<View>(R.id.iv_loading) as ImageView
        mLoadingView.setOnTouchListener { v, event -> handleLoadingTouch(v, event) }
    }

    /** The loading cover takes the touches while it shows, so the page beneath is not tapped. */
    private fun handleLoadingTouch(v: View, event: MotionEvent): Boolean = v.isShown


    /**
     * Sets up the status bar and binds both toolbar and header controls, all routed to onClick.
     * The status bar colour field is set from the default header resource here, before any palette
     * result.
     */
    private fun bindHeaderView(rootView: View) {
        mStatusBarColor = context!!.resources.getColor(R.color.cc_group_setting_header_bg_default)
        StatusBarUtils.setStatusBarLightMode(activity, false)
        StatusBarUtils.setNavigationBarLightMode(activity)
        navigateBarRootView = rootView.findViewById<View>(R.id.group_setting_toolbar_rl)
        navigateBarTitleTextView =
            rootView.findViewById<View>(R.id.group_setting_toolbar_title) as TextView
        navigateBarBackImageView =
            rootView.findViewById<View>(R.id.group_setting_toolbar_back) as ImageView
        navigateBarMoreImageView =
            rootView.findViewById<View>(R.id.group_setting_toolbar_more) as ImageView

        navigateBarBackImageView.setOnClickListener(this)
        navigateBarMoreImageView.setOnClickListener(this)
        headerRootView = rootView.findViewById<View>(R.id.group_setting_header_root)
        headerBackView = rootView.findViewById<View>(R.id.group_setting_header_bar_back)
        headerMoreView = rootView.findViewById<View>(R.id.group_setting_header_bar_more)
        headerGroupAvatarImageView = rootView.findViewById<View>(R.id.groupAvatarImageView) as ImageView
        headerGroupNameTextView =
            rootView.findViewById<View>(R.id.group_setting_header_group_name) as TextView
        headerGroupNumberTextView =
            rootView.findViewById<View>(R.id.group_setting_header_group_number) as TextView
        headerGroupTypeView =
            rootView.findViewById<View>(R.id.group_setting_header_group_type) as ImageView
        headerGroupTypeVipView =
            rootView.findViewById<View>(R.id.group_setting_header_group_type_vip) as ImageView

        headerBackView.setOnClickListener(this)
        headerMoreView.setOnClickListener(this)

        //header View
        rootView.findViewById<View>(R.id.group_setting_header_cover_view)
                .setOnClickListener(this)
        // Stored in imageLoadOptions; the shown code reads it nowhere else.
        imageLoadOptions = HJImageLoader.getInstance_v1().getDefaultImageOptions()

        mShareView = rootView.findViewById<ImageView>(R.id.group_setting_toolbar_share)
        mShareView.setVisibility(View.INVISIBLE)
        // Throttles repeated taps so only the first in a burst reaches onClick through this
        // fragment as the listener. The header share icon below is wired the same way.
        val shareViewSubscription = mShareView.clickThrottleFirstObservable().subscribe(this)
        shareViewSubscription.bind(activity)

        mHeaderShareView = rootView.findViewById<ImageView>(R.id.group_setting_header_bar_share)
        mHeaderShareView.setVisibility(View.INVISIBLE)
        val headerShareViewSubscription = mHeaderShareView.clickThrottleFirstObservable().subscribe(this)
        headerShareViewSubscription.bind(activity)

        mEffectiveView = rootView.findViewById<TextView>(R.id.groupEffectiveTextView)
        mEffectiveView.setVisibility(View.GONE)
        // The seller block. loadBaseGroupData fills its name, avatar and a tag with the seller
        // user id, which the click branch reads.
        mGroupSellerView = rootView
                .findViewById<View>(R.id.group_setting_header_seller_view)
        mGroupHeaderMemberText = rootView
                .findViewById<View>(R.id.group_setting_header_member_count) as TextView
        mGroupSellerNameView = rootView
                .findViewById<View>(R.id.group_setting_header_seller_name_view) as TextView
        mGroupSellerAvatarView = rootView
                .findViewById<View>(R.id.group_setting_header_seller_avatar_view) as ImageView
        mGroupSellerView.setOnClickListener(this)
    }


    /**
     * Binds every body row and routes its clicks to onClick, except the grid, which has its own
     * item listener.
     */
    private fun bindContentView(rootView: View) {
        groupAllUsersView = rootView.findViewById(R.id.groupAllUsersView)
        groupMemberView = rootView.findViewById(R.id.groupMemberView)
        groupMemberView!!.setOnClickListener(this)
        groupGridView = rootView.findViewById(R.id.groupGridView) as HJGridView
        groupMemberTextView = rootView.findViewById(R.id.groupMemberTextView) as TextView

        groupUserInfoAdapter = GroupUserInfoAdapter(activity, userlistTop5)
        groupGridView!!.adapter = groupUserInfoAdapter
        groupGridView!!.isEnabled = true

        // The invite tile is recognised only when it is the last item and carries
        // GROUP_ADD_USER_IDENTITY. With three members and the tile, positions 0 to 3 exist:
        // tapping 3 invites and tapping 1 opens the member list. On a charge group the invite
        // passes through the confirm dialog first.
        groupGridView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position == userlistTop5.size - 1 && userlistTop5.get(position).identity == GROUP_ADD_USER_IDENTITY) {
                if (groupVo != null && groupVo!!.isCharge() == 1) {
                    showChargeGroupAddMemberDialog()
                } else {
                    gotoInvite()
                }
                BIReportHammer.create().buildEvent(activity, "grpinfo_click_invite").commit()
            } else {
                gotoGroupMember()
            }
        }
        groupCommentView = rootView.findViewById(R.id.groupCommentView)
        groupNoticeTitle = rootView.findViewById(R.id.text_notice_title) as TextView
        groupCommentView!!.setOnClickListener(this)

        groupInfoSettingRootView = rootView.findViewById(R.id.linear_group_info_setting)

        groupInfoView = rootView.findViewById<View>(R.id.relative_group_info) as View
        groupInfoView!!.setOnClickListener(this)

        mVerifyTypeView = rootView.findViewById(R.id.rl_add_group_type_view)
        mVerifyTypeView!!.setOnClickListener(this)
        mTvVerifyTypeName = rootView.findViewById(R.id.tv_add_group_type) as TextView

        // Search row and its switch. The switch starts selected, handleChargeSearchView sets it
        // from the property's isPublic, and a tap asks the server for the opposite value.
        mSearchedView = rootView.findViewById(R.id.rl_is_search)
        mIvCanSearch = rootView.findViewById(R.id.iv_can_search) as ImageView
        mIvCanSearch!!.setOnClickListener(this)
        mIvCanSearch!!.isSelected = true

        mOpenGroupModeRootView = rootView.findViewById(R.id.rl_is_group_open_mode)
        mOpenGroupModeTextView = rootView.findViewById(R.id.tv_group_open_mode) as TextView
        rootView.findViewById<View>(R.id.rl_is_group_open_mode).setOnClickListener(this)

        userCardView = rootView.findViewById(R.id.userCardView)
        userCardTextView = rootView.findViewById(R.id.userCardTextView) as TextView
        userCardView!!.setOnClickListener(this)

        switchGroupNoDisturbView = rootView.findViewById(R.id.switchGroupNoDisturbView)
        switchGroupNoDisturbImageView = rootView.findViewById(R.id.switchGroupNoDisturbImageView) as ImageView
        mDisturbLine = rootView.findViewById(R.id.view_disturb_line)
        switchGroupNoDisturbImageView!!.setOnClickListener(this)

        mTopMessageContainer = rootView.findViewById(R.id.rl_top_message_container)
        mImageTopMessage = rootView.findViewById(R.id.image_top_message_switch) as ImageView
        mImageTopMessage!!.setOnClickListener(this)

        mChargePriceView = rootView.findViewById(R.id.rl_group_charge_price)
        mTvPrice = rootView.findViewById(R.id.tv_charge_price) as TextView
        mChargePriceView!!.setOnClickListener(this)

        mBottomGuideRootView = rootView.findViewById(R.id.group_setting_bottom_guide)
        mBottomGuideTextView = rootView.findViewById(R.id.group_setting_bottom_guide_txt) as TextView
        mBottomContactTextView = rootView.findViewById(R.id.group_setting_bottom_contact_txt) as TextView

        // The guide text is one string with two colour spans. The prefix gets the gray colour over
        // [0, prefix length), and the ending gets the blue colour over the next ending-length
        // characters. For a prefix of 10 chars and an ending of 4, the spans cover 0 to 10 and 10
        // to 14.
        val textPre = getString(R.string.cc_group_setting_bottom_txt_pref)
        val textEnd = getString(R.string.cc_group_setting_bottom_txt_end)
        val spannableString = SpannableString(textPre + textEnd)
        val colorEnd = Color.parseColor("#95A1AF")
        val colorMiddle = Color.parseColor("#2F5AFF")
        spannableString.setSpan(ForegroundColorSpan(colorEnd), 0, textPre.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(colorMiddle), textPre.length, textPre.length + textEnd.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBottomGuideTextView!!.text = spannableString

        mBottomGuideTextView!!.setOnClickListener(this)
        mBottomContactTextView!!.setOnClickListener(this)
    }


    /**
     * Attaches GroupSettingAppBarListener for the collapse offset. Where StatusBarUtils allows it,
     * it also makes room for the status bar once, after the first layout.
     */
    private fun bindAppBar(rootView: View) {
        val appBarLayout = rootView.findViewById<View>(R.id.group_setting_appbar_layout) as AppBarLayout
        val toolbar = rootView.findViewById<View>(R.id.group_setting_toolbar)

        appBarLayout.addOnOffsetChangedListener(GroupSettingAppBarListener(toolbar, this))

        if (StatusBarUtils.isSupportSetiing()) {
            mCollapsingToolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the block runs once. Left in place, every later layout pass
                    // would add the status bar height again and the toolbar would keep growing.
                    mCollapsingToolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                    if (isActivityFinished()) {
                        return
                    }

                    val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)

                    // Adds the status bar height. A toolbar of 150 px with a 72 px status bar
                    // becomes 222 px, and the padding lines below push the contents down by the
                    // same 72 px. The header uses its measured height, not its layout parameter,
                    // as the base.
                    toolbar.getLayoutParams().height = toolbar.getLayoutParams().height + statusBarHeight
                    headerRootView!!.getLayoutParams().height = headerRootView!!.measuredHeight + statusBarHeight

                    navigateBarRootView!!.setPadding(navigateBarRootView!!.paddingLeft, navigateBarRootView!!.paddingTop + statusBarHeight, navigateBarRootView!!.paddingRight, navigateBarRootView!!.paddingBottom)
                    headerRootView!!.setPadding(headerRootView!!.paddingLeft, headerRootView!!.paddingTop + statusBarHeight, headerRootView!!.paddingRight, headerRootView!!.paddingBottom)
                }
            })
        }
    }


    /**
     * A cached group is shown at once. Without one, loadGroupBaseInfo fetches it behind the cover.
     * Listeners are registered in both cases.
     */
    private fun loadData() {
        groupId = activity!!.intent.getLongExtra("extra_subject_id", -1)
        val groupVo = ProxyFactory.getInstance().tGroupProviderProxy
            .providerGroupVo(groupId)
        if (groupVo != null) {
            loadLocalData()
        } else {
            loadGroupBaseInfo()
        }

        registerListeners()
        // Preload the member and mute lists of the group
        GroupMemberCenter.getGroupMemberSyncObservable(groupId)
            .compose(RxJavaHelper.HJ_MAIN()).subscribe()
        GroupMutesCenter.getInstance().getMuteListObserver(groupId)
            .compose(RxJavaHelper.HJ_MAIN()).subscribe()
    }


    /**
     * The two int arguments go to the API unchanged. One item shows its title. Two items show the
     * title with the larger updatedTime, compared as strings with null treated as empty; on a tie
     * the second item wins. A null list, zero items, three or more, or a failure shows the "none"
     * text.
     */
    private fun loadGroupNoticeData() {
        val d = noticeApi.getNoticeList(groupId, 2, 0)
            .transform()
            .subscribe({ entity ->
                if (isActivityFinished) {
                    return@subscribe
                }
                val data = entity?.items
                if (data != null && data.size == 1) {
                    groupNoticeTitle.text = data[0].noticeTitle
                } else if (data != null && data.size == 2) {
                    groupNoticeTitle.text = if ((data[0].updatedTime?:"") > (data[1].updatedTime?:"")) data[0].noticeTitle else data[1].noticeTitle
                } else {
                    groupNoticeTitle.text = applicationContext.getText(R.string.cc_group_notice_none)
                }
            }, object : RemoteConsumer() {
                override fun onFail(errorCode: Int, message: String?) {
                    if (isActivityFinished) {
                        return
                    }
                    groupNoticeTitle.text = applicationContext.getText(R.string.cc_group_notice_none)
                }
            })
        d.bind(activity)
    }


    /**
     * Both outcomes reveal the share icons. Only a reply that reports promote power stores
     * promoteInfoVo and switches to the promote icon; an error or a reply without power keeps the
     * plain dark and white selectors.
     */
    private fun loadPromotePowerInfo() {
        val d = promoteApi.getUserPromotePower(PromoteContentType.GROUP.value, groupId)
            .compose(RxJavaHelper.HJ_MAIN())
            .subscribe({ result ->
                mShareView.visibility = View.VISIBLE
                mHeaderShareView.visibility = View.VISIBLE
                if (result.data?.hasPromotePower() == true) {
                    promoteInfoVo = result.data
                    mShareView.setImageResource(R.drawable.cc_icon_share_promote)
                    mHeaderShareView.setImageResource(R.drawable.cc_icon_share_promote)
                } else {
                    mShareView.setImageResource(R.drawable.cc_group_btn_share_dark_selector)
                    mHeaderShareView.setImageResource(R.drawable.cc_group_btn_share_white_selector)
                }
            }, {
                mShareView.visibility = View.VISIBLE
                mHeaderShareView.visibility = View.VISIBLE
                mShareView.setImageResource(R.drawable.cc_group_btn_share_dark_selector)
                mHeaderShareView.setImageResource(R.drawable.cc_group_btn_share_white_selector)
            })
        d.bind(activity)
    }


    /**
     * Public, and also run from the account listener, the member observable, the group-list
     * refresh and onActivityResult code 3. It reloads every per-user field from local caches and
     * then redraws the page.
     */
    fun loadLocalData() {
        isInGroup = checkUserInGroup()
        groupVo = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId)
        // With no cached group the activity is finished, and the early return keeps the code below
        // from dereferencing a null group.
        if (groupVo == null) {
            if (!isActivityFinished) {
                getActivity()?.finish()
            }
            return
        }
        val currentId = CCAccountSDK.getInstance().userId.toLong()
        isGroupOwner = groupVo?.createId == currentId
        isPublicGroup = groupVo?.openType == 0

        val groupSelfInfo = GroupServiceImpl.getGroupSelfInfo(groupId)
        // A missing self info or identity gives 0xff (255), the same value isGroupManager uses for
        // "not fetched", so neither counts as 1 or 2.
        userIdentify = groupSelfInfo?.user?.identity?.toInt() ?: 0xff
        groupUserVo = ProxyFactory.getInstance().groupUserProxy.findGroupUser(groupId, currentId)
        mUserGroupVo = ProxyFactory.getInstance().userGroupProxy.findUserGroupVo(currentId, groupId)
        conversationVo = ProxyFactory.getInstance().conversationProxy.getConversion(
            MessageVo.CATEGORY.GroupChat.value, groupId, MessageVo.DOMAIN.Group.value)
        if (conversationVo == null) {
            conversationVo = ConversationVo()
            conversationVo?.subjectDomain = MessageVo.DOMAIN.Group
            conversationVo?.subjectId = groupId
            conversationVo?.category = MessageVo.CATEGORY.GroupChat
        }
        // Runs only after all the fields above are assigned, because updateView and its helpers
        // read them.
        updateGroupSettingView(groupVo)
        updateView()
        // The more menus are hidden only when the user owns a charge group, so the owner of such a
        // group gets no dissolve option here.
        headerMoreView.visibility = if (groupVo?.isCharge() == 1 && isGroupOwner) View.GONE else View.VISIBLE
        navigateBarMoreImageView.visibility = if (groupVo?.isCharge() == 1 && isGroupOwner) View.GONE else View.VISIBLE
        // Without show power 1 for this group, the member count is masked as "**".
        if (GroupServiceImpl.hasShowPower(groupId, 1)) {
            mGroupHeaderMemberText.text = getString(R.string.cc_group_setting_header_member_count,
                (groupVo?.memberCount ?: 0).toString())
        } else {
            mGroupHeaderMemberText.text = getString(R.string.cc_group_setting_header_member_count, "**")
        }
    }


    /**
     * The callback may arrive off the main thread, so both outcomes post to it. Success reruns
     * loadLocalData, which then finds the group in the cache; failure only hides the cover and
     * leaves the page as bound.
     */
    private fun loadGroupBaseInfo() {
        startLoadingAnim(true)
        ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId, object : ProxyCallBack<GroupVo> {
            override fun onSuccess(arg: GroupVo?) {
                postOnMainThread {
                    startLoadingAnim(false)
                    loadLocalData()
                }
            }

            override fun onFailure(errorCode: Int?, errorMsg: String?) {
                postOnMainThread { startLoadingAnim(false) }
            }
        })
    }


    /**
     * Reads the members of this group inside an Observable composed with HJ_MAIN, and passes the
     * result to updateGroupMember. The null check on activity skips the update when the fragment
     * has already left its activity.
     */
    private fun loadGroupUserList() {
        Observable.create<TGroupUserListVo> { emitter ->
            emitter.onNext(GroupMemberCenter.getMembers(groupId))
            emitter.onComplete()
        }.compose(RxJavaHelper.HJ_MAIN())
            .subscribe {
                if (activity != null) updateGroupMember(it)
            }
    }


    /**
     * Observable.just(1) is only a trigger; the value is ignored. The action runs on the main
     * thread, and keeping its disposable in compositeDisposable lets onDestroyView cancel it.
     */
    private fun postOnMainThread(action: () -> Unit) {
        compositeDisposable.add(Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe { action() })
    }


    /**
     * Everything registered here has a matching removal in unregisterListeners. The "NewerNotice"
     * key must stay the same in both methods and in onDataChange.
     */
    private fun registerListeners() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupCardNotifyCallBack(groupId, groupCardNotify)
        // When the group list refresh reports success, the group is fetched again and the page
        // redrawn on the main thread. A failed fetch changes nothing.
        ProxyFactory.getInstance().getUINotifyProxy().registerRequestGroupListOkNotifyCallBack { isOK ->
            if (isOK!!) {
                ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId, object : ProxyCallBack<GroupVo> {
                    override fun onSuccess(vo: GroupVo?) {
                        postOnMainThread {
                            loadLocalData()
                            loadGroupUserList()
                        }
                    }

                    override fun onFailure(errorCode: Int?, errorMsg: String?) {}
                })
            }
        }
        if (groupMembersDisposable != null && !groupMembersDisposable!!.isDisposed) {
            groupMembersDisposable?.dispose()
            groupMembersDisposable = null
        }
        // Each member-list emission reloads the cache, rebuilds the grid and reapplies the charge
        // and search rows.
        groupMembersDisposable = GroupMemberCenter.getGroupMemberObservable(groupId)
            .subscribe {
                loadLocalData()
                loadGroupUserList()
                handleChargeSearchView(groupId)
            }
        val observable = ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance()
        observable.addObserver(this)
        val gmObservable = ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance()
        gmObservable.addObserver(this)
        val infoObservable = ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupDataInfoChangeObservable()
        infoObservable.addObserver(this)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .registerListener("NewerNotice", this)
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener)
    }


    /**
     * Mirror of registerListeners, called from onDestroyView so the long-lived proxies and
     * singletons stop calling into a destroyed view.
     */
    private fun unregisterListeners() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupCardNotifyCallBack(groupCardNotify)
        ProxyFactory.getInstance().getUINotifyProxy().unregisterRequestGroupListOkChangeNotifyCallBack()
        if (groupMembersDisposable != null && !groupMembersDisposable!!.isDisposed) {
            groupMembersDisposable?.dispose()
            groupMembersDisposable = null
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().deleteObserver(this)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().deleteObserver(this)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupDataInfoChangeObservable().deleteObserver(this)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .unregisterListener("NewerNotice", this)
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener)
    }


    /**
     * 数据改变
     */
    override fun onDataChange(changeModel: DataChangeModel) {
        // Only events on the "NewerNotice" channel whose changeId equals this group id as text
        // count; group 123 matches "123". An empty or null source shows the "none" text.
        if ("NewerNotice" == changeModel.uuid && changeModel.changeId == groupId.toString()) {
            var newestNotice = changeModel.source as CharSequence?
            if (TextUtils.isEmpty(newestNotice)) {
                this.groupNoticeTitle.text = applicationContext.getText(R.string.cc_group_notice_none)
            } else {
                this.groupNoticeTitle.text = newestNotice
            }
        }
    }


    /**
     * With no group, only the error state is shown. Otherwise the header, switches and detail rows
     * are drawn from the fields that loadLocalData set.
     */
    private fun updateView() {
        val groupVo = groupVo
        if(groupVo == null) {
            mStatusLayout.showError()
        }else {
            mStatusLayout.showContent()
            updateHeaderView()
            updateGroupSettingView()
            updateGroupDetailInfoView()

            // setUserIdentify returns a number, and zero hides the whole menu strip.
            mMenuRecyleView.visibility = if (mGgroupSettingMenuAdapter.setUserIdentify(userIdentify, groupId) == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // The bottom guide is for the owner and for identities 1 and 2.
            if (isGroupOwner || userIdentify == 2 || userIdentify == 1) {
                mBottomGuideRootView.visibility = View.VISIBLE

            } else {
                mBottomGuideRootView.visibility = View.GONE
            }

            if (isGroupOwner || userIdentify == 2) {
                //群主 or 官方组
                mOpenGroupModeRootView.visibility = View.VISIBLE

                // modality 2 is shown as chat mode and any other value as content mode. When
                // getGroupInfo returns null, the label keeps its previous text.
                val groupInfo = GroupServiceImpl.getGroupInfo(groupId)
                groupInfo?.apply {
                    if (modality == 2 ) {
                        updateGroupMode(GroupOpenModePopupWindow.MODE.CHAT)
                    } else {
                        updateGroupMode(GroupOpenModePopupWindow.MODE.CONTENT)
                    }
                }
            }else {
                mOpenGroupModeRootView.visibility = View.GONE
            }
        }
    }


    //显示群信息
    private fun updateHeaderView() {
        // The title falls back to an empty string. The header name is then written twice, first
        // with -1 and then with mStatusBarColor.
        navigateBarTitleTextView.text = groupVo?.groupName ?: ""
        updateHeaderGroupName(-1)
        updateHeaderGroupName(mStatusBarColor)
        headerGroupNumberTextView.text = applicationContext.getString(R.string.cc_group_id_text,groupVo?.groupShowId.toString())

        if(groupVo?.isCharge == 1) {
            headerGroupTypeView.visibility = View.VISIBLE
            headerGroupTypeView.setImageResource(R.drawable.cc_pic_charge)
        }else{
            if (groupVo?.openType == 1) {
                headerGroupTypeView.visibility = View.VISIBLE
                headerGroupTypeView.setImageResource(R.drawable.cc_group_private)
            }else {
                headerGroupTypeView.visibility = View.GONE
            }
        }

        if(groupVo?.groupType == 1) {
            headerGroupTypeVipView.visibility = View.VISIBLE
        }else {
            headerGroupTypeVipView.visibility = View.GONE
        }

        //显示群组有效内容截至时间
        val groupSelfInfo = GroupServiceImpl.getGroupSelfInfo(groupId)
        // The end time comes first from the user's own effectiveInfo.expireTime. Only when that is
        // zero or below does the group's effectiveEndtime count, and only if showEffectiveTime
        // accepts the group's effectiveType; otherwise it stays 0 and the line is hidden.
        var effectiveEndTime = (groupSelfInfo?.effectiveInfo?.expireTime?:0).toLong()
        if(effectiveEndTime <= 0 ) {
            val effectiveType = GroupServiceImpl.getGroupInfo(groupId)?.effectiveType?:0
            if (!GroupEffectiveType.showEffectiveTime(effectiveType)) {
                effectiveEndTime = 0L
            } else {
                effectiveEndTime = (GroupServiceImpl.getGroupInfo(groupId)?.effectiveEndtime?:0).toLong()
            }
        }
        if(effectiveEndTime > 0L) {
            //显示群组有效内容截至时间
            mEffectiveView.visibility = View.VISIBLE;
            //群组有效时间，以服务器为准
            var time = DateTimeUtils.getFormatTime(effectiveEndTime * 1000L);
            mEffectiveView.text = getString(R.string.cc_group_content_effective, time);
        } else {
            mEffectiveView.visibility = View.GONE;
        }
    }


    /**
     * Writes the group name, or an empty string when it is unknown, as a SpannableStringBuilder.
     */
    internal fun updateHeaderGroupName(statusBarColor: Int) {
        var headerGroupName = groupVo?.groupName?:""
        var builder = SpannableStringBuilder(headerGroupName)

        headerGroupNameTextView.text = builder
    }


    /**
     * 生成设置信息图标的imageSpan
     */
    private fun getHeaderInfoImageSpan(color: Int): SpannableString {
        val spannableString = SpannableString(".")
        var drawable = applicationContext.getResources().getDrawable(R.drawable.cc_group_icon_setting_infor_white)
        if (drawable.getConstantState() != null) {
            drawable = drawable.getConstantState()!!.newDrawable()
        }
        val wrapDrawable = (DrawableCompat.wrap(drawable)!!.mutate())
        wrapDrawable.setBounds(0, 0, DisplayUtils.dp2px(17f), DisplayUtils.dp2px(17f))
        val align = CenterAlignImageSpan(wrapDrawable)
        spannableString.setSpan(align, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }


    //更新验证方式
    private fun updateGroupSettingView(groupVo: GroupVo?) {
        if (groupVo == null) return

        this.mVerifyType = groupVo.verifyType
        val verifyType = groupVo.verifyType
        when (verifyType) {
            0 ->
                mTvVerifyTypeName.setText(applicationContext.getString(R.string.cc_group_verify_auto))
            1 ->
                mTvVerifyTypeName.setText(applicationContext.getString(R.string.cc_group_verify_authority_need))
            2 ->
                if(groupVo.isCharge == 1) {
                    mTvVerifyTypeName.setText(applicationContext.getString(R.string.cc_group_stop_sell))
                } else {
                    mTvVerifyTypeName.setText(applicationContext.getString(R.string.cc_group_verify_forbid))
                }
            3 ->
                mTvVerifyTypeName.setText(applicationContext.getString(R.string.cc_group_verify_charge))
        }
    }


    //更新群聊免打扰开关
    //更新置顶群聊
    private fun updateGroupSettingView() {
        if (isInGroup || isPublicGroup) {
            switchGroupNoDisturbView.visibility = View.GONE
            if (isInGroup) {
                switchGroupNoDisturbView.visibility = View.VISIBLE
                var notifyStatus = groupVo?.notifyStatus
                if (-1 == notifyStatus) {
                    switchGroupNoDisturbImageView.setImageResource(R.drawable.cc_pubres_switch_on)
                } else {
                    switchGroupNoDisturbImageView.setImageResource(R.drawable.cc_pubres_switch_off)
                }
            }
        }

        //兼容游客 -----置顶
        if(CCAccountSDK.getInstance().isRegisterUser) {
            mTopMessageContainer.visibility = View.VISIBLE
            mDisturbLine.visibility = View.VISIBLE
            if(conversationVo?.topMessageFlag == 1) {
                mImageTopMessage.setImageResource(R.drawable.cc_pubres_switch_on)
            }else {
                mImageTopMessage.setImageResource(R.drawable.cc_pubres_switch_off)
            }
        }else {
            mTopMessageContainer.visibility = View.GONE
            mDisturbLine.visibility = View.GONE
        }
    }

    /**
     * A member or an openType 0 group shows the notice row and the member area, and
     * setGroupPropertyView decides the setting rows. Otherwise the notice row and three setting
     * rows are hidden, while the group info row and the member area keep their earlier visibility.
     */
    private fun updateGroupDetailInfoView() {
        //群公开或者不公开但用户在其中时可见
        if (isInGroup || isPublicGroup) {
            groupCommentView.visibility = View.VISIBLE
            if (isInGroup) {
                // A member with no membership row keeps the card row as it was. A blank card
                // clears the text so the hint shows through.
                if (groupUserVo != null) {
                    if (!TextUtils.isEmpty(groupUserVo!!.userCard)) {
                        userCardTextView.text = groupUserVo!!.userCard
                    } else {
                        userCardTextView.text = ""
                        userCardTextView.setHint(R.string.cc_group_card_default_text)
                    }
                    userCardView.visibility = View.VISIBLE
                }
            } else {
                userCardView.visibility = View.GONE
            }
            setGroupPropertyView(groupVo)
            groupAllUsersView.visibility = View.VISIBLE
        } else {
            groupCommentView.visibility = View.GONE
            mVerifyTypeView.visibility = View.GONE
            mChargePriceView.visibility = View.GONE
            mSearchedView.visibility = View.GONE
        }
    }


    /**
     * Hides all four rows, then reveals some by case. A charge group shows verify, price and info
     * to identity 2. An openType 1 group shows search, verify and info to identity 2, and verify
     * and info to identity 1. An openType 0 group shows only info to identity 1 or 2. Everyone
     * else sees none, so an admin (1) of an openType 1 group gets verify and info but no search.
     */
    private fun setGroupPropertyView(groupVo: GroupVo?) {
        if (groupVo == null) {
            return
        }
        mVerifyTypeView.visibility = View.GONE
        mChargePriceView.visibility = View.GONE
        mSearchedView.visibility = View.GONE
        groupInfoView.visibility = View.GONE
        if (groupVo.isCharge() == 1) {
            if (userIdentify == 2) {
                mVerifyTypeView.visibility = View.VISIBLE
                mChargePriceView.visibility = View.VISIBLE
                mSearchedView.visibility = View.GONE
                //只有群主能看到
                groupInfoView.visibility = View.VISIBLE
            }

        } else if (groupVo.openType == 1) {
            if (userIdentify == 2) {
                mSearchedView.visibility = View.VISIBLE
                mVerifyTypeView.visibility = View.VISIBLE
                groupInfoView.visibility = View.VISIBLE
            } else if (userIdentify == 1) {
                //管理员
                mVerifyTypeView.visibility = View.VISIBLE
                groupInfoView.visibility = View.VISIBLE
            }
        } else if (groupVo.openType == 0) {
            if (userIdentify == 2 ||
                    userIdentify == 1) {
                mVerifyTypeView.visibility = View.GONE
                groupInfoView.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Public, and called on every member-list emission. It reloads groupVo, and for openType 0
     * fetches the property only to show the member limit. For identity 1 or 2 in other groups, it
     * fetches the property, fills the charge fields, reapplies setGroupPropertyView and shows the
     * limit. Any other identity sends no request and leaves mGroupType unchanged.
     */
    fun handleChargeSearchView(groupId: Long) {

        if (null == activity || activity!!.isFinishing) {
            return
        }
        groupVo = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId)
        if (null == groupVo) {
            return
        }
        if (groupVo!!.openType == 0) {//非公开群不展示可被搜索、收费两项
            mSearchedView.visibility = View.GONE
            mChargePriceView.visibility = View.GONE
            mGroupType = 1
            requestGroupProperty({ groupPropertyVo -> updateBottomTextView(groupPropertyVo.maxLimitMember) }, {
                updateBottomTextView(GROUP_MAX_MEMBER)
            })

        } else if (userIdentify == 2 ||
                userIdentify == 1) {

            requestGroupProperty({ groupPropertyVo ->
                if (groupPropertyVo.isCharge == 1) {//是收费群
                    // The price hint shows maxPrice truncated to an integer, so 99.9 shows as 99.
                    val fee = groupPropertyVo.maxPrice.toInt()
                    mTvPrice.hint = applicationContext.getString(R.string.cc_group_price_hint, fee.toString())
                    mMaxPrice = groupPropertyVo.maxPrice
                    mIvCanSearch.isSelected = groupPropertyVo.isPublic() == 1
                    mGroupType = 3
                    mTvPrice.text = NumberUtils.formatPrice(groupPropertyVo.price)
                } else {
                    mIvCanSearch.isSelected = groupPropertyVo.isPublic() == 1
                    mGroupType = 2
                }
                setGroupPropertyView(groupVo)
                updateBottomTextView(groupPropertyVo.maxLimitMember)
            }) {
                mSearchedView.visibility = View.GONE
                mChargePriceView.visibility = View.GONE
                mVerifyTypeView.visibility = View.GONE
                updateBottomTextView(GROUP_MAX_MEMBER)
            }
        }
    }



    /**
     * Shows the cover first. The group id comes from groupVo narrowed to Int, or 0 when groupVo is
     * null. Both callbacks give up when the activity is gone or finishing, before they touch the
     * cover. Success stores the property even when it is null, but a null result runs neither
     * onSuccess nor onFail, so the caller's views stay as they were.
     */
    private fun requestGroupProperty(onSuccess: ((GroupPropertyVo) -> Unit), onFail: () -> Unit) {
        startLoadingAnim(true)
        ProxyFactory.getInstance().tGroupProxy.getGroupProperty(groupVo?.groupId?.toInt() ?: 0,
            object : ProxyCallBack<GroupPropertyVo> {
                override fun onSuccess(result: GroupPropertyVo?) {
                    if (null == activity || activity!!.isFinishing) {
                        return
                    }
                    startLoadingAnim(false)
                    mGroupPropertyVo = result
                    if (result == null) {
                        return
                    }
                    onSuccess.invoke(result)
                }

                override fun onFailure(result: Int?, resultMsg: String?) {
                    if (null == activity || activity!!.isFinishing) {
                        return
                    }
                    startLoadingAnim(false)
                    mGroupPropertyVo = null
                    onFail.invoke()
                }

            })
    }



    /**
     * Same two-colour span as the guide text: the limit sentence in gray and the contact phrase in
     * blue. A limit of 200 fills the cc_group_member_limit pattern with 200.
     */
    private fun updateBottomTextView(limitMember: Int) {
        val firstStr = applicationContext.getString(R.string.cc_group_member_limit, limitMember)
        val lastStr = applicationContext.getString(R.string.cc_group_contact)
        val ss = SpannableString(firstStr + lastStr)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#95A1AF")), 0, firstStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#2F5AFF")), firstStr.length, firstStr.length + lastStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBottomContactTextView.text = ss
    }


    /**
     * Rebuilds the grid. The member list of the result is sorted in place, which changes the
     * caller's list, and then cut to its first five. With eight members and the power check
     * passing, the grid gets five members and the invite tile, six items in all.
     */
    private fun updateGroupMember(result: TGroupUserListVo?) {
        userlistTop5.clear()
        if (result != null && result.groupUserListItemVoList != null) {
            sortGroupMember(result.groupUserListItemVoList)
            /*
                         * 过滤出来最多五个成员用于展示
                         */
            if (result.groupUserListItemVoList.size > 5) {
                for (i in 0..4) {
                    userlistTop5.add(result.groupUserListItemVoList[i])
                }
            } else {
                userlistTop5.addAll(result.groupUserListItemVoList)
            }
        }
        // The invite tile is added only when the group is not a charge group (or groupVo is
        // missing) and hasPower(groupId, 9) allows it.
        if ((groupVo == null || groupVo!!.isCharge != 1) && GroupServiceImpl.hasPower(
                groupId,
                9
            )
        ) {
            // 用于拉人的图标
            val addUserItem = TGroupUserListItemVo()
            addUserItem.identity = GROUP_ADD_USER_IDENTITY
            userlistTop5.add(addUserItem)
        }

        if (userlistTop5.size == 0) {
            groupGridView.visibility = View.GONE
        } else {
            groupGridView.visibility = View.VISIBLE
        }
        groupUserInfoAdapter?.notifyDataSetChanged()

        // The count shows totalCount from the result, not the size of the list, or "**" without
        // show power 1.
        if (GroupServiceImpl.hasShowPower(groupId, 1)) {
            groupMemberTextView.text = applicationContext
                .getString(
                    R.string.cc_group_member_count,
                    Integer.toString(if (result == null) 0 else result.totalCount)
                )
        } else {
            groupMemberTextView.text = applicationContext
                .getString(R.string.cc_group_member_count, "**")
        }
    }


    /**
     * Reads the identity fresh from getGroupSelfInfo rather than from userIdentify, and returns
     * true only for 2 or 1.
     */
    private fun isGroupManager(): Boolean {
        // 255 表示未取到自身身份
        var identify : Int  = 255
        GroupServiceImpl.getGroupSelfInfo(groupId)?.run {
            this.user?.let {
                identify = it.getIdentity().toInt()
            }
        }

        return identify == 2 ||
                identify == 1
    }


    /**
     * 对群成员进行排序
     *
     */
    private fun sortGroupMember(
        memberList: MutableList<TGroupUserListItemVo>
    ) {
        // The order comes from the compareTo of TGroupUserListItemVo. Collections.sort keeps equal
        // items in their original order.
        Collections.sort(memberList) { left, right -> left.compareTo(right) }
    }


    /**
     * One handler for every bound view and both throttled share icons, switching on the view id.
     * Ids with no branch do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.group_setting_toolbar_back, R.id.group_setting_header_bar_back -> activity?.finish()
            R.id.group_setting_toolbar_more, R.id.group_setting_header_bar_more -> {
                // The owner gets dissolve and everyone else gets quit, each followed by cancel.
                // The picked item is matched by its text, so any entry other than the cancel text
                // starts the action.
                val items: MutableList<String> =
                    ArrayList()
                if (isGroupOwner) {
                    items.add(getString(R.string.cc_group_dissolve_group_text))
                } else {
                    items.add(getString(R.string.cc_group_quit_group_text))
                }
                items.add(getString(R.string.cc_group_dialog_btn_cancel))
                val builder =
                    BottomSelectItemDialog.Builder()
                builder.setContext(activity)
                    .setItems(items).setLineHeight(1)
                    .setOnItemClickListener { which ->
                        if (!TextUtils.equals(
                                items[which],
                                getString(R.string.cc_group_dialog_btn_cancel)
                            )
                        ) {
                            if (isGroupOwner) {
                                dissolveGroup()
                            } else {
                                quitGroup()
                            }
                        }
                    }
                builder.build().show()
            }
            R.id.group_setting_header_bar_share, R.id.group_setting_toolbar_share -> {
                // The share carries the group id narrowed to Int and shareType 2. The promote
                // fields are copied only when the promote call stored promoteInfoVo.
                val shareVo =
                    GroupShareVo(groupId.toInt())
                shareVo.activity = activity
                shareVo.groupName = groupVo?.groupName ?: ""
                shareVo.shareType = 2
                if (promoteInfoVo != null) {
                    shareVo.isPromoteShare = promoteInfoVo!!.hasPromotePower()
                    shareVo.reward = promoteInfoVo!!.promoteEarnPrice
                    shareVo.distributionType = promoteInfoVo!!.distributionType
                }
                GroupShareImpl.shareGroup(shareVo)
                BIReportHammer.create()
                    .buildEvent(activity, "Setting_ShareGroup")
                    .addExtData(
                        "userid",
                        CCAccountSDK.getInstance().userId.toString()
                    )
                    .addExtData("groupid", groupId.toString()).commit()
            }
            R.id.switchGroupNoDisturbImageView -> switchGroupNoDisturb()
            R.id.userCardView -> changeUserCard()
            R.id.groupMemberView -> gotoGroupMember()
            R.id.groupCommentView ->{
                    val service = BridgeServiceManager.getInstance().getService(
                        CCGroupZoneRouter::class.java
                    )
                    if (service != null) {
                        service.gotoGroupNoticeListActivity(
                            requireActivity(),
                            groupId
                        )
                    }
                    // Only managers (identity 1 or 2) have the notice guide marked as seen when
                    // they open the notice list.
                    if (isGroupManager()) {
                        GroupSpHelper.setSettingNewerNoticeGuideDisplayed(
                            requireActivity(),
                            true
                        )
                    }
                    BIReportHammer.create()
                        .buildEvent(requireActivity(), "setting_go2_noticelist")
                        .addExtData("groupid", groupId)
                        .addExtData("source", "android")
                        .commit()
            }
            R.id.group_setting_header_cover_view -> gotoGroupInfo()
            // Asks for the opposite of the current state: selected sends 0 and unselected sends 1.
            // The switch itself flips only after the server confirms, in switchSearchView.
            R.id.iv_can_search -> changeGroupPublicProperty(if (!mIvCanSearch.isSelected) 1 else 0)
            R.id.rl_add_group_type_view -> showVerifyTypeDialog(mGroupType)
            R.id.rl_group_charge_price -> {
                // Opens the price dialog only when a property with superviseInfo is loaded and
                // editPriceCount lies between 0 and maxPriceCount. With max 2, a count of 3 or -1
                // does nothing, while 0, 1 or 2 open it.
                if (mGroupPropertyVo == null) return
                if (mGroupPropertyVo!!.superviseInfo == null) return
                if (mGroupPropertyVo!!.superviseInfo.editPriceCount > mGroupPropertyVo!!.superviseInfo.maxPriceCount || mGroupPropertyVo!!.superviseInfo.editPriceCount < GROUP_PRICE_EDIT_COUNT_UNLIMIT) return
                showEditPriceDialog()
            }
            R.id.image_top_message_switch -> topMessageProcess(conversationVo)
            R.id.rl_is_group_open_mode -> {
                if (!NetworkUtils.isNetWorkAvailable(activity)) {
                    ToastUtils.showShortToast(
                        applicationContext,
                        getString(R.string.ec_service_error)
                    )
                    return
                }
                // Built on the first tap. The popup's selection callback sends the picked mode to
                // switchOpenGroupMode.
                if (mGroupOpenModePopupWindow == null) {
                    mGroupOpenModePopupWindow = GroupOpenModePopupWindow(activity)
                    mGroupOpenModePopupWindow!!.selectCallback = { result ->
                        switchOpenGroupMode(result)
                    }
                }
                if (mGroupOpenModePopupWindow != null) {
                    mGroupOpenModePopupWindow!!.showAtLocation(
                        mGroupOpenMode,
                        v,
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                        0,
                        20
                    )
                }
            }
            R.id.group_setting_bottom_guide_txt -> {
                // Builds the URL by joining the config value of "ct_web_browser_url_v6" with a
                // fixed path. The contact branch below does the same with its own path.
                val groupCreateGuideWebUrl: String =
                    java.lang.String.format(
                        "%sfaq/100054",
                        AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")
                    )
                CCBrowserSDK.getInstance()
                    .startWebActivity(activity, "", groupCreateGuideWebUrl, false)
            }
            R.id.group_setting_bottom_contact_txt -> {
                val questionReportWebUrl: String =
                    java.lang.String.format(
                        "%sfaq/100310",
                        AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")
                    )
                CCBrowserSDK.getInstance()
                    .startWebActivity(activity, "", questionReportWebUrl, false)
            }
            R.id.relative_group_info -> {
                val service = BridgeServiceManager.getInstance().getService(
                    CCGroupRouter::class.java
                )
                if (service != null) {
                    service.gotoGroupInfoEditActivityForResult(
                        activity,
                        groupId.toInt(),
                        0
                    )
                }
            }
            // Opens the seller homepage only when the tag holds a Long. loadBaseGroupData stores
            // the Int 0 when there is no seller, which fails the check, so the tap does nothing.
            R.id.group_setting_header_seller_view -> if (mGroupSellerView.tag != null && mGroupSellerView.tag is Long) {
                val personalService =
                    BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
                personalService?.gotoHomepage(
                    context,
                    mGroupSellerView.tag as Long,
                    -1
                )
            }
            else -> {
            }
        }
    }


    /**
     * 变更群开启模式
     */
    private fun switchOpenGroupMode(mMode: GroupOpenModePopupWindow.MODE) {
        if (!NetworkUtils.isNetWorkAvailable(activity)) {
            ToastUtils.showShortToast(applicationContext,getString(R.string.ec_service_error))
            return
        }
        startLoadingAnim(true)
        if (mGroupApi == null) mGroupApi = CCRetrofit.createServiceWithTokenInterceptor(GroupApi::class.java)
        val param = HashMap<String, Any>()
        param["groupId"] = groupId
        param["modality"] = if (mMode === GroupOpenModePopupWindow.MODE.CONTENT) 1 else 2
        param["postType"] = "modality"
        mGroupApi?.postGroupSet(groupId,param)?.transform()?.
                subscribe(Consumer<HashMap<*, *>?> {
                    startLoadingAnim(false)
                    updateGroupMode(mMode)
                    ToastUtils.showShortToast(applicationContext,getString(R.string.cc_group_setting_set_modality_yes))
                }, Consumer<Throwable> {
                    ToastUtils.showShortToast(applicationContext,getString(R.string.cc_group_setting_set_modality_no))
                    startLoadingAnim(false)
        })?.bind(activity)
    }


    /**
     * Records the mode for the popup and sets the row label. Any other mode value leaves the label
     * as it is.
     */
    private fun updateGroupMode(mMode : GroupOpenModePopupWindow.MODE) {
        mGroupOpenMode = mMode
        when(mMode) {
            GroupOpenModePopupWindow.MODE.CONTENT -> mOpenGroupModeTextView.text = getString(R.string.cc_group_open_model_select_content)
            GroupOpenModePopupWindow.MODE.CHAT-> mOpenGroupModeTextView.text = getString(R.string.cc_group_open_model_select_chat)
            else -> {}
        }
    }


    /**
     * 切换群消息提醒开关
     */
    private fun switchGroupNoDisturb() {

        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                    applicationContext,
                    applicationContext.getString(R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT
            ).show()
            return
        }

        startLoadingAnim(true)

        // 增加免打扰时，增加本地存储记录
        var isMute = (groupVo?.getNotifyStatus() == 0
                || groupVo?.getNotifyStatus() == 1)
        if (!SPUserContext.getInstance().hasSetMuteManual(CCAccountSDK.getInstance().userId, groupId.toInt())) {
            SPUserContext.getInstance().setMuteManual(CCAccountSDK.getInstance().userId, groupId.toInt(), true)
        }
        ProxyFactory.getInstance().userProxy.requestGroupSetMute(groupId,isMute, null)
    }


    /**
     * 申请加群
     */
    private fun joinGroup() {

        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                    applicationContext,
                    applicationContext.getString(R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (!CCAccountSDK.getInstance().isRegisterUser) {
            CCAccountSDK.getInstance().foregroundLogin(activity, false, null)
            return
        }

        ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId,object:ProxyCallBack<GroupVo>{
            override fun onFailure(result : Int?, resultMsg : String?){
            }

            override fun onSuccess(groupVo : GroupVo?) {
                if(activity == null || activity!!.isFinishing){return}
                if(groupVo == null){
                    ProxyFactory.getInstance().tGroupProxy.getGroupBaseInfo(groupId.toInt())
                    ToastUtils.makeText(applicationContext, applicationContext.getString(R.string.cc_group_tip_operation), Toast.LENGTH_SHORT).show()
                    return
                }
                if (ProxyFactory.getInstance().tGroupProxy.isFullGroup(groupId)) {
                    showAlertDialog(applicationContext.getString(R.string.cc_group_invite_num_limit6))
                } else if (groupVo.isCharge() == 1) {
                    gotoGroupMaterialWebActivity(groupVo.groupId, false)
                } else {
                    val inviteType = ProxyFactory.getInstance().tGroupProxy.getGroupVerifyType(groupId)
                    if (inviteType == 1) {
                        gotoConfirmActivity(groupId)
                        return
                    }
                    try {
                        ProxyFactory.getInstance().tGroupProxy.requestGroupJoin(
                                groupId.toInt(),
                                applicationContext.getString(R.string.cc_group_invite_group_info_text),
                                ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<String> {
                                    override fun onSuccess(result: String?) {
                                        // 加群后刷新群资料
                                        ProxyFactory.getInstance().tGroupProxy.getGroupBaseInfo(groupVo.groupId.toInt())
                                    }

                                    override fun onFailure(result: Int?, resultMsg: String?) {
                                        if (!TextUtils.isEmpty(resultMsg)) ToastUtils.makeText(applicationContext, resultMsg, Toast.LENGTH_SHORT).show()
                                    }
                                })
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }


    /**
     * 退出群
     */
    private fun quitGroup() {
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                    applicationContext,
                    applicationContext.getString(R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT
            ).show()
            return
        }

        var appModel = applicationContext.getString(R.string.cc_group_quit_group_tip_text)
        groupVo?.run {
            if (this.isCharge() == 1) {
                appModel = applicationContext.getString(R.string.cc_group_quit_charge_group_tips)
            }
        }

        DialogUtils.showCommonAlertDialog(activity, appModel,
                applicationContext.getString(R.string.cc_pubres_action_ok),
                applicationContext.getString(R.string.cc_pubres_action_cancel),
                object : CommonDialogCallback {
                    override fun doPositiveAction() {
                        val callBack = object : ProxyCallBack<Int> {
                            override fun onSuccess(result: Int?) {
                                if (result == 0) {
                                    backToHome()
                                }
                            }

                            override fun onFailure(result: Int?, resultMsg: String?) {
                                if (!TextUtils.isEmpty(resultMsg)) ToastUtils.makeText(applicationContext, resultMsg, Toast.LENGTH_SHORT).show()
                            }
                        }
                        ProxyFactory.getInstance().tGroupProxy.requestQuit(
                                groupId.toInt(),
                                ThreadTransformUtils.CurrentThread2MainThread(callBack)
                        )

                        BIReportHammer.create()
                                .buildEvent(activity, "backtothegroup_ok")
                                .addExtData("groupid", groupId.toString())
                                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                                .addExtData("source", "android")
                                .commit()
                    }

                    override fun doNegativeAction() {

                    }
                })
        BIReportHammer.create().buildEvent(activity, "backtothegroup_click")
                .addExtData("groupid", groupId.toString())
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("source", "android")
                .commit()
    }


    /**
     * 解散群
     */
    private fun dissolveGroup() {

        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                    applicationContext,
                    applicationContext.getString(R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT
            ).show()
            return
        }

        var dismissCallBack = object : ProxyCallBack<Int> {
            override fun onFailure(result : Int?, resultMsg : String?){
                if (!TextUtils.isEmpty(resultMsg)) ToastUtils.makeText(applicationContext, resultMsg, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(result : Int?) {
                when (result) {
                    3 -> ToastUtils.makeText(applicationContext, R.string.cc_group_dissolve_group_error_text3, Toast.LENGTH_SHORT).show()
                    32904 -> ToastUtils.makeText(applicationContext, R.string.cc_group_dissolve_group_error_text2, Toast.LENGTH_SHORT).show()
                    0 -> {
                        var flowInfo = FlowInfo()
                        flowInfo.sort = 3
                        flowInfo.groupId = groupId
                        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyCloseFlow(flowInfo)
                        if (LogicStatusManager.getInstance().isGroupListOpened()) {
                            backToGroupList();
                        } else if (LogicStatusManager.getInstance().isWebSearchOpened()) {
                            backToWebSearch();
                        } else {
                            backToHome()
                        }
                        SPUserContext.getInstance().delMuteManual(CCAccountSDK.getInstance().userId, groupId.toInt())
                        SPUserContext.getInstance().delShowRemindMuteTips(CCAccountSDK.getInstance().userId, groupId.toInt())
                    }
                    else -> ToastUtils.makeText(applicationContext, R.string.cc_group_dissolve_group_error_text4, Toast.LENGTH_SHORT).show()
                }
            }
        }

        val builder = CCAlertDialog.Builder()
        builder.setMessage(applicationContext.getString(R.string.cc_group_dissolve_group_tip_message))
                .setMessageTextColor(R.color.black)
                .setContent(applicationContext.getString(R.string.cc_group_dissolve_group_tip_content))
                .setContentTextColor(R.color.black)
                .setCancelText(applicationContext.getString(R.string.cc_group_dissolve_group_continue_text))
                .setCancelTextColor(R.color.cc_dialog_font_color2)
                .setSureText(applicationContext.getString(R.string.cc_group_dissolve_group_delay_text))
                .setSureTextColor(R.color.cc_dialog_simple_sure_color)
                .setDialogListener(object : CCAlertDialog.OnDialogListener {
                    override fun onPositive(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                    override fun onNegative(dialog: DialogInterface) {
                        ProxyFactory.getInstance().tGroupProxy.requestDismissGroup(
                                groupId.toInt(),
                                ThreadTransformUtils.CurrentThread2MainThread(dismissCallBack)
                        )
                        dialog.dismiss()
                    }
                })
        builder.create(context).show()
    }


    /**
     * 更改群昵称
     */
    private fun changeUserCard() {
        var userCard : String ?= groupUserVo?.userCard
        val userId = CCAccountSDK.getInstance().getUserId().toLong()
        BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)?.gotoGroupUserCardActivityForResult(activity, groupId, userId, userCard, REQUEST_CODE_CHANGE_GROUP_NICK_NAME)
    }


    private fun processEnterGroup(){
        showSharePop()
        sendBIReportEnterGroupClick()
    }


    private fun showSharePop(){
        val groupVo = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId)?: return
        val shareModel = CCShareModel()
        shareModel.shareTitle = getString(R.string.cc_group_share_title, groupVo.groupName)
        shareModel.description = getString(R.string.cc_group_share_description, CCAccountDataManager.getInstance().nickName?:CCAccountDataManager.getInstance().userName)
        shareModel.imageUrl = groupVo.groupAvatar
        shareModel.link = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + String.format("m/group/%s", groupId)

        if (sharePopWindow == null) {
            var listener = ShareReportListener(RunTimeManager.instance().applicationContext)
            var params = mutableMapOf<String,Any>(
                    "groupname" to groupVo.groupName,
                    "groupnumber" to groupId,
                    "UI" to "groupdialogue"
            )
            val builder = SharePopWindow.Builder()
            builder.setActivity(activity)
                    .setShareTitle(applicationContext!!.getString(R.string.cc_group_share_name))
                    .setShareModel(shareModel)
                    .setExtra(shareModel.shareTitle + shareModel.link)
                    .setReportListener(listener)
            sharePopWindow = builder.build()
            sharePopWindow?.create()
        }
        if(sharePopWindow == null || !sharePopWindow!!.isShowing) {
            sharePopWindow?.show()
        }

    }


    /**
     * Dismisses the share popup only when it was built and is showing.
     */
    private fun dismissSharePop(){
        if(sharePopWindow != null && sharePopWindow!!.isShowing){
            sharePopWindow?.dismiss()
        }
    }


    private fun showAlertDialog(msg: String) {
        if (alertConfirmDialog != null) {
            alertConfirmDialog!!.dismiss()
            alertConfirmDialog = null
        }
        alertConfirmDialog = CCAlertConfirmDialog.Builder()
            .setMessage(msg)
            .setSureText(applicationContext.getString(R.string.cc_pubres_action_ok))
            .setDialogListener { di ->
                di.dismiss()
                activity?.finish()
                AnimUtils.finishActivityFromRightAnim(activity)
            }
            .create(activity)
        alertConfirmDialog?.show()
    }


    private fun gotoConfirmActivity(groupId: Long) {
        var bridgeService = BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
        bridgeService?.gotoConfirmActivity(activity, groupId);
    }


    /**
     * Flips the local switch. It is called only after the server accepts the new public flag.
     */
    private fun switchSearchView() {
        mIvCanSearch.isSelected = !mIvCanSearch.isSelected
    }


    /**
     * Sends the "ispublic" property. A failure builds its message with ToolErrorCode for the
     * "cc_group" module, using -1 when no code came back, and falls back to the modality-failure
     * text when that message is empty.
     */
    private fun changeGroupPublicProperty(isPublic: Int) {
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                applicationContext,
                applicationContext.getString(R.string.cc_pubres_load_net_error),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        startLoadingAnim(true)
        ProxyFactory.getInstance().tGroupProxy
            .setGroupPublicProperty(
                groupId.toInt(),
                "ispublic",
                isPublic,
                object : ProxyCallBack<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        if (isActivityFinished) {
                            return
                        }
                        startLoadingAnim(false)
                        switchSearchView()
                    }

                    override fun onFailure(result: Int?, resultMsg: String?) {
                        if (isActivityFinished) {
                            return
                        }
                        startLoadingAnim(false)
                        var errorMessage = ToolErrorCode.getErrorMessage(
                            activity!!,
                            "cc_group",
                            result ?: -1,
                            resultMsg
                        )
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage =
                                getString(R.string.cc_group_setting_set_modality_no)
                        }
                        ToastUtils.showShortToast(
                            activity!!,
                            errorMessage
                        )
                    }
                }
            )
    }



    /**
     * Internal, so module code outside this class can call it with the entered price and the
     * dialog that collected it. A LoadingDialog is used here instead of the cover. Success closes
     * both dialogs, writes the formatted price and reloads the property. Failure leaves the price
     * dialog open and, if it is still showing, marks it red with the server message.
     */
    internal fun changeGroupPrice(price: Double, dialog: DialogInterface) {
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                applicationContext,
                applicationContext.getString(R.string.cc_pubres_load_net_error),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val loadingDialog = activity?.let { LoadingDialog(it) }
        loadingDialog?.show()
        ProxyFactory.getInstance().tGroupProxy
            .setGroupPrice(
                groupId.toInt(),
                "price",
                price, object : ProxyCallBack<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        if (isActivityFinished) {
                            return
                        }
                        loadingDialog?.dismiss()
                        dialog.dismiss()
                        mTvPrice.text = NumberUtils.formatPrice(price)
                        if (mCommonDialog != null) {
                            mCommonDialog = null
                        }
                        requestGroupProperty({ groupPropertyVo ->
                            if ((mCommonDialog != null)
                                && (mCommonDialog is PriceEditDialog)
                            ) {
                                val priceEditDialog = mCommonDialog as PriceEditDialog
                                if ((priceEditDialog.isShowing)
                                    && (groupPropertyVo.superviseInfo != null)) {
                                    priceEditDialog.updateEditLayoutBgRes(R.drawable.cc_group_dialog_bg_red)
                                    priceEditDialog.updateReasonView(
                                        R.color.cc_group_dialog_bg_red,
                                        groupPropertyVo.superviseInfo!!.reason
                                    )
                                }
                            }
                        }, {
                        })
                    }

                    override fun onFailure(result: Int, resultMsg: String?) {
                        if (isActivityFinished) {
                            return
                        }
                        loadingDialog?.dismiss()
                        if ((mCommonDialog != null)
                            && (mCommonDialog is PriceEditDialog)
                        ) {
                            val priceEditDialog = mCommonDialog as PriceEditDialog
                            if ((priceEditDialog.isShowing)) {
                                priceEditDialog.updateEditLayoutBgRes(R.drawable.cc_group_dialog_bg_red)
                                priceEditDialog.updateReasonView(
                                    R.color.cc_group_dialog_bg_red,
                                    resultMsg ?: ""
                                )
                            }
                        }
                    }
                }
            )
    }


    /**
     * The selected label comes from mVerifyType and mGroupType. The options come from the type
     * passed in, so the item at position pos maps back to types[pos] when the user picks it.
     */
    private fun showVerifyTypeDialog(groupType: Int) {
        val selVerifyType =
            GroupVerifyTypeUtil.getVerifyTypeName(activity, mVerifyType, mGroupType)
        var types = GroupVerifyTypeUtil.createVerifyType(groupType, false)
        var page =
            GroupVerifyTypeUtil.convertVerifyType(activity, types, mGroupType)
        mVerifyTypeDialog = BottomSelectItemDialog.Builder()
            .setContext(activity)
            .setTitle(applicationContext.getString(R.string.cc_group_verify_type))
            .setTitleColor(activity!!.resources.getColor(R.color.cc_group_light_gray))
            .setItems(page)
            .setSelectedItem(selVerifyType)
            .setLineHeight(1)
            .setOnItemClickListener { pos ->
                changeGroupVerifyType(types[pos] as Int)
            }
            .build()
        mVerifyTypeDialog?.setOnDismissListener {
            mVerifyTypeDialog = null
        }
        mVerifyTypeDialog?.show()
    }


    /**
     * Sends the "verifytype" property. On success the label is rebuilt through
     * GroupVerifyTypeUtil, not the 0 to 3 mapping in updateGroupSettingView. A failure shows the
     * server message, or a retry hint when the message is empty.
     */
    private fun changeGroupVerifyType(verifyType: Int) {
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.makeText(
                applicationContext,
                applicationContext.getString(R.string.cc_pubres_load_net_error),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        startLoadingAnim(true)

        ProxyFactory.getInstance().tGroupProxy
            .setGroupVerifyType(
                groupId.toInt(),
                "verifytype", verifyType, object : ProxyCallBack<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        if (isActivityFinished) {
                            return
                        }
                        startLoadingAnim(false)
                        mVerifyType = verifyType
                        var verifyTypeName = GroupVerifyTypeUtil.getVerifyTypeName(
                            activity,
                            mVerifyType,
                            mGroupType
                        )
                        mTvVerifyTypeName.text = verifyTypeName
                    }

                    override fun onFailure(result: Int, resultMsg: String?) {
                        if (isActivityFinished) {
                            return
                        }
                        startLoadingAnim(false)
                        if (TextUtils.isEmpty(resultMsg)) {
                            ToastUtils.makeText(
                                applicationContext,
                                applicationContext!!.getString(R.string.cc_pubres_network_retry_tip),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            ToastUtils.makeText(
                                applicationContext,
                                resultMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            )
    }



    /**
     * Closes any open common dialog first. A business type of -1 stops with only a log entry;
     * getSellerSignInfo stores the type only for sellers. With editPriceCount 0 the dialog gets
     * the hint message, the second title, a read-only field, a single button and no soft keyboard.
     * With a count of 2 it shows the count message and an editable field. Without superviseInfo it
     * shows a count of 0 and stays editable.
     */
    private fun showEditPriceDialog() {
        dismissCommonDialog()
        val businessType = GroupSpHelper.getSellerBusinessType(context)
        if(businessType == -1){
            LogUtils.e("showEditPriceDialog error by businessType = $businessType")
            return
        }
        var unLimit = (mGroupPropertyVo?.superviseInfo != null) &&
                (mGroupPropertyVo?.superviseInfo!!.editPriceCount == GROUP_PRICE_EDIT_COUNT_UNLIMIT)
        val message =
            if (unLimit) applicationContext.getString(R.string.cc_group_edit_price_message_hint)
            else applicationContext.getString(
                R.string.cc_group_edit_price_message_count,
                mGroupPropertyVo?.superviseInfo?.editPriceCount ?: 0
            )
        var title =
            applicationContext.getString(R.string.cc_group_edit_price_title)
        if ((mGroupPropertyVo?.superviseInfo != null)
            && (mGroupPropertyVo?.superviseInfo!!.editPriceCount == 0)
        ) {
            title = applicationContext.getString(R.string.cc_group_edit_price_title2)
        }
        // unLimit is reassigned here to the opposite test: true when there is no superviseInfo or
        // editPriceCount differs from GROUP_PRICE_EDIT_COUNT_UNLIMIT (0), so it equals editable below.
        unLimit =
            !((mGroupPropertyVo?.superviseInfo != null) &&
                    (mGroupPropertyVo?.superviseInfo!!.editPriceCount == GROUP_PRICE_EDIT_COUNT_UNLIMIT))
        // The price field is editable unless no edits are left
        val editable =
            !((mGroupPropertyVo?.superviseInfo != null) &&
                    (mGroupPropertyVo?.superviseInfo!!.editPriceCount == 0))

        val dialogBuilder = PriceEditDialog.Builder()
            .setTitle(title)
            .setMessage(true, message)
            .setEditText(editable, mTvPrice.text.toString())
            .setHint(getString(R.string.cc_group_edit_price_message_hint))
            .setReason(
                editable,
                false,
                ""
            )
            .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            .setShowSingleBtn(!editable)
            .setAutoSoftInput(editable)
            .setDialogListener(GroupSettingEditPriceDialogListener(false, this))
        // Creating or showing the dialog can throw; the exception is printed and no dialog
        // appears.
        try {
            mCommonDialog = dialogBuilder.create(activity!!)
            mCommonDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows or hides the cover and runs or stops its animation. It does nothing once the activity
     * is finishing, or when the loading image holds no AnimationDrawable, in which case the cover
     * never appears. Each async path that starts it also stops it in its callbacks.
     */
    internal fun startLoadingAnim(isStart: Boolean) {
        if (isActivityFinished) {
            return
        }
        val drawable = mIvLoading.drawable

        if (drawable != null) {
            if (mIvLoading.drawable is AnimationDrawable) {
                val animationDrawable = mIvLoading.drawable as AnimationDrawable
                if (isStart) {
                    mLoadingView.visibility = View.VISIBLE
                    animationDrawable.start()
                } else {
                    mLoadingView.visibility = View.GONE
                    animationDrawable.stop()
                }
            }
        }
    }


    /**
     * Asks userGroupProxy whether the current user's id is listed in this group.
     */
    private fun checkUserInGroup(): Boolean {
        return ProxyFactory.getInstance().userGroupProxy.isGroupOfUser(
            CCAccountSDK.getInstance().userId.toLong(),
            groupId
        )
    }




    /**
     * 设置置顶消息
     */
    private fun topMessageProcess(conversationVo: ConversationVo?) {
        if (!DeviceUtils.isNetwork(applicationContext)) {
            ToastUtils.showShortToast(applicationContext, R.string.cc_pubres_load_net_error)
            return
        }
        if (conversationVo == null) {
            return
        }
        startLoadingAnim(true)

        if (conversationVo.topMessageFlag == 1) {
            ProxyFactory.getInstance().userProxy.requestDelTopMessage(
                conversationVo.category, conversationVo.subjectId,
                ThreadTransformUtils.CurrentThread2MainThread(mTopMessageCallBack)
            )
        } else {
            ProxyFactory.getInstance().userProxy.requestAddTopMessage(
                conversationVo.category, conversationVo.subjectId,
                ThreadTransformUtils.CurrentThread2MainThread(mTopMessageCallBack)
            )
        }
    }


    /**
     * 获取是否是登录老师信息
     */
    private fun getSellerSignInfo() {
        val userId = CCAccountSDK.getInstance().userId
        if (userId <= 0) {
            return
        }
        ProxyFactory.getInstance().personProxy.getSellerSignInfo(userId,
            ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<SellerSignInfoVo> {
                override fun onSuccess(result: SellerSignInfoVo?) {
                    if (isActivityFinished) {
                        return
                    }
                    if (result == null || result.data == null || !result.data.isSeller) {
                        return
                    }
                    GroupSpHelper.setSellerBusinessType(
                        applicationContext,
                        result.data.businessType
                    )
                    GroupSpHelper.setSellerQualify(
                        applicationContext,
                        result.data.qualification
                    )
                    GroupSpHelper.setSellerFrozen(
                        applicationContext,
                        result.data.sellerStatus == -5 || result.data.sellerStatus == -10
                    )
                }

                override fun onFailure(result: Int?, resultMsg: String?) {}
            })
        )
    }


    /**
     * When the activity is finishing, the home route gets the application context instead of the
     * activity. The activity is finished afterwards if it is still open.
     */
    internal fun backToHome() {
        val service = BridgeServiceManager.getInstance().getService(RalnoTorRouter::class.java)
        if (service != null) {
            service.gotoBackHome(if (isActivityFinished) applicationContext else activity, -1, false)
        }
        if (!isActivityFinished && activity != null) {
            activity!!.finish()
        }
    }


    /**
     * Opens the group list with FLAG_ACTIVITY_CLEAR_TOP and then finishes this activity.
     */
    private fun backToGroupList() {
        val service = BridgeServiceManager.getInstance().getService(RalnoTorRouter::class.java)
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (service != null) {
            service.gotoGroupListActivity(activity, intent)
        }
        activity?.finish()
    }


    /**
     * Opens web search with FLAG_ACTIVITY_CLEAR_TOP. It does not finish this activity itself.
     */
    private fun backToWebSearch() {
        val service = BridgeServiceManager.getInstance().getService(CCSearchRouter::class.java)
        if (service != null) {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            service.gotoWebSearchActivity(activity, intent)
        }
    }


    private fun gotoGroupMember() {
        val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
        if (service != null) {
            service.gotoGroupMemberActivity(activity, groupId.toInt())
        }
    }


    /**
     * The dialog is kept in mCommonDialog so the next dialog can close it. Its positive button
     * opens the invite page.
     */
    private fun showChargeGroupAddMemberDialog() {
        dismissCommonDialog()
        mCommonDialog = DialogUtils.showCommonAlertDialog(
            activity,
            applicationContext.getString(R.string.cc_group_charge_group_add_member),
            applicationContext.getString(R.string.cc_group_invite_member),
            applicationContext.getString(R.string.cc_pubres_action_cancel),
            object : CommonDialogCallback {
                override fun doPositiveAction() {
                    gotoInvite()
                }

                override fun doNegativeAction() {
                    dismissCommonDialog()
                }
            })
    }


    /**
     * Clears the slot only when the dialog is showing; a dialog that was built but is not showing
     * stays referenced.
     */
    private fun dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog!!.isShowing) {
            mCommonDialog?.dismiss()
            mCommonDialog = null
        }
    }


    /**
     * Opens the fans invite page for this group with the "plus" source tag.
     */
    private fun gotoInvite() {
        val service = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
        if (service != null) {
            service.gotoInviteFansActivity(activity, groupId, "plus")
        }
    }


    /**
     * The header cover opens the group material page with the button hidden.
     */
    private fun gotoGroupInfo() {
        gotoGroupMaterialWebActivity(groupId, true)
    }


    private fun gotoGroupMaterialWebActivity(groupId: Long, isBtnHidden: Boolean) {
        val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
        if (service != null) {
            service.gotoGroupMaterialWebActivity(activity, groupId, isBtnHidden, null)
        }
    }


    //region BI reporter

    private fun sendBIReportInviteAgree(
        inviteId: Long,
        beInvitedId: Int,
        groupId: Long,
        agree: Boolean
    ) {
        BIReportHammer.create()
            .buildEvent(activity, "ralnotor_group_invite_agree")
            .addExtData("inviteid", inviteId.toString())
            .addExtData("beinvitedid", beInvitedId.toString())
            .addExtData("groupid", groupId.toString())
            .addExtData("agree", (if (agree) 1 else 0).toString())
            .addExtData("source", "android")
            .commit()
    }


    private fun sendBIReportEnterGroupClick() {
        val map = HashMap<String, Any>()
        val isFreeGroup: String
        if (groupVo != null) {
            if (groupVo!!.openType == 1) {
                isFreeGroup = if (groupVo != null && groupVo!!.isCharge == 1) {
                    "N"
                } else {
                    "Y"
                }
            } else {
                isFreeGroup = "Y"
            }
        } else {
            isFreeGroup = "Y"
        }

        map["groupid"] = groupId
        map["groupname"] = if (groupVo != null && groupVo!!.groupName != null) groupVo!!.groupName else ""
        map["isfreegroup"] = isFreeGroup
        BIReportUtils.onEvent(activity, "onekeytocc_app_creat", map)
    }


    /**
     * Internal, so the price dialog listener can report the entered price, which may be null.
     */
    internal fun biReportClickEditPrice(price: String?) {
        BIReportHammer.create()
            .buildEvent(activity, "grpedit_price")
            .addExtData("dev_type", "app")
            .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
            .addExtData("price", price).commit()
    }


    /**
     * observer
     */
    override fun update(observable: java.util.Observable?, data: Any?) {
        if (this.isActivityFinished) {
            return
        }
        activity?.runOnUiThread {
            when (observable) {
                is GroupGNickChangeObservable -> {

                    if (data == null) {
                        return@runOnUiThread
                    }
                    // The data is expected as two parts joined by "_", the second being a user id.
                    // "55_1001" yields user 1001, and only the current user's own change is
                    // handled. Any other count of parts is ignored.
                    val dataStr = data as String
                    val results =
                        dataStr.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (results.size != 2) {
                        return@runOnUiThread
                    }
                    val userId = Integer.valueOf(results[1])
                    val myUserId = CCAccountSDK.getInstance().userId
                    if (myUserId != userId) {
                        return@runOnUiThread
                    }

                    // hasCard is true when the cached card is empty. So the first branch, which
                    // shows the membership row's card, runs when a card is cached, and the second
                    // clears the text to show the hint.
                    val hasCard = TextUtils.isEmpty(ProxyFactory.getInstance().tGroupCardCacheProxy.getGroupCardCache(groupId, userId))
                    if (!hasCard) { //有群名片
                        userCardTextView.text = groupUserVo?.userCard
                    } else {
                        userCardTextView.text = ""
                        userCardTextView.setHint(R.string.cc_group_card_default_text)
                    }
                }
                is GroupMuteSetObservable -> {
                    if (data == null) {
                        return@runOnUiThread
                    }
                    // 3 means the mute change failed. Any other value is success: 2 sets
                    // notifyStatus to 1 and anything else to -1, and updateView then draws -1 as
                    // the switch on. A result of 1 therefore shows the switch on.
                    val result = data as Int
                    if (3 != result) {
                        startLoadingAnim(false)
                        ToastUtils.makeText(
                            applicationContext,
                            R.string.cc_group_mute_change_success,
                            Toast.LENGTH_SHORT
                        ).show()

                        if (2 != result) {
                            groupVo?.notifyStatus = -1
                        } else {
                            groupVo?.notifyStatus = 1
                        }
                        updateView()
                    } else {
                        startLoadingAnim(false)
                        ToastUtils.makeText(
                            applicationContext,
                            R.string.cc_group_mute_change_fail,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                is GroupDataInfoChangeObservable -> {
                    // Reloads only groupVo before redrawing. userIdentify, isInGroup and the other
                    // per-user fields keep their earlier values.
                    groupVo = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId)
                    updateView()
                }
            }
        }
    }



    /**
     * A card edit returning RESULT_OK shows the "groupNickName" extra when present. Result code 3
     * reloads everything from the cache.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_CHANGE_GROUP_NICK_NAME -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (null != data) {
                            val newUserCard = data.getStringExtra("groupNickName")
                            if (null != newUserCard) {
                                userCardTextView.text = newUserCard
                            }
                        }
                    }
                    3 -> {
                        loadLocalData()
                    }
                }
            }
        }
    }


    /**
     * Removes the listeners first, then drops the queued main-thread actions, then dismisses the
     * share popup, all before the view is torn down by super.
     */
    override fun onDestroyView() {
        unregisterListeners()
        compositeDisposable.clear()
        dismissSharePop()
        super.onDestroyView()
    }


    /**
     * Resets the avatar to the default cover, then loads the banner with centre crop and 6 dp
     * rounded corners. Hardware bitmaps are disallowed so the palette listener can read pixels
     * from the bitmap and pass them to GroupSettingPaletteCallback. With no seller the block
     * becomes INVISIBLE, keeping its space, and its tag is set to 0.
     */
    private fun loadBaseGroupData() {
        groupApi.getBaseGroupInfo(groupId).transform().subscribe(
            {
                LogUtils.d("loadBaseGroupData $it")
                headerGroupAvatarImageView.setImageResource(R.drawable.cc_course_default_cover)
                if (!TextUtils.isEmpty(it?.bannerImage)) {
                    // The banner loads only when CCImageLoader has a request manager and it yields
                    // one for this context; otherwise the default cover stays.
                    CCImageLoader.mIImageRequestManager?.let { imageRequestManager ->
                        imageRequestManager.getRequestManager(this@GroupSettingFragment.context)
                                ?.let { requestManager ->
                                    requestManager.load(it?.bannerImage)
                                            ?.apply(RequestOptions()
                                                    .transforms(CenterCrop(), RoundedCornersTransformation(ScreenUtils.dp2px(this@GroupSettingFragment.requireContext(), 6f), 0, RoundedCornersTransformation.CornerType.ALL))// 圆角6dp
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .disallowHardwareConfig()
                                            )
                                            ?.listener(GlidePalette.with<Drawable>(it?.bannerImage)
                                                    .intoCallBack(GroupSettingPaletteCallback(this@GroupSettingFragment))
                                            )
                                            ?.into(headerGroupAvatarImageView)

                                }
                    }
                }

                if (it?.seller == null) {
                    mGroupSellerView.tag = 0
                    mGroupSellerView.visibility = View.INVISIBLE
                } else {
                    mGroupSellerView.tag = it?.seller?.sellerUserId
                    mGroupSellerView.visibility = View.VISIBLE
                    mGroupSellerNameView.text = it?.seller?.sellerName
                    mGroupSellerAvatarView.displayAvatarImage(it?.seller?.logo)
                }
            },
            {
                it.printStackTrace()
                LogUtils.d("loadBaseGroupData $it")
            }).bind(activity)
    }


    //endregion callback



    /**
     * 绑定菜单栏
     */
    private fun bindMenuView(rootView: View) {
        mMenuRecyleView = rootView.findViewById(R.id.menu_recyleView)
        mGgroupSettingMenuAdapter = GroupSettingMenuAdapter(requireContext())
        mMenuRecyleView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mMenuRecyleView.adapter = mGgroupSettingMenuAdapter
        mGgroupSettingMenuAdapter.setOnItemClickListener { item ->
            if (item.type == GroupSettingMenuAdapter.MenuItem.HOME_WORK.type) {//作业
                if (checkMute()) {
                    return@setOnItemClickListener
                }
                processAssignmentClick(groupId)

                biForGroupZoneAdd("assignment")

            } else if (item.type == GroupSettingMenuAdapter.MenuItem.DISCUSS.type) {//话题
                if (checkMute()) {
                    return@setOnItemClickListener
                }
                processTopicClick(groupId)
                biForGroupZoneAdd("thread")

            } else if (item.type == GroupSettingMenuAdapter.MenuItem.NOTICE.type) {//公告
                if (isActivityFinished()) {
                    return@setOnItemClickListener
                }
                BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
                        .gotoCreateNotice(this@GroupSettingFragment, requireActivity(), groupId, 2, 0, null)
            } else if (item.type == GroupSettingMenuAdapter.MenuItem.INVITE.type) {//邀请
                if (groupVo != null && groupVo?.isCharge() == 1) {
                    showChargeGroupAddMemberDialog()
                } else {
                    gotoInvite()
                }
            }
        }
    }


    /**
     * Returns true when the tap must stop: the activity is finishing, or the user is muted in this
     * group. A mute without a timer shows the generic text. With a timer, 2 h 0 min shows the
     * hours text, 0 h 15 min the minutes text and 1 h 30 min both. 0 h 0 min matches no case and
     * shows an empty toast.
     */
    private fun checkMute() : Boolean{
        if(isActivityFinished()){
            return true
        }

        if(GroupStatusManager.getInstance().isMuteMyself(groupId)){
            val countDownTimer = MuteCountDownManager.getInstance().getCountDownTimer(groupId)
            if(countDownTimer == null) {
                ToastUtils.showShortToast(requireContext(), R.string.cc_group_space_zone_post_muted)
                return true
            }
            val mMuteFormatTime = countDownTimer.formatUtilFinishTime

            val hours = mMuteFormatTime.first

            val minutes = mMuteFormatTime.second

            var muteStr = ""
            if (hours > 0 && minutes!=null && minutes == 0) {
                muteStr = resources.getString(R.string.cc_group_space_zone_post_muted_hours, hours.toString())
            } else if (minutes>0 && hours == 0) {
                muteStr = resources.getString(R.string.cc_group_space_zone_post_muted_min, minutes.toString())
            }else if(hours > 0 && minutes > 0){
                muteStr = resources.getString(R.string.cc_group_space_zone_post_muted_hours_min, hours.toString(), minutes.toString())
            }

            ToastUtils.showShortToast(requireContext(), muteStr)
            return true
        }
        return false
    }


    /**
     * processTopicClick
     *
     * @param businessId businessId
     */
    private fun processTopicClick(businessId: Long) {
        if(isActivityFinished()){
            return
        }
        // 114: permission to create a topic in the group
        val supportArticle = GroupServiceImpl.hasPower(businessId, 114)
        if (supportArticle) {
            BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
                    .gotoCreateTopic(
                            this,
                            requireContext(),
                            businessId,
                            "1",
                            getStatus(businessId)
                    )
        } else {
            ToastUtils.showShortToast(
                    applicationContext,
                    applicationContext.resources.getString(R.string.cc_group_not_support_article)
            )
        }
    }


    /**
     * processAssignmentClick
     *
     * @param businessId businessId
     */
    private fun processAssignmentClick(businessId: Long) {
        if(isActivityFinished()){
            return
        }

        // 118: permission to create an assignment in the group
        val supportArticle = GroupServiceImpl.hasPower(businessId, 118)
        if (supportArticle) {
            CCGroupZoneRouter::class.java.let {
                BridgeServiceManager.getInstance().getService(it).run {
                    this.setCreateAssignmentSource("space")
                    this.gotoAssignmentCreateActivity(requireContext(), businessId)
                }
            }
        } else {
            ToastUtils.showShortToast(
                    applicationContext,
                    applicationContext.resources.getString(R.string.cc_group_not_support_assignment)
            )
        }
    }



    /**
     * 获取群属性
     */
    private fun getStatus(businessId: Long): Int {
        val groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(businessId)
        var status = CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
        if (groupVo != null) {
            // open type: 0 public, 1 private, 2 charge
            when (groupVo.getOpenType()) {
                0 -> status = CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
                2 -> status = CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_CHARGE
                1 -> status =
                    CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PRIVATE
            }
        }
        return status
    }


    /**
     * Reports a group space add event with the chosen action name, the user, the group and the
     * fixed "learning" page.
     */
    private fun biForGroupZoneAdd(action: String) {
        BIReportHammer.create().buildEvent(context, "group_zone_add")
                .addExtData("userid", CCAccountSDK.getInstance().userId)
                .addExtData("source", "android")
                .addExtData("groupid", groupId)
                .addExtData("action", action)
                .addExtData("page", "learning")
                .commit()
    }
}
