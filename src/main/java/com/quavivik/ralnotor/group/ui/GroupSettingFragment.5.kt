package com.quavivik.ralnotor.group.ui

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.ui.adapter.GroupSettingMenuAdapter
import com.quavivik.ralnotor.group.ui.popwindow.GroupOpenModePopupWindow
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.model.business.ConversationVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.model.business.group.GroupEffectiveType
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan
import com.quavivik.common.util.DisplayUtils
import java.util.Observer

class GroupSettingFragment : AbstractFragment(),View.OnClickListener, Observer, CCDataChangeListener {

    private var groupId: Long = 0
    private lateinit var mGgroupSettingMenuAdapter: GroupSettingMenuAdapter


    //顶部信息头
    private lateinit var navigateBarTitleTextView: TextView
    private  lateinit var headerGroupNameTextView: TextView
    private  lateinit var headerGroupNumberTextView: TextView
    private  lateinit var headerGroupTypeView: ImageView
    private  lateinit var headerGroupTypeVipView: ImageView

    //验证方式
    private  lateinit var mBottomGuideRootView: View
    private  lateinit var mTvVerifyTypeName:TextView

    //群公告
    private  lateinit var groupNoticeTitle: TextView

    //是否开启群成员资料模式
    private  lateinit var mOpenGroupModeRootView: View

    //群聊天静音
    private  lateinit var switchGroupNoDisturbView: View
    private  lateinit var switchGroupNoDisturbImageView: ImageView
    private  lateinit var mDisturbLine:View

    private  lateinit var mMenuRecyleView: RecyclerView


    //置顶群聊
    private  lateinit var mTopMessageContainer: RelativeLayout
    private  lateinit var mImageTopMessage: ImageView
    
    private  lateinit var mStatusLayout: LoadingStatusLayout
    private  lateinit var mEffectiveView: TextView

    private  var groupVo: GroupVo? = null
    private  var conversationVo: ConversationVo?=null
    private  var isInGroup: Boolean = false
    private var isGroupOwner: Boolean = false
    private var userIdentify: Int = 0
    private var mVerifyType: Int = -1
    private var mStatusBarColor: Int = 0
    private var isPublicGroup: Boolean = false

    /**
     * 数据改变
     */
    override fun onDataChange(changeModel: DataChangeModel) {
        // Only "NewerNotice" events whose changeId equals this group's id as text are handled; all
        // others are ignored.
        if ("NewerNotice" == changeModel.uuid && changeModel.changeId == groupId.toString()) {
            var newestNotice = changeModel.source as CharSequence?
            if (TextUtils.isEmpty(newestNotice)) {
                this.groupNoticeTitle.text = applicationContext.getText(R.string.cc_group_notice_none)
            } else {
                this.groupNoticeTitle.text = newestNotice
            }
        }
    }

    private fun updateView() {
        // A local copy lets the null check smart-cast, which a mutable property does not allow.
        val groupVo = groupVo
        if(groupVo == null) {
            mStatusLayout.showError()
        }else {
            mStatusLayout.showContent()
            updateHeaderView()
            updateGroupSettingView()
            updateGroupDetailInfoView()

            // A zero result from setUserIdentify hides the menu list.
            mMenuRecyleView.visibility = if (mGgroupSettingMenuAdapter.setUserIdentify(userIdentify, groupId) == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // The verification row is wider than the group-mode row below: identity 1 sees it here
            // but not the mode switch.
            if (isGroupOwner || userIdentify == 2 || userIdentify == 1) {
                mBottomGuideRootView.visibility = View.VISIBLE

            } else {
                mBottomGuideRootView.visibility = View.GONE
            }

            if (isGroupOwner || userIdentify == 2) {
                //群主 or 官方组
                mOpenGroupModeRootView.visibility = View.VISIBLE

                val groupInfo = GroupServiceImpl.getGroupInfo(groupId)
                groupInfo?.apply {
                    // Modality 2 maps to CHAT and any other value to CONTENT. If no group info is
                    // cached, the mode is left as it was.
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
        navigateBarTitleTextView.text = groupVo?.groupName ?: ""
        updateHeaderGroupName(-1)
        updateHeaderGroupName(mStatusBarColor)
        headerGroupNumberTextView.text = application.getString(R.string.cc_group_id_text,groupVo?.groupShowId.toString())

        // The charge badge takes precedence over the private badge; only one icon is ever shown.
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
        // The member's own expiry wins. Only when it is missing or not positive does the
        // group-level end time apply, and then only if showEffectiveTime accepts the group's
        // effectiveType; otherwise nothing is shown.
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

    private fun updateHeaderGroupName(statusBarColor: Int) {
        var headerGroupName = groupVo?.groupName?:""
        var builder = SpannableStringBuilder(headerGroupName)

        headerGroupNameTextView.text = builder
    }

    /**
     * 生成设置信息图标的imageSpan
     */
    private fun getHeaderInfoImageSpan(color: Int): SpannableString {
        // The single "." is a placeholder character that the image span replaces over range 0..1.
        val spannableString = SpannableString(".")
        var drawable = applicationContext.getResources().getDrawable(R.drawable.cc_group_icon_setting_infor_white)
        // A fresh drawable from the constant state plus mutate() keeps changes to this copy off
        // the drawable shared by other users of the same resource.
        if (drawable.getConstantState() != null) {
            drawable = drawable.getConstantState()!!.newDrawable()
        }
        val wrapDrawable = (DrawableCompat.wrap(drawable)!!.mutate())
        // The image span draws using the drawable's bounds, so a 17dp square must be set before it
        // is attached.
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
        // Verify types outside 0..3 leave the label text unchanged.
        when (verifyType) {
            0 ->
                mTvVerifyTypeName.setText(application.getString(R.string.cc_group_verify_auto))
            1 ->
                mTvVerifyTypeName.setText(application.getString(R.string.cc_group_verify_authority_need))
            2 ->
                if(groupVo.isCharge == 1) {
                    mTvVerifyTypeName.setText(application.getString(R.string.cc_group_stop_sell))
                } else {
                    mTvVerifyTypeName.setText(application.getString(R.string.cc_group_verify_forbid))
                }
            3 ->
                mTvVerifyTypeName.setText(application.getString(R.string.cc_group_verify_charge))
        }
    }

    //更新群聊免打扰开关
    //更新置顶群聊
    private fun updateGroupSettingView() {
        // Non-member viewers of a public group get the switch hidden. If the viewer is neither
        // member nor public viewer, its visibility is not touched.
        if (isInGroup || isPublicGroup) {
            switchGroupNoDisturbView.visibility = View.GONE
            if (isInGroup) {
                switchGroupNoDisturbView.visibility = View.VISIBLE
                var notifyStatus = groupVo?.notifyStatus
                // Only -1 shows the switch as on; null and every other value show off.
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

}
