package com.quavivik.ralnotor.module.person.ui

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter
import com.quavivik.ralnotor.business.main.`object`.RedDotVo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.report.BIReportUtils
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.module.ActivityRouter
import com.quavivik.ralnotor.module.intereset.InterestSelectActivity
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.ralnotor.module.person.MineViewModel
import com.quavivik.ralnotor.module.timetable.ui.CourseTimeTableActivity
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.widget.bean.BaseMineGridBean
import com.quavivik.ralnotor.widget.bean.MineBannerBean
import com.quavivik.ralnotor.widget.bean.MineGridBadgeBean
import com.quavivik.ralnotor.widget.bean.MineGridBean
import com.quavivik.common.preference.PreferenceHelper
import java.util.Observer

// Profile tab: each grid builder creates a grid item and attaches its click handler.
class MineFragment : AbstractFragment(), Observer {

    lateinit var mViewModel: MineViewModel

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    /**
     * 创建推荐位banner
     *
     * @param imgUrl 图片地址
     * @param webUrl 链接地址
     */
    fun createGridBanner(imgUrl: String, webUrl: String): MineBannerBean {
        val bean = MineBannerBean(imgUrl, webUrl)
        // The banner URL is reported first, then handed to the scheme processor, which decides how
        // the link opens.
        bean.setClickListener { v ->
            biReportExtDatNoSourceUser("Me_Banner", "url" to webUrl)
            CCSchemeSDK.getInstance().processLink(activity, webUrl)
        }
        return bean
    }

