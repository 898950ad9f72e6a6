package com.quavivik.ralnotor.group.ui

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.github.florent37.glidepalette.GlidePalette
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.tgroup.live.manager.MuteCountDownManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.ui.adapter.GroupSettingMenuAdapter
import com.quavivik.ralnotor.imageloader.CCImageLoader
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.uikit.AbstractFragment
import java.util.Observer

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class GroupSettingFragment : AbstractFragment(), View.OnClickListener, Observer, CCDataChangeListener {

    private lateinit var mMenuRecyleView: RecyclerView
    private lateinit var mGgroupSettingMenuAdapter: GroupSettingMenuAdapter
    private lateinit var headerGroupAvatarImageView: ImageView
    private lateinit var mGroupSellerView: View
    private lateinit var mGroupSellerNameView: TextView
    private lateinit var mGroupSellerAvatarView: ImageView

    private var groupId: Long = 0
    private var groupVo: GroupVo? = null

    companion object {
        /**
         * get new instance
         */
        fun newInstance(): GroupSettingFragment {
            return GroupSettingFragment()
        }
    }

    private fun loadBaseGroupData() {
        CCGroupService.getInstance().getBaseGroup(groupId,
            {
                LogUtils.d("loadBaseGroupData $it")
                // The default cover is set first, so it stays visible when there is no banner or
                // the load fails.
                headerGroupAvatarImageView.setImageResource(R.drawable.cc_course_default_cover)
                if (!TextUtils.isEmpty(it?.bannerImage)) {
                    CCImageLoader.getMIImageRequestManager()?.let { imageRequestManager ->
                        imageRequestManager.getRequestManager(this@GroupSettingFragment.context)
                                ?.let { requestManager ->
                                    requestManager.load(it?.bannerImage)
                                            ?.apply(RequestOptions()
                                                    .transforms(CenterCrop(), RoundedCornersTransformation(ScreenUtils.dp2px(this@GroupSettingFragment.requireContext(), 6f), 0, RoundedCornersTransformation.CornerType.ALL))// 圆角6dp
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .disallowHardwareConfig()
                                            )
                                            ?.listener(GlidePalette.with(it?.bannerImage)
                                                    .intoCallBack(BannerPaletteCallBack(this@GroupSettingFragment))
                                            )
                                            ?.into(headerGroupAvatarImageView)

                                }
                    }
                }

                // The tag holds the seller's user id, or 0 when there is no seller. INVISIBLE
                // keeps the header layout the same size either way.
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
                // On failure the header keeps the default cover, and the seller view is left as it
                // was.
                it.printStackTrace()
                LogUtils.d("loadBaseGroupData $it")
            })
    }


    /**
     * 绑定菜单栏
     */
    private fun bindMenuView(rootView: View) {
        mMenuRecyleView = rootView.findViewById(R.id.menu_recyleView)
        mGgroupSettingMenuAdapter = GroupSettingMenuAdapter(requireContext())
        // The menu scrolls horizontally, one row of items.
        mMenuRecyleView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mMenuRecyleView.adapter = mGgroupSettingMenuAdapter
        mGgroupSettingMenuAdapter.setOnItemClickListener { item ->
            if (item.type == GroupSettingMenuAdapter.MenuItem.HOME_WORK.type) {//作业
                // Homework and topic entries are blocked for muted users. Notice and invite
                // entries skip this check.
                if (checkMute()) {
                    return@setOnItemClickListener
                }
                processAssignmentClick(groupId)

                // The event is reported after the process call returns, even when that call gave
                // up for lack of permission or a finishing activity.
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
                // Charge groups go through a dialog instead of the plain invite flow. A null
                // groupVo uses the plain invite flow.
                if (groupVo != null && groupVo?.isCharge() == 1) {
                    showChargeGroupAddMemberDialog()
                } else {
                    gotoInvite()
                }
            }
        }
    }

    /**
     * Returns true when the tap must be dropped: the activity is finishing, or the user is muted
     * in this group. False means the caller may continue.
     */
    private fun checkMute() : Boolean{
        if(isActivityFinished()){
            return true
        }

        if(GroupStatusManager.getInstance().isMuteMyself(groupId)){
            // Being muted with no running countdown gets the generic muted toast, because there is
            // no remaining time to show.
            val countDownTimer = MuteCountDownManager.getInstance().getCountDownTimer(groupId)
            if(countDownTimer == null) {
                ToastUtils.showShortToast(requireContext(), R.string.cc_group_space_zone_post_muted)
                return true
            }
            val mMuteFormatTime = countDownTimer.formatUtilFinishTime

            val hours = mMuteFormatTime.first

            val minutes = mMuteFormatTime.second

            // The text follows the remaining time: 2 h 0 min gives the hours text, 0 h 45 min
            // gives the minutes text, and 1 h 30 min gives both.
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
        // requireContext() throws once the fragment is detached, so the guard comes before any
        // context use.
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
            // The application context is used for the toast, so it does not depend on the
            // fragment's activity.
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
                    // The source must be set before navigating, so the assignment screen records
                    // where it was opened from.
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
        // Public is the fallback when the group is not found or its open type is not one of the
        // three known values.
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

    private fun biForGroupZoneAdd(action: String) {
        // The action is "assignment" or "thread", depending on which menu entry was tapped.
        BIReportHammer.create().buildEvent(context, "group_zone_add")
                .addExtData("userid", CCAccountSDK.getInstance().userId)
                .addExtData("source", "android")
                .addExtData("groupid", groupId)
                .addExtData("action", action)
                .addExtData("page", "learning")
                .commit()
    }

}
