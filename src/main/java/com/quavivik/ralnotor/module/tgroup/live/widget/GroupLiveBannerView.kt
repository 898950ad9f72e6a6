/*
 * Shows a banner for a group live stream: its image or avatar, name, a row of video, study and
 * rating counts, and a price label. The constructor inflates the layout, reads the landscape flag,
 * and then sets the background and padding. For portrait it also loads the show and hide
 * animations, whose listeners switch visibility as they run. updateView fills every field from a
 * LiveBannerVO, and callers can run it again to refresh the banner. The close button hides the
 * banner and sets GroupLiveBannerCenter.needShow to false.
 */
package com.quavivik.ralnotor.module.tgroup.live.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.tgroup.live.model.LiveBannerVO
import com.quavivik.ralnotor.module.tgroup.util.GroupLiveBannerCenter
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.CircleImageViewV3

/**
 * The class has no primary constructor, so its property initializers, including the two animation
 * listeners declared below, run before the constructor body that uses them.
 */
class GroupLiveBannerView : RelativeLayout {

    private val mRoot: RelativeLayout
    private val mGroupBanner: ImageView
    private val mGroupAvatar: CircleImageViewV3
    private val mGroupName: TextView
    /**
     * The RIGHT_OF anchor the layout XML gave the name view, or 0 if it had none; updateView puts
     * this anchor back whenever the banner image replaces the avatar.
     */
    private val mNameRightOf: Int
    private val mVideo: TextView
    private val mDot1: TextView
    private val mStudy: TextView
    private val mDot2: TextView
    private val mRate: TextView
    private val mPrice: TextView
    private val mActivityPrice: TextView
    private val mIconPrice: ImageView
    private val mClose: ImageView

