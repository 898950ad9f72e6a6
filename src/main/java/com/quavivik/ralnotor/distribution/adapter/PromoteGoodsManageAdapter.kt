/*
 * A RecyclerView adapter for a list of promoted goods. It renders three kinds of row, chosen from
 * each item's tag: a loading row, a product row and a no-more-data footer. A product row shows its
 * image, name, id and price. When the item is promoted, the row also compares the begin and end
 * times with the device clock to pick a not-started, expired or in-progress badge, and that badge
 * decides which action buttons, margin and rank list appear. Clicks go to the listener passed to
 * setOnItemClickListener; the poster button instead opens an invitation card through the bridge
 * router.
 */
package com.quavivik.ralnotor.distribution.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCInvitationCardRouter
import com.quavivik.ralnotor.distribution.R
import com.quavivik.ralnotor.distribution.constant.Constant
import com.quavivik.ralnotor.distribution.kotlin.util.Util
import com.quavivik.ralnotor.distribution.util.DateTimeUtils
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.model.business.PromotersItemVo
import com.quavivik.ralnotor.model.business.PromotersLevelVo
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import java.math.BigDecimal

/**
 * Loading and footer rows are entries of promotersListVo itself, told apart only by tag, so every
 * position (a footer included) has a model. context must be an Activity for the poster button to
 * work.
 */
