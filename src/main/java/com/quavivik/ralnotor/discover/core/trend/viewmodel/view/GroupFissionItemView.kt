/*
 * Shows up to three content entries from a cell's "items" JSON array as stacked 120dp rows,
 * followed by a spacer whose height follows the cell's "showLink" flag. Tangram drives the
 * lifecycle. postBindView registers for data-change events under the "FloorFissionView" key, sets
 * slot visibility and fills each row through generateItemData, and postUnBindView unregisters the
 * same key. Each row's take-lesson button reflects group membership as reported by the business
 * service. onDataChange re-runs that check for rows whose contentId matches a change, so the
 * button updates without a rebind.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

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
import com.tmall.wireless.tangram.dataparser.concrete.Style
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

import org.json.JSONObject

/** 条目-动态 */
public class GroupFissionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle, CCDataChangeListener, OnTrialLessonCheckInInterface {

    /**
     * Holds the three rows in display order, and index i shows item i of the bound array.
     * onDataChange indexes 0 until 3, so this list must keep exactly three entries.
     */
    private val viewArray: MutableList<GroupFissionSubItemView> = mutableListOf()
    private var divView: View

    init {
        orientation = VERTICAL
        // Every row gets a fixed 120dp height, so a row left INVISIBLE still takes that space.
        var layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, Style.dp2px(120.0))
        for (i in 0 until 3) {
            val view = GroupFissionSubItemView(context)
            addView(view, layoutParams)
            viewArray.add(view)
        }
        divView = View(context)
        // The spacer starts at zero height until a bind decides whether it shows.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0)
        addView(divView, layoutParams)
    }


    override fun cellInited(cell: BaseCell<*>) {
    }

    override fun postBindView(cell: BaseCell<*>) {
        // Registration happens on every bind and is undone in postUnBindView with the same key,
        // which onDataChange also filters on.
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).registerListener("FloorFissionView", this);
        try {
            val array = cell.optJsonArrayParam("items")
            for (view in viewArray) {
                // The first pass hides every slot. On the first cell (pos 0) with fewer than three
                // items the slots collapse (GONE); elsewhere they stay INVISIBLE and keep their
                // 120dp, so pos 1 with two items still occupies three rows of height.
                if (cell.pos == 0 && array.length() < 3) {
                    view.visibility = GONE
                } else {
                    view.visibility = INVISIBLE
                }
            }

            // The second pass shows and fills only slots that have data, and never more than three
            // even if the array is longer.
            for (i in 0..2) {
                if (i < array.length()) {
                    viewArray[i].visibility = VISIBLE
                    generateItemData(array.get(i) as JSONObject, viewArray[i], cell.pos, i, cell)
                }
            }
            // showLink 1 removes the spacer; any other value, including a missing one, gives 24dp.
            if (cell.optIntParam("showLink") == 1) {
                divView.layoutParams.height = 0
            } else {
                divView.layoutParams.height = Style.dp2px(24.0)
            }
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }


    override fun postUnBindView(cell: BaseCell<*>) {
        // The key must match the one used in postBindView so the listener is released.
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).unregisterListener("FloorFissionView", this);
        try {
            // Clears the per-row click handling installed by generateItemData before this view
            // detaches itself from its parent; any error here is ignored.
            viewArray.forEach {
                cell.clearClickListener(it, cell.type)
            }
            (parent as? ViewGroup)?.removeView(this)
        }catch (ee:Exception){
        }
    }


    /**
     * Fills one row from its item JSON. pageIndex is the cell position and pageInnerIndex the slot
     * index, and both are used only for the reported click position.
     */
    private fun generateItemData(jsonObject: JSONObject, view: GroupFissionSubItemView?, pageIndex: Int, pageInnerIndex: Int, cell: BaseCell<*>) {
        // The row's data is stored first because updateTakeLessonBtn and onDataChange read
        // contentId from it later.
        view?.data = jsonObject
        val category = jsonObject.optString("categoryName")
        // With a category, the title becomes a tag plus name. For category AB the tag is " AB " (4
        // chars), set at 10sp with an image background over 0..4. A space and the content name
        // then follow at 16sp bold from index 4 to the end.
        if (category != null && category.isNotEmpty()) {
            val categoryName = " $category "
            val spannableString = SpannableStringBuilder()
            spannableString.append(categoryName)
            val spanMiddletextSize = categoryName.length
            val textSize = ScreenUtils.sp2px(context, 10f)
            spannableString.setSpan(
                AbsoluteSizeSpan(textSize), 0, spanMiddletextSize, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                SpanHelper.ImageBackgroundSpan(context), 0, spanMiddletextSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.append(" ")
            spannableString.append(jsonObject.optString("contentName"))
            val textSize1 = ScreenUtils.sp2px(context, 16f)
            spannableString.setSpan(
                AbsoluteSizeSpan(textSize1), spanMiddletextSize, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD), spanMiddletextSize, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            view?.tv_title?.text = spannableString
        } else {
            // Without a category, the whole content name is 16sp bold.
            val spannableString = SpannableStringBuilder()
            spannableString.append(jsonObject.optString("contentName"))
            val textSize = ScreenUtils.sp2px(context, 16f)
            spannableString.setSpan(
                AbsoluteSizeSpan(textSize), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            view?.tv_title?.text = spannableString
        }
        view?.tv_user_name?.text = jsonObject.optString("createUserName")

        jsonObject.optInt("studyNum").let {
            // A zero or missing studyNum leaves the count text empty.
            if (it == 0) {
                view?.tv_take_count?.text = ""
            } else {
                val count = NumberUtils.processCountNumber(context, it)
                val countText = context.getString(R.string.discover_fission_take_count, count)
                val spannableString = SpannableStringBuilder(countText)
                // Colors the first count.length + 1 characters of the formatted string; for count
                // "12" that is three characters from the start.
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.discover_fission_item_color)),
                    0, count.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                view?.tv_take_count?.text = spannableString
            }
        }

        view?.iv_cover?.let {
            it.displayListProjectCover(jsonObject.optString("coverUrl"))
        }

        // The button look is set from membership at bind time, and the click handler checks
        // membership again when tapped.
        updateTakeLessonBtn(view)
        view?.tv_take?.setOnClickListener {
            // A tap from a member does nothing. A non-member whose item has no miniInfo object
            // also gets no navigation and no report.
            if (!isMember(jsonObject)) {
                jsonObject.optJSONObject("miniInfo")?.let {
                    val wxRouterService = BridgeServiceManager.getInstance().getService(CCWXRouter::class.java)
                    wxRouterService?.gotoWechatMiniProgram(context, it.optString("miniAccountId"), it.optString("pagePath"))
                    // The reported position is a flat index across pages; page 2, slot 1 gives
                    // 2*3+1 = 7.
                    BICenter.onTakeLessonClick(
                        context,
                        jsonObject.optLong("activityId").toString(),
                        jsonObject.optLong("contentId").toString(),
                        "lc",
                        (pageIndex * 3 + pageInnerIndex)
                    )
                    BICenter.onFissionClick(context)
                }
            }
        }

        // isTry and hasDaKa default to false when absent, which hides the icon.
        updateTrialLessonIconView(view?.iv_daka, jsonObject.optBoolean("isTry"), jsonObject.optBoolean("hasDaKa"))

        // The row itself gets the cell's click handling, which postUnBindView clears.
        cell.setOnClickListener(view, cell.type)
    }

    private fun isMember(jsonObject: JSONObject?): Boolean {
        // Returns false when the service is unavailable, and a null JSON is checked as contentId
        // 0.
        val service = ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
        return service?.isGroupMember(jsonObject?.optLong("contentId") ?: 0L) ?: false
    }

    private fun updateTakeLessonBtn(view: GroupFissionSubItemView?) {
        // Reads the row's stored data, so generateItemData must set it before calling this.
        if (isMember(view?.data)) {
            view?.tv_take?.text = context.getString(R.string.discover_fission_appoint_yes)
            view?.tv_take?.setTextColor(ContextCompat.getColor(context, R.color.discover_item_comment_mask_default_color))
            view?.tv_take?.setBackgroundResource(R.drawable.discover_fission_btn_bg_appointed)
        } else {
            view?.tv_take?.text = context.getString(R.string.discover_fission_appoint_no)
            view?.tv_take?.setTextColor(ContextCompat.getColor(context, R.color.discover_white))
            view?.tv_take?.setBackgroundResource(R.drawable.discover_fission_btn_bg)
        }
    }

    override fun onDataChange(changeModel: DataChangeModel) {
        // Events sent under any other uuid are ignored.
        if(changeModel.uuid != "FloorFissionView"){
            return
        }
        for (i in 0 until 3){
            // changeId is compared with contentId in its optString form, and every matching row is
            // refreshed.
            if (viewArray[i].data != null && changeModel.changeId == viewArray[i].data?.optString("contentId")) {
                updateTakeLessonBtn(viewArray[i])
            }
        }
    }

    override fun updateTrialLessonIconView(ivIcon: ImageView?, isTrialLesson: Boolean, isCheckIn: Boolean) {
        // Check-in plus trial picks the combined icon. Otherwise check-in wins over trial, and
        // neither yields 0, which hides the icon.
        val iconRes = if (isCheckIn && isTrialLesson) {
            R.drawable.discover_icon_try_daka_left_top
        } else if (isCheckIn) {
            R.drawable.discover_icon_daka_left_top
        } else if (isTrialLesson) {
            R.drawable.discover_study_is_try_icon
        } else {
            0
        }

        ivIcon?.apply {
            if (iconRes == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setImageResource(iconRes)
            }
        }
    }
}
