/*
 * Shows one promoted group product with its commission terms, and offers sharing to WeChat friends
 * or moments or copying a link. The companion startActivity puts a promotion type and a
 * serializable item into the intent. onCreate reads them, then runs initView, loadData and
 * initEvent in that order, because the last two read the lateinit views that initView binds. Share
 * clicks first fetch description text from PromoteApi and only then build a ShareModel. The copy
 * click builds the group URL, appends channel and platform query parameters, and puts the result
 * on the clipboard.
 */
package com.quavivik.ralnotor.module.tgroup.fission.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.api.promote.PromoteApi
import com.quavivik.ralnotor.api.promote.model.PromoteContentType
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.distribution.constant.Constant
import com.quavivik.ralnotor.distribution.kotlin.util.Util
import com.quavivik.ralnotor.distribution.util.DateTimeUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.model.business.PromotersItemVo
import com.quavivik.ralnotor.model.business.PromotersLevelVo
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.ToastUtils
import com.quavivik.share.ShareManager
import com.quavivik.share.model.ShareModel
import java.math.BigDecimal

class FissionShareActivity : BaseActivity() {

    private lateinit var mBack: ImageView
    private lateinit var mDone: TextView

    private lateinit var mAvatar: ImageView
    private lateinit var mName: TextView
    private lateinit var mInfo: TextView
    private lateinit var mTime: TextView

    private lateinit var mEveryLayout: RelativeLayout
    private lateinit var mPricePercent: TextView
    private lateinit var mPrice: TextView
    private lateinit var mPromotePower: TextView

    private lateinit var mProxyLayout: LinearLayout
    private lateinit var mProxyContent: LinearLayout

    private lateinit var mShareWXFriend: ImageView
    private lateinit var mShareWXCircle: ImageView
    private lateinit var mShareCopy: ImageView

    /**
     * A value of 2 selects the single commission block in loadData; any other value, including the
     * default 1, shows the rank list.
     */
    private var mPromotionType = 1
    /**
     * After onCreate passes its null check this is set for the rest of the activity's life, but
     * every reader still uses safe calls.
     */
    private var mItemVo: PromotersItemVo? = null

