package com.quavivik.ralnotor.group.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener
import com.quavivik.ralnotor.api.notice.NoticeApi
import com.quavivik.ralnotor.api.promote.PromoteApi
import com.quavivik.ralnotor.api.promote.model.PromoteContentType
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.groupmember.GroupMemberCenter
import com.quavivik.ralnotor.business.logic.`object`.GroupNotifyInfo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupUserListVo
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.model.business.ConversationVo
import com.quavivik.ralnotor.model.business.GroupUserVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserGroupVo
import com.quavivik.ralnotor.uikit.AbstractFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Observer

class GroupSettingFragment : AbstractFragment(), View.OnClickListener, Observer, CCDataChangeListener {
    /**
     * Must be set before any load or register call, since every lookup is keyed by it.
     */
    var groupId: Long = 0
    var groupVo: GroupVo? = null
    private var groupUserVo: GroupUserVo? = null
    private var mUserGroupVo: UserGroupVo? = null
    private var conversationVo: ConversationVo? = null
    private var userIdentify: Int = 0
    private var isPublicGroup: Boolean = false
    private var isInGroup = false
    private var isGroupOwner = false

    private lateinit var groupNoticeTitle: TextView
    private lateinit var headerMoreView: View
    private lateinit var navigateBarMoreImageView: ImageView
    private lateinit var mGroupHeaderMemberText: TextView
    private lateinit var mShareView: ImageView
    private lateinit var mHeaderShareView: ImageView

    private var promoteInfoVo: PromoteInfoVo? = null
    private var groupMembersDisposable: Disposable? = null

    private val compositeDisposable = CompositeDisposable()
    private val noticeApi: NoticeApi
    private val promoteApi: PromoteApi

    private val accountChangedListener: OnAccountChangedListener

