/*
 * Renders a program trailer list item whose action button reserves or cancels a reservation for
 * the video in the first entry of "subContentList". showAllData captures that JSON entry and
 * attaches the click handler, then showReserve draws the count, label, colour and background from
 * it. A click disables the button, logs an analytics event, and then does one of four things: it
 * hands charged items to the view's own click handling, redirects to login, or asks
 * IDiscoverBusinessService to add or cancel the reservation. The network callbacks re-enable the
 * button, show a toast, change "isReserve" and "reserveCount" in the captured JSONObject itself,
 * and redraw from that updated object.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.widget.Toast
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverBusinessService
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.discover.utils.NumberUtils
import org.json.JSONObject

/**
 * [ListItemContentProgramTrailer] - 预约相关
 */
open class ListItemContentProgramTrailer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ListItemContentProgramBase(context, attrs, defStyleAttr) {

    /**
     * The trailer tag replaces the centre tag, and the action button starts hidden; only
     * showDefaultInnerView makes it visible again, and only for inner views.
     */
    init {
        mTagTopLeftImageView.visibility = View.VISIBLE
        mTagTopLeftImageView.setImageResource(R.drawable.discover_trend_tag_trailer)
        mTagCenterImageView.visibility = View.GONE

        mActionTextView.visibility = View.GONE
    }

    /**
     * After the base fills the shared fields, inner views get the default "not reserved" label, so
     * a reused view does not keep the previous item's button state.
     */
    override fun showView(imgUrl: String?, teacherAvatarImgUrl: String?, courseName: String?, teacherName: String?, partakeNumber: String?) {
        super.showView(imgUrl, teacherAvatarImgUrl, courseName, teacherName, partakeNumber)
        showDefaultInnerView()
    }

    private fun showDefaultInnerView() {
        if (isInnerView) {
            mActionTextView.visibility = View.VISIBLE
            mActionTextView.text = context.getString(R.string.discover_ancient_user_reserve_no)
        }
    }

