package com.quavivik.ralnotor.group.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener
import com.quavivik.ralnotor.api.notice.NoticeApi
import com.quavivik.ralnotor.api.promote.PromoteApi
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.business.logic.`object`.GroupNotifyInfo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupInviteProccessResVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupUserListItemVo
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.remote.GroupApi
import com.quavivik.ralnotor.group.ui.adapter.GroupSettingMenuAdapter
import com.quavivik.ralnotor.group.ui.adapter.GroupUserInfoAdapter
import com.quavivik.ralnotor.group.ui.popwindow.GroupOpenModePopupWindow
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.model.business.ConversationVo
import com.quavivik.ralnotor.model.business.GroupPropertyVo
import com.quavivik.ralnotor.model.business.GroupUserVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.model.business.UserGroupVo
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.BottomSelectItemDialog
import com.quavivik.ralnotor.widget.HJGridView
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.nostra13.universalimageloader.core.DisplayImageOptions
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Observer

class GroupSettingFragment : AbstractFragment(), Observer, View.OnClickListener, CCDataChangeListener {

    companion object {
        /**
         * Carries no arguments, so groupId stays 0 until it is assigned from outside.
         */
        fun newInstance(): GroupSettingFragment {
            return GroupSettingFragment()
        }
    }

    private var navigateBarRootView: View? = null
    private var navigateBarTitleTextView: TextView? = null
    private var navigateBarBackImageView: ImageView? = null
    private var navigateBarMoreImageView: ImageView? = null

    private var headerRootView: View? = null
    private var headerGroupAvatarImageView: ImageView? = null
    private var headerGroupNameTextView: TextView? = null
    private var headerGroupNumberTextView: TextView? = null
    private var headerGroupTypeView: ImageView? = null
    private var headerGroupTypeVipView: ImageView? = null
    private var headerBackView: View? = null
    private var headerMoreView: View? = null

    private var groupInfoView: View? = null
    private var groupNoticeTitle: TextView? = null
    private var groupGridView: HJGridView? = null
    private var groupMemberView: View? = null
    private var groupMemberTextView: TextView? = null
    private var groupAllUsersView: View? = null
    private var groupInfoSettingRootView: View? = null
    private var groupCommentView: View? = null
    private var mOpenGroupModeRootView: View? = null
    private var mOpenGroupModeTextView: TextView? = null
    private var mSearchedView: View? = null
    private var mIvCanSearch: ImageView? = null
    private var mImageTopMessage: ImageView? = null
    private var mTopMessageContainer: RelativeLayout? = null
    private var mUserGroupVo: UserGroupVo? = null
    private var mVerifyTypeDialog: BottomSelectItemDialog? = null
    /** 群等级 1 或 4 */
    private var mGroupType = -1
    /** 0开放人人加入；1需要申请加入；2仅限拉人加入;9 收费群 -1 未定义*/
    private var mVerifyType = -1
    /** 群收费金额 */
    private var mMaxPrice = -1.0
    private val PRICE_MIN = 1.00
    /**
     * Kept as a constant here rather than a member field, so it is fixed at -1 for every instance.
     */
    private val GROUP_ADD_USER_IDENTITY = -1

    /** 群许可人数 */
    private val GROUP_MAX_MEMBER = 500

    private val GROUP_PRICE_EDIT_COUNT_UNLIMIT = -1

    private var mVerifyTypeView: View? = null
    private var mChargePriceView: View? = null
    /**
     * Assigned only in bindLoadingView during onCreateView, so it must not be read before the view
     * is created.
     */
    private lateinit var mLoadingView: View
    private var mIvLoading: ImageView? = null
    private var mTvVerifyTypeName: TextView? = null

    private var mTvPrice: TextView? = null
    private var mEffectiveView: TextView? = null
    private var mShareView: ImageView? = null

    private var sharePopWindow: SharePopWindow? = null

    private var userCardView: View? = null
    private var userCardTextView: TextView? = null


    private var imageLoadOptions: DisplayImageOptions? = null

    internal var groupVo: GroupVo? = null
    internal var mGroupPropertyVo: GroupPropertyVo? = null

    private var groupUserVo: GroupUserVo? = null

    private var conversationVo: ConversationVo? = null

    private var userIdentify: Int = 0

    private var isGroupOwner = false


    internal var groupId: Long = 0

    private var isInGroup = false

    private var isPublicGroup = false


    private var groupUserInfoAdapter: GroupUserInfoAdapter? = null

    private val userlistTop5 = ArrayList<TGroupUserListItemVo>()

    private var promoteInfoVo: PromoteInfoVo? = null

    private var alertConfirmDialog: Dialog? = null

    private val REQUEST_CODE_CHANGE_GROUP_NICK_NAME = 1

    private var switchGroupNoDisturbView: View? = null
    private var switchGroupNoDisturbImageView: ImageView? = null
    private var groupMembersDisposable: Disposable? = null
    internal var mCommonDialog: Dialog? = null

    private var mGgroupSettingMenuAdapter: GroupSettingMenuAdapter? = null

    private val compositeDisposable = CompositeDisposable()

