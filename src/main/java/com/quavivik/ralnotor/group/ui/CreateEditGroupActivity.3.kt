package com.quavivik.ralnotor.group.ui

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.contract.presenter.GroupPresenter
import com.quavivik.ralnotor.group.listener.OnFilterListener
import com.quavivik.ralnotor.group.listener.impl.CreateGroupInputFilter
import com.quavivik.ralnotor.group.ui.adapter.GroupSummaryPictureAdapter
import com.quavivik.ralnotor.group.ui.widget.GroupCommonDialog
import com.quavivik.ralnotor.group.ui.widget.TeachAreaConfirmDialog
import com.quavivik.ralnotor.group.util.GroupVerifyTypeUtil
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.quavivik.ralnotor.widget.BottomItemDialog

class CreateEditGroupActivity : BaseActivity(), View.OnClickListener, OnFilterListener, GroupContract.View {

    companion object {
        private lateinit var EXTRA_GROUP_TYPE: String
        private lateinit var EXTRA_CHARGE_MAX_PRICE: String// 付费群时需要
        private lateinit var EXTRA_GOTO_GROUP: String
        private lateinit var EXTRA_GROUP_ID: String
    }

    private lateinit var mGroupPresenter: GroupPresenter //群业务presenter
    private var mGroupType: Int  = 0//1；公开，2、私密，3、付费
    private var mMaxPrice: Double = 0.toDouble()//付费价格
    private var mDialog: TeachAreaConfirmDialog? = null
    private var mDoubleCheckDialog: GroupCommonDialog? = null
    private var mDoubleCheckSaveDialog: GroupCommonDialog? = null
    private var mEditableDialog: GroupCommonDialog? = null
    private var mUploadAvatarDialog: BottomItemDialog? = null
    private var mUploadCoverDialog: BottomItemDialog? = null
    private var mHasEditAuthority: Boolean = false
    private var mHasEditSummary: Boolean = false
    private var mIsNeedGotoGroup: Boolean = false
    private var mVerifyType: Int = -1
    private var mOldSummary: String = ""
    private lateinit var mIvLoading: ImageView
    private lateinit var mLoadingView: View
    private var mOperatorType: Int = 1 //   操作类型:1-新建 2-编辑
    private var mGroupId: Int = -1 //  编辑群时群id
    private lateinit var mTvTitle: TextView
    private lateinit var mTvVerifyTypeName: TextView
    private lateinit var mBtnCreateGroup: Button
    private lateinit var mRlGroupChargePrice: RelativeLayout
    private var mCreateGroupInputFilter: CreateGroupInputFilter? = null
    private lateinit var mVerifyTypeView: View
    private lateinit var mSearchedView: View
    private lateinit var mSummaryPictureView: View
    private lateinit var mRvSummaryPicture: RecyclerView
    private var mGroupSummaryPictureAdapter:GroupSummaryPictureAdapter? = null
    private val mOldPictureList: ArrayList<BriefImageItemVO> = ArrayList()
    private val mSummaryPictureList: ArrayList<BriefImageItemVO> = ArrayList()
    private lateinit var mTvGroupSummary1: TextView
    private lateinit var mTvGroupSummary2: TextView
    private lateinit var mTvSummaryContent: TextView

