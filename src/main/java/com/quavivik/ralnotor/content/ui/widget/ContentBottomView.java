/*
 * Builds the bottom bar for a detail screen from one inflated layout and, after each mode change,
 * shows exactly one of three sections: review buttons (evaluate, cache, edit), a subscribe button,
 * or a no-permission group card with price details. Callers pick the mode with
 * setContentBottomViewState. That call first runs resetViews, which hides every section and puts
 * the cache and evaluate buttons back to their invalid look, so button states must be set again
 * afterwards. In no-permission mode, bindBannerInfo fills two copies of the group card. Tapping
 * the direction arrow cross-fades between the two copies while sliding a host-supplied view.
 * onClick checks the stored button states before forwarding taps to an OnBottomClickListener.
 */
package com.quavivik.ralnotor.content.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.constant.ContentBottomState;
import com.quavivik.ralnotor.content.object.BannerInfoVO;
import com.quavivik.ralnotor.widget.CircleImageViewV3;

import util.AccountHelper;
import util.ClickUtils;
import util.DensityUtils;
import util.FormatUtils;
import util.ImageLoadUtils;
import util.LogUtils;
import util.ToastUtils;

/**
 * 课时详情: 底部View
 */
public class ContentBottomView extends LinearLayout
        implements View.OnClickListener {
    private static final String TAG = ContentBottomView.class
            .getSimpleName();
    /**
     * Holds the ContentBottomState code last passed to updateViewState, and is 0 until then.
     * toggleExpand, bindBannerInfo and the animation part of resetViews act only when it equals
     * the no-permission code.
     */
    private int viewState;// 详情页的底部状态

    /**
     * STATE_OPEN and STATE_CLOSED both hold 0, and the code uses either name for the collapsed
     * card: the lower layout is shown and animatorView sits at collapsedOffset. STATE_DEFAULT (1)
     * is the expanded card, with translation 0 and the upper layout shown.
     */
    public static final int STATE_OPEN = 0;
    public static final int STATE_CLOSED = 0;
    public static final int STATE_SHOWN = 1;
    public static final int STATE_HIDDEN = -1;
    public static final int STATE_DEFAULT = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;
    private static final int PRIVATE_FLAG_ONE = 1;
    private static final int PRIVATE_FLAG_TWO = 1;

    /**
     * 评价按钮状态
     */
    private int evaluateState = ContentBottomState.EVALUATE_BTN_STATE_INITIAL
            .getCode();
    /**
     * 缓存按钮状态
     */
    private int cacheState = ContentBottomState.CACHE_BTN_STATE_INVALID
            .getCode();
    /**
     * 预约观看按钮状态
     */
    private int reverseBtnState = ContentBottomState.REVERSE_BTN_STATE_INITIAL
            .getCode();
    /**
     * 预约状态
     */
    private int reverseState;

    /**
     * 视图展开的状态
     */
    private int expandState = STATE_DEFAULT;

    private Context context;
    /**
     * After updateViewState, exactly one of these three sections is VISIBLE and the other two are
     * GONE.
     */
    private LinearLayout reviewLayout; // 课时详情回顾
    private LinearLayout subscribeLayout; // 预约模式时
    private FrameLayout noPermissionLayout; // 无观看权限时

    // courseReviewView
    private ImageView evaluateIv;
    private TextView evaluateTv; // 评价
    private ImageView cacheIv;
    private TextView cacheTv; // 下载
    private LinearLayout editLayout; // 创建者编辑
    private TextView reverseTv;// 预约观看按钮
    private View forecastEditView; // 创建者编辑按钮

    /**
     * May be null. Every listener call in onClick checks it first, so before
     * setOnBottomClickListener a tap does at most show a toast or login prompt.
     */
    private OnBottomClickListener mListener;

    /**
     * Distance in pixels that animatorView slides down when collapsed. initView sets it once by
     * converting 66 dp with DensityUtils.dip2px.
     */
    private int collapsedOffset; // 折叠状态偏移量
    private LinearLayout upLayout; // 展开状态布局
    private RelativeLayout downLayout; // 折叠状态布局
    /**
     * Null until the first animation. Each startAnimation replaces it, so only the most recent set
     * can be cancelled.
     */
    private AnimatorSet animatorSet = null;
    private ImageView directionIv; // 展开折叠按钮

    /**
     * Keeps the last value passed to bindBannerInfo, even when that call draws nothing.
     * toggleExpand and the know-more taps read its exception flag.
     */
    private BannerInfoVO bannerInfo;
    /**
     * Supplied by the host and moved through translationY. While it is null or not VISIBLE,
     * toggleExpand does nothing and resetViews skips its collapse reset.
     */
    private View animatorView;

    // 展开状态
    private ImageView upGroupBanner; // 圈子背景
    private CircleImageViewV3 upGroupAvatar; // 圈子头像
    private TextView upGroupName; // 圈子名称
    private TextView upVideo; // 视频数量
    private TextView upDot1; // dot1
    private TextView upStudy; // 学习人数
    private TextView upDot2; // dot2
    private TextView upRate; // 分数
    private TextView activityPriceUp; // 活动价格
    private TextView priceUp; // 当前价格
    private ImageView activityIconUp; // 活动左标记
    private FrameLayout knowMoreUp; // 知道更多详细圈子信息

    // 折叠态
    private CircleImageViewV3 downGroupAvatar; // 圈子头像
    private ImageView activityIconDown; // 活动右标记
    private TextView downGroupName; // 圈子名称
    private TextView priceDown; // 价格
    private TextView activityPriceDown; // 活动价格
    private FrameLayout downKnowMore; // 了解更多圈子信息

    public ContentBottomView(Context context) {
        this(context, null);
    }

    public ContentBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView always runs with context already set. animatorView
     * is still null at this point, so the resetViews call inside initView only hides sections and
     * resets the buttons.
     */
    public ContentBottomView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Returns 1 (STATE_DEFAULT) while expanded and 0 while collapsed. It reports the target state,
     * which can differ from the screen while an animation is still running.
     */
    public int getExpandState() {
        return expandState;
    }

    /**
     * Only stores the reference and does not move the view. Until this is called with a visible
     * view, the expand/collapse arrow has no effect.
     */
    public void setAnimatorView(View animatorView) {
        this.animatorView = animatorView;
    }

    /**
     * Flips between expanded and collapsed over 300 ms, in the no-permission mode only. For
     * example, from state 1 it sets 0, switches the arrow to the up icon, slides animatorView to
     * collapsedOffset and fades the upper layout from 1 to 0 while the lower one goes from 0 to 1.
     * A second tap reverses all of this.
     */
    public void toggleExpand() {
        if (viewState != ContentBottomState.VIEW_STATE_NO_PERMISSION
                .getCode()) {
            return;
        }

        // An exception banner pins the card collapsed, as set up in bindBannerInfo, so it is never
        // allowed to expand.
        if (bannerInfo != null && bannerInfo.isExceptionState()) {
            return;
        }

        if (animatorView != null && animatorView.getVisibility() == View.VISIBLE) {
            if (expandState == STATE_DEFAULT) {
                // expandState changes before startAnimation is called. If a previous set is still
                // running, its cancel callback reads this new value and snaps the views to the new
                // target before the new set starts.
                expandState = STATE_OPEN;

                directionIv.setImageDrawable(getResources().getDrawable(
                        R.drawable.cc_content_up));
                // The translation animator has a single value, so it starts from the view's
                // current translation, while both alpha animators give explicit start values.
                startAnimation(
                        300,
                        ObjectAnimator.ofFloat(animatorView, "translationY",
                                collapsedOffset),
                        ObjectAnimator.ofFloat(upLayout, "alpha", 1, 0),
                        ObjectAnimator.ofFloat(downLayout, "alpha", 0, 1));
            } else if (expandState == STATE_CLOSED) {
                // Collapsed to expanded: slide animatorView back to 0 and bring the upper layout
                // back to full opacity.
                expandState = STATE_DEFAULT;
                directionIv.setImageDrawable(getResources().getDrawable(
                        R.drawable.cc_content_down));
                startAnimation(300, ObjectAnimator.ofFloat(animatorView, "translationY", 0),
                        ObjectAnimator.ofFloat(upLayout, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(downLayout, "alpha", 1, 0));
            }
        }
    }

    /**
     * Runs the given animators together for the given duration on a fresh AnimatorSet. A set that
     * is still running is cancelled first, which fires its onAnimationCancel below.
     */
    private void startAnimation(long duration, Animator... animators) {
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
                // On cancel, the views jump straight to the end values of whatever expandState
                // holds now: translation 0 with the upper layout opaque for state 1, or
                // collapsedOffset with the lower layout opaque for state 0. This way an
                // interrupted animation never leaves the card half-faded.
                if (expandState == STATE_DEFAULT) {
                    directionIv.setImageDrawable(getResources().getDrawable(
                            R.drawable.cc_content_down));

                    animatorView.setTranslationY(0);
                    upLayout.setAlpha(1);
                    downLayout.setAlpha(0);
                } else if (expandState == STATE_CLOSED) {
                    directionIv.setImageDrawable(getResources().getDrawable(
                            R.drawable.cc_content_up));

                    animatorView.setTranslationY(collapsedOffset);
                    upLayout.setAlpha(0);
                    downLayout.setAlpha(1);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // All animators share one duration and start at the same moment, so the slide and both
        // fades stay in step.
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    private void initView() {
        // The layout is inflated with a null root, so its root layout params are not applied. That
        // is why explicit MATCH_PARENT params are set before addView further down.
        View view = LayoutInflater.from(context).inflate(
                R.layout.cc_content_bottom_view, null);
        reviewLayout = (LinearLayout) view
                .findViewById(R.id.live_content_bottom_review_llayout);
        // Layouts kept only as locals need nothing beyond a click listener. onClick tells them
        // apart by view id.
        LinearLayout reviewEnterGroupLayout = (LinearLayout) view
                .findViewById(R.id.live_content_bottom_review_enter_group_llayout);
        LinearLayout evaluateLayout = (LinearLayout) view
                .findViewById(R.id.live_content_bottom_evaluate_llayout);
        evaluateIv = (ImageView) view
                .findViewById(R.id.live_content_bottom_evaluate_iv);
        evaluateTv = (TextView) view
                .findViewById(R.id.live_content_bottom_evaluate_tv);
        LinearLayout cacheLayout = (LinearLayout) view
                .findViewById(R.id.live_content_bottom_cache_llayout);
        cacheIv = (ImageView) view.findViewById(R.id.live_content_bottom_cache_iv);
        cacheTv = (TextView) view.findViewById(R.id.live_content_bottom_cache_tv);
        editLayout = (LinearLayout) view
                .findViewById(R.id.live_content_bottom_edit_llayout);
        subscribeLayout = (LinearLayout) view
                .findViewById(R.id.live_content_bottom_subscribe_llayout);
        LinearLayout enterGroupLayout = (LinearLayout) view
                .findViewById(R.id.live_content_bottom_enter_group_llayout);
        reverseTv = (TextView) view
                .findViewById(R.id.live_content_bottom_reverse_tv);
        forecastEditView = view.findViewById(R.id.live_content_bottom_forecast_edit);
        noPermissionLayout = (FrameLayout) view
                .findViewById(R.id.live_content_bottom_no_permission_rlayout_new);
        directionIv = (ImageView) view.findViewById(R.id.cc_content_bottom_direction);
        upLayout = (LinearLayout) view.findViewById(R.id.cc_content_bottom_up);
        downLayout = (RelativeLayout) view.findViewById(R.id.cc_content_bottom_down);

        // 初始化圈子信息视图
        initGroupViews(view);

        reviewEnterGroupLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        enterGroupLayout.setOnClickListener(this);
        reverseTv.setOnClickListener(this);

        // 折叠时的偏移量
        collapsedOffset = DensityUtils.dip2px(context, 66);

        directionIv.setOnClickListener(this);

        // Fills this LinearLayout in both directions. Without these params, the inflated root
        // would get default params from addView.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        addView(view);

        // Leaves every section hidden and sets the cache and evaluate states to invalid. So
        // although the field initialisers name other states, both buttons start out invalid.
        resetViews();
    }

    /**
     * Looks up both copies of the group card: the upper (expanded) one and the lower (collapsed)
     * one. Both know-more buttons go through onClick, which filters taps on the lower one by its
     * layout's alpha.
     */
    private void initGroupViews(View view) {
        // 展开态
        upGroupBanner = (ImageView) view.findViewById(R.id.cc_content_up_group_banner);
        upGroupAvatar = (CircleImageViewV3) view
                .findViewById(R.id.cc_content_up_group_avatar);
        upGroupName = (TextView) view.findViewById(R.id.cc_content_up_group_name);
        upVideo = (TextView) view.findViewById(R.id.cc_content_up_video);
        upDot1 = (TextView) view.findViewById(R.id.cc_content_up_dot1);
        upStudy = (TextView) view.findViewById(R.id.cc_content_up_study);
        upDot2 = (TextView) view.findViewById(R.id.cc_content_up_dot2);
        upRate = (TextView) view.findViewById(R.id.cc_content_up_rate);
        priceUp = (TextView) view.findViewById(R.id.cc_content_price_up);
        activityPriceUp = (TextView) view.findViewById(R.id.cc_content_activity_price_up);
        activityIconUp = (ImageView) view.findViewById(R.id.cc_content_activity_icon_up);
        knowMoreUp = (FrameLayout) view
                .findViewById(R.id.cc_content_know_more_up);

        // 收起态
        downGroupAvatar = (CircleImageViewV3) view
                .findViewById(R.id.cc_content_down_group_avatar);
        downGroupName = (TextView) view.findViewById(R.id.cc_content_down_group_name);
        activityIconDown = (ImageView) view
                .findViewById(R.id.cc_content_activity_icon_down);
        priceDown = (TextView) view.findViewById(R.id.cc_content_price_down);
        activityPriceDown = (TextView) view
                .findViewById(R.id.cc_content_activity_price_down);
        downKnowMore = (FrameLayout) view.findViewById(R.id.cc_content_down_know_more);

        knowMoreUp.setOnClickListener(this);
        downKnowMore.setOnClickListener(this);
    }

    /**
     * 更新预约观看按钮状态
     */
    public void setReverseBtnState(int status) {
        // reverseBtnState always takes the new status, and onClick checks it. reverseState changes
        // only in the subscribed, expired and fallback branches.
        reverseBtnState = status;
        // Subscribed: grey background, but still clickable, so onClick forwards the tap to the
        // listener.
        if (status == ContentBottomState.REVERSE_BTN_STATE_SUBSCRIBED
                .getCode()) { // 已预约
            reverseState = status;
            forecastEditView.setVisibility(View.GONE);
            reverseTv.setVisibility(View.VISIBLE);
            reverseTv.setText(context
                    .getString(R.string.cc_content_ordered));
            reverseTv
                    .setBackgroundResource(R.color.cc_content_subscribe_unenable_color);
            reverseTv.setOnClickListener(this);
            forecastEditView.setOnClickListener(null);
        } else if (status == ContentBottomState.REVERSE_BTN_STATE_EXPIRED
                .getCode()) { // 预约观看过期
            // Expired: grey, with the click listener removed, so taps on the button do nothing at
            // all.
            reverseState = status;
            forecastEditView.setVisibility(View.GONE);
            reverseTv.setVisibility(View.VISIBLE);
            reverseTv.setText(context.getString(R.string.cc_content_order_invalid));
            reverseTv
                    .setBackgroundResource(R.color.cc_content_subscribe_unenable_color);
            reverseTv.setOnClickListener(null);
            forecastEditView.setOnClickListener(null);
        } else if (status == ContentBottomState.REVERSE_BTN_STATE_MORE
                .getCode()) { // 创建者编辑按钮
            // The creator's edit button takes the place of the subscribe button, and only the edit
            // button stays clickable.
            forecastEditView.setVisibility(View.VISIBLE);
            reverseTv.setVisibility(View.GONE);
            reverseTv.setOnClickListener(null);
            forecastEditView.setOnClickListener(this);
        } else if (status == ContentBottomState.REVERSE_BTN_STATE_INVALID
                .getCode()) { // 预约按钮灰化
            // Only the background turns grey. The text and reverseState keep their previous
            // values, and the listener stays attached so that onClick can show the tip toast
            // instead of forwarding the tap.
            forecastEditView.setVisibility(View.GONE);
            reverseTv.setVisibility(View.VISIBLE);
            reverseTv
                    .setBackgroundResource(R.color.cc_content_subscribe_unenable_color);
            reverseTv.setOnClickListener(this);
            forecastEditView.setOnClickListener(null);
        } else {
            // Any other code, the initial one included, shows the active subscribe text and
            // background.
            reverseState = status;
            forecastEditView.setVisibility(View.GONE);
            reverseTv.setVisibility(View.VISIBLE);
            reverseTv.setText(context
                    .getString(R.string.cc_content_btn_order));
            reverseTv
                    .setBackgroundResource(R.drawable.cc_content_bg_content_subscribe);
            reverseTv.setOnClickListener(this);
            forecastEditView.setOnClickListener(null);
        }
    }

    /**
     * 更新评价按钮状态
     */
    public void setEvaluateBtnState(int state) {
        // The initial and reach-condition states look identical on screen, so only this field
        // tells them apart. isEvaluateInitial, for example, is true for the first only. The
        // invalid code set by resetViews falls into the last branch and shows the greyed look.
        evaluateState = state;
        if (state == ContentBottomState.EVALUATE_BTN_STATE_INITIAL.getCode()) {
            evaluateIv.setImageResource(R.drawable.cc_content_icon_comment);
            evaluateTv.setText(context.getString(R.string.cc_content_evaluate));
            evaluateTv.setTextColor(getResources().getColor(
                    R.color.cc_content_bottom_valid_text_color));
        } else if (state == ContentBottomState.EVALUATE_BTN_STATE_EVALUATED
                .getCode()) {
            evaluateIv
                    .setImageResource(R.drawable.cc_content_icon_comment_done);
            evaluateTv.setText(context
                    .getString(R.string.cc_content_evaluate_done));
            evaluateTv
                    .setTextColor(getResources().getColor(
                            R.color.cc_content_bottom_valid_text_color));
        } else if (state == ContentBottomState.EVALUATE_BTN_STATE_REACH_CONDITION
                .getCode()) {
            evaluateIv.setImageResource(R.drawable.cc_content_icon_comment);
            evaluateTv.setText(context.getString(R.string.cc_content_evaluate));
            evaluateTv.setTextColor(getResources().getColor(
                    R.color.cc_content_bottom_valid_text_color));
        } else {
            evaluateIv.setImageResource(R.drawable.cc_content_icon_comment_no);
            evaluateTv.setText(context.getString(R.string.cc_content_evaluate));
            evaluateTv.setTextColor(getResources().getColor(
                    R.color.cc_content_bottom_invalid_text_color));
        }
    }

    /**
     * 更新缓存按钮下载状态
     */
    public void setDownloadStatus(int downloadStatus) {
        // Maps raw download codes 0 to 5 onto cache button states: 0 initial, 1 paused, 2
        // downloading, 3 cached, 4 invalid, 5 disabled. Any other value, such as 7 or -1, falls
        // back to invalid.
        LogUtils.log(TAG,"updateBottomBtnDownloadStatus downloadStatus :: "
                        + downloadStatus);
        if (downloadStatus == 0) {
            setCacheBtnState(ContentBottomState.CACHE_BTN_STATE_INITIAL
                    .getCode());
        } else if (downloadStatus == 1) {
            setCacheBtnState(ContentBottomState.CACHE_BTN_STATE_DOWNLOAD_PAUSE
                    .getCode());
        } else if (downloadStatus == 2) {
            setCacheBtnState(ContentBottomState.CACHE_BTN_STATE_DOWNLOADING
                    .getCode());
        } else if (downloadStatus == 3) {
            setCacheBtnState(ContentBottomState.CACHE_BTN_STATE_CACHED
                    .getCode());
        } else if (downloadStatus == 4) {
            setCacheBtnState(ContentBottomState.CACHE_BTN_STATE_INVALID
                    .getCode());
        } else if (downloadStatus == 5) {
            setCacheBtnState(ContentBottomState.CACHE_BTN_STATE_DISABLE
                    .getCode());
        } else {
            setCacheBtnState(ContentBottomState.CACHE_BTN_STATE_INVALID
                    .getCode());
        }
    }

    /**
     * 更新缓存按钮状态
     */
    private void setCacheBtnState(int cacheState) {
        // onClick reads the stored state to decide between a toast, a log line and forwarding the
        // tap, so the stored value matters more than the drawn style.
        this.cacheState = cacheState;
        if (cacheState == ContentBottomState.CACHE_BTN_STATE_CACHED.getCode()) {
            cacheIv.setImageResource(R.drawable.cc_content_icon_download_normal_done);
            cacheTv.setTextColor(getResources().getColor(
                    R.color.cc_content_bottom_valid_text_color)); // 已缓存
            cacheTv.setText(getResources().getString(
                    R.string.cc_content_btn_downloaded));
        } else if (cacheState == ContentBottomState.CACHE_BTN_STATE_INITIAL
                .getCode()) {
            cacheIv.setImageResource(R.drawable.cc_content_icon_download_normal);
            cacheTv.setTextColor(getResources().getColor(
                    R.color.cc_content_bottom_valid_text_color)); // 下载
            cacheTv.setText(getResources().getString(
                    R.string.cc_content_btn_download));
        } else if (cacheState == ContentBottomState.CACHE_BTN_STATE_DOWNLOADING
                .getCode()) {
            cacheIv.setImageResource(R.drawable.cc_content_icon_download_normal_hover);
            cacheTv.setTextColor(getResources().getColor(
                    R.color.cc_content_bottom_valid_text_color)); // 下载中
            cacheTv.setText(getResources().getString(
                    R.string.cc_content_btn_downloading));
        } else if (cacheState == ContentBottomState.CACHE_BTN_STATE_DOWNLOAD_PAUSE
                .getCode()) {
            cacheIv.setImageResource(R.drawable.cc_content_icon_download_normal);
            cacheTv.setTextColor(getResources().getColor(
                    R.color.cc_content_bottom_valid_text_color)); // 继续下载
            cacheTv.setText(getResources().getString(
                    R.string.cc_content_btn_download_resume));
        } else if (cacheState == ContentBottomState.CACHE_BTN_STATE_DISABLE
                .getCode()) {
            // Disabled and invalid look the same. They differ only in onClick: disabled shows a
            // toast, while invalid just logs.
            cacheIv.setImageResource(R.drawable.cc_content_icon_download_normal_no);
            cacheTv.setTextColor(getResources().getColor(
                    R.color.cc_content_bottom_invalid_text_color)); // 禁用缓存
            cacheTv.setText(getResources().getString(
                    R.string.cc_content_btn_download));
        } else {
            cacheIv.setImageResource(R.drawable.cc_content_icon_download_normal_no);
            cacheTv.setTextColor(getResources().getColor(
                    R.color.cc_content_bottom_invalid_text_color)); // 显示不可缓存样式
            cacheTv.setText(getResources().getString(
                    R.string.cc_content_btn_download));
        }
    }

    /**
     * Stores the banner every time, but draws only in no-permission mode with a non-null banner,
     * so the mode must be set before this is called. Views hidden here are not made visible again
     * by later calls or by resetViews, so a second binding keeps anything an earlier one hid.
     */
    public void bindBannerInfo(BannerInfoVO bannerInfo) {
        this.bannerInfo = bannerInfo;
        if (viewState == ContentBottomState.VIEW_STATE_NO_PERMISSION.getCode() && bannerInfo != null) {
            // In the exception state, only the lower card with owner details is shown. The upper
            // card is removed, the arrow is hidden and the slid view is put at the collapsed
            // offset without changing expandState.
            if (bannerInfo.isExceptionState()) { // 显示异常状态
                upLayout.setVisibility(GONE);

                // 确保折叠
                downLayout.setAlpha(1f);
                // INVISIBLE rather than GONE, so the arrow's space in the layout is kept while it
                // can't be tapped.
                directionIv.setVisibility(View.INVISIBLE);
                activityPriceDown.setVisibility(GONE);
                activityIconDown.setVisibility(GONE);

                if (animatorView != null) {
                    animatorView.setTranslationY(collapsedOffset);
                }

                if (bannerInfo.getOwnerInfo() != null) {
                    ImageLoadUtils.loadAvatar(downGroupAvatar, bannerInfo.getOwnerInfo().getAvatar());
                    String nickName = bannerInfo.getOwnerInfo().getNickName();
                    String groupName;
                    // Uses the nickname, or the user name when the nickname is null or empty.
                    if (TextUtils.isEmpty(nickName)) {
                        groupName = bannerInfo.getOwnerInfo().getUserName();
                    } else {
                        groupName = nickName;
                    }
                    downGroupName.setText(groupName);
                    // A follower count of 0 or null hides the line that normally shows the price.
                    // A count such as 1200 is formatted by FormatUtils.formatCount into the fans
                    // string.
                    if (bannerInfo.getOwnerInfo().getFollowedMeCount() != null && bannerInfo.getOwnerInfo().getFollowedMeCount() != 0) {
                        priceDown.setText(context.getString(R.string.cc_content_fans, FormatUtils.formatCount(context, bannerInfo.getOwnerInfo().getFollowedMeCount())));
                    } else {
                        priceDown.setVisibility(View.INVISIBLE);
                    }
                }

                // Returns early so none of the group, price or rating setup below touches the
                // exception card.
                return;
            }

            // With a banner image, the image is shown. Without one, the avatar is shown and the
            // name is placed to its right.
            if (!TextUtils.isEmpty(bannerInfo.getBannerImage())) {
                ImageLoadUtils.loadImage(upGroupBanner, bannerInfo.getBannerImage());
            } else {
                ImageLoadUtils.loadAvatar(upGroupAvatar, bannerInfo.getAvatar());
                upGroupBanner.setVisibility(GONE);
                upGroupAvatar.setVisibility(VISIBLE);
                // The cast requires the name's parent to be a RelativeLayout. Adding RIGHT_OF
                // moves the name beside the avatar that now replaces the banner.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) upGroupName.getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF, R.id.cc_content_up_group_avatar);
                upGroupName.setLayoutParams(params);
            }

            upGroupName.setText(bannerInfo.getGroupName());
            ImageLoadUtils.loadAvatar(downGroupAvatar, bannerInfo.getAvatar());
            downGroupName.setText(bannerInfo.getGroupName());

            // The statistics row appears only for a non-null, non-zero video count. With no
            // videos, every item and separator in the row is hidden.
            if (bannerInfo.getVideoCount() != null && bannerInfo.getVideoCount() != 0) {
                upVideo.setText(getResources().getString(
                        R.string.cc_content_video_count,
                        FormatUtils.formatCount(context, bannerInfo.getVideoCount())));
                if (!bannerInfo.isShowCountType()) {
                    upDot1.setVisibility(GONE);
                    upStudy.setVisibility(GONE);
                } else {
                    // A null count is shown as 0.
                    int count = bannerInfo.getShowCount() == null ? 0 : bannerInfo.getShowCount();
                    // Count types 1 and 2 choose different strings. Any other type leaves the
                    // study text as it was in the layout.
                    if (bannerInfo.getCountType() == 1) {
                        upStudy.setText(getResources().getString(
                                R.string.cc_content_study_count1,
                                FormatUtils.formatStudyCount(context, count)));
                    } else if (bannerInfo.getCountType() == 2) {
                        upStudy.setText(getResources().getString(
                                R.string.cc_content_study_count2,
                                FormatUtils.formatStudyCount(context, count)));
                    }
                }

                // The rating shows only with at least 5 ratings and a rate of at least 3.5. For
                // example, 5 ratings at 3.5 shows it, while 4 ratings at 4.8 or 10 ratings at 3.4
                // hides the rating and its separator.
                if (bannerInfo.getRatingCount() != null && bannerInfo.getRatingCount() >= 5 && bannerInfo.getRate() != null
                        && !(bannerInfo.getRate() - 3.5 < 0)) {
                    upRate.setText(getResources().getString(R.string.cc_content_rate, "" + bannerInfo.getRate()));
                } else {
                    upDot2.setVisibility(GONE);
                    upRate.setVisibility(GONE);
                }
            } else {
                upVideo.setVisibility(GONE);
                upDot1.setVisibility(GONE);
                upStudy.setVisibility(GONE);
                upDot2.setVisibility(GONE);
                upRate.setVisibility(GONE);
            }

            // Group type 1 is shown as free on both cards, with the struck price and activity
            // icons hidden.
            if (bannerInfo.getGroupType() != null && bannerInfo.getGroupType() == 1) {
                activityPriceUp.setText(R.string.cc_content_free);
                activityPriceUp.setTextAppearance(context, R.style.cc_content_bold_style);
                // setTextSize comes after setTextAppearance so that any size in the style can't
                // replace the 21 sp size.
                activityPriceUp.setTextSize(21);
                // INVISIBLE keeps the upper card's layout spacing. The lower card's icon uses GONE
                // and gives its space back.
                priceUp.setVisibility(View.INVISIBLE);
                activityIconUp.setVisibility(View.INVISIBLE);

                activityPriceDown.setText(R.string.cc_content_free);
                activityPriceDown.setTextAppearance(context, R.style.cc_content_bold_style);
                priceDown.setVisibility(View.INVISIBLE);
                activityIconDown.setVisibility(View.GONE);
            } else if (bannerInfo.getGroupType() != null && bannerInfo.getGroupType() == 2) {
                // Group type 2 with an activity that has a type shows activity pricing. Without
                // one, the plain price is shown.
                if (bannerInfo.getActivityInfo() != null && bannerInfo.getActivityInfo().getActivityType() != null) {
                    // A zero activity price shows the limited-time free label instead of an
                    // amount.
                    if (FormatUtils.isZero(bannerInfo.getActivityInfo().getActivityPrice())) { // 活动为免费
                        activityPriceUp.setText(R.string.cc_content_restrict_free);
                        activityPriceUp.setTextAppearance(context, R.style.cc_content_bold_style);
                        activityPriceUp.setTextSize(21);
                        priceUp.setVisibility(View.INVISIBLE);
                        activityIconUp.setVisibility(View.INVISIBLE);

                        activityPriceDown.setText(R.string.cc_content_restrict_free);
                        activityPriceDown.setTextAppearance(context, R.style.cc_content_bold_style);
                        priceDown.setVisibility(View.INVISIBLE);
                        activityIconDown.setVisibility(View.GONE);
                    } else {
                        // Builds the activity price from the currency string. The upper card gets
                        // a sized version, and the lower card gets the plain string.
                        String activityPrice = context.getString(R.string.cc_content_currency, FormatUtils.formatPrice(bannerInfo.getActivityInfo().getActivityPrice()));
                        SpannableString ss = new SpannableString(activityPrice);
                        // The first character is drawn at 18 sp and the rest at 25 sp. For a
                        // five-character string, character 0 is small and characters 1 to 4 are
                        // large.
                        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 18.0f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 25.0f)), 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activityPriceUp.setText(ss);
                        activityPriceUp.setTextAppearance(context, R.style.cc_content_bold_style);

                        activityPriceDown.setText(activityPrice);
                        activityPriceDown.setTextAppearance(context, R.style.cc_content_bold_style);

                        String price;
                        // A zero regular price is written as 0 inside the currency string, not
                        // passed to formatPrice.
                        if (FormatUtils.isZero(bannerInfo.getPrice())) {
                            price = context.getString(R.string.cc_content_currency, "0");
                        } else {
                            price = context.getString(R.string.cc_content_currency, FormatUtils.formatPrice(bannerInfo.getPrice()));
                        }
                        SpannableString ds = new SpannableString(price);
                        // The regular price is struck through over its whole length and shown
                        // under the activity price on both cards.
                        ds.setSpan(new StrikethroughSpan(), 0, ds.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceUp.setVisibility(View.VISIBLE);
                        priceUp.setText(ds);

                        priceDown.setVisibility(View.VISIBLE);
                        priceDown.setText(ds);

                        activityIconUp.setVisibility(View.VISIBLE);
                        activityIconDown.setVisibility(View.VISIBLE);
                        // Activity type 3 and type 1 each get their own pair of left and right
                        // icons. Any other type hides both icons.
                        if (bannerInfo.getActivityInfo().getActivityType() == 3) { // 折扣
                            activityIconUp.setImageResource(R.drawable.cc_content_discount_left);
                            activityIconDown.setImageResource(R.drawable.cc_content_discount_right);
                        } else if (bannerInfo.getActivityInfo().getActivityType() == 1) { // 团购
                            activityIconUp.setImageResource(R.drawable.cc_content_tuan_left);
                            activityIconDown.setImageResource(R.drawable.cc_content_tuan_right);
                        } else {
                            activityIconUp.setVisibility(View.INVISIBLE);
                            activityIconDown.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no activity, a zero price shows the free label. Otherwise the price
                    // gets the same 18/25 sp split as the activity price.
                    if (FormatUtils.isZero(bannerInfo.getPrice())) {
                        activityPriceUp.setText(R.string.cc_content_free);
                        activityPriceUp.setTextAppearance(context, R.style.cc_content_bold_style);
                        activityPriceUp.setTextSize(21);

                        activityPriceDown.setText(R.string.cc_content_free);
                        activityPriceDown.setTextAppearance(context, R.style.cc_content_bold_style);
                    } else {
                        String costCurrent = context.getString(R.string.cc_content_currency, FormatUtils.formatPrice(bannerInfo.getPrice()));
                        SpannableString ct = new SpannableString(costCurrent);
                        ct.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 18.0f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ct.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 25.0f)), 1, ct.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activityPriceUp.setText(ct);
                        activityPriceUp.setTextAppearance(context, R.style.cc_content_bold_style);

                        activityPriceDown.setText(costCurrent);
                        activityPriceDown.setTextAppearance(context, R.style.cc_content_bold_style);
                    }

                    // Without an activity there is no struck price or icon, so both are hidden on
                    // both cards.
                    priceUp.setVisibility(View.INVISIBLE);
                    activityIconUp.setVisibility(View.INVISIBLE);

                    priceDown.setVisibility(View.INVISIBLE);
                    activityIconDown.setVisibility(View.GONE);
                }
            } else {
                // A null group type or any value other than 1 or 2 is shown as free.
                activityPriceUp.setText(R.string.cc_content_free);
                activityPriceUp.setTextAppearance(context, R.style.cc_content_bold_style);
                activityPriceUp.setTextSize(21);

                activityPriceDown.setText(R.string.cc_content_free);
                activityPriceDown.setTextAppearance(context, R.style.cc_content_bold_style);

                priceUp.setVisibility(View.INVISIBLE);
                activityIconUp.setVisibility(View.INVISIBLE);

                priceDown.setVisibility(View.INVISIBLE);
                activityIconDown.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public entry for changing the mode. It delegates to updateViewState, which resets the view
     * before applying the new mode.
     */
    public void setContentBottomViewState(int state) {
        updateViewState(state);
    }

    public int getViewState() {
        return viewState;
    }

    /**
     * Becomes true only after setEvaluateBtnState is given the initial code, because every mode
     * change resets the state to invalid.
     */
    public boolean isEvaluateInitial() {
        return evaluateState == ContentBottomState.EVALUATE_BTN_STATE_INITIAL
                .getCode();
    }

    private void updateViewState(int state) {
        // viewState is assigned before resetViews, so the collapse reset in resetViews runs only
        // when the new mode is no-permission.
        viewState = state;
        resetViews();

        // Creator review shows the review buttons plus edit, and visitor review shows them without
        // edit. Both forecast modes show the subscribe section.
        if (state == ContentBottomState.VIEW_STATE_CREATOR_REVIEW
                .getCode()) {
            LogUtils.log(TAG,
                    " updateContentBottomView() -> 课时详情创建者回顾 ");
            reviewLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
        } else if (state == ContentBottomState.VIEW_STATE_VISITOR_REVIEW
                .getCode()) {
            LogUtils.log(TAG,
                    " updateContentBottomView() -> 课时详情回顾 ");
            reviewLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        } else if (state == ContentBottomState.VIEW_STATE_CREATOR_FORECAST
                .getCode()) {
            LogUtils.log(TAG,
                    " updateContentBottomView() -> 课时详情创建者预告 ");
            subscribeLayout.setVisibility(View.VISIBLE);
        } else if (state == ContentBottomState.VIEW_STATE_VISITOR_FORECAST
                .getCode()) {
            LogUtils.log(TAG,
                    " updateContentBottomView() -> 课时详情预告 ");
            subscribeLayout.setVisibility(View.VISIBLE);
        } else if (state == ContentBottomState.VIEW_STATE_NO_PERMISSION
                .getCode()) {
            LogUtils.log(TAG,
                    " updateContentBottomView() -> 课时详情无权限 ");
            noPermissionLayout.setVisibility(View.VISIBLE);
        } else { // 默认显示回顾栏
            // Unknown codes fall back to the visitor review layout.
            reviewLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复初始化状态
     * */
    public void resetViews() {
        // In no-permission mode with a slid view, a running animation is cancelled first. Its
        // callback snaps to the current state, and then a collapsed card is brought back to
        // expanded.
        if (viewState == ContentBottomState.VIEW_STATE_NO_PERMISSION
                .getCode() && animatorView != null) {
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }

            if (expandState == STATE_CLOSED) {
                expandState = STATE_DEFAULT;

                directionIv.setImageDrawable(getResources().getDrawable(
                        R.drawable.cc_content_down));

                // 100 ms, shorter than the 300 ms toggle. expandState is already 1 here, so a
                // later cancel snaps to the expanded layout.
                startAnimation(100, ObjectAnimator.ofFloat(animatorView, "translationY", 0),
                        ObjectAnimator.ofFloat(upLayout, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(downLayout, "alpha", 1, 0));
            }
        }
        // Hides every section and the creator's forecast edit button. The caller's next steps
        // choose what to show again.
        reviewLayout.setVisibility(View.GONE);
        subscribeLayout.setVisibility(View.GONE);
        noPermissionLayout.setVisibility(View.GONE);
        forecastEditView.setVisibility(View.GONE);

        // Both buttons go back to invalid, which greys them. onClick then ignores cache taps with
        // only a log line and blocks evaluate taps after the login check.
        setCacheBtnState(ContentBottomState.CACHE_BTN_STATE_INVALID
                .getCode());
        setEvaluateBtnState(ContentBottomState.EVALUATE_BTN_STATE_INVALID
                .getCode());
    }

    public void onDetach() {}

    @Override
    public void onClick(View v) {
        // Routes each tap by view id. Some branches stop early on the stored button state, and the
        // rest call the listener if one is set.
        int id = v.getId();
        if (id == R.id.live_content_bottom_review_enter_group_llayout) { // 回顾界面的enter group
            if (mListener != null) {
                mListener.onEnterGroupClick();
            }
        } else if (id == R.id.live_content_bottom_evaluate_llayout) { // 评价
            // The login check comes before the state check, so a logged-out user is prompted to
            // log in even when the evaluate button is invalid.
            if (!AccountHelper.getInstance().isLoggedIn()) {
                AccountHelper.getInstance().login(getContext(), false,
                        null);
                return;
            }

            if (evaluateState == ContentBottomState.EVALUATE_BTN_STATE_INVALID
                    .getCode()) {
                LogUtils.log(TAG,
                        "ContentBottomState.EVALUATE_BTN_STATE_INVALID intercepted ！！！ ");
                return;
            }

            if (mListener != null) {
                mListener.onEvaluateClick();
            }
        } else if (id == R.id.live_content_bottom_cache_llayout) { // 缓存
            // Disabled shows a toast, invalid only logs, and cached shows the downloaded toast.
            // The listener is called only for the initial, downloading and paused states.
            if (cacheState == ContentBottomState.CACHE_BTN_STATE_DISABLE
                    .getCode()) {
                ToastUtils.showText(getContext(),
                        getContext().getString(R.string.cc_core_program_content_disable_cache));
                return;
            }

            if (cacheState == ContentBottomState.CACHE_BTN_STATE_INVALID
                    .getCode()) {
                LogUtils.log(TAG,
                        "ContentBottomState.CACHE_BTN_STATE_INVALID intercepted ！！！ ");
            } else if (cacheState == ContentBottomState.CACHE_BTN_STATE_CACHED
                    .getCode()) {
                LogUtils.log(TAG,
                        "ContentBottomState.CACHE_BTN_STATE_CACHED intercepted ！！！ ");
                ToastUtils.showRes(getContext(),
                        R.string.cc_content_btn_downloaded);
            } else {
                if (mListener != null) {
                    mListener.onCacheClick();
                }
            }
        } else if (id == R.id.live_content_bottom_edit_llayout) { // 创建者编辑
            if (mListener != null) {
                mListener.onEditClick();
            }
        } else if (id == R.id.live_content_bottom_enter_group_llayout) { // 预约界面的enter group
            if (mListener != null) {
                mListener.onEnterGroupClick();
            }
        } else if (id == R.id.live_content_bottom_reverse_tv) { // 预约观看
            // In the invalid state the tap shows a tip toast and goes no further. The other
            // clickable states reach the listener.
            if (reverseBtnState == ContentBottomState.REVERSE_BTN_STATE_INVALID.getCode()) {
                ToastUtils.showRes(context, reverseState == ContentBottomState.REVERSE_BTN_STATE_SUBSCRIBED.getCode() ? R.string.cc_content_program_reverse_tip : R.string.cc_content_program_reverse_tip);
                return;
            }

            if (mListener != null) {
                // Taps that ClickUtils.isFastClick reports as too fast are dropped, so rapid taps
                // don't trigger several subscribe requests.
                if (!ClickUtils.isFastClick()) {
                    mListener.onReverseClick();
                }
            }
        } else if (id == R.id.cc_content_know_more_up || id == R.id.cc_content_down_know_more) { // 了解更多详情
            // Taps on the lower know-more button are ignored while its layout is less than half
            // opaque. This happens when expanded, or while fading past the midpoint, so only the
            // visible card responds.
            if (id == R.id.cc_content_down_know_more && downLayout.getAlpha() < 0.5) {
                return;
            }

            // With no banner bound, know-more taps do nothing. An exception banner calls a
            // different callback than the detail view.
            if (mListener != null && bannerInfo != null) {
                if (bannerInfo.isExceptionState()) {
                    mListener.onExceptionClick();
                } else {
                    mListener.onDetailClick();
                }
            }
        } else if (id == R.id.live_content_bottom_forecast_edit) { // 预告编辑
            if (mListener != null) {
                mListener.onEditClick();
            }
        } else if (id == R.id.cc_content_bottom_direction) {
            // The arrow's tap runs the same checks as an external call to toggleExpand.
            toggleExpand();
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops all forwarding, while toasts and login
     * prompts still appear.
     */
    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.mListener = listener;
    }

    /**
     * True only while the last mode set was no-permission, the same check that gates the card
     * animations and bindBannerInfo.
     */
    public boolean isNoPermission() {
        return viewState == ContentBottomState.VIEW_STATE_NO_PERMISSION.getCode();
    }

    /**
     * Callbacks fired from onClick, each on the UI thread that delivers the click. Both
     * enter-group buttons call the same method, and so do both edit buttons.
     */
    public interface OnBottomClickListener {

        void onDetailClick();

        void onExceptionClick();

        void onShareClick();

        void onEditClick();

        void onEnterGroupClick();

        void onEvaluateClick();

        void onCacheClick();

        void onReverseClick();
    }
}
