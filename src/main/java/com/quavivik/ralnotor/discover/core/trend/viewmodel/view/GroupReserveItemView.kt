/*
 * Builds a vertical row of three 116dp-high FloorReserveItemView slots and fills them from the
 * Tangram cell's "items" JSON array. On bind, postBindView sets each slot's visibility and, for
 * each slot that has an entry, generateItemData copies the title, teacher, cover, study count,
 * forecast time and check-in badge. It then stores the entry as the slot's holderObject and
 * attaches the cell's click listener. The row then registers with CCDataChangeObserveService,
 * which forwards change events to every slot through onDataChange. postUnBindView clears the click
 * listeners and unregisters, so binds and unbinds are expected to come in pairs.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.SpanHelper
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.quavivik.ralnotor.discover.utils.DiscoverTimeUtils
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

import org.json.JSONObject

/**
 * 送达推荐组合课程列表行 包含三个课程
 */
class GroupReserveItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),ITangramViewLifeCycle, CCDataChangeListener {
    /**
     * Filled once in init with exactly three slots; index j matches entry j of "items".
     */
    private val viewArrayFloor = mutableListOf<FloorReserveItemView>()

    init {
        orientation = VERTICAL
        val params = LayoutParams(
                LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 116f)
        )
        // The slot count is fixed at three, so any entries past index 2 in "items" are never
        // shown.
        for (i in 0..2) {
            val view = FloorReserveItemView(context)
            addView(view, params)
            viewArrayFloor.add(view)
        }
    }

    override fun postBindView(cell: BaseCell<*>) {
        try {
            val array = cell.optJsonArrayParam("items")
            for (floor in viewArrayFloor) {
                // Only the first cell (pos 0) with fewer than three items collapses the unused
                // slots to GONE. Other cells keep them INVISIBLE, so the row keeps its full
                // height; for example, 2 items at pos 3 still take 3 × 116dp.
                if (cell.pos == 0 && array.length() < 3) {
                    floor.visibility = View.GONE
                } else {
                    floor.visibility = View.INVISIBLE
                }
            }
            for (j in 0..2) {
                // With 2 items, slots 0 and 1 become visible and are filled. Slot 2 keeps the
                // visibility set above and has its holderObject cleared, so no entry from an
                // earlier bind stays attached.
                if (j < array.length()) {
                    viewArrayFloor[j].visibility = View.VISIBLE
                    generateItemData((array[j] as JSONObject), viewArrayFloor[j], cell.pos, j, cell)
                } else {
                    viewArrayFloor[j].holderObject = null
                }
            }
            // Runs on every bind, and every instance uses the same key string.
            BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).
                    registerListener("contentReserveChange_GroupReserveItemView",this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        for (floor in viewArrayFloor) {
            cell.clearClickListener(floor, cell.type)
        }
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).
                unregisterListener("contentReserveChange_GroupReserveItemView",this)
    }

    /**
     * pageIndex and pageInnerIndex are not read in the body.
     */
    private fun generateItemData(jsonObject: JSONObject, viewFloor: FloorReserveItemView, pageIndex: Int, pageInnerIndex: Int, cell: BaseCell<*>) {
        try {
            val category = jsonObject.optString("categoryName")
            if (category != null && category.isNotEmpty()) {
                // The two spaces on each side pad the ImageBackgroundSpan label. For "Art" the
                // padded text is 7 chars, so the background spans 0..7 and the 16sp bold spans
                // start at 7, leaving the label at its own size.
                val colorCategory = "  " + category + "  "
                val builder_title = SpannableStringBuilder()
                builder_title.append(colorCategory)
                builder_title.setSpan(SpanHelper.ImageBackgroundSpan(context), 0, colorCategory.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder_title.append(" ")
                builder_title.append(jsonObject.optString("contentName"))
                var textSize = ScreenUtils.sp2px(context, 16f)
                builder_title.setSpan(AbsoluteSizeSpan(textSize), colorCategory.length, builder_title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                builder_title.setSpan(StyleSpan(Typeface.BOLD), colorCategory.length, builder_title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                viewFloor.tv_title?.text = builder_title
            } else {
                val builder_title = SpannableStringBuilder()
                builder_title.append(jsonObject.optString("contentName"))
                var textSize = ScreenUtils.sp2px(context, 16f)
                builder_title.setSpan(AbsoluteSizeSpan(textSize), 0, builder_title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                builder_title.setSpan(StyleSpan(Typeface.BOLD), 0, builder_title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                viewFloor.tv_title?.text = builder_title
            }

            viewFloor.tv_teacherName?.text = jsonObject.optString("createUserName")

            viewFloor.iv_cover?.let {
                it.displayListCover(jsonObject.optString("coverUrl"))
            }
            var count = jsonObject.optLong("studyNum")
            // A count of zero or less shows the "none" string instead of the formatted count.
            if (count > 0) {
                viewFloor.tv_count?.let {
                    val formatCount = context.getString(R.string.discover_format_ancient_list_item_content_reserveCount)
                    val countStr = NumberUtils.processCountNumber(context, count)
                    val result = String.format(formatCount, countStr)
                    it.text = result
                }
            } else {
                viewFloor.tv_count?.text = context.getString(R.string.discover_content_reservecount_none)
            }
            val forecastInfo = jsonObject.optJSONObject("forecastInfo")
            // Without forecastInfo, the divider is hidden and the time text is cleared, so a
            // reused slot shows no old dates.
            if (forecastInfo != null) {
                viewFloor.v_time_div?.visibility = View.VISIBLE
                // The range is formatted against device time adjusted by the remote offset held in
                // SPDefaultContext.
                viewFloor.tv_time?.text = DiscoverTimeUtils.mergeTwoDateV9(
                        SPDefaultContext.getInstance().currentTimeWithRemoteOffset,
                        forecastInfo.optString("forecastStartDate"),
                        forecastInfo.optString("forecastEndDate")
                )
            } else {
                viewFloor.v_time_div?.visibility = View.GONE
                viewFloor.tv_time?.text = ""
            }
            viewFloor.iv_daka?.visibility = if (!jsonObject.optBoolean("hasDaKa")) View.GONE else View.VISIBLE
            // Set only after all fields are filled. If an exception occurs earlier, the slot keeps
            // its previous holderObject and gets no new click listener.
            viewFloor.holderObject = jsonObject
            cell.setOnClickListener(viewFloor, cell.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDataChange(changeModel: DataChangeModel) {
        // Every slot receives the change, whatever its visibility or holderObject.
        for (viewFloor in viewArrayFloor) {
            viewFloor.onReserveCountChange(changeModel)
        }
    }


    override fun cellInited(cell: BaseCell<*>?) {
        //no-op
    }
}
