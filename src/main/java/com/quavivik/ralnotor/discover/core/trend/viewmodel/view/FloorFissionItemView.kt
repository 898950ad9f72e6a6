/*
 * Binds a fission course item to a Tangram cell, building a styled title, a study-count line, a
 * cover and a take-lesson button from the cell's params. The button's text and style depend on
 * whether the business service reports group membership for the cell's contentId. While bound, the
 * view is registered as a data-change listener under a fixed key. A matching change event
 * re-evaluates membership and restyles the button. postBindView stores the cell before the button
 * is updated, and postUnBindView clears it and unregisters.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCWXRouter
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.SpanHelper
import com.quavivik.ralnotor.discover.core.common.extension.displayListProjectCover
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverBusinessService
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

/**
 * 裂变拉新课程
 */
class FloorFissionItemView : GroupFissionSubItemView, ITangramViewLifeCycle,
        CCDataChangeListener {
    /**
     * Holds the currently bound cell; isMember() reads its contentId, so it is set at the start of
     * binding and cleared on unbind.
     */
    private var cell: BaseCell<*>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    override fun cellInited(cell: BaseCell<*>) {
    }

    override fun postBindView(cell: BaseCell<*>) {
        // Registration happens on every bind and is undone in postUnBindView under the same key.
        BridgeServiceManager.getInstance().getService(
            CCDataChangeObserveService::class.java).registerListener(S_DATA_KEY,this)
        this.cell = cell
        this.data = cell.extras

        val categoryName = cell.optStringParam("categoryName")
        if (!categoryName.isNullOrEmpty()) {
            // The category is padded with spaces to sit inside the background span. For
            // categoryName "Art" the padded text " Art " spans 0–5 at 10sp, with the image
            // background over the same range.
            val categoryNameStr = " $categoryName "
            val ssb = SpannableStringBuilder()
            ssb.append(categoryNameStr)
            val categoryFontSize = ScreenUtils.sp2px(context, 10f)
            ssb.setSpan(AbsoluteSizeSpan(categoryFontSize), 0, categoryNameStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            ssb.setSpan(SpanHelper.ImageBackgroundSpan(context), 0, categoryNameStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.append(" ")
            val contentNameStr = cell.optStringParam("contentName")
            ssb.append(contentNameStr)
            val fontSize = ScreenUtils.sp2px(context, 16f)
            // The 16sp bold range starts right after the padded category, so it covers the
            // separating space and the content name through the end of the builder.
            ssb.setSpan(AbsoluteSizeSpan(fontSize), categoryNameStr.length, ssb.length, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE)
            ssb.setSpan(StyleSpan(Typeface.BOLD), categoryNameStr.length, ssb.length, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE)
            tv_title?.text = ssb
        } else {
            val ssb = SpannableStringBuilder()
            val contentNameStr = cell.optStringParam("contentName")
            ssb.append(contentNameStr)
            val fontSize = ScreenUtils.sp2px(context, 16f)
            ssb.setSpan(AbsoluteSizeSpan(fontSize), 0, ssb.length, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE)
            ssb.setSpan(StyleSpan(Typeface.BOLD), 0, ssb.length, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE)
            tv_title?.text = ssb
        }

        tv_user_name?.text = cell.optStringParam("createUserName")
        val studyNum = cell.optIntParam("studyNum")
        // A study count of 0 leaves the count text empty rather than formatting a zero.
        if (studyNum == 0) {
            tv_take_count?.text = ""
        } else {
            val countStr = NumberUtils.processCountNumber(context, studyNum)
            val takeCountStr = context.getString(R.string.discover_fission_take_count,
                countStr)

            val spanStr = SpannableStringBuilder(takeCountStr)
            // Colors the first countStr.length + 1 characters of the formatted string; for a
            // three-character countStr, indices 0–3 are colored.
            val endIndex = countStr.length + 1
            val numberColor = ContextCompat.getColor(context, R.color.discover_fission_item_color)
            val colorSpan = ForegroundColorSpan(numberColor)
            spanStr.setSpan(colorSpan, 0, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            tv_take_count?.text = spanStr
        }

        iv_cover?.let {
            it.displayListProjectCover(cell.optStringParam("coverUrl"))
        }

        // Must run after this.cell is assigned above, since isMember() looks up the contentId of
        // this.cell.
        updateTakeLessonBtn()

        // Clicks act only for non-members with a miniInfo object. They open the mini program page
        // through the router, if that service is available, and log two BI events. Members' clicks
        // do nothing.
        tv_take?.setOnClickListener {
            if (!isMember()) {
                val miniInfo = cell.optJsonObjectParam("miniInfo")
                if (miniInfo != null) {
                    BridgeServiceManager.getInstance().getService(CCWXRouter::class.java)?.let {
                        it.gotoWechatMiniProgram(
                            context,
                            miniInfo.optString("miniAccountId"),
                            miniInfo.optString("pagePath")
                        )
                    }

                    val activityId = cell.optLongParam("activityId").toString()
                    val contentId = cell.optLongParam("contentId").toString()
                    BICenter.onTakeLessonClick(context, activityId, contentId, "list",cell.pos)
                    BICenter.onFissionClick(context)
                }
            }
        }

        if (!cell.optBoolParam("hasDaKa")) {
            iv_daka?.visibility = View.GONE
        } else {
            iv_daka?.visibility = View.VISIBLE
        }
        cell.setOnClickListener(this, cell.type)
    }

    /**
     * Returns false when the business service is unavailable and queries contentId 0 when no cell
     * is bound.
     */
    private fun isMember(): Boolean {
        val service: IDiscoverBusinessService? = ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
        if(service == null) {
            return false
        }
        return service.isGroupMember(cell?.optLongParam("contentId") ?: 0L)
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        // Clearing the cell and unregistering stops a recycled view from reacting to change events
        // for a cell it no longer shows.
        this.cell = null
        BridgeServiceManager.getInstance().getService(
            CCDataChangeObserveService::class.java).unregisterListener(S_DATA_KEY,this)
    }

    private fun updateTakeLessonBtn() {
        if (isMember()) {
            tv_take?.text = context.getString(R.string.discover_fission_appoint_yes)
            tv_take?.setTextColor(ContextCompat.getColor(context, R.color
                .discover_item_comment_mask_default_color))
            tv_take?.setBackgroundResource(R.drawable.discover_fission_btn_bg_appointed)
        } else {
            tv_take?.text = context.getString(R.string.discover_fission_appoint_no)
            tv_take?.setTextColor(ContextCompat.getColor(context, R.color.discover_white))
            tv_take?.setBackgroundResource(R.drawable.discover_fission_btn_bg)
        }
    }

    override fun onDataChange(changeModel: DataChangeModel) {
        // Events for other keys are ignored. Otherwise, the event's changeId is compared with
        // contentId read as a string from the bound data, and only a match refreshes the button.
        if(!changeModel.uuid.equals(S_DATA_KEY)){
            return
        }
        val ids = changeModel.changeId
        val data = this.data
        val contentId = data?.optString("contentId")
        if (ids == contentId) {
            updateTakeLessonBtn()
        }
    }

    companion object {
        /**
         * Shared key used for registration, unregistration and the uuid check in onDataChange.
         */
        private const val S_DATA_KEY = "FloorFissionView"
    }
}
