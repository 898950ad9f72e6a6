package com.quavivik.ralnotor.group.ui

import android.app.Dialog
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.listener.OnFilterListener
import com.quavivik.ralnotor.group.remote.vo.AuditTips
import com.quavivik.ralnotor.group.remote.vo.CategoryPermissionVO
import com.quavivik.ralnotor.group.ui.widget.TeachAreaConfirmDialog
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.widget.ExpandableFlowLayout
import com.quavivik.common.util.ArrayUtils

class CreateEditGroupActivity : BaseActivity(), View.OnClickListener, OnFilterListener, GroupContract.View  {

    companion object {
        private val TEXTVIEW_MAX_LENGTH = 5
    }

    /**
     * 商品标签、行业标签布局
     */
    private lateinit var mSaleTagExpandableFlowLayout: ExpandableFlowLayout
    private lateinit var mSaleTagView: View
    /**
     * 保存选择的销售标签
     */
    private var mSelectSaleTag = arrayListOf<GroupSaleTagVo>()

    /**
     * 操作类型  1、创建圈子  2、编辑圈子
     */
    private var mOperatorType = 1

    /**
     * 标签可选择的最大数量
     */
    private  var mSelectedSalesMaxCount = 0

    /**
     * 圈子标签选择的文字
     */
    private var mColorStateList: ColorStateList? = null

    private var mFirstEditLoad = false

    private var mHasEditAuthority = false

    private var mMaxPrice = 0.0

    private lateinit var mTvSearch: TextView

    private lateinit var mTvGroup: TextView

    /**
     * biCategoryId
     */
    var mBiCategoryId = 0


    private var mDialog: TeachAreaConfirmDialog? = null

