/*
 * Shows a bottom bar with two panels that take turns on screen: an upper panel with a banner or
 * avatar, video, student and rating counts and a price, and a smaller lower panel with an avatar,
 * name and price. Switching panels cross-fades them and slides a view supplied by the caller down
 * by 66dp. Callers set that view with setAnimatorView, fill the content with updateBannerInfo, and
 * clear it with resetViewState; tapping the arrow calls bottomBarAnimator. mShowState, mBannerInfo
 * and mIsGroupMember are read by the animation, update and click code: group members and
 * exception-state banners stay on the lower panel and cannot toggle. Taps on either button go to
 * the listener, which is told to enter the group, open the home page or show more, depending on
 * that state.
 */
package com.quavivik.ralnotor.content.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.object.BannerInfoVO;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.widget.CircleImageViewV3;
import com.quavivik.common.util.DisplayUtils;

/**
 * A single click listener serves the arrow and both buttons; onClick tells them apart by view id.
 */
public class ContentBottomBannerView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ContentBottomBannerView";

    public static final int FOOT_STATE_EMPTY = -1;
    public static final int FOOT_STATE_BANNER = 1;

    /**
     * STATE_UP means the animated view sits at translationY 0 with the upper panel opaque.
     * STATE_DOWN means it sits at translationY mDistance with only the lower panel opaque.
     */
    public static final int STATE_UP = 1;
    public static final int STATE_DOWN = 0;

    /**
     * Compared with the activity type of the banner's activity info to pick the price tag icons.
     * Any other type hides both icons.
     */
    private static final int ACTIVITY_TYPE_TUAN = 1;// 1==团购
    private static final int ACTIVITY_TYPE_DISCOUNT = 3;// 3==折扣
    private static final int ACTIVITY_TYPE_TICKET = 4;// 4==门票

    /**
     * Only GROUP_TYPE_FEE reaches the price logic. GROUP_TYPE_PRIVATE, any other type and a null
     * type all show the free label.
     */
    private static final int GROUP_TYPE_PRIVATE = 1;// 1==私享班
    private static final int GROUP_TYPE_FEE = 2;// 2==直播收费讲座

    /**
     * Starts at STATE_UP and is flipped before each animation starts, so the cancel handler can
     * snap the views to the new target.
     */
    private int mShowState = STATE_UP;   // 记录下面的浮动条的状态,up  向上,down 向下
    /**
     * When null, bottomBarAnimator does nothing, updateBannerInfo skips the translation, and
     * resetViewState only clears data and hides the bar.
     */
    private View mAnimatorView;    // bottomBar 动画实现
    /**
     * Only the most recent set is kept; a running set is cancelled before a new one replaces it.
     */
    private AnimatorSet animatorSet = null;
    private ImageView mBottomDirection; //上下箭头
    private FrameLayout mBottomLayout; //bottom 根布局
    private LinearLayout mBottomUp;  //底部上面部分内容
    private RelativeLayout mBottomDown; //底部下面的部分内容
    private ImageView mUpGroupBanner; //上面banner图标(圆角图片)
    private CircleImageViewV3 mUpGroupAvatar; // 上面头像(圆形图片)
    private TextView mUpGroupName; //上面课程的名称
    private TextView mUpVideo; //上面视频数量
    private TextView mUpDot1; //分隔符.1
    private TextView mUpStudy;//学员人数
    private TextView mUpDot2;//分隔符.2
    private TextView mUpRate;//评分
    private TextView mUpPrice;  //原价
    private TextView mUpActivityPrice; //活动(U优价)
    private ImageView mUpIconPrice; //优惠活动图标
    private TextView mUpKnowMore; // 了解更多文字
    private View mupKnowMoreLayout; //了解更多按钮布局
    private CircleImageViewV3 mDownGroupAvatar; //下面的头像(圆形图片)
    private TextView mDownGroupName; //下面title名称
    private ImageView mDownIconPrice; //下面活动优惠图标
    private TextView mDownPrice; //下面原价
    private TextView mDownActivityPrice; //下面活动(U优价)
    private TextView mDownKnowMore; // 了解更多文字
    private View mDownKnowMoreLayout; //了解更多按钮布局
    /**
     * 66dp converted to pixels in initView; this is the translationY of the down state.
     */
    private int mDistance; //下面部分的距离
    /**
     * When true, the bar is held on the lower panel and the buttons call onEnterGroup.
     */
    private boolean mIsGroupMember; //判断是否是班级成员
    private ContentBottomViewClickListener mClickListener;
    /**
     * Null until updateBannerInfo runs and again after resetViewState; onClick ignores button taps
     * while it is null.
     */
    private BannerInfoVO mBannerInfo;

    public ContentBottomBannerView(Context context) {
        this(context, null);
    }

    public ContentBottomBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and all child views bound however the
     * view is created.
     */
    public ContentBottomBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 获取当前的状态
     */
    public int getShowState() {
        return mShowState;
    }

    /**
     * 设置动画作用的view
     */
    public void setAnimatorView(final View animatorView) {
        // Must be called before bottomBarAnimator can have any effect, and before updateBannerInfo
        // if the pinned states should move the view.
        mAnimatorView = animatorView;
    }

    /**
     * bottom bar 的动画，1up ，0down
     */
    public void bottomBarAnimator() {
        // Exception-state banners and group members are pinned to the lower panel, so a toggle
        // request is ignored for them.
        if (mBannerInfo != null && mBannerInfo.isExceptionState()) {
            return;
        }

        // No toggle without an animated view, or while that view is INVISIBLE or GONE.
        if (mAnimatorView == null || mAnimatorView.getVisibility() != VISIBLE) {
            return;
        }

        if (mIsGroupMember) {
            return;
        }

        // Going down shows the up arrow, slides the view to mDistance, fades the upper panel 1→0
        // and the lower panel 0→1, all over 300 ms.
        if (mShowState == STATE_UP) {
            mShowState = STATE_DOWN;
            mBottomDirection.setImageDrawable(getResources().getDrawable(R.drawable.cc_content_up));
            restartAnimatorListener(300,
                    ObjectAnimator.ofFloat(mAnimatorView, "translationY", mDistance),
                    ObjectAnimator.ofFloat(mBottomUp, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(mBottomDown, "alpha", 0, 1)
            );

        } else if (mShowState == STATE_DOWN) {
            // The reverse move: it slides back to 0 and swaps the fades, and the arrow points down
            // again.
            mShowState = STATE_UP;
            mBottomDirection.setImageDrawable(getResources().getDrawable(R.drawable.cc_content_down));
            restartAnimatorListener(300,
                    ObjectAnimator.ofFloat(mAnimatorView, "translationY", 0),
                    ObjectAnimator.ofFloat(mBottomUp, "alpha", 0, 1),
                    ObjectAnimator.ofFloat(mBottomDown, "alpha", 1, 0)
            );
        }
    }

    /**
     * 执行动画
     */
    private void restartAnimatorListener(long duration, Animator... ofFloats) {
        // Cancelling fires the old set's onAnimationCancel. Callers change mShowState before
        // calling here, so that handler snaps the views to the new target state before the new set
        // starts.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

                // Snaps the arrow, translation and both alphas to the end values of mShowState, so
                // a cancelled animation never leaves the panels half-faded.
                if (mShowState == STATE_UP) {
                    mBottomDirection.setImageDrawable(getResources().getDrawable(R.drawable.cc_content_down));
                    mAnimatorView.setTranslationY(0);
                    mBottomUp.setAlpha(1);
                    mBottomDown.setAlpha(0);
                } else if (mShowState == STATE_DOWN) {
                    mBottomDirection.setImageDrawable(getResources().getDrawable(R.drawable.cc_content_up));
                    mAnimatorView.setTranslationY(mDistance);
                    mBottomUp.setAlpha(0);
                    mBottomDown.setAlpha(1);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // All animators run in parallel with one shared duration. The translation animators give
        // only an end value, so they start from the view's current translationY.
        animatorSet.playTogether(ofFloats);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * init View
     */
    private void initView() {
        // Inflated with a null parent, so the layout's root params are dropped; the MATCH_PARENT
        // params set below take their place.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cc_content_bottom_view, null);
        mBottomLayout = (FrameLayout) contentView.findViewById(R.id.content_bottom_banner_layout);
        mBottomDirection = (ImageView) contentView.findViewById(R.id.cc_content_bottom_direction);
        mBottomUp = (LinearLayout) contentView.findViewById(R.id.cc_content_bottom_up);
        mBottomDown = (RelativeLayout) contentView.findViewById(R.id.cc_content_bottom_down);
        // banner init
        initBannerView(contentView);

        // The down offset used by both the animations and the pinned states.
        mDistance = DisplayUtils.dp2px(66);
        mBottomDirection.setOnClickListener(this);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentView);
    }

    /**
     * 初始化banner view
     */
    private void initBannerView(View contentView) {
        mUpGroupBanner = (ImageView) contentView.findViewById(R.id.cc_content_up_group_banner);
        mUpGroupAvatar = (CircleImageViewV3) contentView.findViewById(R.id.cc_content_up_group_avatar);
        mUpGroupName = (TextView) contentView.findViewById(R.id.cc_content_up_group_name);
        mUpVideo = (TextView) contentView.findViewById(R.id.cc_content_up_video);
        mUpDot1 = (TextView) contentView.findViewById(R.id.cc_content_up_dot1);
        mUpStudy = (TextView) contentView.findViewById(R.id.cc_content_up_study);
        mUpDot2 = (TextView) contentView.findViewById(R.id.cc_content_up_dot2);
        mUpRate = (TextView) contentView.findViewById(R.id.cc_content_up_rate);
        mUpPrice = (TextView) contentView.findViewById(R.id.cc_content_price_up);
        // ORs in the strike-through flag, which keeps the other paint flags, so the original price
        // is drawn crossed out.
        mUpPrice.getPaint().setFlags(mUpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mUpActivityPrice = (TextView) contentView.findViewById(R.id.cc_content_activity_price_up);
        mUpIconPrice = (ImageView) contentView.findViewById(R.id.cc_content_activity_icon_up);
        mUpKnowMore = (TextView) contentView.findViewById(R.id.cc_content_know_more_up_text);
        mupKnowMoreLayout = contentView.findViewById(R.id.cc_content_know_more_up);
        mupKnowMoreLayout.setOnClickListener(this);
        mDownGroupAvatar = (CircleImageViewV3) contentView.findViewById(R.id.cc_content_down_group_avatar);
        mDownGroupName = (TextView) contentView.findViewById(R.id.cc_content_down_group_name);
        mDownIconPrice = (ImageView) contentView.findViewById(R.id.cc_content_activity_icon_down);
        mDownPrice = (TextView) contentView.findViewById(R.id.cc_content_price_down);
        // Same strike-through for the lower panel's original price field.
        mDownPrice.getPaint().setFlags(mDownPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mDownActivityPrice = (TextView) contentView.findViewById(R.id.cc_content_activity_price_down);
        mDownKnowMore = (TextView) contentView.findViewById(R.id.cc_content_down_know_more_text);
        mDownKnowMoreLayout = contentView.findViewById(R.id.cc_content_down_know_more);
        mDownKnowMoreLayout.setOnClickListener(this);
    }

    /**
     * 更新banner
     */
    public void updateBannerInfo(BannerInfoVO bannerInfo, boolean isGroupMember) {
        // bannerInfo must not be null: isExceptionState is called on it with no check. The whole
        // bar is made visible on every update.
        mBottomLayout.setVisibility(VISIBLE);
        this.mBannerInfo = bannerInfo;
        mIsGroupMember = isGroupMember;

        // Button text and background depend only on membership, and both panels' buttons are
        // always set together.
        if (mIsGroupMember) {
            // 成员更新文字，按钮的背景
            mUpKnowMore.setText(R.string.cc_content_program_enter_group);
            mDownKnowMore.setText(R.string.cc_content_program_enter_group);
            mupKnowMoreLayout.setBackground(getResources().getDrawable(R.drawable.cc_content_btn_enter_course));
            mDownKnowMoreLayout.setBackground(getResources().getDrawable(R.drawable.cc_content_btn_enter_course));
        } else {
            mUpKnowMore.setText(R.string.cc_content_know_more);
            mDownKnowMore.setText(R.string.cc_content_know_more);
            mupKnowMoreLayout.setBackground(getResources().getDrawable(R.drawable.cc_content_btn_know_more));
            mDownKnowMoreLayout.setBackground(getResources().getDrawable(R.drawable.cc_content_btn_know_more));
        }

        // In the exception state only the lower panel is used, filled with the owner's info. The
        // arrow is made INVISIBLE, so it keeps its space but cannot be tapped. mShowState is not
        // changed.
        if (mBannerInfo.isExceptionState()) {
            mBottomUp.setVisibility(GONE);
            mBottomDown.setAlpha(1);
            mBottomDirection.setVisibility(View.INVISIBLE);
            mDownActivityPrice.setVisibility(GONE);
            mDownIconPrice.setVisibility(GONE);

            if (mAnimatorView != null) {
                // Moves the view straight to the down position with no animation.
                mAnimatorView.setTranslationY(mDistance);
            }

            // With no owner info, the lower panel keeps whatever avatar and name it showed before.
            if (mBannerInfo.getOwnerInfo() != null) {
                CCImageViewDisplayExtKt.displayAvatarImage(this.mDownGroupAvatar, this.mBannerInfo.getOwnerInfo().getAvatar());
                String userName = this.mBannerInfo.getOwnerInfo().getNickName();

                // The nickname is preferred, and the user name is used when the nickname is null
                // or empty.
                if (TextUtils.isEmpty(userName)) {
                    userName = this.mBannerInfo.getOwnerInfo().getUserName();
                }
                mDownGroupName.setText(userName);
                // The fan count reuses the lower price field. A null or zero count makes it
                // INVISIBLE so the layout keeps its size.
                if (this.mBannerInfo.getOwnerInfo().getFollowedMeCount() != null && this.mBannerInfo.getOwnerInfo().getFollowedMeCount() != 0) {
                    mDownPrice.setText(getContext().getString(R.string.cc_content_fans, NumberUtils.processCountNumber(getContext(), this.mBannerInfo.getOwnerInfo().getFollowedMeCount())));
                    mDownPrice.setVisibility(VISIBLE);
                } else {
                    mDownPrice.setVisibility(INVISIBLE);
                }

            }
            // Skips all the normal banner content below.
            return;
        }

        // A non-empty banner image replaces the avatar. Without one, the avatar is shown and the
        // group name is laid out to the right of it.
        if (!TextUtils.isEmpty(mBannerInfo.getBannerImage())) {
            CCImageViewDisplayExtKt.displayRoundImage(mUpGroupBanner, mBannerInfo.getBannerImage());
            mUpGroupBanner.setVisibility(VISIBLE);
            mUpGroupAvatar.setVisibility(GONE);
        } else {
            CCImageViewDisplayExtKt.displayAvatarImage(mUpGroupAvatar, mBannerInfo.getAvatar());
            mUpGroupBanner.setVisibility(GONE);
            mUpGroupAvatar.setVisibility(VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUpGroupName.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, R.id.cc_content_up_group_avatar);
            mUpGroupName.setLayoutParams(params);
        }

        mUpGroupName.setText(mBannerInfo.getGroupName());
        CCImageViewDisplayExtKt.displayAvatarImage(mDownGroupAvatar, mBannerInfo.getAvatar());
        mDownGroupName.setText(mBannerInfo.getGroupName());
        mDownActivityPrice.setVisibility(VISIBLE);

        // A null or zero video count hides the whole stats row: video, students and rating.
        if (mBannerInfo.getVideoCount() != null && mBannerInfo.getVideoCount() != 0) {  //视频数
            mUpVideo.setText(getResources().getString(R.string.cc_content_video_count, NumberUtils.processCountNumber(getContext(), mBannerInfo.getVideoCount())));
            mUpVideo.setVisibility(View.VISIBLE);

            if (!mBannerInfo.isShowCountType()) {
                mUpDot1.setVisibility(View.GONE);
                mUpStudy.setVisibility(View.GONE);
            } else {
                mUpDot1.setVisibility(View.VISIBLE);
                mUpStudy.setVisibility(View.VISIBLE);
                // A null show count is shown as 0.
                int showCount = 0;

                if (mBannerInfo.getShowCount() != null) {
                    showCount = mBannerInfo.getShowCount();
                }

                // Only count types 1 and 2 set the student text; any other value leaves mUpStudy's
                // earlier text while it is still visible.
                if (mBannerInfo.getCountType() != null && mBannerInfo.getCountType() == 1) {
                    mUpStudy.setText(getResources().getString(R.string.cc_content_study_count1, NumberUtils.processCountNumberV2(getContext(), showCount)));
                } else if (mBannerInfo.getCountType() != null && mBannerInfo.getCountType() == 2) {
                    mUpStudy.setText(getResources().getString(R.string.cc_content_study_count2, NumberUtils.processCountNumberV2(getContext(), showCount)));
                }
            }

            // 评分人数不少于5且评分不低于3.5时才显示评分
            if (mBannerInfo.getRatingCount() == null || mBannerInfo.getRatingCount() < 5 || mBannerInfo.getRate() == null || (mBannerInfo.getRate() - 3.5 < 0)) {
                // For example, 10 ratings at 3.4 hide the rating, while 5 ratings at 3.5 show it.
                mUpDot2.setVisibility(View.GONE);
                mUpRate.setVisibility(View.GONE);
            } else {
                // Concatenating with "" turns the rate value into its string form for the format
                // argument.
                mUpRate.setText(getResources().getString(R.string.cc_content_rate, mBannerInfo.getRate() + ""));
                mUpDot2.setVisibility(View.VISIBLE);
                mUpRate.setVisibility(View.VISIBLE);
            }
        } else {
            mUpVideo.setVisibility(View.GONE);
            mUpDot1.setVisibility(View.GONE);
            mUpStudy.setVisibility(View.GONE);
            mUpDot2.setVisibility(View.GONE);
            mUpRate.setVisibility(View.GONE);
        }

        // setTextSize(21) uses TextView's default unit, sp. The original price and icon are made
        // INVISIBLE so the upper panel's layout does not shift.
        if (mBannerInfo.getGroupType() != null && mBannerInfo.getGroupType() == GROUP_TYPE_PRIVATE) {    // 私享班无优惠价
            mUpActivityPrice.setText(R.string.cc_content_free);//私享班免费
            mUpActivityPrice.setTextSize(21);
            mUpPrice.setVisibility(INVISIBLE);
            mUpIconPrice.setVisibility(INVISIBLE);

            mDownActivityPrice.setText(R.string.cc_content_free);//私享班免费
            mDownPrice.setVisibility(INVISIBLE);
            mDownIconPrice.setVisibility(GONE);
        } else {
            if (mBannerInfo.getGroupType() != null && mBannerInfo.getGroupType() == GROUP_TYPE_FEE) {    // 直播收费
                // An activity counts only when the activity info exists and its type is not null,
                // so the type can be unboxed safely below.
                if (mBannerInfo.getActivityInfo() != null && mBannerInfo.getActivityInfo().getActivityType()!= null) {    // 有活动
                    // When NumberUtils.isInvalidPrice accepts the activity price, the
                    // restricted-free label is shown instead of an amount.
                    if (NumberUtils.isInvalidPrice(mBannerInfo.getActivityInfo().getActivityPrice())) { //活动为免费
                        mUpActivityPrice.setText(R.string.cc_content_restrict_free);
                        mUpActivityPrice.setTextSize(21);
                        mUpPrice.setVisibility(INVISIBLE);
                        mUpIconPrice.setVisibility(INVISIBLE);
                        mDownActivityPrice.setText(R.string.cc_content_restrict_free);
                        mDownPrice.setVisibility(INVISIBLE);
                        mDownIconPrice.setVisibility(GONE);
                    } else {    // 活动不免费
                        // Character 0 of the formatted string is drawn at 18sp and the rest at
                        // 25sp, so a one-character prefix looks smaller than the amount. The lower
                        // panel gets the same text without spans.
                        String activityPrice = getContext().getString(R.string.cc_content_currency, NumberUtils.formatRestrictPrice(mBannerInfo.getActivityInfo().getActivityPrice()));
                        SpannableString span = new SpannableString(activityPrice);    // 取活动价
                        span.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(18)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(25)), 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mUpActivityPrice.setText(span);
                        mDownActivityPrice.setText(activityPrice);
                        // While an activity runs, only the activity price and its tag icon are
                        // shown, and both original prices stay hidden.
                        mUpPrice.setVisibility(INVISIBLE);    //设置原价,活动
                        mDownPrice.setVisibility(INVISIBLE);    //设置原价,活动
                        mUpIconPrice.setVisibility(VISIBLE);
                        mDownIconPrice.setVisibility(VISIBLE);

                        // The type is an Integer unboxed for these comparisons; it was checked for
                        // null above.
                        if (mBannerInfo.getActivityInfo().getActivityType() == ACTIVITY_TYPE_DISCOUNT) {   // 折扣
                            mUpIconPrice.setImageResource(R.drawable.cc_content_discount_left);
                            mDownIconPrice.setImageResource(R.drawable.cc_content_discount_right);
                        } else if (mBannerInfo.getActivityInfo().getActivityType() == ACTIVITY_TYPE_TUAN) {    // 团购
                            mUpIconPrice.setImageResource(R.drawable.cc_content_tuan_left);
                            mDownIconPrice.setImageResource(R.drawable.cc_content_tuan_right);
                        } else if (mBannerInfo.getActivityInfo().getActivityType() == ACTIVITY_TYPE_TICKET) {    // 门票
                            mUpIconPrice.setImageResource(R.drawable.cc_content_ticket_price_tag_left);
                            mDownIconPrice.setImageResource(R.drawable.cc_content_ticket_price_tag_right);
                        } else {
                            // An unknown activity type keeps the price but shows no tag icon.
                            mUpIconPrice.setVisibility(INVISIBLE);
                            mDownIconPrice.setVisibility(GONE);
                        }
                    }
                } else {    //直播收费--无优惠
                    // With no activity, the plain price is used, and a price that isInvalidPrice
                    // accepts becomes the free label.
                    if (NumberUtils.isInvalidPrice(mBannerInfo.getPrice())) {     //直播收费讲座免费
                        mUpActivityPrice.setText(R.string.cc_content_free);
                        mUpActivityPrice.setTextSize(21);
                        mDownActivityPrice.setText(R.string.cc_content_free);
                    } else {
                        String activityPrice = getContext().getString(R.string.cc_content_currency, NumberUtils.formatRestrictPrice(mBannerInfo.getPrice()));
                        SpannableString span = new SpannableString(activityPrice);    // 取原价
                        span.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(18)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(25)), 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mUpActivityPrice.setText(span);
                        mDownActivityPrice.setText(activityPrice);
                    }
                    // With no activity, there is never a struck-through price or a tag icon.
                    mUpPrice.setVisibility(INVISIBLE);
                    mUpIconPrice.setVisibility(INVISIBLE);
                    mDownPrice.setVisibility(INVISIBLE);
                    mDownIconPrice.setVisibility(GONE);
                }
            } else {
                // Any group type other than private or fee, including null, is shown as free.
                mUpActivityPrice.setText(R.string.cc_content_free);
                mUpActivityPrice.setTextSize(21);
                mDownActivityPrice.setText(R.string.cc_content_free);
                mUpPrice.setVisibility(INVISIBLE);
                mUpIconPrice.setVisibility(INVISIBLE);
                mDownPrice.setVisibility(INVISIBLE);
                mDownIconPrice.setVisibility(GONE);
            }
        }

        // Members are pinned after the content is filled, the same way as the exception state: the
        // lower panel is shown, the arrow hidden and the view moved down. mShowState is not
        // changed.
        if (mIsGroupMember) {
            //如果是群成员，显示下面的，隐藏上面的
            mBottomUp.setVisibility(GONE);
            mBottomDown.setAlpha(1);
            mBottomDirection.setVisibility(View.INVISIBLE);

            if (mAnimatorView != null) {
                mAnimatorView.setTranslationY(mDistance);
            }
        }
    }

    /**
     * 当前显示状态,true：正在显示,否则未显示
     */
    public boolean isShowBannerView() {
        // Reports whether the bar layout is visible, not which panel is showing.
        return mBottomLayout.getVisibility() == VISIBLE;
    }

    /**
     * 当前是否存在底部view
     */
    public boolean haveBannerInfo() {
        // False before the first update and after resetViewState.
        return mBannerInfo != null;
    }

    /**
     * 重置view的状态,上下文状态,文字,布局,Alpha
     */
    public void resetViewState() {
        // The running set is cancelled before mShowState is set to up, so its cancel handler snaps
        // to the previous state first. A 10 ms animation then brings the view back to the up
        // position.
        if (mAnimatorView != null) {
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }

            mShowState = STATE_UP;
            mBottomUp.setVisibility(VISIBLE);
            mBottomDirection.setVisibility(View.VISIBLE);
            mBottomDirection.setImageDrawable(getResources().getDrawable(R.drawable.cc_content_down));

            restartAnimatorListener(10,
                    ObjectAnimator.ofFloat(mAnimatorView, "translationY", 0),
                    ObjectAnimator.ofFloat(mBottomUp, "alpha", 0, 1),
                    ObjectAnimator.ofFloat(mBottomDown, "alpha", 1, 0)
            );
        }

        // Data and membership are cleared even when there is no animated view, and the bar is
        // hidden.
        mBannerInfo = null;
        mIsGroupMember = false;
        mBottomLayout.setVisibility(GONE);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancels only when an animated view exists; the cancel handler then leaves the views at
        // the end values of mShowState.
        if (mAnimatorView != null && animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Button taps go to the listener, the arrow toggles, and any other id is ignored.
        int id = v.getId();
        if (id == R.id.cc_content_know_more_up || id == R.id.cc_content_down_know_more) {
            // 下面部分未显示时忽略点击
            if (id == R.id.cc_content_down_know_more && mBottomDown.getAlpha() < 0.5) {
                return;
            }
            // Nothing happens without a listener or banner data. When both exist, membership wins
            // over the exception state, and the exception state wins over know-more.
            if (mClickListener != null && mBannerInfo != null) {
                if (mIsGroupMember) {
                    mClickListener.onEnterGroup();
                } else if (mBannerInfo.isExceptionState()) {
                    mClickListener.onEnterHomePage();
                } else {
                    mClickListener.onEnterKnowMore();
                }
            }
        } else if (id == R.id.cc_content_bottom_direction) {
            // Goes through the same guards as a direct call, so pinned bars do not move.
            bottomBarAnimator();
        }
    }

    /**
     * A null listener is allowed; onClick checks for it before each callback.
     */
    public void setOnBottomClickListener(ContentBottomViewClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Each callback matches one outcome of a button tap in onClick.
     */
    public interface ContentBottomViewClickListener {
        void onEnterKnowMore();

        void onEnterGroup();

        void onEnterHomePage();
    }
}