    private fun loadGroupNoticeData() {
        val d = noticeApi.getNoticeList(groupId, 2, 0)
            .transform()
            .subscribe({ entity ->
                if (isActivityFinished) {
                    return@subscribe
                }
                val data = entity.items
                // Only one or two items are handled. A null list, an empty list, or more than two
                // items all show the "no notice" text.
                if (data != null && data.size == 1) {
                    groupNoticeTitle.text = data[0].noticeTitle
                } else if (data != null && data.size == 2) {
                    // Timestamps are compared as strings, so the later one must also sort later as
                    // text. A null time counts as "" and loses to any set time. On a tie, the
                    // second notice wins.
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

    private fun loadPromotePowerInfo() {
        val d = promoteApi.getUserPromotePower(PromoteContentType.GROUP.value, groupId)
            .compose(RxJavaHelper.HJ_MAIN())
            .subscribe({ result ->
                mShareView.visibility = View.VISIBLE
                mHeaderShareView.visibility = View.VISIBLE
                if (result.data?.hasPromotePower() == true) {
                    // The promote info is stored only when power is granted. The other branches do
                    // not touch it.
                    promoteInfoVo = result.data
                    mShareView.setImageResource(R.drawable.cc_icon_share_promote)
                    mHeaderShareView.setImageResource(R.drawable.cc_icon_share_promote)
                } else {
                    mShareView.setImageResource(R.drawable.cc_group_btn_share_dark_selector)
                    mHeaderShareView.setImageResource(R.drawable.cc_group_btn_share_white_selector)
                }
            }, {
                // On error the plain share icons are shown, the same as having no promote power.
                mShareView.visibility = View.VISIBLE
                mHeaderShareView.visibility = View.VISIBLE
                mShareView.setImageResource(R.drawable.cc_group_btn_share_dark_selector)
                mHeaderShareView.setImageResource(R.drawable.cc_group_btn_share_white_selector)
            })
        d.bind(activity)
    }

    fun loadLocalData() {
        isInGroup = checkUserInGroup()
        groupVo = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId)
        // With no local group the page closes. Returning here leaves isGroupOwner, isPublicGroup
        // and the views as they were.
        if (groupVo == null) {
            if (!isActivityFinished) {
                getActivity()?.finish()
            }
            return
        }
        val currentId = CCAccountSDK.getInstance().userId
        // The user owns the group only when the group's createId equals the signed-in user id.
        isGroupOwner = groupVo?.createId == currentId
        // An openType of 0 is treated as a public group.
        isPublicGroup = groupVo?.openType == 0

        val groupSelfInfo = GroupServiceImpl.getGroupSelfInfo(groupId)
        // Falls back to 0xff (255) when the self info, its user or its identity is missing.
        userIdentify = groupSelfInfo?.user?.identity?.toInt() ?: 0xff
        groupUserVo = ProxyFactory.getInstance().groupUserProxy.findGroupUser(groupId, currentId)
        mUserGroupVo = ProxyFactory.getInstance().userGroupProxy.findUserGroupVo(currentId, groupId)
        conversationVo = ProxyFactory.getInstance().conversationProxy.getConversion(
            MessageVo.CATEGORY.GroupChat.value, groupId, MessageVo.DOMAIN.Group.value)
        // No stored conversation yet, so a blank one is built, keyed to this group, chat category
        // and group domain. Later code then always has a non-null conversation.
        if (conversationVo == null) {
            conversationVo = ConversationVo()
            conversationVo?.subjectDomain = MessageVo.DOMAIN.Group
            conversationVo?.subjectId = groupId
            conversationVo?.category = MessageVo.CATEGORY.GroupChat
        }
        updateGroupSettingView(groupVo)
        updateView()
        // The header more button and the bar more icon are hidden only for the owner of a group
        // where isCharge() is 1.
        headerMoreView.visibility = if (groupVo?.isCharge() == 1 && isGroupOwner) View.GONE else View.VISIBLE
        navigateBarMoreImageView.visibility = if (groupVo?.isCharge() == 1 && isGroupOwner) View.GONE else View.VISIBLE
        // Without show power the member count is masked as "**" instead of the real number.
        if (GroupServiceImpl.hasShowPower(groupId, 1)) {
            mGroupHeaderMemberText.text = getString(R.string.cc_group_setting_header_member_count,
                (groupVo?.memberCount ?: 0).toString())
        } else {
            mGroupHeaderMemberText.text = getString(R.string.cc_group_setting_header_member_count, "**")
        }
    }

    private fun loadGroupBaseInfo() {
        startLoadingAnim(true)
        ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId, object : ProxyCallBack<GroupVo>() {
            // The passed GroupVo is not used. loadLocalData re-reads the group from the provider.
            override fun onSuccess(arg: GroupVo?) {
                postOnMainThread {
                    startLoadingAnim(false)
                    loadLocalData()
                }
            }

            // The loading animation is stopped on failure too, so it never stays on.
            override fun onFailure(errorCode: Int?, errorMsg: String?) {
                postOnMainThread { startLoadingAnim(false) }
            }
        })
    }

    private fun loadGroupUserList() {
        Observable.create<TGroupUserListVo> { emitter ->
            emitter.onNext(GroupMemberCenter.getMembers(groupId))
            emitter.onComplete()
        }.compose(RxJavaHelper.HJ_MAIN())
            .subscribe {
                // Skips the update once the fragment has no activity.
                if (activity != null) updateGroupMember(it)
            }
    }

    private val groupCardNotify = NotifyCallBack<GroupNotifyInfo> {
        postOnMainThread { updateGroupSettingView(groupVo) }
    }

    private fun postOnMainThread(action: () -> Unit) {
        // Runs the action on the main thread. The subscription is held in compositeDisposable, so
        // disposing it drops any action that has not run yet.
        compositeDisposable.add(Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe { action() })
    }

    private fun registerListeners() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupCardNotifyCallBack(groupId, groupCardNotify)
        ProxyFactory.getInstance().getUINotifyProxy().registerRequestGroupListOkNotifyCallBack { isOK ->
            if (isOK!!) {
                ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId, object : ProxyCallBack<GroupVo>() {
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
        // Drops any earlier member subscription before subscribing again. Without this, repeated
        // registration would leave two streams, each reloading the page.
        if (groupMembersDisposable != null && !groupMembersDisposable!!.isDisposed) {
            groupMembersDisposable?.dispose()
            groupMembersDisposable = null
        }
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
     * Mirrors registerListeners, so each registration made there has a matching removal here.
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
}
