/*
 * Fills a Tangram list item for a course preview from its cell params and keeps its reserve button
 * in step with the server. The item shows a title with an optional category badge, the teacher
 * name, a cover, a forecast time range, a check-in icon, a reserve count and the reserve status.
 * postBindView stores the cell and sets a click listener on the status layout. A tap either falls
 * through to the item's own click, sends the user to login, or adds or cancels the reservation
 * through IDiscoverBusinessService. Each network callback writes forecastInfo.isReserve into the
 * cell's extras, broadcasts a contentReserveChange through CCDataChangeObserveService, and redraws
 * only if this view is still bound to that same cell.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.SpanHelper
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverBusinessService
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.discover.utils.DiscoverTimeUtils
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.discover.core.trend.service.IReserveWXDialog

import org.json.JSONObject

/**
 * func:趋势页-一个预告状态的item view
 */
class FloorReserveStatusItemView : FloorReserveItemView, ITangramViewLifeCycle {
    /**
     * The cell most recently bound. Network callbacks compare it by identity with the cell they
     * captured, so a recycled view is not redrawn with another item's state.
     */
    private var cell: BaseCell<*>? = null
    /**
     * Read as a string on bind. The click path reads the same param again as a long (optLongParam)
     * to get courseId.
     */
    private var contentId: String? = null