    /**
     * Read from the live_banner_land attribute, which defaults to true; it picks the background,
     * the padding and whether the two animations below are loaded.
     */
    private var mIsLand = false
    private var mShowAnimation: Animation? = null
    private var mHideAnimation: Animation? = null

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.live_banner_view, this)
        mRoot = findViewById(R.id.live_banner_root)
        mGroupBanner = findViewById(R.id.live_group_banner)
        mGroupAvatar = findViewById(R.id.live_group_avatar)
        mGroupName = findViewById(R.id.live_group_name)
        // RelativeLayout keeps its rules in an array indexed by verb, so this slot holds the view
        // id the name sits right of.
        mNameRightOf = (mGroupName.layoutParams as LayoutParams).rules[RelativeLayout.RIGHT_OF]
        mVideo = findViewById(R.id.live_video)
        mDot1 = findViewById(R.id.live_dot1)
        mStudy = findViewById(R.id.live_study)
        mDot2 = findViewById(R.id.live_dot2)
        mRate = findViewById(R.id.live_rate)
        mPrice = findViewById(R.id.live_price)
        mActivityPrice = findViewById(R.id.live_activity_price)
        mIconPrice = findViewById(R.id.live_activity_icon)
        mClose = findViewById(R.id.live_banner_close)
        mClose.setOnClickListener {
            // No animations are loaded in landscape, so the view is hidden at once; portrait plays
            // the fade-out through setVisible.
            if (mIsLand) visibility = View.GONE else setVisible(View.GONE)
            GroupLiveBannerCenter.needShow = false
        }
        // The typed array must be recycled once the flag is read, which happens on the next lines.
        val array = context.obtainStyledAttributes(attrs, R.styleable.live_banner)
        mIsLand = array.getBoolean(R.styleable.live_banner_land, true)
        array.recycle()

        if (mIsLand) {
            mShowAnimation = null
            mHideAnimation = null
        } else {
            mShowAnimation = AnimationUtils.loadAnimation(context, R.anim.live_banner_portrait_show)
            mHideAnimation = AnimationUtils.loadAnimation(context, R.anim.live_alpha_dismiss)
            mShowAnimation?.setAnimationListener(showAnimationListener)
            mHideAnimation?.setAnimationListener(dismissAnimationListener)
        }
        setOrientation(mIsLand)
    }

    /**
     * Making the view visible when the show animation starts lets the animation be seen even if
     * the banner was GONE.
     */
    private val showAnimationListener = object : Animation.AnimationListener{
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {}
        override fun onAnimationStart(animation: Animation?) {
            visibility = View.VISIBLE
        }
    }

    /**
     * Visibility is forced to VISIBLE while the fade plays and set to GONE only when it ends, so
     * the banner fades before it leaves the layout.
     */
    private val dismissAnimationListener = object : Animation.AnimationListener{
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            visibility= View.GONE
        }
        override fun onAnimationStart(animation: Animation?) {
            visibility= View.VISIBLE
        }
    }

    /**
     * Any value other than VISIBLE, whether INVISIBLE or GONE, runs the hide animation, which
     * always ends with GONE.
     */
    fun setVisible(visibility: Int) {
        if (visibility == View.VISIBLE) {
            startAnimation(mShowAnimation)
        } else {
            // A banner that is already gone does not replay the fade-out.
            if (this.visibility == View.GONE) return
            startAnimation(mHideAnimation)
        }
    }

    /**
     * These give the one- and two-argument signatures the framework calls when it inflates the
     * view from XML.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    private fun setOrientation(isLand: Boolean) {
        // Padding is 10dp on three sides; the fourth side gets 20dp, at the top in landscape and
        // at the bottom in portrait.
        val padding = DensityUtil.dip2px(context, 10F)
        if (isLand) {
            mRoot.setBackgroundResource(R.drawable.live_banner_bg_land)
            mRoot.setPadding(padding, DensityUtil.dip2px(context, 20F), padding, padding)
        } else {
            mRoot.setBackgroundResource(R.drawable.live_banner_bg_portrait)
            mRoot.setPadding(padding, padding, padding, DensityUtil.dip2px(context, 20F))
        }
    }

    fun updateView(bannerVO: LiveBannerVO) {
        // A non-empty bannerImage wins over the avatar, so only one of the two images is visible
        // at a time. addRule replaces the name's old RIGHT_OF anchor, and assigning layoutParams
        // again makes the change take effect in the layout.
        if (!TextUtils.isEmpty(bannerVO.bannerImage)) {
            mGroupBanner.displayRoundImage(bannerVO.bannerImage)
            mGroupBanner.visibility = View.VISIBLE
            mGroupAvatar.visibility = View.GONE
            val params = mGroupName.layoutParams as LayoutParams
            params.addRule(RelativeLayout.RIGHT_OF, mNameRightOf)
            mGroupName.layoutParams = params
        } else {
            mGroupAvatar.displayAvatarImage(bannerVO.avatar)
            mGroupBanner.visibility = View.GONE
            mGroupAvatar.visibility = View.VISIBLE
            val params = mGroupName.layoutParams as LayoutParams
            params.addRule(RelativeLayout.RIGHT_OF, R.id.live_group_avatar)
            mGroupName.layoutParams = params
        }
        mGroupName.text = bannerVO.groupName
        // With no videos, the whole stats row is hidden, including the study and rating parts,
        // whatever their own values.
        if (bannerVO.videoCount == null || bannerVO.videoCount == 0) {
            mVideo.visibility = View.GONE
            mDot1.visibility = View.GONE
            mStudy.visibility = View.GONE
            mDot2.visibility = View.GONE
            mRate.visibility = View.GONE
        } else {
            mVideo.text = context.resources.getString(R.string.live_video_count, NumberUtils.processCountNumber(context, bannerVO.videoCount ?: 0))
            mVideo.visibility = View.VISIBLE
            // Dot 1 is hidden together with the study count so that no separator is left dangling.
            if (!bannerVO.isShowCountType()) {
                mDot1.visibility = View.GONE
                mStudy.visibility = View.GONE
            } else {
                val study = bannerVO.showCount ?: 0
                val countType = bannerVO.countType
                // countType 1 and 2 choose different text for the same number; showCount falls
                // back to 0 when it is null.
                if (countType != null && countType == 1) {
                    mStudy.text = context.resources.getString(R.string.live_study_count1, NumberUtils.processCountNumberV2(context, study))
                    mDot1.visibility = View.VISIBLE
                    mStudy.visibility = View.VISIBLE
                } else if (countType == 2) {
                    mStudy.text = context.resources.getString(R.string.live_study_count2, NumberUtils.processCountNumberV2(context, study))
                    mDot1.visibility = View.VISIBLE
                    mStudy.visibility = View.VISIBLE
                }
            }
            val ratingCount = bannerVO.ratingCount
            val rate = bannerVO.rate
            // The rating shows only when it has at least 5 ratings and a rate of at least 3.5. For
            // example, 12 ratings at 4.2 show "4.2"; 3.5 passes, because 0 is not below 0; 3.4, or
            // 4 ratings, hides it.
            if (ratingCount == null || ratingCount < 5 || rate == null || rate - 3.5 < 0) {
                mDot2.visibility = View.GONE
                mRate.visibility = View.GONE
            } else {
                mRate.text = context.resources.getString(R.string.live_rate, rate.toString())
                mDot2.visibility = View.VISIBLE
                mRate.visibility = View.VISIBLE
            }
        }
        // mPrice is set INVISIBLE in every branch below. Group types other than the two constants,
        // including null, fall through to the same free label that type GROUP_TYPE_PRIVATE uses.
        if (bannerVO.groupType != null && bannerVO.groupType == GROUP_TYPE_PRIVATE) {
            mActivityPrice.setText(R.string.live_free)
            mActivityPrice.setTextAppearance(context, R.style.live_bold_style)
            // The size is set after setTextAppearance so that any size in the style cannot replace
            // it.
            mActivityPrice.textSize = 16F
            mPrice.visibility = View.INVISIBLE
            mIconPrice.visibility = View.INVISIBLE
        } else if (bannerVO.groupType != null && bannerVO.groupType == GROUP_TYPE_FEE) {
            val activityInfo = bannerVO.activityInfo
            // An activity counts only when its activityType is present; otherwise the plain price
            // from bannerVO is used.
            if (activityInfo?.activityType != null) {
                // An activity with an invalid price shows the restricted-free text and returns
                // early, because the price section is the last work here.
                if (NumberUtils.isInvalidPrice(activityInfo.activityPrice)) {
                    mActivityPrice.setText(R.string.live_restrict_free)
                    mActivityPrice.setTextAppearance(context, R.style.live_bold_style)
                    mActivityPrice.textSize = 16F
                    mPrice.visibility = View.INVISIBLE
                    mIconPrice.visibility = View.INVISIBLE
                    return
                }
                val priceText = context.resources.getString(R.string.live_currency, NumberUtils.formatRestrictPrice(activityInfo.activityPrice))
                val spannableString = SpannableString(priceText)
                // The first character is drawn at 12sp and the rest at 16sp; these size spans take
                // the place of a textSize call in this branch.
                spannableString.setSpan(AbsoluteSizeSpan(DensityUtil.sp2px(context, 12.0f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(AbsoluteSizeSpan(DensityUtil.sp2px(context, 16.0f)), 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mActivityPrice.text = spannableString
                mActivityPrice.setTextAppearance(context, R.style.live_bold_style)
                mPrice.visibility = View.INVISIBLE
                mIconPrice.visibility = View.VISIBLE
                // Each known activity type gets its own tag icon next to the price; any other type
                // hides the icon but keeps the price text.
                when (activityInfo.activityType) {
                    ACTIVITY_TYPE_DISCOUNT -> {
                        mIconPrice.setImageResource(R.drawable.live_discount_left)
                    }
                    ACTIVITY_TYPE_TUAN -> {
                        mIconPrice.setImageResource(R.drawable.live_tuan_left)
                    }
                    ACTIVITY_TYPE_TICKET -> {
                        mIconPrice.setImageResource(R.drawable.live_ticket_price_tag_left)
                    }
                    else -> {
                        mIconPrice.visibility = View.INVISIBLE
                    }
                }
                return
            } else {
                // The plain price goes through the same validity check as the activity price, but
                // an invalid plain price shows the free label rather than the restricted-free one.
                if (NumberUtils.isInvalidPrice(bannerVO.price)) {
                    mActivityPrice.setText(R.string.live_free)
                    mActivityPrice.setTextAppearance(context, R.style.live_bold_style)
                    mActivityPrice.textSize = 16F
                } else {
                    val priceText = context.resources.getString(R.string.live_currency, NumberUtils.formatRestrictPrice(bannerVO.price))
                    val spannableString = SpannableString(priceText)
                    spannableString.setSpan(AbsoluteSizeSpan(DensityUtil.sp2px(context, 12.0f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(AbsoluteSizeSpan(DensityUtil.sp2px(context, 16.0f)), 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mActivityPrice.text = spannableString
                    mActivityPrice.setTextAppearance(context, R.style.live_bold_style)
                }
                mPrice.visibility = View.INVISIBLE
                mIconPrice.visibility = View.INVISIBLE
            }
        } else {
            mActivityPrice.setText(R.string.live_free)
            mActivityPrice.setTextAppearance(context, R.style.live_bold_style)
            mActivityPrice.textSize = 16F
            mPrice.visibility = View.INVISIBLE
            mIconPrice.visibility = View.INVISIBLE
        }
    }


    /**
     * These values are compared with bannerVO.groupType and activityInfo.activityType in
     * updateView. ACTIVITY_TYPE_TICKET is private, so only this class can use it.
     */
    companion object {
        const val GROUP_TYPE_PRIVATE = 1
        const val GROUP_TYPE_FEE = 2

        const val ACTIVITY_TYPE_TUAN = 1
        const val ACTIVITY_TYPE_DISCOUNT = 3
        private const val ACTIVITY_TYPE_TICKET = 4
    }
}
