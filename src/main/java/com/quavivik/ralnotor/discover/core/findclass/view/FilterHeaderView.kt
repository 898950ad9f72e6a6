/*
 * A header row with two mutually exclusive tabs and a filter button, bound as a Tangram cell view.
 * Tapping a tab restyles both labels. Once a cell is attached and the choice changes, the tap also
 * posts "filtrateTabClick" with the tab value and interest id on the cell's BusSupport.
 * postBindView registers a handler for "filtrateConditionChange" events, which recolours the
 * filter button, and postUnBindView unregisters that same wrapper. cellInited must run before both
 * bind callbacks, since they dereference the stored cell with !!.
 */
package com.quavivik.ralnotor.discover.core.findclass.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat

import com.quavivik.ralnotor.common.annotation.DoNotStrip
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.tmall.wireless.tangram.eventbus.BusSupport
import com.tmall.wireless.tangram.eventbus.Event
import com.tmall.wireless.tangram.eventbus.EventContext
import com.tmall.wireless.tangram.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

/**
 *  Describe: 筛选的热门、最新切换
 */
class FilterHeaderView : LinearLayout, ITangramViewLifeCycle {

    // 热门最新
    private lateinit var mTvHotClassText: TextView
    private lateinit var mTvNewClassText: TextView
    // 筛选按钮
    private lateinit var mTvFilterText: TextView

    private var mCell: BaseCell<*>? = null

    /**
     * Read from the cell's "ccInterestId" param in postBindView and 0 until then. It is sent with
     * tab events and used to ignore condition-change events meant for another header.
     */
    private var mInterestId: Int = 0 // 本地兴趣build

    /**
     * Tab values posted under INTEREST_TYPE: 1 for the first tab, 2 for the second.
     */
    private val FRAGMENT_HOT_INTEREST_TYPE: Int = 1
    private val FRAGMENT_NEW_INTEREST_TYPE: Int = 2
    /**
     * Last tab value posted; 0 means none yet, so the first tap on either tab always posts.
     */
    private var mInterestType: Int = 0


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.discover_screen_head_layout, this)
        mTvHotClassText = findViewById(R.id.tv_hot_class)
        mTvNewClassText = findViewById(R.id.tv_new_class)
        mTvFilterText = findViewById(R.id.tv_filter)
    }

    lateinit var onClick: OnClickListener
    private lateinit var filtrateConditionChange: EventHandlerWrapper

    /**
     * Kotlin runs this block before the constructor body, so the view fields are still unset here;
     * the listener reads them only when a tap arrives.
     */
    init {
        onClick = OnClickListener { v ->
            var interestType: Int = FRAGMENT_HOT_INTEREST_TYPE
            if (v.getId() == mTvHotClassText.id) {
                mTvHotClassText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                mTvNewClassText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                mTvNewClassText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                mTvHotClassText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

                mTvHotClassText.setTextColor(resources.getColor(R.color.discover_filter_title_selector))
                mTvNewClassText.setTextColor(resources.getColor(R.color.discover_filter_title_un_selector))
                interestType = FRAGMENT_HOT_INTEREST_TYPE
            } else {
                mTvHotClassText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                mTvNewClassText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                mTvNewClassText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                mTvHotClassText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                mTvHotClassText.setTextColor(resources.getColor(R.color.discover_filter_title_un_selector))
                mTvNewClassText.setTextColor(resources.getColor(R.color.discover_filter_title_selector))
                interestType = FRAGMENT_NEW_INTEREST_TYPE
            }

            // Styling is applied even without a cell; only the event and analytics need one.
            val cell = mCell ?: return@OnClickListener

            // Re-tapping the selected tab stops here, so neither the event nor the analytics call
            // repeats. Example: the first tap on tab 1 compares 0 with 1 and posts; a second tap
            // compares 1 with 1 and returns.
            if (mInterestType == interestType) {
                return@OnClickListener
            }

            mInterestType = interestType
            cell.serviceManager!!.getService(BusSupport::class.java)?.let {
                val args = ArrayMap<String, String>()
                args[INTEREST_TYPE] = interestType.toString()
                args["ccInterestId"] = mInterestId.toString()
                it.post(BusSupport.obtainEvent("filtrateTabClick", cell.id, args, EventContext()))
            }

            BICenter.interestPageCourseListNavigationBarClick(context, if(v.getId() == mTvHotClassText.id) "HotCourseListButton" else "NewCourseListButton")
        }

        // The wrapper names the method filtrateConditionChange as a string, so renaming that
        // method breaks delivery.
        filtrateConditionChange = BusSupport.wrapEventHandler("filtrateConditionChange", null, this, "filtrateConditionChange")
    }

    companion object {
        const val INTEREST_TYPE = "interestType"
    }

    override fun cellInited(cell: BaseCell<*>?) {
        mCell = cell
    }

    /**
     * Listeners and bus registration are redone on every bind; a null cell skips them all.
     */
    override fun postBindView(cell: BaseCell<*>?) {
        cell ?: return
        setBackgroundColor(resources.getColor(R.color.discover_home_fragment_bg))

        mInterestId = cell.optIntParam("ccInterestId")
        mTvHotClassText.setOnClickListener(onClick)
        mTvNewClassText.setOnClickListener(onClick)

        // Posts through mCell, the cell last stored by cellInited, not the bind argument.
        mTvFilterText.setOnClickListener {
            mCell!!.let {
                val event = BusSupport.obtainEvent("filtrateConditionClick", it.id, null, EventContext())
                it.serviceManager!!.getService(BusSupport::class.java)?.post(event)
            }

            BICenter.interestPageCouresListFilterBottonClick(context)
        }

        // Pairs with the unregister in postUnBindView; a null BusSupport skips both silently.
        mCell!!.let {
            val busSupport = it.serviceManager!!.getService(BusSupport::class.java)
            busSupport?.register(filtrateConditionChange)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
        mCell!!.let {
            val busSupport = it.serviceManager!!.getService(BusSupport::class.java)
            busSupport?.unregister(filtrateConditionChange)
        }
    }

    /**
     * 是否有筛选
     */
    @DoNotStrip
    fun filtrateConditionChange(event: Event) {
        // A missing args map, condition or interest id ends the call with no change.
        event.args ?: return
        event.args.get("filtrateCondition") ?: return
        event.args.get("ccInterestId") ?: return

        // A non-integer id string makes parseInt throw NumberFormatException.
        val interestId = Integer.parseInt((event.args.get("ccInterestId") as String?)!!)
        if (interestId != mInterestId) {
            return
        }

        // Any condition value other than "filtrateHasCondition" restores the default icon and
        // colour.
        val hasFiltrateCondition = event.args.get("filtrateCondition") == "filtrateHasCondition"
        val filterBtnIcon = if (Build.VERSION.SDK_INT > 21) {
            context.resources.getDrawable(if (hasFiltrateCondition) R.drawable.discover_filtrate_btn_selected else R.drawable.discover_filter_btn_icon)
        } else {
            ContextCompat.getDrawable(context, if (hasFiltrateCondition) R.drawable.discover_filtrate_btn_selected else R.drawable.discover_filter_btn_icon)
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are first set to
        // its minimum size.
        filterBtnIcon!!.setBounds(0, 0, filterBtnIcon.minimumWidth, filterBtnIcon.minimumHeight)
        mTvFilterText.setCompoundDrawables(filterBtnIcon, null, null, null)
        mTvFilterText.setTextColor(resources.getColor(if (hasFiltrateCondition) R.color.discover_filter_text_selected_color else R.color.discover_filter_text_unselected_color))
    }
}