    /**
     * The status widgets are resolved once in the constructor from ids in the status layout, and
     * they are non-null from then on.
     */
    private var statusTextView: TextView
    private var statusImageView: ImageView
    private var statusLayout: View

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        statusImageView = findViewById<ImageView>(R.id.list_item_reserve_status_img)
        statusTextView = findViewById<TextView>(R.id.list_item_reserve_status_tv)
        statusLayout = findViewById<View>(R.id.list_item_reserve_status_layout)
    }

    /**
     * The status widget ids looked up in the constructor come from this layout.
     */
    override fun getLayoutResId(): Int {
        return R.layout.discover_item_floor_reserve_status
    }

    override fun cellInited(cell: BaseCell<*>?) {}

    public override fun postBindView(cell: BaseCell<*>?) {
        this.cell = cell
        contentId = cell?.optStringParam("contentId")
        val categoryName = cell?.optStringParam("categoryName")
        // With a category, the title becomes a padded badge followed by the content name.
        if (categoryName != null && categoryName.isNotEmpty()) {
            // Two spaces on each side give the badge span room around the text. For example, "Art"
            // gives "  Art  " of length 7, so ImageBackgroundSpan covers 0..7.
            val prefix = "  " + categoryName + "  "
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(prefix)
            spannableStringBuilder.setSpan(SpanHelper.ImageBackgroundSpan(context), 0, prefix.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The separator space falls inside the size and bold range, because that range starts
            // at prefix.length.
            spannableStringBuilder.append(" ")
            spannableStringBuilder.append(cell?.optStringParam("contentName"))
            val mTextSize = ScreenUtils.sp2px(context, 16f)
            // Size and bold start at prefix.length and run to the end, so the badge characters
            // keep the span's own look.
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(mTextSize), prefix.length, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), prefix.length, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tv_title?.text = spannableStringBuilder
        } else {
            // Without a category, the whole name gets the 16sp bold styling.
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(cell?.optStringParam("contentName"))
            val mTextSize = ScreenUtils.sp2px(context, 16f)
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(mTextSize), 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tv_title?.text = spannableStringBuilder
        }
        tv_teacherName?.text = cell?.optStringParam("createUserName")

        iv_cover?.displayListCover(cell?.optStringParam("coverUrl"))

        // 课程开课时间
        if (cell != null && cell.hasParam("forecastInfo")) {
            v_time_div?.visibility = View.VISIBLE
            tv_time?.let {
                // The time is taken with the remote offset, so the forecast range is compared with
                // server-adjusted time rather than the raw device clock.
                val now = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()
                val forecastStartDate = cell.optJsonObjectParam("forecastInfo")?.optString("forecastStartDate")
                val forecastEndDate = cell.optJsonObjectParam("forecastInfo")?.optString("forecastEndDate")
                var time = DiscoverTimeUtils.mergeTwoDateV9(now, forecastStartDate, forecastEndDate)
                it.text = time
            }
        } else {
            v_time_div?.visibility = View.GONE
            tv_time?.text = ""
        }

        // 是否有打卡
        iv_daka?.visibility = if (cell != null && cell.optBoolParam("hasDaKa")) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Each bind replaces the listener, so the lambda always captures the current cell.
        statusLayout.setOnClickListener {
            // Disabled first to block repeated taps. Each branch below that sends a request turns
            // it back on in its callback.
            statusLayout.isClickable = false
            // && binds tighter than ||. The tap falls through when originalPrice is non-empty, or
            // when there is no forecastInfo. callOnClick then fires the item click registered on
            // the last line of postBindView.
            if (cell != null && cell.hasParam("originalPrice") && !TextUtils.isEmpty(cell.optStringParam("originalPrice"))
                    || (cell != null && !cell.hasParam("forecastInfo"))) {
                // 直接点击
                statusLayout.isClickable = true
                callOnClick()
                return@setOnClickListener
            }
            val service = ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
            // If the service lookup returns null, the login check is skipped and the reserve
            // request is attempted.
            if (service != null && !service.isLoginIn()) {
                val service = ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
                service?.gotoLogin(context)
                statusLayout.isClickable = true
                return@setOnClickListener
            }

            // courseId is the numeric contentId. A missing cell ends the tap here.
            val courseId = cell?.optLongParam("contentId") ?: return@setOnClickListener
            val forecastInfo = cell?.optJsonObjectParam("forecastInfo") ?: return@setOnClickListener
            // The state stored in the cell decides the action: a reserved course is cancelled, and
            // any other course is reserved.
            val isReserve = forecastInfo.optBoolean("isReserve")
            if (isReserve) {
                // 取消预约
                BICenter.onReserveCancel(context, courseId.toString(), cell?.optStringParam("tab"))
                ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)?.cancelReserve(courseId, object : NetworkResponseCallback<Boolean> {
                    override fun onSuccess(result: Boolean, fromCache: Boolean) {
                        try {
                            if (context == null) {
                                return
                            }
                            statusLayout.isClickable = true
                            ToastUtils.makeText(context, context.getString(R.string.discover_ancient_toast_cancel_reserve_success), Toast.LENGTH_SHORT).show()
                            // Writing into extras in place means a later rebind of this cell shows
                            // the new state without a fresh fetch.
                            cell?.extras?.optJSONObject("forecastInfo")?.put("isReserve", false)
                            BridgeServiceManager.getInstance()
                                    .getService(CCDataChangeObserveService::class.java)?.notifyDataChange(DataChangeModel("contentReserveChange",
                                    "$courseId", -1, "FloorReserveStatusItemView->cancelReserve"))

                            // The captured cell is updated even if the view has moved on. It is
                            // redrawn only if this view still shows it.
                            if (this@FloorReserveStatusItemView.cell === cell) showReserveInfoView(cell?.extras)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFail(httpCode: Int?, failMessage: String?) {
                        if (context == null) {
                            return
                        }
                        statusLayout.isClickable = true
                        try {
                            var msg = failMessage
                            // On cancel, code -45005 is handled like success. The cell is marked
                            // unreserved, listeners are notified, and the shown message is
                            // replaced.
                            if (httpCode != null && httpCode == -45005) {
                                msg = context.getString(R.string.discover_trailer_toast_reserve_cancle_successed)
                                cell?.extras?.optJSONObject("forecastInfo")?.put("isReserve", false)
                                BridgeServiceManager.getInstance()
                                        .getService(CCDataChangeObserveService::class.java)?.notifyDataChange(DataChangeModel("contentReserveChange",
                                        "$courseId", -1, "FloorReserveStatusItemView->cancelReserve"))
                                if (this@FloorReserveStatusItemView.cell === cell) showReserveInfoView(cell?.extras)
                            }
                            // If the server gives no message, a generic failure string is shown.
                            if (TextUtils.isEmpty(msg)) {
                                msg = context.getString(R.string.discover_ancient_toast_action_fail)
                            }
                            ToastUtils.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            } else {
                BICenter.onReserveSub(context, courseId.toString(), (cell?.optStringParam("tab")))
                // The add callback receives a Pair. Its second value decides whether the alarm
                // dialog is shown.
                ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)?.addReserve(courseId, object : NetworkResponseCallback<Pair<Boolean, Boolean>> {
                    override fun onSuccess(result: Pair<Boolean, Boolean>, fromCache: Boolean) {
                        try {
                            if (context == null) {
                                return
                            }
                            statusLayout.isClickable = true
                            ToastUtils.makeText(context, context.getString(R.string.discover_ancient_toast_reserve_success), Toast.LENGTH_SHORT).show()
                            // The local state is updated before the redraw and the broadcast, so
                            // both see isReserve = true.
                            cell?.extras?.optJSONObject("forecastInfo")?.put("isReserve", true) // show ui
                            if (this@FloorReserveStatusItemView.cell === cell) showReserveInfoView(cell?.extras)
                            BridgeServiceManager.getInstance()
                                    .getService(CCDataChangeObserveService::class.java)?.notifyDataChange(DataChangeModel("contentReserveChange",
                                    "$courseId", 1, "FloorReserveStatusItemView->addReserve"))
                            // When the second flag is false, the cell's own service manager is
                            // asked to show the reminder dialog for this course.
                            if (!result.second) {
                                cell?.serviceManager?.getService(IReserveWXDialog::class.java)?.showReserveAlarmDialog(courseId.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFail(httpCode: Int?, failMessage: String?) {
                        if (context == null) {
                            return
                        }
                        statusLayout.isClickable = true
                        try {
                            // On add, code -45004 is handled as already reserved: the state is set
                            // to true and listeners are notified. The failure message is still
                            // shown afterwards.
                            if (httpCode != null && httpCode == -45004) {
                                cell?.extras?.optJSONObject("forecastInfo")?.put("isReserve", true)
                                BridgeServiceManager.getInstance()
                                        .getService(CCDataChangeObserveService::class.java)?.notifyDataChange(DataChangeModel("contentReserveChange",
                                        "$courseId", 1, "FloorReserveStatusItemView->addReserve"))

                                if (this@FloorReserveStatusItemView.cell === cell) showReserveInfoView(cell?.extras)
                            }
                            var msg = failMessage
                            if (TextUtils.isEmpty(msg)) {
                                msg = context.getString(R.string.discover_ancient_toast_action_fail)
                            }
                            ToastUtils.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
            }
        }
        // Initial render of the count and status from the cell's extras.
        showReserveInfoView(cell?.extras)
        // Registers this view for the cell type's click handling. The !! throws if postBindView is
        // called with a null cell.
        cell?.setOnClickListener(this@FloorReserveStatusItemView, cell!!.type)
    }

    override fun postUnBindView(cell: BaseCell<*>?) {}

    /**
     * Redraws the count and the status from a cell's extras. The reserve callbacks also call it
     * after they change forecastInfo.
     */
    internal fun showReserveInfoView(`object`: JSONObject?) {
        // A missing object or studyNum gives 0. Any value of 0 or below shows the "none" string
        // instead of a count.
        val walksCount = `object`?.optLong("studyNum") ?: 0
        if (walksCount > 0) {
            tv_count?.let {
                it.text = String.format(context.getString(R.string.discover_format_ancient_list_item_content_reserveCount), NumberUtils.processCountNumber(context, walksCount))
            }
        } else {
            tv_count?.text = context.getString(R.string.discover_content_reservecount_none)
        }
        showReserve(`object`)
    }

    private fun showReserve(`object`: JSONObject?) {
        // A missing object, forecastInfo or isReserve all count as not reserved.
        val isReserve = `object`?.optJSONObject("forecastInfo")?.optBoolean("isReserve") ?: false
        statusTextView.text = if (isReserve) {
            context.getString(R.string.discover_ancient_user_reserve_yes)
        } else {
            context.getString(R.string.discover_ancient_user_reserve_no)
        }
        // Text, color and icon all switch on the same flag, so the three always agree.
        statusTextView.setTextColor(context.resources.getColor(if (isReserve) R.color.discover_list_item_followed else R.color.discover_white))
        statusImageView.setImageResource(if (isReserve) R.drawable.discover_reserve_status_yes else R.drawable.discover_reserve_status_no)
    }
}
