/*
 * Renders a discover list card for a scheduled live trailer and lets the user add or cancel a
 * reservation from its action button. showAllData reads the first subContentList entry and
 * installs a click listener on the button. That listener logs an analytics event. For charged
 * entries it forwards the click to the whole card; otherwise it asks the discover business service
 * to add or cancel the reservation. The network callbacks change isReserve and reserveCount on
 * that same JSON entry, then redraw through showReserveInfoView, which calls showReserve to
 * restyle the button. showAllDataWithModel fills the time label from the model's forecast start
 * and end dates.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.BaseListItemModel
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverBusinessService
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.discover.utils.DiscoverTimeUtils
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import org.json.JSONObject

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that Android uses when the
 * view is built in code or inflated from XML.
 */
class TrendLiveTrailerForTrailerItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TrendLiveTrailerBaseView(context, attrs, defStyleAttr) {

    /**
     * Sets the fixed trailer layout once per instance: the top-left tag shows the trailer
     * drawable, the center tag is removed and the time row is shown. The action button starts
     * hidden until showView or showAllData reveals it.
     */
    init {
        mTagTopLeftImageView.visibility = View.VISIBLE
        mTagTopLeftImageView.setImageResource(R.drawable.discover_trend_tag_trailer)
        mTagCenterImageView.visibility = View.GONE
        mActionTextView.visibility = View.GONE
        divForTimeView.visibility = View.VISIBLE
        timeView.visibility = View.VISIBLE
    }

    override fun showView(
        imgUrl: String?, teacherAvatarImgUrl: String?, courseName: String?, teacherName: String?,
        partakeNumber: String?
    ) {
        super.showView(imgUrl, teacherAvatarImgUrl, courseName, teacherName, partakeNumber)
        // Runs after super, so whatever the base binding did, the button ends up visible with the
        // not-reserved label.
        showDefaultInnerView()
    }

    private fun showDefaultInnerView() {
        mActionTextView.visibility = View.VISIBLE
        mActionTextView.text = context.getString(R.string.discover_ancient_user_reserve_no)
    }

