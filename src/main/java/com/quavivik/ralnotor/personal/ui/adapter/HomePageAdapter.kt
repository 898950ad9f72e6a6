/*
 * Feeds a RecyclerView with a user's home-page entries plus one extra status row at the end. When
 * the data list is empty that single row is a header showing loading, empty or failure. Otherwise
 * the last row is a footer showing loading, failure or no-more. Content rows show the author, a
 * relative time and a program card whose layout depends on its live status. Tapping a card opens
 * the content and logs an analytics event. The owner's own entries offer a delete action that goes
 * back to the caller through deleteItem. The caller sets headStatus and footStatus and supplies
 * the retry listener. The context captured when views are created is used by every later bind.
 */
package com.quavivik.ralnotor.personal.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.displayNormalImage
import com.quavivik.ralnotor.personal.R
import com.quavivik.ralnotor.personal.vo.HomePageItem
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.quavivik.ralnotor.widget.CircleImageViewV2
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter

import java.util.Date

/**
 * deleteItem is only invoked from the owner's action sheet. The adapter never removes the item
 * from mData itself, so the caller must update the data and refresh the list.
 */
class HomePageAdapter(
    var mData: List<HomePageItem>,
    val deleteItem: (HomePageItem) -> Unit
) : BaseRecyclerViewAdapter<HomePageItem>(mData) {
    /**
     * View type for the trailing status row. It must differ from TYPE_HEAD_VIEW and from the types
     * the base adapter returns for content rows.
     */
    private val TYPE_FOOT_VIEW = 1
    /**
     * Read by setFooterStatus on each bind. Changing it through setFootStatus does not redraw
     * anything until the footer row is bound again.
     */
    private var footStatus = HomePageAdapter.LoadStatus.LOADING
    /**
     * Shared by the header and the footer, so a retry from either row reaches the same callback.
     */
    private var mListener: LoadMoreFooterView.OnRetryListener? = null
    private val TYPE_HEAD_VIEW = 2
    /**
     * Assigned in onCreateViewHolder and then used by bindViewToItem and transDetailTime. This
     * works because RecyclerView creates a holder before it binds one.
     */
    private lateinit var context: Context

    /**
     * Public and read only when the list is empty. Like footStatus, a new value shows only after
     * the header row is rebound.
     */
    var headStatus = LoadStatus.LOADING

    fun setFootStatus(status: HomePageAdapter.LoadStatus) {
        this.footStatus = status
    }

    fun getFootStatus(): HomePageAdapter.LoadStatus {
        return this.footStatus
    }

    fun setRetryListener(mListener: LoadMoreFooterView.OnRetryListener?) {
        this.mListener = mListener
    }

    /**
     * The extra row is the header when mData is empty and the footer otherwise. For example, 3
     * items give 4 rows.
     */
    override fun getItemCount(): Int {
        return mData.size + 1
    }

    override fun getItemViewType(position: Int):Int{
        // itemCount == 1 means mData is empty, so row 0 is the header rather than a footer.
        if (itemCount == 1) {
            return TYPE_HEAD_VIEW
        } else if (position == mData.size) {
            return TYPE_FOOT_VIEW
        }
        // Content rows take the base adapter's type. onCreateViewHolder treats any type other than
        // the two status types as a content row.
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder?
        context = parent.context
        if (viewType === TYPE_HEAD_VIEW) {
            viewHolder = HeadViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.cc_personal_load_head,
                    parent,
                    false
                )
            )
        } else if (viewType === TYPE_FOOT_VIEW) {
            viewHolder = FooterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.cc_personal_load_foot,
                    parent,
                    false
                )
            )
        } else {
            viewHolder = ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.cc_personal_list_item_homepage,
                    parent,
                    false
                )
            )
        }
        return viewHolder
    }

    enum class LoadStatus {
        LOADING,
        LOAD_EMPTY,
        LOAD_FAIL,
        LOAD_NO_MORE
    }

    /**
     * getItemViewType is recomputed here, so a holder is always cast to the class that matches the
     * current data size.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) === TYPE_HEAD_VIEW) {
            bindViewToHead(holder as HeadViewHolder)
        } else if (getItemViewType(position) === TYPE_FOOT_VIEW) {
            bindViewToFoot(holder as FooterViewHolder)
        } else {
            bindViewToItem(holder as ViewHolder, position)
        }
    }

    /**
     * The retry handler first switches the header back to LOADING and redraws it, so the failure
     * view hides at once before onRetry starts the reload.
     */
    private fun bindViewToHead(holder: HeadViewHolder) {
        setHeadStatus(holder)
        holder.mFail.setOnClickListener {
            headStatus = LoadStatus.LOADING
            setHeadStatus(holder)
            mListener?.onRetry()
        }
    }

    private fun setHeadStatus(holder: HeadViewHolder){
        // LOAD_NO_MORE falls into the empty branch and leaves the header's visibilities as they
        // were.
        when (headStatus) {
            HomePageAdapter.LoadStatus.LOADING -> {
                holder.mLoading.visibility=View.VISIBLE
                holder.mFail.visibility=View.GONE
                holder.mEmpty.visibility=View.GONE
            }
            HomePageAdapter.LoadStatus.LOAD_FAIL -> {
                holder.mLoading.visibility=View.GONE
                holder.mEmpty.visibility=View.GONE
                holder.mFail.visibility=View.VISIBLE
            }
            HomePageAdapter.LoadStatus.LOAD_EMPTY -> {
                holder.mLoading.visibility=View.GONE
                holder.mEmpty.visibility=View.VISIBLE
                holder.mFail.visibility=View.GONE
            }
            else -> {}
        }
    }

    private fun bindViewToFoot(holder: FooterViewHolder) {
        setFooterStatus(holder)
        // Same retry sequence as the header, applied to footStatus.
        holder.mFail.setOnClickListener {
            footStatus = LoadStatus.LOADING
            setFooterStatus(holder)
            mListener?.onRetry()
        }
    }

    /**
     * LOAD_EMPTY has no footer view, so it leaves the footer's visibilities unchanged.
     */
    private fun setFooterStatus(holder: FooterViewHolder){
        when (footStatus) {
            HomePageAdapter.LoadStatus.LOADING -> {
                holder.mLoading.visibility=View.VISIBLE
                holder.mFail.visibility=View.GONE
                holder.mNoMore.visibility=View.GONE
            }
            HomePageAdapter.LoadStatus.LOAD_FAIL -> {
                holder.mLoading.visibility=View.GONE
                holder.mNoMore.visibility=View.GONE
                holder.mFail.visibility=View.VISIBLE
            }
            HomePageAdapter.LoadStatus.LOAD_NO_MORE -> {
                holder.mLoading.visibility=View.GONE
                holder.mNoMore.visibility=View.VISIBLE
                holder.mFail.visibility=View.GONE
            }
            else -> {}
        }
    }

    /**
     * Holders are recycled, so every field that only some branches set is cleared first. Without
     * that, a row would keep the previous item's action text, count, icon or play badge.
     */
    private fun bindViewToItem(holder: ViewHolder, position: Int) {
        val item = mData[position]
        val userInfo = item.userInfo
        // With no user info the row shows the default avatar and a blank name instead of leaving
        // the recycled values.
        if (userInfo == null) {
            holder.mUserIcon.setImageResource(R.drawable.cc_core_avatar_default_icon)
            holder.mUserName.text = ""
        } else {
            holder.mUserIcon.displayAvatarImage(userInfo.avatar)
            // The nickname wins when it is non-empty; otherwise userName is shown. For example, a
            // null or empty nickName with userName "abc" shows "abc".
            holder.mUserName.text = if (userInfo.nickName.isNullOrEmpty()) {
                userInfo.userName
            } else {
                userInfo.nickName
            }
        }
        // Relative time is computed against the clock at bind time, so it only updates when the
        // row is rebound.
        val now = System.currentTimeMillis()
        holder.mUserTime.text = DateTimeUtils.getTimePastFromNow(now, item.messageInfo?.msgTime)
        holder.mUserAction.text = ""
        holder.mVideoTime.text = ""
        holder.mPlayIcon.visibility = View.INVISIBLE
        holder.mVideoName.setCompoundDrawables(null, null, null, null)
        // Without contentDetail the row keeps the cleared state set just above.
        item.contentInfo?.contentDetail?.let {
            // 0: forecast, 10: live, 11: recorded
            when (it.liveStatus) {
                0 -> {
                    // Forecast rows show a formatted schedule from transDetailTime, which can be
                    // empty if the start date cannot be parsed.
                    holder.mVideoTime.text = transDetailTime(item)
                    holder.mUserAction.text = context.resources.getString(R.string.cc_personal_forecast)
                    val drawable = context.resources.getDrawable(R.drawable.cc_forecast_icon)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    holder.mVideoName.setCompoundDrawables(null, null, drawable, null)
                    holder.mPlayIcon.visibility = View.INVISIBLE
                }
                10 -> {
                    holder.mUserAction.text = context.resources.getString(R.string.cc_personal_live)
                    // A missing viewer count is shown as "0". Otherwise the count is formatted by
                    // NumberUtils.processCountNumber.
                    if (it.liveNum == null) {
                        holder.mVideoTime.text = context.getString(R.string.cc_personal_live_num,"0")
                    } else {
                        it.liveNum?.let { liveNum ->
                            holder.mVideoTime.text = context.getString(R.string.cc_personal_live_num, NumberUtils.processCountNumber(context, liveNum.toInt()))
                        }
                    }
                    // setCompoundDrawables draws nothing without bounds, so each icon is sized to
                    // its intrinsic dimensions first.
                    val drawable = context.resources.getDrawable(R.drawable.cc_live_icon)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    holder.mVideoName.setCompoundDrawables(null, null, drawable, null)
                    holder.mPlayIcon.visibility = View.INVISIBLE
                }
                11 -> {
                    holder.mUserAction.text = context.resources.getString(R.string.cc_personal_play)
                    // Recorded content shows its play count, with the same "0" fallback as the
                    // live count, and is the only status that shows the play badge.
                    if (it.playCount == null) {
                        holder.mVideoTime.text = context.getString(R.string.cc_personal_play_num, "0")
                    } else {
                        it.playCount?.let { playCount ->
                            holder.mVideoTime.text = context.getString(R.string.cc_personal_play_num, NumberUtils.processCountNumber(context, playCount.toInt()))
                        }
                    }
                    holder.mVideoName.setCompoundDrawables(null, null, null, null)
                    holder.mPlayIcon.visibility = View.VISIBLE
                }
                else -> {
                    holder.mVideoName.setCompoundDrawables(null, null, null, null)
                    holder.mPlayIcon.visibility = View.INVISIBLE
                }
            }
        }

        // The listener is replaced on every bind, so it always captures the item currently in this
        // row.
        holder.mVideoFolder.setOnClickListener {
            val contentRouter: CCContentRouter? =
                BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)
            // The content is opened only if a CCContentRouter service is registered. The analytics
            // event below is committed either way.
            var videoId:String?=null
            contentRouter?.let {
                videoId = item.contentInfo?.contentDetail?.videoId
                contentRouter.gotoContentActivity(context, videoId)
            }
            // Logs the profile owner's id, the viewer's id and the program id under fixed keys.
            BIReportHammer.create().buildEvent(context, "ralnotor_user_profile_open_program").addExtData("userid", item.userInfo?.userId).addExtData("operaterid", CCAccountSDK.getInstance().userId).addExtData("programid", item.contentInfo?.contentDetail?.videoId).addExtData("source", "android").commit()
        }

        val mSelfUserID = CCAccountSDK.getInstance().userId
        // A missing user id counts as not self, so the more button stays hidden.
        val isSelf = item.userInfo?.userId?.equals(mSelfUserID)?:false
        if (isSelf) {
            holder.mUserActionMore.visibility = View.VISIBLE
            // A new dialog is built on each tap. Only the first entry in the action array calls
            // deleteItem.
            holder.mUserActionMore.setOnClickListener {
                val builder = BottomItemDialog.Builder()
                builder.setContext(context)
                    .setTitle(context.getString(R.string.cc_personal_list_item_delete))
                    .setItems(context.resources.getStringArray(R.array.cc_personal_list_item_action))
                    .setLineHeight(5)
                    .setOnItemClickListener { position ->
                        if (position == 0) {
                            deleteItem(item)
                        }
                    }
                builder.build().show()
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the button
            // is shown.
            holder.mUserActionMore.visibility = View.INVISIBLE
        }

        holder.mVideoName.text = item.contentInfo?.contentDetail?.videoName
        // The same default cover drawable is passed for both image arguments, so a missing or
        // failed cover shows that drawable.
        holder.mVideoCover.displayNormalImage(
            item.contentInfo?.contentDetail?.coverUrl,
            R.drawable.cc_icon_cover_default,
            R.drawable.cc_icon_cover_default
        )

    }

    /**
     * Looks up every child view once per holder. reset() does nothing, because bindViewToItem
     * clears the fields itself.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun reset() {}
        val mUserIcon = itemView.findViewById(R.id.user_icon) as CircleImageViewV2
        val mUserName = itemView.findViewById(R.id.user_name) as TextView
        val mUserAction = itemView.findViewById(R.id.user_action) as TextView
        val mUserTime = itemView.findViewById(R.id.user_time) as TextView
        val mUserActionMore = itemView.findViewById(R.id.user_action_more) as ImageView
        val mVideoTime = itemView.findViewById(R.id.video_time) as TextView
        val mVideoName = itemView.findViewById(R.id.video_name) as TextView
        val mPlayIcon = itemView.findViewById(R.id.play_icon) as ImageView
        val mVideoCover = itemView.findViewById(R.id.video_cover) as ImageView
        val mVideoFolder = itemView.findViewById(R.id.video_folder) as View
    }

    /**
     * The footer layout reuses the head_load and head_retry ids, alongside its own no-more view.
     */
    class FooterViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun reset() {}
        val mLoading = itemView.findViewById(R.id.head_load) as LinearLayout
        val mFail = itemView.findViewById(R.id.head_retry) as LinearLayout
        val mNoMore = itemView.findViewById(R.id.head_no_more) as LinearLayout
    }


    class HeadViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun reset() {}
        val mLoading = itemView.findViewById(R.id.head_load) as LinearLayout
        val mEmpty = itemView.findViewById(R.id.head_empty) as LinearLayout
        val mFail = itemView.findViewById(R.id.head_retry) as LinearLayout
    }


    /**
     * Builds the forecast schedule text from forecastStartDate and an optional forecastEndDate. It
     * uses the Date getters, which read the default time zone.
     */
    private fun transDetailTime(item: HomePageItem): String {
        val currentDate = Date()
        // Returns an empty string early if there is no detail or the start date cannot be parsed.
        item.contentInfo?.contentDetail?.let { DateTimeUtils.convertTimeStrToDate(it.forecastStartDate) } ?: return ""
        // getMonth() is zero-based, so March (index 2) becomes 3 and is then padded to "03".
        val monthD = (item.contentInfo?.contentDetail?.let { DateTimeUtils.convertTimeStrToDate(it.forecastStartDate) }?.month ?: return "") +1
        var month: String? = null
        // Month, day, hour and minute are each padded to two digits. For example, 7 hours and 5
        // minutes give "07:05".
        if (monthD < 10) month = "0$monthD" else month = monthD.toString()
        val dateD = item.contentInfo?.contentDetail?.let { DateTimeUtils.convertTimeStrToDate(it.forecastStartDate) }?.date ?: return ""
        var day: String? = null
        if (dateD < 10) day = "0$dateD" else day = dateD.toString()
        val currentStartDate = (item.contentInfo?.contentDetail?.let { DateTimeUtils.convertTimeStrToDate(it.forecastStartDate) }) ?: return ""
        // The end date may be null. In that case the end part of the text is an empty string and
        // the end hour and minutes are never used.
        val currentEndDate = (item.contentInfo?.contentDetail?.let { DateTimeUtils.convertTimeStrToDate(it.forecastEndDate) })
        var startHour: String? = null
        if (currentStartDate.hours == 0) startHour = "00"
        else if (currentStartDate.hours < 10) startHour = "0" + currentStartDate.hours
        else startHour = currentStartDate.hours.toString()
        var startMinutes: String? = null
        if (currentStartDate.minutes == 0) startMinutes = "00"
        else if (currentStartDate.minutes < 10) startMinutes = "0" + currentStartDate.minutes
        else startMinutes = currentStartDate.minutes.toString()
        var endHour:String? = null
        if (currentEndDate == null) endHour = null
        else if (currentEndDate.hours == 0) endHour = "00"
        else if (currentEndDate.hours < 10) endHour = "0" + currentEndDate.hours
        else endHour = currentEndDate.hours.toString()
        var endMinutes: String? = null
        if (currentEndDate == null) endMinutes = null
        else if (currentEndDate.getMinutes() === 0) endMinutes = "00"
        else if (currentEndDate.minutes < 10) endMinutes = "0" + currentEndDate.minutes
        else endMinutes = currentEndDate.minutes.toString()
        val start = "$startHour:$startMinutes"
        val end = if (currentEndDate == null) "" else "$endHour:$endMinutes"
        // getYear() counts years since 1900, so 1900 is added back when printing. The year is only
        // shown when the start falls in a different year from now.
        return if (currentDate.year != currentStartDate.year) {
            context.getString(R.string.cc_personal_time_with_year, currentStartDate.year + 1900, month, day, start, end)
        } else {
            context.getString(R.string.cc_personal_time_without_year, month, day, start, end)
        }

    }
}