    /**
     * 创建课程表表格
     */
    private fun createGridItemCourseTimetable(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_course_timetable, iconRes = R.drawable.icon_me_schedule, needLogin = true)
        bean.setClickListener { v -> CourseTimeTableActivity.start(requireActivity()) }
        return bean
    }

    /**
     * 创建订阅课程表格
     */
    private fun createGridItemCourse(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_course, iconRes = R.drawable.icon_me_course, needLogin = true)
        bean.setClickListener { v ->
            mViewModel.reportReadTime()
            // The path is appended straight after the m_ralnotor_url value with no separator, so
            // that value must end with a slash for the URL to be valid.
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}mycourse")

            val userId = CCAccountSDK.getInstance().userId
            // The red-dot state is read at click time, so the report reflects whether an update
            // was pending when the user tapped.
            biReportMyEntrance("mysubprograms", userId,
                    //判断是否有红点，有红点时上报为1，没有红点上报为0
                    (if (SPDefaultContext.getInstance().hasMySubscribeUpdate(userId)) 1 else 0))

            BIReportHammer.create()
                    .buildEvent(activity, "MySubscribe")
                    .commit()
        }
        return bean
    }

    /**
     * 创建收藏表格
     */
    private fun createGridItemCollection(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_collection, iconRes = R.drawable.icon_me_collection, needLogin = true)
        bean.setClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}collection")
            biReportByType("My_Collect")
        }
        return bean
    }

    /**
     * 创建点播表格
     */
    private fun createGridItemLookBack(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_look_back, iconRes = R.drawable.icon_me_look_back, desc = "")
        bean.setClickListener { v ->
            MainSpHelper.setMyDownloadRedDot(activity, CCAccountSDK.getInstance().userId, false)
            notifyRedDot(RedDotVo.TYPE.LOOK_BACK)
            // If no download router is registered, the safe call skips navigation, but the red dot
            // is still cleared and the click event below is still reported.
            BridgeServiceManager.getInstance()
                    .getService(CCOCSDownloadRouter::class.java)
                    ?.gotoMyDownloadActivity(activity!!, 0)

            BIReportUtils.onEvent(activity, "click_me_vod", null)
        }
        return bean
    }

    /**
     * 创建记录表格
     */
    private fun createGridItemRecord(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_record, iconRes = R.drawable.icon_me_record)
        bean.setClickListener { v ->
            BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)
                    ?.gotoStudyRecordActivity(activity, 1)

            BIReportHammer.create()
                    .buildEvent(activity, "LearningRecord")
                    .commit()
        }
        return bean
    }

    /**
     * 创建作业表格
     */
    private fun createGridItemAssignment(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_assignment, iconRes = R.drawable.icon_me_assignment)
        bean.setClickListener { v ->
            if (CCAccountSDK.getInstance().isRegisterUser) {
                //将红点数据设置为false
                PreferenceHelper.instance(applicationContext).putBoolean(CCAccountSDK.getInstance().userId.toString(), "key_assignment_myself_task_hot", false)
            }
            notifyRedDot(RedDotVo.TYPE.ASSIGNMENT)
            // Guests reach login rather than the assignment page, but notifyRedDot above still
            // runs for them.
            if (CCAccountSDK.getInstance().isRegisterUser) {
                BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
                        ?.gotoMyAssignmentManageActivity(activity!!)
            } else {
                startLogin()
            }
        }
        return bean
    }

    /**
     * 创建讨论表格
     */
    private fun createGridItemDiscuss(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_discuss, iconRes = R.drawable.icon_me_discuss, needLogin = true)
        bean.setClickListener { v ->
            BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java).gotoMyTopicActivity(activity ?: return@setClickListener)
        }
        // The reddot field is always reported as "0" for this entry.
        bean.setCommonListener(object : BaseMineGridBean.SimpleListener() {
            override fun action() {
                BIReportHammer.create()
                        .buildEvent(activity, "ralnotor_my_entrance")
                        .addExtData("reddot", "0")
                        .addExtData("action", "mythreads")
                        .commit()
            }
        })
        return bean
    }

    /**
     * 创建题库表格
     */
    private fun createGridItemQuestionBank(): BaseMineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_question_bank, iconRes = R.drawable.icon_me_question_bank, needLogin = true)
        bean.setClickListener { v -> startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}questionbank/my") }
        return bean
    }

    /**
     * 创建订单表格
     */
    private fun createGridItemOrder(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_order, iconRes = R.drawable.icon_me_order)
        bean.setClickListener { v ->
            if (ActivityRouter.gotoMyOrderList(activity)) {
                biReportByType("myorder_click")
            }
        }
        return bean
    }

    /**
     * 创建优惠券表格
     */
    private fun createGridItemCoupon(): MineGridBean {
        val bean = MineGridBadgeBean.createBadgeView(activity, titleRes = R.string.mine_grid_coupon, iconRes = R.drawable.icon_me_coupon)
        bean.setClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")}m/u/coupon/")
            AnimUtils.startActivityFromRightAnim(activity)
            biReportByType("mycoupon_click")
        }
        // preCheck passes only for registered users; for anyone else the action opens login
        // instead.
        bean.setValidListener(object : BaseMineGridBean.ValidListener() {
            override fun preCheck(): Boolean = CCAccountSDK.getInstance().isRegisterUser

            override fun action() {
                startLogin()
            }
        })
        // The cast throws ClassCastException if createBadgeView returns a bean that is not a
        // MineGridBean; the declared return type depends on it.
        return bean as MineGridBean
    }

    /**
     * 创建使课程失效表格
     */
    private fun createGridItemCourseInvalidate(): MineGridBean {
        // The badge count starts at 0.
        val bean = buildGridBaseInfo(R.string.mine_grid_course_invalidate, iconRes = R.drawable.icon_me_course_invalidate, desc = "", badgeNum = 0, needLogin = true)
        bean.setClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}group/invite/validate")
            AnimUtils.startActivityFromRightAnim(activity)
            biReportByType("mycourse_invalidate_click")
        }
        return bean
    }

    /**
     * 创建余额表格
     */
    private fun createGridItemBalance(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_balance, iconRes = R.drawable.icon_me_balance, needLogin = true)
        bean.setClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("ct_pay_url")}/mcorder/h5/init")
            biReportByType("Me_MyAccout_Click")
        }
        return bean
    }

    /**
     * 创建推广表格
     */
    private fun createGridItemScholarship(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_scholarship, iconRes = R.drawable.icon_me_scholarship, needLogin = true)
        bean.setClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")}m/distribution/promoter/manage")
            biReportClickScholarship()
        }
        return bean
    }

    /**
     * 创建C币表格
     */
    private fun createGridItemCCoin(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_coin, iconRes = R.drawable.icon_me_coin, needLogin = true)
        bean.setClickListener { v ->
            gotoCheckIn(false)
        }
        // The C-coin event is sent from the common listener, not from the click handler.
        bean.setCommonListener(object : BaseMineGridBean.SimpleListener() {
            override fun action() {
                biReportExtDatNoSourceUser("My_Ccoin")
            }
        })
        return bean
    }

    /**
     * 创建证书表格
     */
    private fun createGridItemDiploma(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_diploma, iconRes = R.drawable.icon_me_diploma, needLogin = true)
        bean.setClickListener { v ->
            startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}student/awardlist")
            BIReportHammer.create()
                    .buildEvent(activity, "Me_Cetificate")
                    .commit()
        }
        return bean
    }

    /**
     * 创建评价表格
     */
    private fun createGridItemRating(): BaseMineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_rating, iconRes = R.drawable.icon_me_rating, needLogin = true)
        bean.setClickListener { v -> startWebActivity("${AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")}rating") }
        return bean
    }

    /**
     * 创建兴趣表格
     */
    private fun createGridItemInterest(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.me_tab_interest_text, iconRes = R.drawable.icon_me_interest)
        bean.setClickListener { v ->
            BIReportUtils.onEvent(activity, "mytab_tag_reset", null)
            // The tap is reported before the network check, so offline taps are counted even
            // though nothing opens.
            if (!DeviceUtils.isNetwork(activity)) {
                ToastUtils.showShortToast(activity, R.string.networkIsUnavailable)
                return@setClickListener
            }
            InterestSelectActivity.start(activity, false)
        }
        return bean
    }

    /**
     * 创建意见反馈表格
     */
    private fun createGridItemFeedback(): MineGridBean {
        val bean = buildGridBaseInfo(R.string.mine_grid_feedback, iconRes = R.drawable.icon_me_feedback)
        bean.setClickListener { v -> gotoCheckIn(false) }
        return bean
    }
}
