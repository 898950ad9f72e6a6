package com.quavivik.ralnotor.group.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.contract.presenter.GroupPresenter
import com.quavivik.ralnotor.group.listener.OnFilterListener
import com.quavivik.ralnotor.group.remote.vo.SellPointVo
import com.quavivik.ralnotor.group.ui.widget.ContainsEmojiEditText
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import org.apmem.tools.layouts.FlowLayout

/**
 * Description:群信息的编辑和创建
 */
class CreateEditGroupActivity : BaseActivity(), View.OnClickListener, OnFilterListener, GroupContract.View {

    private var mHasEditAuthority: Boolean = false
    private lateinit var mSaleView: View
    private lateinit var mRlCategory: RelativeLayout
    //卖点
    private lateinit var mFlSaleTag: FlowLayout

    //category
    private lateinit var mTvGroupCategory: TextView
    private lateinit var mIvCategory: ImageView
    private var mCategoryName: String? = null

    private lateinit var mLlGroupCategory: RelativeLayout

    lateinit internal var mGroupPresenter: GroupPresenter

    //selectview
    private val mSelectSellTag: MutableList<Int> = ArrayList()

    //selectview掉色
    private var mColorStateList: ColorStateList? = null

    //售卖规则
    private var mSelectedMaxCount: Int = 0

    //不可编辑
    private lateinit var mIvSummary: ImageView
    private lateinit var mRlSummary: View
    private lateinit var mImageAvatar: ImageView
    private lateinit var mIvAvatarArrow: ImageView

    private lateinit var mEtGroupName: ContainsEmojiEditText
    private lateinit var mIvCover: ImageView

    //cover重新上传
    private lateinit var mTvCoverRetryUpload: TextView
    private lateinit var mIvCoverRetryUpload: ImageView

    private lateinit var mTvDone: TextView
    private lateinit var mTvTitle: TextView


    /**
     * Switches the page to read-only: inputs are disabled, edit arrows and the done button are
     * hidden, and the title becomes the info title.
     */
    private fun disEnableView() {
        mIvAvatarArrow.visibility = View.GONE
        mImageAvatar.isEnabled = false
        mEtGroupName.isEnabled = false

        mTvGroupCategory.isEnabled = false
        mIvCategory.visibility = View.GONE

        mRlCategory.isEnabled = false

        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift.
        mIvSummary.visibility = View.INVISIBLE
        mLlGroupCategory.isEnabled = false
        mIvCoverRetryUpload.visibility = View.INVISIBLE
        mTvCoverRetryUpload.visibility = View.INVISIBLE

        mTvDone.visibility = View.GONE
        mTvTitle.text = getString(R.string.cc_group_information)

        mRlSummary.isEnabled = false
    }

    private fun checkIsGroupOwner(userIdentity: Int?): Boolean {
        // 2 marks the group owner; null is neither owner nor manager.
        return userIdentity != null && userIdentity == 2
    }

    private fun checkIsGroupManager(userIdentity: Int?): Boolean {
        // 1 marks a group manager.
        return userIdentity != null && userIdentity == 1
    }

    /**
     * 根据groupId查询
     */
    private fun getGroupInfo(groupId: Int) {
        // The loading animation starts before the query is issued.
        startLoadingAnim(true)
        mGroupPresenter.queryGroupInfo(groupId)
    }

    /**
     * 具体描述：刷新UI
     * 输入参数：groupName:groupName avatarUrl:群头像 bannerImage:群封面
     */
    private fun updateView(groupName: String?, avatarUrl: String?, bannerImage: String?) {
        // groupName
        if (!groupName.isNullOrEmpty()) {
            mEtGroupName.setText(groupName)
        }
        // An empty category name leaves the current text in place.
        if (!TextUtils.isEmpty(mCategoryName)) {
            mTvGroupCategory.text = mCategoryName
        }

        //头像
        mImageAvatar.displayCircleImage(avatarUrl, R.drawable.cc_group_avatar_camera, R.drawable.cc_group_avatar_camera)

        //封面
        if (!bannerImage.isNullOrEmpty()) {
            // RADIUS is in dp and converted to px here, so the corners match across screen
            // densities.
            mIvCover.displayRoundImage(bannerImage, ScreenUtils.dp2px(this, RADIUS), R.drawable.cc_course_default_cover, R.drawable.cc_course_default_cover)
            mTvCoverRetryUpload.visibility = View.VISIBLE
        } else {
            mTvCoverRetryUpload.visibility = View.GONE
        }

    }

    private fun updateSaleViews(list: List<SellPointVo.SellPoint?>?) {

        // A null or empty list hides the whole sale section.
        if (!list.isNullOrEmpty()) {
            mSaleView.visibility = View.VISIBLE
            val size = list.size
            // Clears old tags first so repeated calls replace the tags instead of appending.
            mFlSaleTag.removeAllViews()
            // Null entries are skipped, so the number of tags can be smaller than list.size.
            val textViews = (0 until size).mapNotNull { list[it] }
                            .map { generateTextView(it) }
            for (textView in textViews) {
                mFlSaleTag.addView(textView)
            }
        } else {
            mSaleView.visibility = View.GONE
        }
    }

