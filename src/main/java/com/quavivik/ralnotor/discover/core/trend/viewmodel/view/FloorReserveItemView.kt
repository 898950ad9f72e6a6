/*
 * Shows a reserved course as a list item and refreshes its reservation count when a change event
 * arrives. init inflates the layout given by getLayoutResId and looks up the child views, which
 * stay null if a layout lacks an id. holderObject holds the item's JSON. onReserveCountChange
 * compares the event's id with that JSON's contentId before rewriting the count.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.utils.NumberUtils

import org.json.JSONObject

open class FloorReserveItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    var tv_title: TextView? = null
    var tv_teacherName: TextView? = null
    var tv_count: TextView? = null
    var tv_time: TextView? = null
    var iv_cover: ImageView? = null
    var v_time_div: View? = null
    var iv_daka: ImageView? = null
    /**
     * This must be set for onReserveCountChange to do anything; it supplies both the contentId to
     * match and the studyNum to show.
     */
    var holderObject: JSONObject? = null

    init {
        // getLayoutResId runs during construction, so a subclass override runs before that
        // subclass's own properties are initialised and must not depend on them.
        inflate(context, getLayoutResId(), this)

        tv_title = findViewById(R.id.list_item_coursename)
        tv_teacherName = findViewById(R.id.list_item_teacher_name)
        tv_count = findViewById(R.id.list_item_partakenumber)
        tv_time = findViewById(R.id.list_item_time)
        iv_cover = findViewById(R.id.list_item_image)
        v_time_div = findViewById(R.id.list_item_div)
        iv_daka = findViewById(R.id.list_item_daka)
    }

    open fun getLayoutResId(): Int {
        return R.layout.discover_item_floor_reserve
    }

    fun onReserveCountChange(countChange: DataChangeModel) {
        if (null == holderObject) {
            return
        }
        // org.json's optString returns an empty string for a missing key, so an item without a
        // contentId only matches an event whose changeId is empty.
        if (countChange.changeId != holderObject?.optString("contentId")) {
            return
        }
        // The count shown comes from holderObject, not from the event, so the new studyNum must
        // already be in holderObject when this is called.
        val studyCount = holderObject?.optLong("studyNum") ?: 0L
        Log.d("FloorReserveItemView", "refresh by: " + countChange.changeId + " , and we have found baseCell->childView: $this , and studyNum: " + studyCount)
        // A missing or zero studyNum (optLong gives 0) shows the "none" string; any positive value
        // goes through NumberUtils into the reserve-count format.
        if (studyCount > 0) {
            tv_count?.text = String.format(
                this@FloorReserveItemView.context.getString(R.string.discover_format_ancient_list_item_content_reserveCount),
                NumberUtils.processCountNumber(this@FloorReserveItemView.context, studyCount)
            )
        } else {
            tv_count?.text = this@FloorReserveItemView.context.getString(R.string.discover_content_reservecount_none)
        }
    }

}