    override fun showAllData(jsonObject: JSONObject?) {
        super.showAllData(jsonObject)
        // Resets the button before reading reservation state, so a reused card whose JSON has no
        // subContentList still shows the not-reserved label. showReserve at the end then sets the
        // final text and colors.
        showDefaultInnerView()
        val contentsArray = jsonObject?.optJSONArray("subContentList")
        var reserveData: JSONObject? = null
        if (jsonObject != null && contentsArray != null) {
            // Only the first element of subContentList is used. A present but empty array leaves
            // reserveData null.
            reserveData = contentsArray.optJSONObject(0)
        }
        // The listener keeps a fixed reference to the card and a val copy of the entry, so later
        // changes to the local var cannot affect what the lambda sees.
        val item = this@TrendLiveTrailerForTrailerItem
        val currentReserveData = reserveData
        mActionTextView.setOnClickListener {
            // Disabled at once so repeated taps cannot send duplicate requests. The early-return
            // branches and the network callbacks set it back to clickable.
            mActionTextView.isClickable = false
            // The logged label names the action about to happen: "unreserve" when the entry is
            // already reserved, otherwise "reserve", including when there is no entry.
            BICenter.onChannelContentItemClick(context, 1012,
                mBaseCell,
                if (currentReserveData?.optBoolean("isReserve") == true) "unreserve" else "reserve" )
            // Charged entries send no reservation request: the button is re-enabled and the card's
            // own click handling takes over.
            if (currentReserveData?.optBoolean("isCharge") == true) {
                mActionTextView.isClickable = true
                item.callOnClick()

            } else {
                // With no entry the listener re-enables the button and stops. An entry that lacks
                // videoId still goes on, because optLong returns 0 for a missing key.
                val contentId = currentReserveData?.optLong("videoId") ?: run {
                    mActionTextView.isClickable = true
                    return@setOnClickListener
                }
                // Reaching this line means the entry is non-null, since the elvis branch above
                // returned on null.
                val data = currentReserveData

                val capture = item

                val service =
                    ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
                // The login check runs only when the service lookup succeeds and reports a
                // logged-out user. In that case login is opened and no request is sent.
                if (null != service && !service.isLoginIn()) {
                    val service1 =
                        ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
                    service1?.gotoLogin(context)
                    mActionTextView.isClickable = true
                    return@setOnClickListener
                }
                // The entry's current isReserve picks the direction: reserved leads to
                // cancelReserve, anything else leads to addReserve.
                if (data.optBoolean("isReserve")) {
                    val service1 =
                        ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
                    service1?.cancelReserve(
                        contentId,
                        object : NetworkResponseCallback<Boolean> {
                            // On success the callback re-enables the button, shows a toast, and
                            // marks the entry as not reserved with one fewer reservation, then
                            // redraws. For example, a reserveCount of 3 becomes 2 and the label
                            // shows the formatted 2; 1 becomes 0 and the label shows the none
                            // string.
                            override fun onSuccess(aBoolean: Boolean, fromCache: Boolean) {
                                try {
                                    if (capture.context == null) return
                                    capture.mActionTextView.isClickable = true
                                    ToastUtils.makeText(
                                        capture.context,
                                        capture.context.getString(
                                            R.string.discover_ancient_toast_cancel_reserve_success
                                        ),
                                        0
                                    ).show()
                                    // These put calls change the JSONObject held inside
                                    // subContentList itself, so the next tap reads the new
                                    // isReserve without a reload.
                                    data.put("isReserve", false)
                                    data.put("reserveCount", data.optLong("reserveCount") - 1)
                                    capture.showReserveInfoView(data)


                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onFail(httpCode: Int?, errorMessage: String?) {
                                var errorMessage = errorMessage
                                if (capture.context == null) return
                                capture.mActionTextView.isClickable = true
                                try {
                                    // This one server code is handled like a success: the entry is
                                    // updated as cancelled and the toast text is replaced by a
                                    // resource string instead of the server message.
                                    if (httpCode != null && httpCode == -45005) {
                                        errorMessage = capture.context.getString(
                                            R.string.discover_trailer_toast_reserve_cancle_successed
                                        )
                                        data.put("isReserve", false)
                                        data.put(
                                            "reserveCount",
                                            data.optLong("reserveCount") - 1
                                        )

                                        capture.showReserveInfoView(data)

                                    }
                                    // Any other failure that comes without a message falls back to
                                    // the generic action-failed string.
                                    if (TextUtils.isEmpty(errorMessage)) {
                                        errorMessage =
                                            capture.context.getString(R.string.discover_ancient_toast_action_fail)
                                    }
                                    ToastUtils.makeText(
                                        capture.context, errorMessage, 0
                                    ).show()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                } else {
                    val service1 =
                        ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
                    service1?.addReserve(
                        contentId,
                        object : NetworkResponseCallback<Pair<Boolean, Boolean>> {
                            // The Pair values are never read; only the fact that onSuccess was
                            // called matters.
                            override fun onSuccess(
                                baseBooleanData: Pair<Boolean, Boolean>,
                                fromCache: Boolean
                            ) {
                                try {
                                    if (capture.context == null) {
                                        return
                                    }
                                    capture.mActionTextView.isClickable = true
                                    ToastUtils.makeText(
                                        capture.context,
                                        capture.context.getString(R.string.discover_ancient_toast_reserve_success),
                                        0
                                    ).show()

                                    // Mirrors the cancel path: isReserve becomes true and the
                                    // count rises by one. For example, 0 becomes 1, so the label
                                    // switches from the none string to the formatted count.
                                    data.put("isReserve", true)
                                    data.put(
                                        "reserveCount",
                                        data.optLong("reserveCount") + 1
                                    )

                                    capture.showReserveInfoView(data)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onFail(httpCode: Int?, errorMessage: String?) {
                                var errorMessage = errorMessage
                                if (capture.context == null) return
                                capture.mActionTextView.isClickable = true
                                try {
                                    // Handled like a successful add: the entry is marked reserved,
                                    // the count is incremented and a resource message is shown.
                                    if (httpCode != null && httpCode == -45004) {
                                        errorMessage = capture.context.getString(
                                            R.string.discover_trailer_toast_reserve_successed
                                        )
                                        data.put("isReserve", true)
                                        data.put(
                                            "reserveCount",
                                            data.optLong("reserveCount") + 1
                                        )

                                        capture.showReserveInfoView(data)

                                    }
                                    if (TextUtils.isEmpty(errorMessage)) {
                                        errorMessage =
                                            capture.context.getString(R.string.discover_ancient_toast_action_fail)
                                    }
                                    ToastUtils.makeText(
                                        capture.context, errorMessage, 0
                                    ).show()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                }
            }
        }

        showReserve(reserveData)
    }

    /**
     * A null entry, or a reserveCount of 0 or less, shows the none string. A positive count is
     * shortened through NumberUtils.processCountNumber and placed into the format string. The
     * button is then restyled from the same entry.
     */
    fun showReserveInfoView(data: JSONObject?) {
        val reserveCount: Long = data?.optLong("reserveCount") ?: 0L
        if (reserveCount > 0) {
            val sInfo = context.getString(R.string.discover_format_ancient_list_item_content_reserveCount)
            mPartakeNumberTextView.text = String.format(sInfo, NumberUtils.processCountNumber(context, reserveCount))
        } else {
            mPartakeNumberTextView.text =
                context.getString(R.string.discover_content_reservecount_none)
        }
        showReserve(data)
    }


    /**
     * A null entry counts as not reserved and not charged.
     */
    private fun showReserve(data: JSONObject?) {
        val isReserve = data?.optBoolean("isReserve") == true
        var reserveStr =
            if (isReserve) context.getString(R.string.discover_ancient_user_reserve_yes) else context.getString(
                R.string.discover_ancient_user_reserve_no
            )


        if (data?.optBoolean("isCharge") == true) {
            val chargeStr = context.getString(R.string.discover_program_price)
            // For charged entries, the reserve or not-reserved text is placed into the price
            // format string. Color and background still depend only on isReserve.
            reserveStr = String.format(chargeStr, reserveStr)
        }

        mActionTextView.text = reserveStr
        mActionTextView.setTextColor(context.resources.getColor(if (isReserve) R.color.discover_list_item_ancient_followed else R.color.discover_white))
        mActionTextView.setBackgroundResource(if (isReserve) R.drawable.discover_xml_cotent_item_user_followed else R.drawable.discover_xml_cotent_item_user_unreserve)
    }

    override fun showAllDataWithModel(baseListItemModel: BaseListItemModel<*>) {
        super.showAllDataWithModel(baseListItemModel)
        // Shows the time row again after the base binding. Its text is built from the forecast
        // dates and the current time adjusted by the stored remote offset.
        divForTimeView.visibility = View.VISIBLE
        timeView.visibility = View.VISIBLE
        timeView.text = DiscoverTimeUtils.mergeTwoDateV9(
            SPDefaultContext.getInstance().currentTimeWithRemoteOffset,
            baseListItemModel.forecastStartDate, baseListItemModel.forecastEndDate
        )
    }
}
