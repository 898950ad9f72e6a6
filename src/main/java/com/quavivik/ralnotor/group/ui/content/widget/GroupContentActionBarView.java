/*
 * Draws a collapsible header bar for a group page. Host code feeds scroll deltas into
 * updateActionBarStyle, which fades the icons, shrinks the title and lowers the bar from 50dp to
 * 32dp as the accumulated scroll moves up to 300px past a baseline; resetActionBarStyle animates
 * everything back and moves that baseline. updateTitleByGroup and updateButtonByUser fill in the
 * title, the subtitle and the role-dependent buttons, and each then queues a one-shot layout pass
 * that fits the title width to the rightmost visible button. Clicks lead to settings, the group
 * material page, sharing, back through the listener, or a join flow built from two chained
 * Observables whose outcomes, including non-error ones, all arrive as coded errors in one handler.
 * Every group-dependent method reads mGroupId, so setGroupId has to come first.
 */
package com.quavivik.ralnotor.group.ui.content.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnotor.module.group.GroupInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.share.GroupShareImpl;
import com.quavivik.ralnotor.group.share.GroupShareVo;
import com.quavivik.ralnotor.group.util.GroupSpHelper;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.group.GroupEffectiveType;
import com.quavivik.common.util.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class GroupContentActionBarView extends LinearLayout implements View.OnClickListener{
    /**
     * Milliseconds per scroll-driven animation step, kept tiny so each step settles almost at once
     * before the next scroll delta arrives.
     */
    private static final int DEFAULT_ANIM_DURATION = 5;
    /**
     * Milliseconds used by resetActionBarStyle, long enough for the snap back to full size to be
     * visible.
     */
    private static final int RESET_ANIM_DURATION = 120;

    /**
     * Local result codes that joinGroup raises as RemoteResultException so that every outcome,
     * whether blocked, redirected or successful, ends up in the single onFail switch. The codes
     * marked VERTIFY_SUCCESS and VERTIFY_AUTO are success outcomes that travel down the error
     * path.
     */
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_INFO_INCOMPLETE = -1;
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_NUMBER_FULL = -2;
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_IS_CHARGE = -3;
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_NEED_VERTIFY = -4;
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_SUCCESS = -5;
    private static final int JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_AUTO = -6;

    private ImageView mBackIcon;
    private ImageView mSettingIcon;
    private TextView mTitleText;
    private ImageView mInfoIcon;
    private TextView mStudyCountBelow;
    private TextView mJoinBtn;
    private ImageView mIvShare;
    private RelativeLayout mBarLayout;
    private FrameLayout mSubTitleLayout;

    /**
     * Last alpha value (0 to 255) recorded by updateBackgroundColor; resetActionBarStyle starts
     * its background animator from it.
     */
    private float mOriBackgroundAlpha = 255;
    /**
     * Target of the most recent icon fade, from 0 to 1. It is stored as soon as the animation
     * starts, so the next fade starts from this value. onClick and
     * setScrollBaselineToCurrentYPosition read it to tell whether the bar is collapsed.
     */
    private float mOriViewTransparency = 1;
    /**
     * Title scale set by the last updateTitleTextSize call, and the starting point of the next
     * scale animation.
     */
    private float mOriTitleScale = 1;
    /**
     * Scroll baseline. The collapse progress is mOverallYScroll minus this value, and
     * resetActionBarStyle and setScrollBaselineToCurrentYPosition move it.
     */
    private int mInitalYPosition = 0;
    /**
     * Running total of every scrollDelta passed to updateActionBarStyle. Nothing in this view ever
     * resets it.
     */
    private int mOverallYScroll = 0;

    /**
     * Bar heights in pixels, set from 50dp and 32dp in init; the bar height is interpolated
     * between them.
     */
    private int mExpandedHeight;
    private int mCollapsedHeight;

    private long mGroupId;

    private GroupContentActionBarListener mActionListener;

    //当总共纵向滑动超过300像素，认为悬停信息栏已经消失
    private static final int THRESHOULD_HEIGHT = 300;
    //当上滑使视图透明度降至60%时，认为悬停信息栏已经消失
    private static final float THRESHOULD_TRANSPARENCY = 0.6f;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Set by updateButtonByUser for roles 1 and 2. gotoGroupSettingActivity reads it to mark the
     * newcomer notice guide as displayed.
     */
    private boolean isOwnerOrManager = false;

    /**
     * Promotion data supplied by setPromoteShareInfo and cleared by resetShareView. When it is
     * non-null, onShareClick copies its promote fields into the share request.
     */
    private PromoteInfoVo mPromoteInfo;

    private TextView mEffectiveTime;

    public GroupContentActionBarView(Context context) {
        this(context, null);
    }

    public GroupContentActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupContentActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts the two bar heights to pixels before inflating, then attaches the layout directly
     * to this view (attachToRoot true), so the found children live inside this LinearLayout. All
     * clickable children share this view's onClick, which tells them apart by id.
     */
    private void init(Context context) {
        mExpandedHeight = DisplayUtils.dp2px(50);
        mCollapsedHeight = DisplayUtils.dp2px(32);
        View view = LayoutInflater.from(context).inflate(R.layout.cc_group_content_action_bar, this, true);

        mBarLayout = view.findViewById(R.id.cc_group_content_bar_layout);
        mBackIcon = view.findViewById(R.id.cc_group_content_back);
        mSettingIcon = view.findViewById(R.id.cc_group_content_setting);
        mTitleText = view.findViewById(R.id.cc_group_content_title);
        mInfoIcon = view.findViewById(R.id.cc_group_content_info);
        mStudyCountBelow = view.findViewById(R.id.cc_group_content_study_count_below);
        mSubTitleLayout = view.findViewById(R.id.cc_group_content_sub_title_layout);
        mJoinBtn = view.findViewById(R.id.cc_group_content_join);
        mIvShare = view.findViewById(R.id.cc_group_content_share);
        mEffectiveTime = view.findViewById(R.id.cc_group_content_effective_time);

        mJoinBtn.setOnClickListener(this);
        mSettingIcon.setOnClickListener(this);
        mBackIcon.setOnClickListener(this);
        mInfoIcon.setOnClickListener(this);
        mBarLayout.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
    }

    /**
     * Example at density 3: scrolling 150px past the baseline gives percent 0.5, so transparency
     * is 0.5 and backgroundAlpha is 255*0.85 = 216.75. Because 0.5 is at most 0.6, heightFactor is
     * 0.833 and the height is 96 + (int)(54*0.833) = 140px.
     */
    public void updateActionBarStyle(int scrollDelta) {

        // The deltas are summed rather than used directly, so callers must pass every scroll step,
        // including negative ones, for the total to track the real position.
        mOverallYScroll += scrollDelta;

        int delta = mOverallYScroll - mInitalYPosition;

        float transparency;
        float backgroundAlpha;
        // At or above the baseline the bar is fully expanded. Beyond THRESHOULD_HEIGHT it is
        // clamped at transparency 0 and background alpha 0.7*255 = 178.5.
        if (delta <= 0) {
            transparency = 1;
            backgroundAlpha = 255;
        } else if (delta <= THRESHOULD_HEIGHT) {
            float percent = delta / (float)THRESHOULD_HEIGHT;
            transparency = 1f - percent;
            backgroundAlpha = (float) (255 * (1 - percent * 0.3));
        } else {
            transparency = 0;
            backgroundAlpha = 255 * 0.7f;
        }


        updateViewTransparency(transparency, DEFAULT_ANIM_DURATION);
        updateTextViewSize(transparency, DEFAULT_ANIM_DURATION);
        updateBackgroundColor(backgroundAlpha);

        // The height only starts shrinking once the icons have faded to 60%. From there it falls
        // linearly, so it reaches mCollapsedHeight exactly when transparency reaches 0. Above 60%
        // the bar stays fully expanded.
        if (transparency <= THRESHOULD_TRANSPARENCY) {
            float heightFactor = transparency / THRESHOULD_TRANSPARENCY;
            int expectedHeight = mCollapsedHeight + ((int)((mExpandedHeight - mCollapsedHeight) * heightFactor));
            updateBarLayoutHeight(expectedHeight);
        } else {
            updateBarLayoutHeight(mExpandedHeight);
        }


    }

    /**
     * Maps transparency 1 to 17/17 = 1.0 and transparency 0 to 13/17, about 0.765. The title is
     * scaled with scaleX and scaleY, so its real text size and layout width do not change.
     */
    private void updateTextViewSize(float transparency, int duration) {
        float textSize = 17 - 4 * (1 - transparency);
        float targetScale = textSize / 17;
        AnimatorSet animatorSet = new AnimatorSet();

        // Each call animates from the previous target rather than from the view's live scale, and
        // the new target is stored before the animation ends, so fast successive calls chain
        // target to target.
        ObjectAnimator scaleXTransform = ObjectAnimator.ofFloat(mTitleText, "scaleX", new float[]{mOriTitleScale, targetScale});
        ObjectAnimator scaleYTransform = ObjectAnimator.ofFloat(mTitleText, "scaleY", new float[]{mOriTitleScale, targetScale});
        scaleXTransform.setDuration(duration);
        scaleYTransform.setDuration(duration);
        animatorSet.setDuration(duration);
        animatorSet.play(scaleXTransform).with(scaleYTransform);
        animatorSet.start();
        mOriTitleScale = targetScale;
    }

    /**
     * Returns early when the target equals the stored value, so repeated scroll events at the
     * clamped ends start no animators.
     */
    private void updateViewTransparency(float transparency, int duration) {

        if (transparency == mOriViewTransparency) {
            return;
        }

        ValueAnimator targetTransparencyTransform = ValueAnimator.ofFloat(mOriViewTransparency, transparency);
        targetTransparencyTransform.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float targetTransparency = (float) animation.getAnimatedValue();
                mSettingIcon.setAlpha(targetTransparency);
                mBackIcon.setAlpha(targetTransparency);
                mIvShare.setAlpha(targetTransparency);
                // The info icon and the subtitle fade faster than the other icons: (t - 0.6) * 2.5
                // maps transparency 1 to alpha 1 and 0.6 to alpha 0. For example, t = 0.8 gives
                // 0.5.
                mInfoIcon.setAlpha(((targetTransparency - 0.6F) * 2.5000002F));
                mSubTitleLayout.setAlpha(((targetTransparency - 0.6F) * 2.5000002F));
            }
        });
        targetTransparencyTransform.setDuration(duration);
        targetTransparencyTransform.start();
        mOriViewTransparency = transparency;
    }

    /**
     * Only records the alpha for the reset animator to start from; the bar's background color
     * itself is set in setBarBackgroundColor.
     */
    private void updateBackgroundColor(float targetAlpha) {
        mOriBackgroundAlpha = targetAlpha;

    }

    /**
     * Writes the height into the existing LayoutParams and requests a layout, because changing the
     * field alone would not trigger a re-measure.
     */
    private void updateBarLayoutHeight(int targetHeight) {
        mBarLayout.getLayoutParams().height = targetHeight;
        mBarLayout.requestLayout();
    }

    /**
     * Text scale and icon fade use the shared helpers with the longer duration. The height
     * animates from whatever the bar currently has, so a partly collapsed bar grows back smoothly.
     */
    public void resetActionBarStyle() {
        updateTextViewSize(1, RESET_ANIM_DURATION);
        updateViewTransparency(1, RESET_ANIM_DURATION);
        ValueAnimator barHeightTransform = ValueAnimator.ofInt(mBarLayout.getLayoutParams().height, mExpandedHeight);
        barHeightTransform.setDuration(RESET_ANIM_DURATION);
        barHeightTransform.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                updateBarLayoutHeight(height);
            }
        });

        barHeightTransform.start();

        // ofArgb is only available from API 21 (Lollipop), so on older devices only the stored
        // background alpha is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ValueAnimator backgroundAlphaTransform = ValueAnimator.ofArgb((int)mOriBackgroundAlpha, 255);
            backgroundAlphaTransform.setDuration(RESET_ANIM_DURATION);
            backgroundAlphaTransform.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int backgroundAlpha = (int) animation.getAnimatedValue();
                    updateBackgroundColor(backgroundAlpha);
                }
            });
            backgroundAlphaTransform.start();
        }

        // Moving the baseline to the current scroll total makes the next updateActionBarStyle call
        // compute a delta near zero, so the expanded state persists until the user scrolls on from
        // here.
        mInitalYPosition = mOverallYScroll;
    }

    public void setScrollBaselineToCurrentYPosition() {
        //根据当前的完全展开或完全收起状态，将纵向滑动基准对齐到当前滑动高度
        if (mOriViewTransparency == 0) {
            mInitalYPosition = mOverallYScroll - THRESHOULD_HEIGHT;
        } else if (mOriViewTransparency == 1) {
            mInitalYPosition = mOverallYScroll;
        }
    }

    /**
     * Only an exact match with the white resource counts as white. In that case the icons switch
     * to their selected state and the dark title and subtitle colors are used; any other color
     * gets white text.
     */
    public void setBarBackgroundColor(int bgColor) {
        mBarLayout.setBackgroundColor(bgColor);
        boolean isColorWhite = bgColor == getContext().getResources().getColor(R.color.white);
        mBackIcon.setSelected(isColorWhite);
        mSettingIcon.setSelected(isColorWhite);
        mIvShare.setSelected(isColorWhite);
        mInfoIcon.setSelected(isColorWhite);
        mTitleText.setTextColor(isColorWhite ? getResColor(R.color.cc_group_content_header_title_color) : getResColor(R.color.white));
        mStudyCountBelow.setTextColor(isColorWhite ? getResColor(R.color.cc_group_content_header_sub_title_color) : getResColor(R.color.cc_group_title_sub_white));
        mEffectiveTime.setSelected(isColorWhite);
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    /**
     * Does nothing when the provider has no cached GroupVo for mGroupId. A verify type of 2 marks
     * the join button as selected, matching the forbid-join toast in onActionJoinGroupClick.
     */
    public void updateTitleByGroup() {
        GroupVo groupInfo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if (groupInfo != null) {
            mTitleText.setText(groupInfo.getGroupName());
            mJoinBtn.setSelected(groupInfo.getVerifyType() == 2);
            updateTitleWidth();

            // A non-empty string means the expiry falls within the next seven days or has already
            // passed (see getGroupEffectiveTimeStr). In that case the effective-time view replaces
            // the member count line.
            String groupEffectiveTimeStr = getGroupEffectiveTimeStr();
            if(!TextUtils.isEmpty(groupEffectiveTimeStr)){
                mStudyCountBelow.setVisibility(GONE);
                mEffectiveTime.setVisibility(VISIBLE);
                mEffectiveTime.setText(groupEffectiveTimeStr);
            }
            else{
                mEffectiveTime.setVisibility(GONE);
                mStudyCountBelow.setVisibility(VISIBLE);
                String memberCount;
                // Without show power for level 1, the member count is masked as "**" in the same
                // format string.
                if(GroupServiceImpl.INSTANCE.hasShowPower(groupInfo.getGroupId(), 1) ){
                    memberCount = getContext().getResources().getString(R.string.cc_group_content_recommend_study_count_format,
                            "" + groupInfo.getMemberCount());
                }
                else{
                    memberCount = getContext().getResources().getString(R.string.cc_group_content_recommend_study_count_format,
                            "" + "**");
                }

                // Reached when the expiry is more than a week away or there is none. For example,
                // an end time ten days from now appends "." and the formatted date to the count
                // line. The end time is in seconds, hence the *1000.
                long effectiveEndTime = getGroupEffectiveTime();
                String effectiveTimeSt = null;
                if(effectiveEndTime > 0){
                    effectiveTimeSt = getContext().getString(R.string.cc_group_content_effective_new, DateTimeUtils.getFormatTime(effectiveEndTime*1000));
                }
                if(TextUtils.isEmpty(effectiveTimeSt)){
                    mStudyCountBelow.setText(memberCount);
                }
                else{
                    mStudyCountBelow.setText(memberCount + "." + effectiveTimeSt);
                }
            }
        }
    }

    /**
     * Hides all three buttons first, so only the set for this role ends up visible. Roles 1 and 2
     * also set isOwnerOrManager, which every other role clears. Unregistered users see only
     * the join button.
     */
    public void updateButtonByUser(int role) {
        // Resetting the flag before the switch keeps a stale owner or manager status from
        // surviving a role change.
        isOwnerOrManager = false;
        mJoinBtn.setVisibility(GONE);
        mSettingIcon.setVisibility(GONE);
        mIvShare.setVisibility(GONE);

        if (CCAccountSDK.getInstance().isRegisterUser()) {
            switch (role) {
                case 1:
                case 2:
                    isOwnerOrManager = true;
                    mSettingIcon.setVisibility(VISIBLE);
                    mIvShare.setVisibility(VISIBLE);
                    break;
                case 0:
                case 4:
                    mSettingIcon.setVisibility(VISIBLE);
                    mIvShare.setVisibility(VISIBLE);
                    break;
                default:
                    mJoinBtn.setVisibility(VISIBLE);
                    // Unrecognized roles that belong to a registered user fall here, so they get
                    // the join button instead of settings or share.
                    mIvShare.setVisibility(GONE);
                    break;
            }
        } else {
            mJoinBtn.setVisibility(VISIBLE);
        }
        // The visible buttons just changed, so the title width must be recalculated after the next
        // layout.
        updateTitleWidth();
    }

    //当按钮数量有变更时，重新计算title长度
    private void updateTitleWidth() {
        // The listener removes itself on its first call, so each updateTitleWidth request measures
        // exactly once, after the new visibility has been laid out. Otherwise button positions
        // would still be stale.
        mBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int rightBtnWidth;
                View rightBtn = null;
                // Checks the join button, then share, then settings: the first visible one is
                // taken as the right-hand button whose position limits the title.
                if (mJoinBtn.getVisibility() == VISIBLE) {
                    rightBtn = mJoinBtn;
                } else if (mIvShare.getVisibility() == VISIBLE) {
                    rightBtn = mIvShare;
                } else if (mSettingIcon.getVisibility() == VISIBLE){
                    rightBtn = mSettingIcon;
                }

                if (rightBtn != null) {
                    Point size = ScreenUtils.getScreenSize(getContext());
                    int[] location = new int[2];
                    rightBtn.getLocationOnScreen(location);
                    // Gives the width of a band centered on the screen whose right end is the
                    // button's left edge, minus 62dp. Example: on a 1080px screen at density 3, a
                    // button at x = 900 gives 1800 - 1080 - 186 = 534px.
                    int oriTitleMaxWidth = location[0] * 2 - size.x - ScreenUtils.dp2px(getContext(), 62);
                    rightBtnWidth = oriTitleMaxWidth;
                } else {
                    rightBtnWidth = ScreenUtils.dp2px(getContext(), 168);
                }

                // Measures the title at its unscaled text size, then uses the smaller of that and
                // the available band, so short titles shrink to fit and long ones are capped.
                TextPaint paint = mTitleText.getPaint();
                paint.setTextSize(mTitleText.getTextSize());
                int shouldWidth = (int) paint.measureText(mTitleText.getText().toString());
                int minWidth = Math.min(rightBtnWidth, shouldWidth);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleText.getLayoutParams();
                params.width = minWidth;
                mTitleText.setLayoutParams(params);
            }
        });
    }

    /**
     * While the bar is collapsed to 60% or less, any tap only restores the full bar and returns,
     * so faded buttons cannot trigger their actions. Between 60% and full, a tap on the bar
     * background also restores it.
     */
    @Override
    public void onClick(View view) {

        if (mOriViewTransparency <= THRESHOULD_TRANSPARENCY) {
            resetActionBarStyle();
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.cc_group_content_bar_layout) {
            if (mOriViewTransparency < 1) {
                resetActionBarStyle();
            }
        } else if (viewId == R.id.cc_group_content_setting) {
            biForGroupInfoEntry();
            gotoGroupSettingActivity(mGroupId);
        } else if (viewId == R.id.cc_group_content_back) {
            if (mActionListener != null) {
                mActionListener.onActionBarBack();
            }
        } else if (viewId == R.id.cc_group_content_join) {
            biForGroupJoinBtn();
            onActionJoinGroupClick();
        } else if (viewId == R.id.cc_group_content_info) {
            biForGroupDataPage();
            gotoGroupMaterialWebActivity(mGroupId,true);
        } else if (viewId == R.id.cc_group_content_title) {
            biForGroupDataPage();
            gotoGroupMaterialWebActivity(mGroupId,true);
        } else if (viewId == R.id.cc_group_content_share) {
            onShareClick();
        }
    }


    /**
     * 点击加入群组按钮
     */
    private void onActionJoinGroupClick() {
        // Rapid repeat taps are dropped. Existing members get no action here, because the join
        // button only applies to non-members.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        GroupVo group = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        // Uses the cached GroupVo: a verify type of 2 blocks joining with a toast before the
        // account or membership is checked. A null GroupVo skips this check.
        if (group != null && group.getVerifyType() == 2) {
             ToastUtils.showShortToast(getContext(), R.string.cc_group_forbid_join_in);
        } else {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                if (!ProxyFactory.getInstance().getTGroupProxy().isMyselfGroupMember(mGroupId)) {
                    joinGroup(mGroupId);
                }
            } else {
                CCAccountSDK.getInstance().foregroundLogin(getContext(), false, null);
            }
        }
    }

    /**
     * Only registered users can share, and only from an Activity context because the share request
     * carries the Activity. With no cached group, the tap does nothing.
     */
    private void onShareClick() {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            GroupVo group = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
            if (group != null && getContext() instanceof Activity) {
                GroupShareVo shareVo = new GroupShareVo((int) mGroupId);
                shareVo.setActivity((Activity) getContext());
                shareVo.setGroupName(group.getGroupName());
                shareVo.setShareType(4);
                // Without promotion data, the share request keeps the defaults of GroupShareVo for
                // the promote, reward and distribution fields.
                if (mPromoteInfo != null) {
                    shareVo.setPromoteShare(mPromoteInfo.hasPromotePower());
                    shareVo.setReward(mPromoteInfo.getPromoteEarnPrice());
                    shareVo.setDistributionType(mPromoteInfo.getDistributionType());
                }
                GroupShareImpl.INSTANCE.shareGroup(shareVo);
            }
        } else {
            CCAccountSDK.getInstance().foregroundLogin(getContext(), false, null);
        }
    }

    /**
     * Does nothing when no CCGroupRouter is registered with the bridge. openBottom is true from
     * the header taps and false from the paid-group join path.
     */
    private void gotoGroupMaterialWebActivity(long groupId, boolean openBottom) {

        CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if(router!=null){
            router.gotoGroupMaterialWebActivity(getContext(), groupId, openBottom, null);
        }
    }

    /**
     * 打开确认加入群窗口
     */
    private void gotoConfirmActivity(long groupId) {
        CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if(router!=null){
            router.gotoConfirmActivity(getContext(), groupId);
        }
    }

    /**
     * 打开群组设置
     */
    private void gotoGroupSettingActivity(long groupId) {
        // This has its own fast-click guard, so the BI event in onClick is still sent even when
        // the navigation is skipped.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            // A registered non-member who taps settings is sent into joinGroup instead of the
            // settings page.
            if (ProxyFactory.getInstance().getTGroupProxy().isMyselfGroupMember(mGroupId)) {
                CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                if(router!=null){
                    router.gotoGroupDetail(getContext(), groupId);

                    if (isOwnerOrManager) {
                        GroupSpHelper.setGroupNewerNoticeGuideDisplayed(getContext(), true);
                    }
                }
            } else {
                joinGroup(mGroupId);
            }
        } else {
            CCAccountSDK.getInstance().foregroundLogin(getContext(), false, null);
        }

    }

    /**
     * 加入群
     */
    private void joinGroup(long groupId) {
        // Returns with a network-error toast before anything is subscribed, so nothing is added to
        // mCompositeDisposable when offline.
        if (!DeviceUtils.isNetwork(getContext())) {
            ToastUtils.makeText(
                    getContext(),
                    getContext().getResources().getString(
                            R.string.cc_pubres_load_net_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Stage one loads the GroupVo through the asynchronous provider and screens it in a fixed
        // order: missing, full, paid, then needs verification. Each check ends the stream with a
        // local code. Only a group that passes all of them reaches the flatMap, which sends the
        // join request.
        mCompositeDisposable.add(
                Observable.create(new ObservableOnSubscribe<GroupVo>() {
                    @Override
                    public void subscribe(final ObservableEmitter<GroupVo> e) {

                        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId, new ProxyCallBack<GroupVo>() {
                            @Override
                            public void onSuccess(GroupVo groupVo) {
                                if (groupVo == null) {
                                    // Each emission is guarded by isDisposed, so once release()
                                    // clears the container, late provider callbacks emit nothing.
                                    if (!e.isDisposed()) {
                                        // A missing GroupVo also starts a base info fetch for the
                                        // group, so a later attempt may find the data.
                                        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfo((int) groupId);
                                        e.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_INFO_INCOMPLETE, ""));
                                    }
                                    return;
                                } else if (ProxyFactory.getInstance().getTGroupProxy().isFullGroup(groupId)) {
                                    if (!e.isDisposed()) {
                                        e.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_NUMBER_FULL, ""));
                                    }
                                    return;
                                } else if (groupVo.isCharge() == 1) {
                                    if (!e.isDisposed()) {
                                        e.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_IS_CHARGE, ""));
                                    }

                                    return;
                                } else if (ProxyFactory.getInstance().getTGroupProxy().getGroupVerifyType(groupId) == 1) {
                                    if (!e.isDisposed()) {
                                        e.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_NEED_VERTIFY, ""));
                                    }

                                    return;
                                }
                                if (!e.isDisposed()) {
                                    e.onNext(groupVo);
                                    e.onComplete();
                                }

                            }

                            @Override
                            public void onFailure(Integer integer, String s) {
                                if (!e.isDisposed()) {
                                    e.onError(new RemoteResultException(integer, s));
                                }
                            }
                        });

                    }
                })
                        .flatMap(new Function<GroupVo, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(final GroupVo groupVo) {

                                return Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(final ObservableEmitter<String> e) {
                                        // Sends the join request with a fixed invite text. The
                                        // callback is wrapped by
                                        // ThreadTransformUtils.CurrentThread2MainThread before
                                        // being passed in.
                                        ProxyFactory.getInstance().getTGroupProxy().requestGroupJoin(
                                                (int) groupId,
                                                getContext().getResources().getString(R.string.cc_group_invite_group_info_text),
                                                ThreadTransformUtils
                                                        .<String>CurrentThread2MainThread(new ProxyCallBack<String>() {
                                                            @Override
                                                            public void onSuccess(String text) {
                                                                if (groupVo == null) {
                                                                    if (!e.isDisposed()) {
                                                                        ProxyFactory.getInstance()
                                                                                .getTGroupProxy()
                                                                                .getGroupBaseInfo((int) groupId);
                                                                        e.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_INFO_INCOMPLETE, ""));
                                                                    }
                                                                    return;
                                                                } else if (groupVo.getVerifyType() == 0) {
                                                                    if (!e.isDisposed()) {
                                                                        e.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_AUTO, ""));
                                                                    }
                                                                    return;
                                                                } else if (1 == groupVo.getVerifyType()) {
                                                                    if (!e.isDisposed()) {
                                                                        e.onError(new RemoteResultException(JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_SUCCESS, ""));
                                                                    }
                                                                    return;
                                                                }
                                                                if (!e.isDisposed()) {
                                                                    e.onNext(text);
                                                                    e.onComplete();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Integer integer, String s) {
                                                                if (!e.isDisposed()) {
                                                                    e.onError(new RemoteResultException(integer, s));
                                                                }
                                                            }
                                                        }));
                                    }
                                });
                            }
                        }).subscribe(new Consumer<String>() {
                    // Left empty, because every outcome of interest, including success, is routed
                    // to onFail as a code.
                    @Override
                    public void accept(String s) {

                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int code, String message) {
                        // Maps the local codes: -1 and -2 show toasts, -3 opens the material page
                        // without the bottom bar, -4 opens the confirm screen, -6 notifies the
                        // active-number observers, and -5 shows the join-success toast. Any other
                        // code carries the provider's own failure, which shows its message or a
                        // generic failure text when the message is empty.
                        if (code == JOIN_GROUP_ERROR_CODE_GROUP_INFO_INCOMPLETE) {
                            ToastUtils.showShortToast(getContext(), getContext().getResources().getString(R.string.cc_group_tip_operation));
                        } else if (code == JOIN_GROUP_ERROR_CODE_GROUP_NUMBER_FULL) {
                            ToastUtils.showShortToast(getContext(), getContext().getResources().getString(R.string.cc_group_invite_num_limit6));
                        } else if (code == JOIN_GROUP_ERROR_CODE_GROUP_IS_CHARGE) {
                            gotoGroupMaterialWebActivity(groupId,false);
                        } else if (code == JOIN_GROUP_ERROR_CODE_GROUP_NEED_VERTIFY) {
                            gotoConfirmActivity(groupId);
                        } else if(code==JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_AUTO){
                            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyActiveNumObservers();
                        }
                        else if(code==JOIN_GROUP_ERROR_CODE_GROUP_VERTIFY_SUCCESS){
                            ToastUtils.showShortToast(getContext(), getContext().getResources().getString(R.string.cc_group_join_group_success));
                        }
                        else {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtils.showShortToast(getContext(), getContext().getResources().getString(R.string.cc_group_join_group_fail));
                            } else {
                                ToastUtils.showShortToast(getContext(), message);
                            }
                        }
                    }
                })
        );
    }

    private int getResColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /**
     * Lets the host screen handle the back button; without a listener, back taps do nothing.
     */
    public interface GroupContentActionBarListener {
        void onActionBarBack();
    }

    public void setActionListener(GroupContentActionBarListener listener) {
        this.mActionListener = listener;
    }

    /**
     * clear() disposes pending join pipelines but leaves the container usable, so joinGroup can
     * still add new work after release.
     */
    public void release() {
        mCompositeDisposable.clear();
    }

    /**
     * Switches the share icon to the promote drawable; resetShareView restores the default
     * selector and drops the data.
     */
    public void setPromoteShareInfo(PromoteInfoVo promoteInfo) {
        mPromoteInfo = promoteInfo;
        mIvShare.setImageResource(R.drawable.cc_icon_share_promote);
    }

    public void resetShareView() {
        mPromoteInfo = null;
        mIvShare.setImageResource(R.drawable.cc_group_btn_content_header_share_selector);
    }

    /**
     * Times are in seconds. With an end time less than seven days (604800 s) ahead, it returns the
     * formatted expiry. With an end time already past it returns the expired text. Otherwise,
     * including when there is no end time (0), it returns an empty string.
     */
    private String getGroupEffectiveTimeStr(){
        LogUtils.d("GROUP_EFFECTIVE","getGroupEffectiveTimeStr --> ");
        String userEffectiveTimeStr = "";
        long effectiveEndTime = getGroupEffectiveTime();
        long currentTime = DateTimeUtils.getCurrentTimeStamp()/1000;
        boolean showEffectiveTime = (currentTime < effectiveEndTime && currentTime > effectiveEndTime - 60 * 60 * 24 * 7);
        if(showEffectiveTime){
            userEffectiveTimeStr = getContext().getString(R.string.cc_group_content_effective, DateTimeUtils.getFormatTime(effectiveEndTime*1000));
        }
        else{
            if(currentTime > effectiveEndTime && effectiveEndTime > 0){
                userEffectiveTimeStr = getContext().getString(R.string.cc_group_content_uneffective);
            }
        }

        return userEffectiveTimeStr;
    }

    /**
     * Returns the user's own expiry when it is positive. Otherwise it returns the group end time,
     * but only if the group's effective type allows showing it, and 0 otherwise; 0 means no expiry
     * for both callers.
     */
    private long getGroupEffectiveTime(){
        long mySelfExpireTime = 0;
        long groupEffectiveTime = 0;

        GroupSelfInfo selfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mGroupId);
        if(selfInfo!=null&&selfInfo.getEffectiveInfo()!=null){
            mySelfExpireTime = selfInfo.getEffectiveInfo().getExpireTime();
        }

        if(mySelfExpireTime > 0){
            LogUtils.d("GROUP_EFFECTIVE","mySelfExpireTime == " + mySelfExpireTime);
            return mySelfExpireTime;
        }
        else{
            GroupInfo groupInfo = GroupServiceImpl.INSTANCE.getGroupInfo(mGroupId);
            if(groupInfo!=null&&GroupEffectiveType.Companion.showEffectiveTime(groupInfo.getEffectiveType())){
                groupEffectiveTime = groupInfo.getEffectiveEndtime();
                LogUtils.d("GROUP_EFFECTIVE","groupEffectiveTime == " + groupEffectiveTime);
                return groupEffectiveTime;
            }
            else{
                LogUtils.d("GROUP_EFFECTIVE","groupEffectiveTime not need show");
            }
        }

        return 0;
    }

    /**
     * for bi
     */
    private void biForGroupInfoEntry() {
        // Each BI helper sends one event tagged with the user id, the fixed source "android" and
        // mGroupId. The join-button event also carries the page "learning".
        BIReportHammer.create().buildEvent(getContext(), "group_info_entry")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", mGroupId)
                .commit();
    }

    private void biForGroupDataPage() {
        BIReportHammer.create().buildEvent(getContext(), "group_data_page")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", mGroupId)
                .commit();
    }

    private void biForGroupJoinBtn() {
        BIReportHammer.create().buildEvent(getContext(), "group_join_btn")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", mGroupId)
                .addExtData("page", "learning")
                .commit();
    }
}