    /**
     * Unlike promoteApi and groupApi, this service uses the base URL from the "ct_web_url_v6"
     * config key. It still adds the shared token interceptor. All three are built when the
     * fragment is constructed, so the config must already be available then.
     */
    private val noticeApi = CCRetrofit.createService(NoticeApi::class.java,
            AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"), RetrofitConfig.getRetrofitConfig().tokenInterceptor)

    private val promoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi::class.java)

    private val groupApi = CCRetrofit.createServiceWithTokenInterceptor(GroupApi::class.java)

    /**
     * Registered at the lowest priority. The reload is posted to the UI thread, and when the
     * fragment has no activity, nothing is reloaded.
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
     * The fragment itself is handed to the handler together with the notification payload.
     */
    private val groupCardNotify = NotifyCallBack<GroupNotifyInfo> {
        handleGroupCardNotify(this, it)
    }

    private var mGroupApi: GroupApi? = null

    private var mStatusLayout: LoadingStatusLayout? = null

    private var mGroupOpenModePopupWindow: GroupOpenModePopupWindow? = null

    private var mBottomGuideRootView: View? = null
    private var mBottomGuideTextView: TextView? = null
    private var mBottomContactTextView: TextView? = null
    private var mDisturbLine: View? = null
    private var mGroupSellerView: View? = null
    private var mGroupSellerAvatarView: ImageView? = null
    private var mGroupSellerNameView: TextView? = null
    private var mGroupOpenMode = GroupOpenModePopupWindow.MODE.CONTENT

    private var mMenuRecyleView: RecyclerView? = null

    private var mHeaderShareView: ImageView? = null

    private var mGroupHeaderMemberText: TextView? = null

    internal var mStatusBarColor = -1
    internal var mCollapsingToolbarLayout: CollapsingToolbarLayout? = null

    private val callBack = object : ProxyCallBack<TGroupInviteProccessResVo>() {
        override fun onSuccess(result: TGroupInviteProccessResVo?) {
            // A null result falls back to -1, which matches no branch, so no toast is shown but
            // the activity still finishes below.
            val ret = result?.ret ?: -1
            when (ret) {
                1 -> {
                    ToastUtils.makeText(applicationContext, application.getString(R.string.errorCode_1), 0).show()
                }


                2 -> ToastUtils.makeText(applicationContext, application.getString(R.string.cc_group_ret_group_fail1), 0).show()
                3 ->
                    ToastUtils.makeText(applicationContext, application.getString(R.string.cc_group_ret_group_fail), 0).show()
                7 -> {
                    ToastUtils.makeText(applicationContext, application.getString(R.string.cc_group_ret_group_reject), 0).show()
                }
                8 -> {
                    ToastUtils.makeText(applicationContext, application.getString(R.string.cc_group_ret_group_full), 0).show()
                }
                9 -> {
                    ToastUtils.makeText(applicationContext, application.getString(R.string.cc_group_accept_group_fail), 0).show()
                }
                /**
                 * 群邀请相关业务
                 * 14已被别人处理
                 * 16 跳转至确认加群 确认加群不需要刷新界面
                 */
                14 -> {
                    ToastUtils.makeText(applicationContext, application.getString(R.string.cc_group_other_side_handle), 0).show()
                }
                // Joining needs confirmation on a separate screen, so this screen is not refreshed
                // or finished here.
                16 -> {
                    gotoConfirmActivity(groupId)
                }

            }
            // Every result except 16 closes the screen, including codes with no branch and the -1
            // from a null result. Only 16 keeps it open, because the confirm-join screen takes
            // over.
            if (16 != ret) {
                activity?.finish()
            }
        }

        // Failure only logs the code and message. The activity stays open, unlike on success.
        override fun onFailure(result: Int?, resultMsg: String?) {
            LogUtils.e(result.toString())
            LogUtils.e(resultMsg)
        }
    }

    private val mTopMessageCallBack: ProxyCallBack<Boolean?> = object : ProxyCallBack<Boolean?>() {
        override fun onSuccess(result: Boolean?) {
            // The callback can arrive after the activity has finished. Both success and failure
            // stop the loading animation only while it is still alive.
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
     * The bind calls run before any load call, so every view field is assigned before a request
     * starts.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cc_group_fragment_group_setting, container, false)
        mCollapsingToolbarLayout = view.findViewById<View>(R.id.group_setting_collapsing_toolbar_layout) as CollapsingToolbarLayout

        // This must stay first: it assigns the lateinit mLoadingView, and reading that field
        // earlier throws UninitializedPropertyAccessException.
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

    private fun bindLoadingView(rootView: View) {
        mStatusLayout = rootView.findViewById<View>(R.id.group_setting_loading_layout) as LoadingStatusLayout
        mLoadingView = rootView.findViewById(R.id.group_loading_view)
        mIvLoading = mLoadingView.findViewById<View>(R.id.iv_loading) as ImageView
        // Per OnTouchListener, the Boolean from handleLoadingTouch decides whether the touch is
        // consumed or passed to the views beneath.
        mLoadingView.setOnTouchListener { v, event -> handleLoadingTouch(v, event) }
    }

}