class PromoteGoodsManageAdapter(
    val promotersListVo: ArrayList<PromotersItemVo>,
    val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every call goes through ?., so clicks made before a listener is set are ignored.
     */
    private var mListener: OnItemClickListener? = null

    /**
     * Both top margins are dp values, converted with dip2px when applied. The high margin is used
     * only for the not-started and expired badges; the in-progress badge keeps the normal margin.
     */
    val MARGIN_TOP_NORMAL = 10F
    val MARGIN_TOP_HIGH = 22F

    //不同等级靠顶部的距离
    val RANK_MARGIN_TOP_VALUE = 8F

    //正在加载进度条
    val VALUE_LOADING = 1

    /**
     * View-type numbers do not equal tag numbers. For example, tag 3 maps to VALUE_LOADING (1),
     * and tag 2 maps to VALUE_NO_DATA (3).
     */
    val VALUE_NORMAL = 2

    val VALUE_NO_DATA = 3

    /**
     * Any view type other than loading or normal, including an unknown one, gets the footer
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VALUE_LOADING) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.promote_loading, parent, false)
            LoadingViewHolder(view)
        } else if (viewType == VALUE_NORMAL) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.promote_promoter_goods_item, parent, false)
            NormalViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.promote_footer_no_more, parent, false)
            NoMoreDataViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The model is read for every position, even though only normal rows use it.
        var model = promotersListVo.get(position)
        if (holder is LoadingViewHolder) {
            // Starts the frame animation of the loading image each time the row is bound.
            startLoadingAnim(true, holder.ivBottomLoading)
        } else if (holder is NormalViewHolder) {
            bindData(holder,model)
        } else if (holder is NoMoreDataViewHolder) {
            //load nothing
        }
    }

    override fun getItemCount(): Int {
        return promotersListVo.size
    }

    /**
     * Tag 1, and any tag not listed below, gives a normal product row.
     */
    override fun getItemViewType(position: Int): Int {
        val comparable = promotersListVo.get(position)
        var value = VALUE_NORMAL
        when(comparable.tag) {
            1 -> value = VALUE_NORMAL
            2 -> value = VALUE_NO_DATA
            3 -> value = VALUE_LOADING
        }

        return value
    }

    /**
     * A null image or drawable makes this a no-op. A drawable that is not an AnimationDrawable
     * makes the cast throw.
     */
    private fun startLoadingAnim(isStart: Boolean, ivBottomLoading: ImageView?) {
        var animationDrawable = ivBottomLoading?.drawable as AnimationDrawable?
        if (isStart) {
            animationDrawable?.start()
        } else {
            animationDrawable?.stop()
        }
    }

    fun bindData(holder: NormalViewHolder, promotersItemVo: PromotersItemVo) {
        holder.ivGoods.displayRoundImage(promotersItemVo.productAvatar,DensityUtil.dip2px(context,4f),R.drawable.cc_course_default_cover,R.drawable.cc_course_default_cover)
        holder.tvProductName.text = promotersItemVo.productName
        // The price is passed with scale 2 and BigDecimal.ROUND_DOWN before it goes into the
        // id/price format string.
        holder.tvProductBasicInfo.text = String.format(context.getString(R.string.promote_info_id_price),promotersItemVo.productId,Util.formatValue(promotersItemVo.price,2, BigDecimal.ROUND_DOWN).toString())

        if (promotersItemVo.promoteStatus == Constant.PROMOTE_STATUS_YES) {
            holder.ivGoodsStatus.visibility = View.VISIBLE
            // The clock is read once, so both comparisons use the same instant. The begin time is
            // checked first, so an item that starts in an hour reads as not started even if its
            // end time has passed. Only an item whose begin has passed and whose end is also past
            // reads as expired. An end time equal to now still counts as in progress.
            val nowTime = System.currentTimeMillis()
            if (DateTimeUtils.convertServerTimeZoneToLongTime(promotersItemVo.beginTime) > nowTime) {
                holder.ivGoodsStatus.setText(context.getString(R.string.promote_will_start))
                holder.ivGoodsStatus.setTextColor(context.resources.getColor(R.color.promote_color_will_start))
                holder.ivGoodsStatus.setBackgroundResource(R.drawable.promote_status_will_start)
                // A not-started promotion already gets the edit and poster actions and the share
                // button.
                setMarginTop(holder.llGoodsInfo, MARGIN_TOP_HIGH)
                promotingView(holder, promotersItemVo)
                holder.tvPromoteShare.visibility = View.VISIBLE
            } else if (DateTimeUtils.convertServerTimeZoneToLongTime(promotersItemVo.endTime) < nowTime) {
                holder.ivGoodsStatus.setText(context.getString(R.string.promote_expire))
                holder.ivGoodsStatus.setTextColor(context.resources.getColor(R.color.promote_color_expire))
                holder.ivGoodsStatus.setBackgroundResource(R.drawable.promote_status_expire)
                setMarginTop(holder.llGoodsInfo, MARGIN_TOP_HIGH)
                // Expired items get the unpromoted action layout, but with the reset label.
                unPromotedView(holder, promotersItemVo, true)
                holder.tvPromoteShare.visibility = View.GONE
            } else {
                holder.ivGoodsStatus.setText(context.getString(R.string.promote_ing))
                holder.ivGoodsStatus.setTextColor(context.resources.getColor(R.color.promote_color_will_start))
                holder.ivGoodsStatus.setBackgroundResource(R.drawable.promote_status_will_start)
                setMarginTop(holder.llGoodsInfo, MARGIN_TOP_NORMAL)
                promotingView(holder, promotersItemVo)
                holder.tvPromoteShare.visibility = View.VISIBLE
            }
            holder.tvGoodsBegainEndTime.visibility = View.VISIBLE
            holder.tvGoodsBegainEndTime.text = String.format(context.getString(R.string.promote_info_time),DateTimeUtils.mergeTwoDateWithoutHour(promotersItemVo.beginTime,promotersItemVo.endTime))
            holder.viewProductInfo.visibility = View.VISIBLE
            // Here promotersLevel is assumed non-null, unlike in gotToInvitationCardActivity,
            // which checks it.
            createRankView(holder.llPromoteRank,promotersItemVo.promotersLevel.toTypedArray())
            holder.tvGoodsPromoteMember.visibility = View.VISIBLE
            holder.tvGoodsPromoteMember.text = context.getString(R.string.promote_goods_promote_member,promotersItemVo.inviteCount)
        } else {
            // Unpromoted rows hide the product info and the badge. The time range, rank list and
            // invite count are therefore filled only for promoted items.
            holder.viewProductInfo.visibility = View.GONE
            holder.ivGoodsStatus.visibility = View.GONE
            setMarginTop(holder.llGoodsInfo, MARGIN_TOP_NORMAL)
            unPromotedView(holder, promotersItemVo, false)
            holder.tvPromoteShare.visibility = View.GONE
        }

        // The listener is set again on every bind, so a recycled holder always shares the item it
        // currently shows.
        holder.tvPromoteShare.setOnClickListener {
            mListener?.onShareClick(promotersItemVo)
        }
    }

    /**
     * Both the operation button and the whole row open the detail with false.
     */
    private fun unPromotedView(holder: NormalViewHolder, promotersItemVo: PromotersItemVo, isExpired: Boolean) {
        holder.tvPromoteEdit.visibility = View.GONE
        holder.tvPosterOperation.visibility = View.GONE
        holder.tvPromoteOperation.visibility = View.VISIBLE
        if (!isExpired) {
            holder.tvPromoteOperation.text = context.getString(R.string.promote_set)
        } else {
            holder.tvPromoteOperation.text = context.getString(R.string.promote_reset)
        }
        holder.tvPromoteOperation.setOnClickListener {
            mListener?.onDetailClick(promotersItemVo, false)
        }
        holder.llParentView.setOnClickListener {
            mListener?.onDetailClick(promotersItemVo,false)
        }
    }

    /**
     * Edit and the whole row open the detail with true, and the poster button opens the invitation
     * card at step 0.
     */
    private fun promotingView(holder: NormalViewHolder, promotersItemVo: PromotersItemVo) {
        holder.tvPromoteEdit.visibility = View.VISIBLE
        holder.tvPosterOperation.visibility = View.VISIBLE
        holder.tvPromoteOperation.visibility = View.GONE
        holder.tvPromoteEdit.setOnClickListener {
            mListener?.onDetailClick(promotersItemVo, true)
        }
        holder.llParentView.setOnClickListener {
            mListener?.onDetailClick(promotersItemVo, true)
        }
        holder.tvPosterOperation.setOnClickListener {
            gotToInvitationCardActivity(promotersItemVo, 0)
        }
    }

    /**
     * Only the first level is passed on, and nothing happens when the level list is null or empty.
     * The cast to Activity throws if context is not an Activity.
     */
    private fun gotToInvitationCardActivity(item: PromotersItemVo, step: Int) {
        if (item.promotersLevel != null && !item.promotersLevel.isEmpty()) {
            val promotersLevelVo = item.promotersLevel[0]
            val invitationCardRouter = BridgeServiceManager.getInstance().getService(CCInvitationCardRouter::class.java)
            invitationCardRouter?.startProxyPromotionInvitationCardActivity(this.context as Activity, item.productAvatar, item.productName, item.productId.toLong(), item.price, item.beginTime, item.endTime, promotersLevelVo.ratio, promotersLevelVo.prePayment, promotersLevelVo.promotersType, step, item.realProductId, false)
        }
    }

    /**
     * Old views are removed first because holders are recycled; otherwise ranks would pile up.
     * Levels are added from last to first, and only the first view added has no top margin. For
     * example, levels [a, b, c] appear as c, then b with an 8 dp top margin, then a with 8 dp. An
     * empty array leaves the container empty.
     */
    fun createRankView(rankView: LinearLayout, promoterLevelArray: Array<PromotersLevelVo>) {
        val len = promoterLevelArray.size
        rankView.removeAllViews()
        for (index in len - 1 downTo 0) {
            val rankItemView = createRankItemView(promoterLevelArray[index])
            if (index == len - 1) {
                rankView.addView(rankItemView)
            } else {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, DensityUtil.dip2px(context, RANK_MARGIN_TOP_VALUE), 0, 0)
                rankItemView.layoutParams = params
                rankView.addView(rankItemView)
            }
        }
    }

    /**
     * Replaces the view's layout params with new WRAP_CONTENT RelativeLayout params, so any other
     * margins or rules set in the layout are lost.
     */
    fun setMarginTop(view: RelativeLayout, marginTop: Float) {
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = DensityUtil.dip2px(context, marginTop)
        view.layoutParams = layoutParams
    }

    /**
     * Inflating with a null parent drops the root's layout params, which is why createRankView
     * supplies params for every view after the first. A level that matches no rank constant keeps
     * the rank name from the layout.
     */
    fun createRankItemView(promotersLevel: PromotersLevelVo): View {
        val view = LayoutInflater.from(this.context).inflate(R.layout.promote_frag_promoter_rank_item, null)
        val rankNameTv = view.findViewById<TextView>(R.id.tv_rank_name)
        val commissionTv = view.findViewById<TextView>(R.id.tv_commission_ratio)
        val commissionForecastTv = view.findViewById<TextView>(R.id.tv_commission_forecast)
        when (promotersLevel.level) {
            Constant.RANK_GOLDEN -> rankNameTv.text = context.getString(R.string.promote_golden_rank)
            Constant.RANK_SLIVER -> rankNameTv.text = context.getString(R.string.promote_sliver_rank)
            Constant.RANK_CROPPER -> rankNameTv.text = context.getString(R.string.promote_cropper_rank)
        }
        // The ratio goes through Util.convertRatioToPercentage before it is put into the
        // commission string.
        commissionTv.text = context.getString(R.string.promote_commission_ratio, Util.convertRatioToPercentage(promotersLevel.ratio).toString())
        val formatText = context.resources.getString(R.string.promote_commission_forecast, Util.formatValue(promotersLevel.prePayment,2, BigDecimal.ROUND_DOWN).toString())
        val spannableString = SpannableString(formatText)
        val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.promote_color_red))
        // Everything after the first five characters of the forecast text is colored red. The
        // formatted string must be at least five characters long for setSpan to accept this range.
        spannableString.setSpan(colorSpan, 5, formatText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        commissionForecastTv.text = spannableString
        return view
    }

    /**
     * Passing null removes the listener, after which clicks do nothing.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mListener = listener
    }
}