    private fun updateGroupSummaryView(result: String,isInit: Boolean) {
        // A null parse result is replaced by a default BriefVO so the fields below are read
        // without a null check.
        var briefVo = JSONUtils.fromJsonString(result, BriefVO::class.java)
        if (briefVo == null) {
            briefVo = BriefVO()
        }
        // Cleared and refilled in place because this is the list handed to the adapter in
        // initData.
        mSummaryPictureList.clear()
        var hasImage = false
        var hasSummary = false
        // Empty text and no images count as no summary: the placeholder rows show and the summary
        // block is hidden.
        if (TextUtils.isEmpty(briefVo.text) && briefVo.imageTotalCount <= 0) {
            hasSummary = false
            hasImage = false
            mHasEditSummary = false
            mTvGroupSummary1.visibility = View.VISIBLE
            mTvGroupSummary2.visibility = View.VISIBLE
            mSummaryPictureView.visibility = View.GONE
        } else {
            var summaryInvisible = briefVo.text
            if (briefVo.imageTotalCount > 0) {
                // With images present, zero-width spaces (U+200B) are removed and leading/trailing
                // characters up to ' ' are trimmed, so the one-line preview does not start blank.
                summaryInvisible = summaryInvisible.replace("\u200B".toRegex(), "")
                summaryInvisible = summaryInvisible.trim { it <= ' ' }
                mTvSummaryContent.setLines(1)
            } else {
                mTvSummaryContent.setLines(3)
            }
            mTvSummaryContent.text = summaryInvisible
            hasSummary = true
            // Images with an empty src are skipped, so hasImage can stay false even when
            // imageTotalCount is above zero.
            for (briefImageItemVO in briefVo.images) {
                if (!TextUtils.isEmpty(briefImageItemVO.src)) {
                    mSummaryPictureList.add(briefImageItemVO)
                    hasImage = true
                }
            }
            mHasEditSummary = true
            mTvGroupSummary1.visibility = View.GONE
            mTvGroupSummary2.visibility = View.GONE
            mSummaryPictureView.visibility = View.VISIBLE
        }
        if (hasImage) {
            mRvSummaryPicture.visibility = View.VISIBLE
            mTvSummaryContent.maxLines = 1
            mGroupSummaryPictureAdapter?.notifyDataSetChanged()
        } else {
            mRvSummaryPicture.visibility = View.GONE
            mTvSummaryContent.maxLines = 3
        }
        if (hasSummary) {
            mTvSummaryContent.visibility = View.VISIBLE
        } else {
            mTvSummaryContent.visibility = View.GONE
        }
        // Only a call with isInit true records the baseline; later calls leave mOldSummary and
        // mOldPictureList as the values to compare against.
        if(isInit){
            mOldSummary = mTvSummaryContent.text.toString().trim()
            mOldPictureList.addAll(mSummaryPictureList)
        }
    }

    private fun initData() {
        // Missing extras default to: go to group, create mode, group type 1, max price -1.0 and
        // group id -1.
        mIsNeedGotoGroup = intent.getBooleanExtra(EXTRA_GOTO_GROUP, true)
        mOperatorType = intent.getIntExtra("extra_operate_type", 1)
        mGroupType = intent.getIntExtra(EXTRA_GROUP_TYPE, 1)
        mMaxPrice = intent.getDoubleExtra(EXTRA_CHARGE_MAX_PRICE, -1.0)
        mGroupId = intent.getIntExtra(EXTRA_GROUP_ID, -1)
        mGroupSummaryPictureAdapter = GroupSummaryPictureAdapter(this, mSummaryPictureList)
        mRvSummaryPicture.adapter = mGroupSummaryPictureAdapter
        // Creating grants edit authority at once; editing loads the group by id instead.
        if (mOperatorType == 1) { // 创建群
            mHasEditAuthority = true
            setAddGroupTypeDefault(mGroupType)
            if (mCreateGroupInputFilter != null) {
                // Skipped when no input filter exists; without the extra the limit passed is -1.0.
                mCreateGroupInputFilter!!.setInputFilterMax(mMaxPrice)
            }
            querySaleTagInfo()
        } else { //  编辑群
            getGroupInfo(mGroupId)
        }
        updateAuditView(false,null)
    }

    /**
     * Maps group type to verify type (1→0, 2→1, 3→3); any other type keeps the previous
     * mVerifyType, which starts at -1.
     */
    private fun setAddGroupTypeDefault(groupType: Int) {
        when (groupType) {
            1 -> mVerifyType = 0
            2 -> mVerifyType = 1
            3 -> mVerifyType = 3
        }
        val verifyTypeName = GroupVerifyTypeUtil.getVerifyTypeName(this,mVerifyType,mGroupType)
        mTvVerifyTypeName.text =verifyTypeName
    }

