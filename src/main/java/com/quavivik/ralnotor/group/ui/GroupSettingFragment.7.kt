package com.quavivik.ralnotor.group.ui

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupUserListItemVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupUserListVo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.share.GroupShareImpl
import com.quavivik.ralnotor.group.share.GroupShareVo
import com.quavivik.ralnotor.group.ui.adapter.GroupUserInfoAdapter
import com.quavivik.ralnotor.group.ui.popwindow.GroupOpenModePopupWindow
import com.quavivik.ralnotor.group.util.GroupSpHelper
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.model.business.ConversationVo
import com.quavivik.ralnotor.model.business.GroupPropertyVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.BottomSelectItemDialog
import com.quavivik.ralnotor.widget.HJGridView
import com.quavivik.common.util.NetworkUtils
import java.util.ArrayList
import java.util.Collections
import java.util.Observer

class GroupSettingFragment : AbstractFragment(), View.OnClickListener, Observer,
    CCDataChangeListener {
    /**
     * JvmField exposes this as a plain public field to Java callers.
     */
    @kotlin.jvm.JvmField
    var groupId: Long = 0

    private var groupCommentView: View? = null

    private var groupMemberView: View? = null

    private var userCardView: View? = null

    private var isGroupOwner = false

    private var groupUserInfoAdapter: GroupUserInfoAdapter? = null
    private lateinit var groupGridView: HJGridView

    private var switchGroupNoDisturbImageView: ImageView? = null

    private lateinit var groupMemberTextView: TextView

    private lateinit var mGroupSellerView: View

    private var promoteInfoVo: PromoteInfoVo? = null

    private lateinit var mIvCanSearch: ImageView

    private var mGroupType = -1

    private val GROUP_ADD_USER_IDENTITY = 0

    private val GROUP_PRICE_EDIT_COUNT_UNLIMIT = 0

    /**
     * This holds at most five members, plus the optional invite placeholder.
     */
    private val userlistTop5 = ArrayList<TGroupUserListItemVo?>()

    @kotlin.jvm.JvmField
    var groupVo: GroupVo? = null

    private var conversationVo: ConversationVo? = null
    private var mGroupPropertyVo: GroupPropertyVo? = null

    private var mGroupOpenMode: GroupOpenModePopupWindow.MODE? = null
    private var mGroupOpenModePopupWindow: GroupOpenModePopupWindow? = null

    private fun updateGroupMember(result: TGroupUserListVo?) {
        userlistTop5.clear()
        if (result != null && result.groupUserListItemVoList != null) {
            // Sorting reorders the caller's list in place and must run before the first five are
            // copied, so the shown members are the first by compareTo order.
            sortGroupMember(result.groupUserListItemVoList)
            /*
                         * 过滤出来最多五个成员用于展示
                         */
            if (result.groupUserListItemVoList.size > 5) {
                // 0..4 is inclusive: with 8 members, items 0 to 4 are shown.
                for (i in 0..4) {
                    userlistTop5.add(result.groupUserListItemVoList[i])
                }
            } else {
                userlistTop5.addAll(result.groupUserListItemVoList)
            }
        }
        // The invite placeholder is added only for groups that are not charged (isCharge != 1, or
        // groupVo not loaded) and when power 9 is held. It goes after the five members, so the
        // grid can hold six items.
        if ((groupVo == null || groupVo!!.isCharge != 1) && GroupServiceImpl.hasPower(
                groupId,
                9
            )
        ) {
            // 用于拉人的图标
            val addUserItem = TGroupUserListItemVo()
            // The placeholder is a blank item told apart from real members only by identity 0.
            addUserItem.identity = GROUP_ADD_USER_IDENTITY
            userlistTop5.add(addUserItem)
        }

        // The grid is hidden only when there are no members and no invite placeholder.
        if (userlistTop5.size == 0) {
            groupGridView.visibility = View.GONE
        } else {
            groupGridView.visibility = View.VISIBLE
        }
        groupUserInfoAdapter?.notifyDataSetChanged()

        // Without show power 1 the count is masked as "**". A null result shows 0.
        if (GroupServiceImpl.hasShowPower(groupId, 1)) {
            groupMemberTextView.text = application
                .getString(
                    R.string.cc_group_member_count,
                    Integer.toString(if (result == null) 0 else result.totalCount)
                )
        } else {
            groupMemberTextView.text = application
                .getString(R.string.cc_group_member_count, "**")
        }
    }

    private fun isGroupManager(): Boolean {
        // 255 表示未取到自身身份
        var identify : Int  = 255
        GroupServiceImpl.getGroupSelfInfo(groupId)?.run {
            this.user?.let {
                identify = it.getIdentity().toInt()
            }
        }

        // Only identities 1 and 2 count as managers.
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
        Collections.sort(memberList) { arg0, arg1 -> arg0.compareTo(arg1) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.group_setting_toolbar_back, R.id.group_setting_header_bar_back -> activity?.finish()
            R.id.group_setting_toolbar_more, R.id.group_setting_header_bar_more -> {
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
                            // isGroupOwner is read again when the row is tapped, not taken from
                            // when the list was built.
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
                // toInt() keeps only the low 32 bits of the Long id.
                val shareVo =
                    GroupShareVo(groupId.toInt())
                shareVo.setActivity(activity)
                shareVo.setGroupName(groupVo?.groupName ?: "")
                shareVo.setShareType(2)
                // Promote fields are set only once promoteInfoVo has loaded. Otherwise the share
                // keeps its defaults.
                if (promoteInfoVo != null) {
                    shareVo.setPromoteShare(promoteInfoVo!!.hasPromotePower())
                    shareVo.setReward(promoteInfoVo!!.promoteEarnPrice)
                    shareVo.setDistributionType(promoteInfoVo!!.distributionType)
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
                    // The notice guide is marked as shown only for managers. Other members keep
                    // the unseen flag.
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
            // This sends the opposite of the current state: selected sends 0, unselected sends 1.
            R.id.iv_can_search -> changeGroupPublicProperty(if (!mIvCanSearch.isSelected) 1 else 0)
            R.id.rl_add_group_type_view -> showVerifyTypeDialog(mGroupType)
            R.id.rl_group_charge_price -> {
                if (mGroupPropertyVo == null) return
                if (mGroupPropertyVo!!.superviseInfo == null) return
                // Price editing opens only while 0 <= editPriceCount <= maxPriceCount. With
                // maxPriceCount 3, a count of 3 still opens the dialog, while 4 or -1 returns
                // silently.
                if (mGroupPropertyVo!!.superviseInfo.editPriceCount > mGroupPropertyVo!!.superviseInfo.maxPriceCount || mGroupPropertyVo!!.superviseInfo.editPriceCount < GROUP_PRICE_EDIT_COUNT_UNLIMIT) return
                showEditPriceDialog()
            }
            R.id.image_top_message_switch -> topMessageProcess(conversationVo)
            R.id.rl_is_group_open_mode -> {
                // Offline taps show an error and return before the popup is ever created.
                if (!NetworkUtils.isNetWorkAvailable(activity)) {
                    ToastUtils.showShortToast(
                        application,
                        getString(R.string.ec_service_error)
                    )
                    return
                }
                // The popup and its callback are created once and reused on later taps.
                if (mGroupOpenModePopupWindow == null) {
                    mGroupOpenModePopupWindow = GroupOpenModePopupWindow(activity)
                    mGroupOpenModePopupWindow!!.setSelectCallback { result ->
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
                // The configured base is joined directly to the path, so it must supply its own
                // trailing separator.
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
            // Only a Long tag opens the homepage. A missing tag or another type does nothing.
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


}