    /**
     * Created when the activity is constructed; only getShareDesc uses it.
     */
    private val promoteApi: PromoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi::class.java)
    /**
     * Gap in dp that createRankView converts to pixels and puts above every rank item except the
     * first.
     */
    val RANK_MARGIN_TOP_VALUE: Float = 8.0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fission_share)

        mPromotionType = intent.getIntExtra(KEY_PROMOTION_TYPE, 1)

        // as? gives null when the extra is missing or of another type; the activity then finishes
        // before initView, so no lateinit view is touched.
        mItemVo = intent.getSerializableExtra(KEY_PROMOTION_ITEM) as? PromotersItemVo
        if (mItemVo == null) {
            finish()
            return
        }

        initView()
        loadData()
        initEvent()
    }

    private fun initEvent() {
        mBack.setOnClickListener { finish() }
        mDone.setOnClickListener { finish() }

        // Sharing is asynchronous: the share call runs only inside the success callback of
        // getShareDesc, so a failed fetch shares nothing.
        mShareWXFriend.setOnClickListener {
            getShareDesc { desc ->
                ShareManager.instance(this).shareToWXFriends(this, prepareShareModel(desc))
            }
        }
        mShareWXCircle.setOnClickListener {
            getShareDesc { desc ->
                ShareManager.instance(this).shareToWXCircle(this, prepareShareModel(desc))
            }
        }
        mShareCopy.setOnClickListener {
            val groupUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "m/group/" + mItemVo?.productId
            copyExtraToClipboard(processExtraContent(groupUrl))
        }
    }

    private fun loadData() {
        // The corner radius is 4dp converted to pixels, and the default cover is passed for both
        // of the drawable arguments.
        mAvatar.displayRoundImage(mItemVo?.productAvatar, DensityUtil.dip2px(this, 4f),
                R.drawable.cc_course_default_cover,
                R.drawable.cc_course_default_cover)
        mName.text = mItemVo?.productName

        // The format string receives the product id first and the price second.
        mInfo.text = String.format(getString(R.string.fission_share_info_id_price),
                mItemVo?.productId,
                mItemVo?.price)

        mTime.text = String.format(getString(R.string.promote_info_time),
                DateTimeUtils.mergeTwoDateWithoutHourV2(mItemVo?.beginTime, mItemVo?.endTime))

        if (mPromotionType == 2) {
            mEveryLayout.visibility = View.VISIBLE
            mProxyLayout.visibility = View.GONE

            // A null or empty level list leaves the commission texts as the layout defines them.
            mItemVo?.promotersLevel?.let { promotersLevelVos ->
                if (promotersLevelVos.isNotEmpty()) {
                    // Only the first level is shown in this mode; null ratio or prepayment falls
                    // back to 0.0.
                    val item: PromotersLevelVo? = promotersLevelVos[0]

                    mPricePercent.text = resources.getString(R.string.fission_commission_ratio,
                            Util.convertRatioToPercentage(item?.ratio ?: 0.0).toString())

                    // Passes 2 digits and BigDecimal.ROUND_DOWN, the rounding mode that truncates
                    // toward zero rather than rounding up.
                    mPrice.text = resources.getString(R.string.charge_price,
                            Util.formatValue(item?.prePayment ?: 0.0, 2, BigDecimal.ROUND_DOWN).toString())

                    // Only promotersType 0 gives the "anyone" text; every other value, null
                    // included, gives the member text.
                    mPromotePower.text = if (item?.promotersType == 0) {
                        getString(R.string.fission_every_anyone)
                    } else {
                        getString(R.string.fission_every_member)
                    }
                }
            }
        } else {
            mEveryLayout.visibility = View.GONE
            mProxyLayout.visibility = View.VISIBLE

            // A null level list becomes an empty array, which simply clears the rank container.
            createRankView(mProxyContent, mItemVo?.promotersLevel?.toTypedArray() ?: arrayOf())
        }
    }

    private fun initView() {
        mBack = findViewById(R.id.image_back)
        mDone = findViewById(R.id.done)

        mAvatar = findViewById(R.id.group_avatar)
        mName = findViewById(R.id.group_name)
        mInfo = findViewById(R.id.group_info)
        mTime = findViewById(R.id.group_time)

        mEveryLayout = findViewById(R.id.every_promotion_layout)
        mPricePercent = findViewById(R.id.group_price_percent)
        mPrice = findViewById(R.id.group_price)
        mPromotePower = findViewById(R.id.group_promote_power)

        mProxyLayout = findViewById(R.id.proxy_promotion_layout)
        mProxyContent = findViewById(R.id.ll_promote_bank)

        mShareWXFriend = findViewById(R.id.share_to_wxfriend)
        mShareWXCircle = findViewById(R.id.share_to_wxcircle)
        mShareCopy = findViewById(R.id.share_to_copy)
    }

    /**
     * 创建方阵排名
     */
    fun createRankView(rankView: LinearLayout, promoterLevelArray: Array<PromotersLevelVo>) {
        // Items are added in reverse: levels [A, B, C] appear as C, B, A.
        val rankLengh = promoterLevelArray.size
        // Clearing first keeps repeated calls from stacking duplicate rows.
        rankView.removeAllViews()

        for (i in 0 until rankLengh) {
            val rankItemView = createRankItemView(promoterLevelArray[rankLengh - 1 - i])
            // The first row keeps the container's default layout params; each later row gets
            // WRAP_CONTENT params with the top margin.
            if (i == 0) {
                rankView.addView(rankItemView)
            } else {
                val rl = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                rl.setMargins(0, DensityUtil.dip2px(this@FissionShareActivity, RANK_MARGIN_TOP_VALUE), 0, 0)
                rankItemView.layoutParams = rl
                rankView.addView(rankItemView)
            }
        }

    }

    /**
     * 创建方阵排名的每一项子View
     */
    fun createRankItemView(promotersLevel: PromotersLevelVo): View {
        // Inflated with a null parent, so the item root's own layout params are not applied;
        // createRankView supplies them instead.
        val rankItem = LayoutInflater.from(this@FissionShareActivity).inflate(R.layout.promote_frag_promoter_rank_item, null)
        val rankName = rankItem.findViewById<TextView>(R.id.tv_rank_name)
        val commissionRatio = rankItem.findViewById<TextView>(R.id.tv_commission_ratio)
        val commissionForecast = rankItem.findViewById<TextView>(R.id.tv_commission_forecast)


        // A level matching none of the three constants leaves the name as the layout defines it.
        if (promotersLevel.level == Constant.RANK_GOLDEN) {
            rankName.text = resources.getString(R.string.promote_golden_rank)
        } else if (promotersLevel.level == Constant.RANK_SLIVER) {
            rankName.text = resources.getString(R.string.promote_sliver_rank)
        } else if (promotersLevel.level == Constant.RANK_CROPPER) {
            rankName.text = resources.getString(R.string.promote_cropper_rank)
        }

        commissionRatio.text = resources.getString(R.string.promote_commission_ratio, Util.convertRatioToPercentage(promotersLevel.ratio).toString())
        val fullCommission = resources.getString(R.string.promote_commission_forecast, Util.formatValue(promotersLevel.prePayment, 2, BigDecimal.ROUND_DOWN).toString())
        val style = SpannableString(fullCommission)
        // Colours everything after the first five characters red, so the formatted forecast string
        // must be at least five characters long or setSpan throws.
        style.setSpan(ForegroundColorSpan(resources.getColor(R.color.promote_color_red)), 5, fullCommission.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        commissionForecast.text = style

        return rankItem
    }

    private fun processExtraContent(extraContent: String): String {
        val url = StringBuilder()
        url.append(extraContent)
        // Content that is empty or has no "http" is returned unchanged.
        if (!TextUtils.isEmpty(extraContent) && extraContent.contains("http")) {
            val subStr = extraContent.substring(extraContent.indexOf("http"))
            // Only the part from the first "http" is checked for "?", which decides whether the
            // parameters start with "&" or "?".
            if (subStr.contains("?")) {
                url.append("&channel=copy")
                url.append("&platform=android")
            } else {
                url.append("?channel=copy")
                url.append("&platform=android")
            }
        }

        return url.toString()
    }

    private fun copyExtraToClipboard(extra: String) {
        // Nothing is copied and no toast shows once the activity is finishing.
        if (isFinishing) {
            return
        }

        val cm: ClipboardManager? = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // If the clipboard service is unavailable the copy is skipped, but the toast below is
        // still shown.
        cm?.setPrimaryClip(ClipData.newPlainText(null, extra))

        ToastUtils.show(this@FissionShareActivity, R.string.cc_share_copy_tip)
    }

    /**
     * The link matches the copy button's but has no channel parameters; the title and image come
     * from the item and may be null.
     */
    internal fun prepareShareModel(desc: String): ShareModel {
        val shareModel = ShareModel()
        shareModel.shareTitle = mItemVo?.productName
        shareModel.description = desc
        shareModel.link = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "m/group/" + mItemVo?.productId
        shareModel.imageUrl = mItemVo?.productAvatar
        return shareModel
    }

    /**
     * contentId falls back to 0 when the product id is null; urlParam is a fixed query fragment
     * that goes into the request.
     */
    private fun getShareDesc(onSuccess: (String) -> Unit) {
        val params = HashMap<String, Any>()
        params["contentType"] = PromoteContentType.GROUP.value
        params["contentId"] = mItemVo?.productId ?: 0
        params["appType"] = "appand"
        params["urlParam"] = "&ui=groupdialogue&terminal=android"

        // Both callbacks return early when the activity is finishing or destroyed; isDestroyed is
        // only checked on API 17 and above, where it exists.
        val disposable = promoteApi.getPromoteShareInfo(params).transform()
                .subscribe({ t: PromoteShareInfoVo? ->
                    if (isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed) {
                        LogUtils.e("activity has gone")
                        return@subscribe
                    }
                    // A null response shows the failure toast, while a response with null content
                    // still shares, using an empty description.
                    if (t != null) {
                        onSuccess(t.content ?: "")
                    } else {
                        ToastUtils.show(this@FissionShareActivity, resources.getString(R.string.cc_core_share_info_failure))
                    }
                }) { t: Throwable? ->
                    if (isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed) {
                        LogUtils.e("activity has gone")
                        return@subscribe
                    }
                    // Errors show the same failure toast as a null response, and no share follows.
                    ToastUtils.show(this@FissionShareActivity, resources.getString(R.string.cc_core_share_info_failure))
                }
        // Passes the subscription to bind together with this activity.
        disposable.bind(this)
    }

    companion object {
        const val KEY_PROMOTION_TYPE = "promotion_type"
        const val KEY_PROMOTION_ITEM = "promotion_item"

        /**
         * The item travels as a Serializable extra, matching getSerializableExtra in onCreate; the
         * slide-in animation runs only when the caller is an Activity.
         */
        fun startActivity(context: Context, type: Int, item: PromotersItemVo) {
            val intent = Intent(context, FissionShareActivity::class.java)
            intent.putExtra(KEY_PROMOTION_TYPE, type)
            intent.putExtra(KEY_PROMOTION_ITEM, item)
            context.startActivity(intent)
            if (context is Activity) {
                AnimUtils.startActivityFromRightAnim(context)
            }
        }
    }
}