    internal fun startLoadingAnim(isStart: Boolean) {
        // Does nothing when the drawable is not an AnimationDrawable, leaving the loading view's
        // visibility unchanged.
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

    /**
     * 按群类型和操作类型更新各控件的显示
     */
    private fun updateViewByGroupType(groupType: Int, operateType: Int) {
        // The create branch only hides views and never makes them visible again, so what shows for
        // each type also depends on the layout's initial state.
        if (operateType == 1) {
            when (groupType) {
                1 -> {
                    //公开
                    mVerifyTypeView.visibility = View.GONE
                    mRlGroupChargePrice.visibility = View.GONE
                    mSearchedView.visibility = View.GONE
                }
                2 -> {
                    //私密群
                    mRlGroupChargePrice.visibility = View.GONE
                }
                3 -> {
                    //付费群
                    mVerifyTypeView.visibility = View.GONE
                    mSearchedView.visibility = View.GONE
                }
            }
            mBtnCreateGroup.visibility = View.VISIBLE
        } else {
            mRlGroupChargePrice.visibility = View.GONE
            mSearchedView.visibility = View.GONE
            mVerifyTypeView.visibility = View.GONE
            mBtnCreateGroup.visibility = View.GONE
        }
    }

    private fun setGroupTitle(groupType: Int, operateType: Int) {
        if (operateType == 1) { //添加群
            when (groupType) {
                1 -> mTvTitle.text = getString(R.string.cc_group_public)
                2 -> mTvTitle.text = getString(R.string.cc_group_private)
                3 -> mTvTitle.text = getString(R.string.cc_group_fee)
            }
        } else {
            mTvTitle.text = getString(R.string.cc_group_edit_title)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any dialog still showing is dismissed so none outlives this activity.
        if (null != mDialog) {
            if (mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
        }
        if (null != mEditableDialog) {
            if (mEditableDialog!!.isShowing) {
                mEditableDialog!!.dismiss()
            }
        }
        if (null != mDoubleCheckDialog) {
            if (mDoubleCheckDialog!!.isShowing) {
                mDoubleCheckDialog!!.dismiss()
            }
        }
        if (null != mDoubleCheckSaveDialog) {
            if (mDoubleCheckSaveDialog!!.isShowing) {
                mDoubleCheckSaveDialog!!.dismiss()
            }
        }
        if (null != mUploadAvatarDialog) {
            if (mUploadAvatarDialog!!.isShowing) {
                mUploadAvatarDialog!!.dismiss()
            }
        }
        if (null != mUploadCoverDialog) {
            if (mUploadCoverDialog!!.isShowing) {
                mUploadCoverDialog!!.dismiss()
            }
        }
        // Listeners are unregistered before the presenter is destroyed.
        unRegisterListener()
        unBindSaleListener()
        mGroupPresenter.onDestroy()
    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // Checked only on ACTION_DOWN, and the event is still passed to super so the touched
            // view gets it.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val view = currentFocus
                if (isShouldHideInput(view, ev)) {
                    clearEtFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    /**
     * True only when the focused view is an EditText and the touch falls outside its window
     * bounds; a null event is treated as a touch at (0, 0).
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent?): Boolean {
        if (v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val top = leftTop[1]
            val bottom = top + v.height
            val left = leftTop[0]
            val right = left + v.width
            val x = event?.x ?: 0f
            val y = event?.y ?: 0f
            // Edges count as outside: for an EditText at (100, 300) sized 200x50, a touch at (100,
            // 320) returns true, while (150, 320) returns false.
            return !(x > left && x < right
                    && y > top && y < bottom)
        }
        return false
    }

}
