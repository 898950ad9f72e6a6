/*
 * Shows one selectable filter tag in a Tangram list and keeps single selection among tags that
 * share an interest id, using the Tangram event bus. Binding reads the name, interest id,
 * selection and position from the cell, then registers the handler. A click clears the selection
 * flag on every sibling cell and posts a filtrateLabelClick event. Each registered tag then
 * selects itself in filtrateLabelClick only if its position matches.
 */
package com.quavivik.ralnotor.discover.core.findclass.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import com.quavivik.ralnotor.common.annotation.DoNotStrip
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.tmall.wireless.tangram.eventbus.BusSupport
import com.tmall.wireless.tangram.eventbus.Event
import com.tmall.wireless.tangram.eventbus.EventContext
import com.tmall.wireless.tangram.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.cell.LinearScrollCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import org.json.JSONException

/**
 * 课程列表多维筛选标签
 *
 */
class FilterTagItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {
    private val titleText: TextView
    /**
     * Sends filtrateLabelClick events to this view's method of the same name; it is registered on
     * each bind and unregistered on unbind.
     */
    private val eventHandlerWrapper: EventHandlerWrapper
    /**
     * Set in cellInited; its extras keep the selection flag, and its parent supplies the sibling
     * cells that are cleared on click.
     */
    private var mCell: BaseCell<*>? = null
    private var mInterestId: Int = 0

    init {
        inflate(context, R.layout.discover_filter_tag_item, this)
        titleText = findViewById(R.id.titleText)

        eventHandlerWrapper = BusSupport.wrapEventHandler("filtrateLabelClick", null, this, "filtrateLabelClick")
    }

    override fun cellInited(cell: BaseCell<*>?) {
        mCell = cell
    }

    override fun postBindView(cell: BaseCell<*>?) {
        titleText.text = cell?.optStringParam(TAB_NAME)
        if (cell != null) {
            mInterestId = cell.optIntParam("ccInterestId")
            val isSelector = cell.optBoolParam(IS_SELECTOR)
            titleText.isSelected = isSelector
            titleText.setTextColor(if (isSelector) resources.getColor(R.color.discover_list_item_followed) else resources.getColor(R.color.discover_filter_tag_item_color))
            // The position string is kept in the tag so that filtrateLabelClick can compare it
            // with the position of the clicked tag.
            titleText.tag = cell.optStringParam(POSITION)
        }
        setOnClickListener {
            val serviceManager = cell!!.serviceManager!!
            val service = serviceManager.getService(BusSupport::class.java)
            if (null != service) {
                val eventContext = EventContext()
                val args = ArrayMap<String, String>()
                args[POSITION] = cell.optStringParam(POSITION)
                // Tapping the tag that is already selected sends "0", and every listener then
                // deselects, because a match needs tabId > 0.
                args[TAB_ID] = if (titleText.isSelected) "0" else cell.optStringParam(TAB_ID)//取消选中的时候tabId为0
                args["ccInterestId"] = mInterestId.toString()
                val cellList = mCell?.parent?.cells
                if (cellList != null) {
                    for (item in cellList) {
                        // Every cell of the parent must be a LinearScrollCell, or this cast throws
                        // ClassCastException.
                        val linearScrollCell = item as LinearScrollCell
                        linearScrollCell.cells.forEach {
                            it.extras.put(IS_SELECTOR, false)
                        }
                    }
                }
                val e = BusSupport.obtainEvent("filtrateLabelClick", cell.id, args, eventContext)
                service.post(e)
            }
            BICenter.interestPageCourseListCourseLabelButtonClick(context, cell.optStringParam(TAB_ID), mInterestId.toString())
        }
        // The handler is registered on every bind and removed in postUnBindView, so the two calls
        // must stay paired.
        cell!!.serviceManager!!.getService(BusSupport::class.java).register(eventHandlerWrapper)
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
        cell!!.serviceManager!!.getService(BusSupport::class.java).unregister(eventHandlerWrapper)
    }

    private fun changeSelector(isSelector: Boolean) {
        titleText.isSelected = isSelector
        titleText.setTextColor(if (isSelector) resources.getColor(R.color.discover_list_item_followed) else resources.getColor(R.color.discover_filter_tag_item_color))
    }

    @DoNotStrip
    @Throws(JSONException::class)
    fun filtrateLabelClick(event: Event) {
        if (titleText.tag == null || event.args == null) {
            return
        }
        if (event.args.get("ccInterestId") == null) {
            return
        }
        if (event.args.get(TAB_ID) == null) {
            return
        }
        if ((event.args.get("ccInterestId") as String).toInt() != mInterestId) {
            return
        }

        val position = titleText.tag as String
        val tabId = event.args.get(TAB_ID)!!.toString().toInt()
        // Example: a tag at position "2" gets an event with position "2" and tabId "7" and is
        // selected; the same event deselects a tag at "3", and tabId "0" deselects both.
        val selector = position == event.args.get(POSITION) && tabId > 0
        changeSelector(selector)
        // Writes the state back to the cell data and refreshes it, so a rebind shows the same
        // selection.
        mCell?.extras?.put(IS_SELECTOR, selector)
        mCell?.notifyDataChange()
    }

    companion object {

        const val TAB_ID = "tabId"
        const val TAB_NAME = "tabName"
        const val IS_SELECTOR = "isSelector"
        const val POSITION = "position"
    }

}