    override fun showAllData(jsonObject: JSONObject?) {
        super.showAllData(jsonObject)
        showDefaultInnerView()

        // Only the first sub-content entry is used, and it is null when the array or entry is
        // missing. The listener closure and the callbacks hold this same object, so every state
        // change is written back into the data the item was bound with.
        var item: JSONObject? = jsonObject?.optJSONArray("subContentList")?.optJSONObject(0)
        mActionTextView.setOnClickListener {

            // The button stays unclickable while a request may be pending, so repeated taps cannot
            // send duplicate reserve or cancel calls; each exit path below turns clicking back on.
            mActionTextView.setClickable(false)

            // The analytics topic reflects the state before the click, so tapping an already
            // reserved item logs "unreserve".
            var topic = "reserve"
            if (item != null && item!!.optBoolean("isReserve")) {
                topic = "unreserve"
            }
            BICenter.onChannelContentItemClick(context, 1012, mBaseCell, topic)

            // Charged items never reserve from here. The button is re-enabled and the whole item
            // view's click is fired instead, so the normal item click handling takes over.
            if (item != null && item!!.optBoolean("isCharge")) {
                mActionTextView.setClickable(true)
                callOnClick()
                return@setOnClickListener
            }
            // The click is aborted only when the item is null. A missing "videoId" key still goes
            // ahead, because optLong returns 0 for it.
            var videoId = item?.optLong("videoId") ?: run {
                mActionTextView.setClickable(true)
                return@setOnClickListener
            }

            var service: IDiscoverBusinessService? = ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
            // A guest is sent to login and nothing is reserved. When no service is registered,
            // this check is skipped.
            if (service != null && !service!!.isLoginIn()) {
                mActionTextView.setClickable(true)

                ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)?.gotoLogin(context)
                return@setOnClickListener
            }

            // The current "isReserve" flag decides whether the tap cancels or adds the
            // reservation.
            if (item?.optBoolean("isReserve") == true) {
                ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)?.cancelReserve(videoId, object : NetworkResponseCallback<Boolean> {
                    override fun onSuccess(data: Boolean, fromCache: Boolean) {
                        try {
                            if (context == null) {
                                return
                            }

                            mActionTextView.setClickable(true)

                            ToastUtils.makeText(context, context.getString(R.string.discover_ancient_toast_cancel_reserve_success), Toast.LENGTH_SHORT).show()

                            // The local state is flipped and the count is decremented, so the UI
                            // updates without a refetch; for example, a "reserveCount" of 5
                            // becomes 4 and the label switches to the not-reserved text.
                            item!!.put("isReserve", false)
                            item!!.put("reserveCount", item!!.optLong("reserveCount") - 1)
                            showReserve(item)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFail(code: Int?, msg: String?) {
                        if (context == null) {
                            return
                        }
                        try {
                            var errmsg: String = msg ?: ""
                            mActionTextView.setClickable(true)

                            // A fail code of -45005 is handled as a completed cancel. The state is
                            // flipped and the count is decremented as on success, and a dedicated
                            // message replaces the server's message.
                            if (code != null && code == -45005) {
                                errmsg = context.getString(R.string.discover_trailer_toast_reserve_cancle_successed)
                                item!!.put("isReserve", false)
                                item!!.put("reserveCount", item!!.optLong("reserveCount") - 1)
                                showReserve(item)
                            }

                            // An empty or null server message falls back to a generic failure
                            // text, so a toast is always shown.
                            if (TextUtils.isEmpty(errmsg)) {
                                errmsg = context.getString(R.string.discover_ancient_toast_action_fail)
                            }
                            ToastUtils.makeText(context, errmsg, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            } else {
                ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)?.addReserve(videoId, object : NetworkResponseCallback<Pair<Boolean, Boolean>> {
                    override fun onSuccess(data: Pair<Boolean, Boolean>, fromCache: Boolean) {
                        try {
                            if (context == null) {
                                return
                            }
                            mActionTextView.setClickable(true)

                            ToastUtils.makeText(context, context.getString(R.string.discover_ancient_toast_reserve_success), Toast.LENGTH_SHORT).show()

                            // This mirrors the cancel path: "isReserve" becomes true and the count
                            // goes up by one, so 0 becomes 1 and the count text switches from the
                            // "none" string to the formatted number.
                            item!!.put("isReserve", true)
                            item!!.put("reserveCount", item!!.optLong("reserveCount") + 1)
                            showReserve(item)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFail(code: Int?, msg: String?) {
                        if (context == null) {
                            return
                        }
                        try {
                            var errmsg: String = msg ?: ""
                            mActionTextView.setClickable(true)

                            // A fail code of -45004 is handled as a completed reservation, with
                            // the same local update as onSuccess.
                            if (code != null && code == -45004) {
                                errmsg = context.getString(R.string.discover_trailer_toast_reserve_successed)
                                item!!.put("isReserve", true)
                                item!!.put("reserveCount", item!!.optLong("reserveCount") + 1)
                                showReserve(item)
                            }

                            if (TextUtils.isEmpty(errmsg)) {
                                errmsg = context.getString(R.string.discover_ancient_toast_action_fail)
                            }
                            ToastUtils.makeText(context, errmsg, Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        }

        // The initial render comes from the bound data, before any click happens; a null item
        // renders as unreserved with no count.
        showReserve(item)
    }

    /**
     * This is open so subclasses can change or suppress the count line; showReserve calls it on
     * every redraw.
     */
    open fun showReserveInfoView(data: JSONObject?) {

        // Null data or a missing key yields 0, which shows the "none" string instead of a number;
        // positive counts go through NumberUtils.processCountNumber before being formatted.
        var reserveCount = data?.optLong("reserveCount") ?: 0
        if (reserveCount > 0) {
            var format = context.getString(R.string.discover_format_ancient_list_item_content_reserveCount)
            format = String.format(format, NumberUtils.processCountNumber(context, reserveCount))
            mPartakeNumberTextView.text = format
        } else {
            var reserveCountText = context.getString(R.string.discover_content_reservecount_none)
            mPartakeNumberTextView.text = reserveCountText
        }
    }

    /**
     * The label, text colour and background all switch on "isReserve", so they stay consistent
     * with each other; a null item renders as not reserved.
     */
    private fun showReserve(item: JSONObject?) {

        showReserveInfoView(item)

        var actionText = context.getString(
                if (item != null && item!!.optBoolean("isReserve"))
                    R.string.discover_ancient_user_reserve_yes
                else
                    R.string.discover_ancient_user_reserve_no);

        // For charged items, the reserve or not-reserved label is inserted into the price format
        // string.
        if (item != null && item!!.optBoolean("isCharge")) {
            var format = context.getString(R.string.discover_program_price)
            actionText = String.format(format, actionText)
        }

        mActionTextView.text = actionText

        mActionTextView.setTextColor(context.getResources().getColor(
                if (item != null && item!!.optBoolean("isReserve"))
                    R.color.discover_list_item_ancient_followed
                else
                    R.color.discover_white))

        mActionTextView.setBackgroundResource(
                if (item != null && item!!.optBoolean("isReserve"))
                    R.drawable.discover_xml_cotent_item_user_followed
                else
                    R.drawable.discover_xml_cotent_item_user_unreserve)
    }


}