    override fun getSaleTagListSuccess(groupSaleTagList: List<GroupSaleTagVo>) {
        startLoadingAnim(false)
        mSaleTagView.visibility = View.VISIBLE
        val saleTagCount = groupSaleTagList.size
        mSaleTagExpandableFlowLayout.removeAllViews()
        // On the first edit load the tags preselected for the group are kept, so the views built
        // below can show them as selected. Otherwise the previous selection is dropped before the
        // list is rebuilt.
        if (!mFirstEditLoad) {
            mSelectSaleTag.clear()
        }
        val views: ArrayList<TextView> = ArrayList()
        val filteredData = groupSaleTagList.filterNotNull()
        // The single-tag check uses the size of the list before nulls are removed, so a list of
        // one tag plus a null entry does not count as a single tag.
        filteredData.forEach { views.add(generateSaleTagListItemView(data = it, singleTag = saleTagCount == 1)) }
        views.forEach { mSaleTagExpandableFlowLayout.addView(it) }

        // Runs once, after the first layout pass in which the tags have real height, then removes
        // itself; the bottom margin is 8dp when the layout can expand and 20dp otherwise.
        mSaleTagExpandableFlowLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (mSaleTagExpandableFlowLayout.height > 0) {
                    mSaleTagExpandableFlowLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layoutParams = mSaleTagExpandableFlowLayout.layoutParams as RelativeLayout.LayoutParams
                    if (mSaleTagExpandableFlowLayout.isNeedExpand) {
                        layoutParams.setMargins(dp2px(15), dp2px(14), dp2px(15), dp2px(8))
                    } else {
                        layoutParams.setMargins(dp2px(15), dp2px(14), dp2px(15), dp2px(20))
                    }
                    mSaleTagExpandableFlowLayout.layoutParams = layoutParams
                }
            }

        })

    }

    /**
     * 创建商品标签布局
     * @param data 数据
     * @param singleTag boolean 表示只有一条标签
     */
    private fun generateSaleTagListItemView(data: GroupSaleTagVo, singleTag: Boolean): TextView {
        val tagTextView = TextView(this)
        tagTextView.setPadding(dp2px(14), dp2px(5), dp2px(14), dp2px(5))
        tagTextView.text = data.tagText
        tagTextView.setTextColor(mColorStateList)
        tagTextView.textSize = 14f
        tagTextView.gravity = Gravity.CENTER
        tagTextView.maxEms = TEXTVIEW_MAX_LENGTH
        tagTextView.isSingleLine = true
        tagTextView.ellipsize = TextUtils.TruncateAt.END
        tagTextView.setBackgroundResource(R.drawable.cc_group_bg_flowlayout_text_selector)
        // With only one tag, that tag is always selected and becomes the whole selection. The max
        // count and edit authority are not checked here.
        if (singleTag) {
            tagTextView.isSelected = true
            mSelectSaleTag.clear()
            mSelectSaleTag.add(data)
        } else {
            if (mOperatorType == 1) {
                tagTextView.isSelected = false
            } else {
                // In edit mode, a tag shows as selected when the current selection holds an entry
                // with the same tagId.
                tagTextView.isSelected = mSelectSaleTag.any { it.tagId == data.tagId }
            }
        }
        tagTextView.setOnClickListener {
            if(!this.mHasEditAuthority) {
                return@setOnClickListener
            }
            if (tagTextView.isSelected) {
                // Removes only the last entry with a matching tagId, then stops.
                for (index in mSelectSaleTag.indices.reversed()) {
                    if (mSelectSaleTag[index].tagId == data.tagId) {
                        mSelectSaleTag.removeAt(index)
                        break
                    }
                }
                tagTextView.isSelected = !tagTextView.isSelected
            } else {
                // At the limit the tag is not added and its view stays unselected. With a max
                // count of 0, every tap shows the toast.
                if (mSelectSaleTag.size < mSelectedSalesMaxCount) {
                    mSelectSaleTag.add(data)
                    tagTextView.isSelected = !tagTextView.isSelected
                } else {
                    ToastUtils.showShortToast(this, resources.getString(R.string.cc_group_tag_up_limit))
                }
            }
        }
        return tagTextView
    }

    /**
     * 弹出申请教学区审核流程
     */
    private fun popUpTeachAreaConfirmDialog(permissionVO: CategoryPermissionVO, categoryName: String) {
        // Falls back to the user name when the nickname is empty.
        var nickName = CCAccountDataManager.getInstance().nickName
        if (TextUtils.isEmpty(nickName)) {
            nickName = CCAccountDataManager.getInstance().userName
        }
        mDialog = TeachAreaConfirmDialog.Builder(this)
                .setNickName(nickName)
                .setTeachArea(categoryName)
                .setConfirmListener(object : TeachAreaConfirmDialog.OnConfirmListener {
                    override fun onConfirm() {
                        // For example, with mBiCategoryId 12 the URL ends in
                        // "mbiz/category/submit?categoryId=12".
                        val appUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "mbiz/category/submit?categoryId=" + mBiCategoryId
                        CCBrowserSDK.getInstance().startWebActivity(this@CreateEditGroupActivity, "", appUrl, false)
                    }
                }).build()
        mDialog?.show()
        setDialogWidth(mDialog as Dialog)
    }

    /**
     * 更新审核提示
     */
    fun updateAuditView(isAudit: Boolean, data: List<AuditTips>?) {
        if (isAudit) {
            mTvSearch.visibility = View.VISIBLE
            mTvGroup.visibility = View.VISIBLE
            //1、圈子审核提示
            val groupTipList = data?.filter { it.type == 1 }
            // Only the first type-1 tip is used. With no tip or empty tip text, the view is hidden
            // and its click action is cleared.
            if (ArrayUtils.isEmpty(groupTipList) || TextUtils.isEmpty(groupTipList?.get(0)?.tips)) {
                mTvGroup.visibility = View.GONE
                mTvGroup.setOnClickListener(null)
            } else {
                val tips = groupTipList?.get(0)?.tips
                val retStr: String = getString(R.string.cc_group_hint, tips)
                val spannableString = SpannableString(retStr)
                val fcShell = ForegroundColorSpan(getResources().getColor(R.color.cc_group_content_empty_hight_light_color))
                // The highlight runs from one character past the tips text to the end. For
                // example, tips of length 4 colour the text from index 5 onward, provided the
                // formatted string starts with the tips.
                spannableString.setSpan(fcShell, (tips?.length ?: 0) + 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                mTvGroup.text = spannableString
                mTvGroup.setOnClickListener {
                    val link = groupTipList?.get(0)?.link
                    if (!TextUtils.isEmpty(link)) {
                        CCSchemeSDK.getInstance().processLink(this, link, true, false)
                    }

                }
            }

            //2、搜索提示
            val searchTipList = data?.filter { it.type == 2 }
            // Only the first type-2 tip is shown. The view was made visible above and is hidden
            // again when that tip is missing.
            if (ArrayUtils.isEmpty(searchTipList) || TextUtils.isEmpty(searchTipList?.get(0)?.tips)) {
                mTvSearch.visibility = View.GONE
            } else {
                mTvSearch.text = searchTipList?.get(0)?.tips
            }
        } else {
            mTvSearch.visibility = View.GONE
            mTvGroup.setOnClickListener(null)
            mTvGroup.visibility = View.GONE
        }
    }

    //数字输入框输入的数值没有通过校验时，弹出一个toast
    override fun onFilterListener(value: String) {
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showShortToast(this, getString(R.string.cc_group_price_empty))
        } else {
            // toInt drops the fraction, so a max price of 999.9 is shown as "999".
            ToastUtils.showShortToast(this, getString(R.string.cc_group_price_max_min_toast, mMaxPrice.toInt().toString() + ""))
        }
    }

}