    private fun generateTextView(sellTag: SellPointVo.SellPoint): TextView {
        val layoutParams = FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The 15dp bottom margin spaces wrapped rows; 5dp on each side separates tags in a row.
        val left = dp2px(5)
        val top = 0
        val right = dp2px(5)
        val bottom = dp2px(15)
        layoutParams.setMargins(left, top, right, bottom)
        val v = TextView(this)
        v.setPadding(dp2px(14), dp2px(5), dp2px(14), dp2px(5))
        v.text = sellTag.sellPointName
        v.setTextColor(mColorStateList)
        v.textSize = 14f
        v.gravity = Gravity.CENTER
        // Names longer than 5 ems stay on one line and are cut with an ellipsis.
        v.maxEms = TEXTVIEW_MAX_LENGTH
        v.isSingleLine = true
        v.ellipsize = TextUtils.TruncateAt.END
        v.setBackgroundResource(R.drawable.cc_group_bg_flowlayout_text_selector)
        v.setLayoutParams(layoutParams)

        // Builds the initial selection from the server flag (1 means selected) and records the id
        // in mSelectSellTag so the cap check counts preselected tags. remove() drops one matching
        // id by value, not by index.
        v.isSelected = sellTag.optionStatus == 1
        if (sellTag.optionStatus == 1) {
            mSelectSellTag.add(sellTag.sellPointId)
        } else {
            mSelectSellTag.remove(sellTag.sellPointId)
        }

        // Editability is fixed when the tag is created; a later change to mHasEditAuthority does
        // not affect tags already shown.
        v.isEnabled = mHasEditAuthority
        // 选中数量不超过 mSelectedMaxCount
        v.setOnClickListener {
            if (v.isSelected) {
                mSelectSellTag.remove(sellTag.sellPointId)
                v.isSelected = !v.isSelected
            } else {
                // Deselecting is always allowed, but a new tag is selected only while fewer than
                // mSelectedMaxCount ids are held; with a max of 0 nothing new can be picked.
                if (mSelectSellTag.size < mSelectedMaxCount) {
                    mSelectSellTag.add(sellTag.sellPointId)
                    v.isSelected = !v.isSelected
                }
            }
        }
        return v
    }


    private fun dp2px(dp: Int): Int {
        return DensityUtil.dip2px(this, dp)
    }

    /**
     * 具体描述：上报
     */
    private fun biReportClickPrice(coinSize: String) {
        BIReportHammer.create().buildEvent(this, "grpcreated_click_price")
                .addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("price", coinSize)
                .commit()
    }

    private fun biReportClickSummary() {
        BIReportHammer.create().buildEvent(this, "grpcreated_click_editdata")
                .addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .commit()
    }

    private fun biReportClickEditAvatar() {
        BIReportHammer.create().buildEvent(this, "grpcreated_click_editavatar")
                .addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .commit()
    }

    private fun biReportClickJoinType(verifyType: Int) {
        BIReportHammer.create().buildEvent(this, "grpcreated_click_jointype")
                .addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("type", (verifyType + 1).toString())
                .commit()
    }

    private fun biReportCancelCreate(type: Int) {
        BIReportHammer.create().buildEvent(this, "grpcreated_click_cancelcreat")
                .addExtData("dev_type", "app")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("action", type.toString())
                .commit()
    }

    override fun setPresenter(presenter: GroupContract.Presenter) {
    }

    companion object {
        val REQUEST_CODE = 55

        private val EXTRA_GROUP_TYPE = "extra_group_type"
        private val EXTRA_CHARGE_MAX_PRICE = "extra_charge_max_price"
        private val EXTRA_GOTO_GROUP = "extra_goto_group"

        /**
         * 圆角
         */
        private val RADIUS = 10f

        /**
         * 卖点文字最大宽度(ems)
         */
        private val TEXTVIEW_MAX_LENGTH = 5

        /**
         * 启动群信息的编辑和创建页面
         *
         * @param context        context
         * @param groupType      群类型
         * @param maxPrice       最大值
         * @param isNeedGotoGroup 是否跳转群
         * @param operateType    操作类型
         */
        fun start(context: Context, groupType: Int, maxPrice: Double, isNeedGotoGroup: Boolean, operateType: Int) {
            val intent = Intent()
            intent.setClass(context, CreateEditGroupActivity::class.java)
            intent.putExtra(EXTRA_GROUP_TYPE, groupType)
            intent.putExtra(EXTRA_CHARGE_MAX_PRICE, maxPrice)
            intent.putExtra(EXTRA_GOTO_GROUP, isNeedGotoGroup)
            intent.putExtra("extra_operate_type", operateType)
            // Only an Activity caller can receive the result under REQUEST_CODE; other contexts
            // start the page without a result.
            if (context is Activity) {
                (context as Activity).startActivityForResult(intent, REQUEST_CODE)
            } else {
                context.startActivity(intent)
            }
        }
    }

}
