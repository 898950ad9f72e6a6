/*
 * A full-size overlay for a content player that shows a tip panel chosen by an integer status
 * code. Callers first load what a panel needs (remaining seconds, publish time, no-permission
 * reason, device bind data) through the setters, then call setStatus. setStatus stops any running
 * countdown, resets the panels through resetStyle and lets updateView reveal the panel for that
 * code. Countdown statuses run a one-second RxJava interval that redraws day, hour, minute and
 * second fields and reports the end to the listener. Taps are routed by view id in onClick to an
 * OnClickActionListener, using the status and flags stored by the last setStatus call.
 */
package com.quavivik.ralnotor.content.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.constant.ContentBottomState;
import com.quavivik.ralnotor.content.ui.content.remote.model.DeviceBindState;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ocs.playv5.utils.DensityUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ContentMaskView extends LinearLayout implements View.OnClickListener {

    // 无回看状态
    public static final int STATUS_NO_REVIEW = 0;
    // 回看生成中
    public static final int STATUS_REVIEW_GENERATING = 1;
    // 回看无授权
    public static final int STATUS_NO_PERMISSION = 2;
    // 收费直播
    public static final int STATUS_CHARGE_LIVE = 3;
    // 预告已过期
    public static final int STATUS_FORECAST_EXPRISED = 4;
    // 回看视频已删除
    public static final int STATUS_REVIEW_VIDEO_DELETED = 5;
    // 直播开始后，等待老师加入
    public static final int STATUS_FORECAST_WAITING_TEACHER = 6;
    // 直播开始前，倒计时提醒
    public static final int STATUS_FORECAST_TIME_COUNT_DOWN = 7;
    // 网络环境不是wifi环境的提示
    public static final int STATUS_NETWORK_PLAY_TIP = 8;
    // 回看开始前，倒计时提醒
    public static final int STATUS_REVIEW_TIME_COUNT_DOWN = 9;
    // 回看视频无权限
    public static final int STATUS_REVIEW_NO_PERMISSION = 10;
    // 试学结束，只能回看
    public static final int STATUS_TRY_LEARN_END = 11;

    /**
     * Last code given to setStatus; onClick reads it to choose between the charge-tip and
     * upload-review callbacks, which share one image view.
     */
    private int mStatus;

    private ImageView mChargeTipIv;
    private LinearLayout mNoPermissionLayout;
    private TextView mNoPermissionText;
    private String mNoPermissionReason;
    private View mNoReviewTipView;
    private LinearLayout mReviewGeneratingTipView;
    private LinearLayout mContentChargeLiveView;
    private View mContentVideoDeleteTip;
    private LinearLayout mLLTrialLesson;

    private TextView mTvTrialLessonReplay;//试学结束,回看按钮

    private TextView mTvTrialLessonSignUp; // 试学结束,报名按钮

    private ImageView mContentChargeLiveIv;
    private TextView mContentNoReviewTipTv;
    private TextView mContentNoReviewTipBelowTv;
    //预告
    private View mContentForecastWaitingTeacherView;
    private TextView mContentForecastEnterGroup;
    private View mContentForecastRestTimeTipView;
    private LinearLayout mContentForecastReverseView;
    private TextView mContentForecastReverseTv;
    private ImageView mContentForecastReverseIv;
    private TextView mContentForecastRestDay;
    private TextView mContentForecastRestHour;
    private TextView mContentForecastRestMinute;
    private TextView mContentForecastRestSecond;
    private TextView mContentForecastRestTimeTitleView;
    //设备绑定
    private TextView mTvDeviceBindView;
    /**
     * Bind state, text and URL come from setDeviceBindData and are only read when the live
     * countdown panel is shown and when the bind text is tapped, so they must be set before
     * setStatus.
     */
    private int mDeviceBindState;
    private String mDeviceBindString;
    private String mDeviceBindUrl;

    private OnClickActionListener mOnClickActionListener;
    /**
     * Remaining seconds before the countdown ends; the running timer lowers it once per tick, and
     * reset sets it back to zero.
     */
    private long mRestTimeCount;
    /**
     * Holds only the countdown subscription; clear() drops it while keeping the container usable
     * for the next countdown.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private View mContentNoNetworkLayout;
    private View mContentNoNetworkPlay;

    /**
     * Stored by the three-argument setStatus and reused by the one-argument overload; it also
     * switches the waiting-teacher button between refresh and enter-group in both updateView and
     * onClick.
     */
    private boolean mShowSubscribe;
    /**
     * Passed unchanged to onReverse when the reserve button is tapped.
     */
    private boolean mIsReverse;
    /**
     * Only read when STATUS_REVIEW_TIME_COUNT_DOWN is shown, so setPublishStartTime must come
     * before that setStatus call.
     */
    private String mPublishStartTime;  //发布时间

    public ContentMaskView(Context context) {
        this(context, null);
    }

    public ContentMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Inflated with a null parent, so the root's own layout params are dropped; the explicit
        // MATCH_PARENT params in addView are what make the content fill the mask.
        View view = LayoutInflater.from(context).inflate(R.layout.cc_content_mask_view, null);
        mChargeTipIv = (ImageView) view.findViewById(R.id.charge_tip_iv);
        mNoPermissionLayout = (LinearLayout) view.findViewById(R.id.no_permission_layout);
        mNoPermissionText = (TextView) view.findViewById(R.id.no_permission_text);
        mNoReviewTipView = view.findViewById(R.id.no_review_tip);
        mContentNoReviewTipTv = (TextView) view.findViewById(R.id.content_no_review_tip_tv);
        mContentNoReviewTipBelowTv = (TextView) view.findViewById(R.id.content_no_review_tip_below_tv);
        mReviewGeneratingTipView = (LinearLayout) view.findViewById(R.id.content_generating_tip);
        // These listeners are attached once for the view's lifetime, while the charge-tip and
        // no-network play listeners are attached per status in updateView and removed again in
        // resetStyle.
        mReviewGeneratingTipView.setOnClickListener(this);
        mContentChargeLiveView = (LinearLayout) view.findViewById(R.id.content_charge_live_llayout);
        mContentChargeLiveIv = (ImageView) view.findViewById(R.id.content_charge_live_iv);
        mContentVideoDeleteTip = view.findViewById(R.id.content_video_delete_tip);
        //预告中，等待老师加入
        mContentForecastWaitingTeacherView = view.findViewById(R.id.live_content_forecast_waiting_teacher_layout);
        mContentForecastEnterGroup = (TextView) view.findViewById(R.id.live_content_forecast_enter_group);
        mContentForecastEnterGroup.setOnClickListener(this);
        //预告中，倒计时
        mContentForecastRestTimeTipView = view.findViewById(R.id.live_content_forecast_rest_time_tip_view);
        mContentForecastRestTimeTitleView = (TextView) view.findViewById(R.id.live_content_rest_time_title_view);
        mContentForecastReverseView = (LinearLayout) view.findViewById(R.id.live_content_forecast_reverse);
        mContentForecastReverseView.setOnClickListener(this);
        mContentForecastReverseIv = (ImageView) view.findViewById(R.id.live_content_forecast_reverse_iv);
        mContentForecastReverseTv = (TextView) view.findViewById(R.id.live_content_forecast_reverse_tv);

        mContentForecastRestDay = (TextView) view.findViewById(R.id.live_content_forecast_rest_day);
        mContentForecastRestHour = (TextView) view.findViewById(R.id.live_content_forecast_rest_hour);
        mContentForecastRestMinute = (TextView) view.findViewById(R.id.live_content_forecast_rest_minute);
        mContentForecastRestSecond = (TextView) view.findViewById(R.id.live_content_forecast_rest_second);

        //网络环境提示页
        mContentNoNetworkLayout = view.findViewById(R.id.content_no_network_layout);
        mContentNoNetworkPlay = view.findViewById(R.id.content_no_network_play);

        //设备绑定
        mTvDeviceBindView = (TextView) view.findViewById(R.id.live_content_device_bind_text);

        //试学
        mLLTrialLesson = (LinearLayout) view.findViewById(R.id.live_content_ll_trial_lesson);
        mTvTrialLessonReplay = (TextView) view.findViewById(R.id.live_content_tv_trial_lesson_replay);
        mTvTrialLessonSignUp = (TextView) view.findViewById(R.id.live_content_tv_try_learn_sign_up);
        // The trial panel has no branch in onClick, so a tap on the panel itself is taken by it
        // and does nothing; only its two buttons act.
        mLLTrialLesson.setOnClickListener(this);
        mTvTrialLessonReplay.setOnClickListener(this);
        mTvTrialLessonSignUp.setOnClickListener(this);

        mTvDeviceBindView.setOnClickListener(this);

        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the sign-up button in step with rotation; it is shown only in landscape, as in the
        // STATUS_TRY_LEARN_END branch of updateView.
        mTvTrialLessonSignUp.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? VISIBLE : GONE);
    }

    public void setStatus(int status) {
        // Keeps the subscribe and reserve flags from the previous call, so only the status
        // changes.
        setStatus(status, mShowSubscribe, mIsReverse);
    }

    public void setStatus(int status, boolean isForecastReverse, boolean isReverse) {
        mStatus = status;
        this.mShowSubscribe = isForecastReverse;
        mIsReverse = isReverse;
        // Stopping the old countdown first means a timer from a previous status cannot keep
        // redrawing the digits or fire onTimeDownFinished after the switch.
        mCompositeDisposable.clear();
        resetStyle();
        updateView(status);
    }

    private void updateView(int status) {
        // Shows the panel for the given code; the widgets it turns on were set to GONE by
        // resetStyle just before.
        if (status == STATUS_NO_PERMISSION) {
            mNoPermissionLayout.setVisibility(View.VISIBLE);
            mChargeTipIv.setImageResource(R.drawable.cc_content_charge_review_tip);
            mChargeTipIv.setOnClickListener(this);
            // With no reason the text view keeps its state from resetStyle, which emptied the
            // text, so only the image appears.
            if (!TextUtils.isEmpty(mNoPermissionReason)) {
                mNoPermissionText.setVisibility(View.VISIBLE);
                mNoPermissionText.setText(mNoPermissionReason);
            }
        } else if (status == STATUS_REVIEW_NO_PERMISSION) {
            mNoPermissionLayout.setVisibility(View.VISIBLE);
            mChargeTipIv.setImageResource(R.drawable.cc_content_upload_review_tip);
            mChargeTipIv.setOnClickListener(this);
        } else if (status == STATUS_NO_REVIEW) {
            mNoReviewTipView.setVisibility(View.VISIBLE);

            mContentNoReviewTipTv.setText(getResources().getString(R.string.cc_content_program_data_part_no_review));
            mContentNoReviewTipBelowTv.setText(getResources()
                    .getString(R.string.cc_content_program_data_part_no_review_text));
        } else if (status == STATUS_FORECAST_EXPRISED) {
            mNoReviewTipView.setVisibility(View.VISIBLE);
            mContentNoReviewTipTv.setText(getResources()
                    .getString(R.string.cc_content_program_data_part_dated_forecast));
            mContentNoReviewTipBelowTv.setText(getResources().
                    getString(R.string.cc_content_program_data_part_no_review_sub_text));
        } else if (status == STATUS_REVIEW_GENERATING) {
            mReviewGeneratingTipView.setVisibility(View.VISIBLE);
        } else if (status == STATUS_CHARGE_LIVE) {
            mContentChargeLiveView.setVisibility(View.VISIBLE);
            // The image's drawable must be an AnimationDrawable, or this cast throws; release
            // stops the same animation.
            AnimationDrawable rocketAnimation = (AnimationDrawable) mContentChargeLiveIv.getDrawable();
            rocketAnimation.start();
        } else if (status == STATUS_REVIEW_VIDEO_DELETED) {
            mContentVideoDeleteTip.setVisibility(View.VISIBLE);
        } else if (status == STATUS_FORECAST_WAITING_TEACHER) {
            mContentForecastWaitingTeacherView.setVisibility(View.VISIBLE);
            if (mShowSubscribe) {
                mContentForecastEnterGroup.setText(R.string.cc_content_live_refresh);
            } else {
                mContentForecastEnterGroup.setText(R.string.cc_content_live_enter_group);
            }
        } else if (status == STATUS_FORECAST_TIME_COUNT_DOWN) {
            // Needs mRestTimeCount from setForecastRestTime; when it is zero or less no timer
            // starts and the digits stay at the zeros written by resetStyle.
            mContentForecastRestTimeTitleView.setText(R.string.cc_content_live_rest_time_tip);
            mContentForecastRestTimeTipView.setVisibility(View.VISIBLE);
            countDownTime();
            updateSubscribeBtn(mShowSubscribe, mIsReverse);
            // Uses the bind data stored by setDeviceBindData, so the bind text appears only on
            // this live countdown panel.
            updateDeviceState();
        } else if (status == STATUS_NETWORK_PLAY_TIP) {
            mContentNoNetworkLayout.setVisibility(View.VISIBLE);
            mContentNoNetworkPlay.setOnClickListener(this);
        } else if (status == STATUS_REVIEW_TIME_COUNT_DOWN) {
            // Builds a two-line title: the formatted publish time, relative to the server-adjusted
            // clock, inside the update-time text, followed by the rest-time tip.
            String date = formatData(SPDefaultContext.getInstance()
                    .getCurrentTimeWithRemoteOffset(), mPublishStartTime);
            String stUpdateTime = String.format(getContext().getResources().getString(R.string
                            .cc_content_update_time),
                    date);
            mContentForecastRestTimeTitleView.setText(getContext().getResources()
                    .getString(R.string.cc_content_update_time_two_line_tip, stUpdateTime, getContext()
                            .getResources()
                            .getString(R.string.cc_content_live_rest_time_tip2)));
            // Adds 2dp of extra line spacing for the two-line title; resetStyle does not undo it,
            // so the title keeps the spacing on later statuses.
            mContentForecastRestTimeTitleView.setLineSpacing(DensityUtils.dp2px(getContext(), 2f), 1f);
            mContentForecastRestTimeTipView.setVisibility(View.VISIBLE);
            countDownTime();
        } else if (status == STATUS_TRY_LEARN_END) {
            mLLTrialLesson.setVisibility(View.VISIBLE);
            mTvTrialLessonSignUp.setVisibility(getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE ? VISIBLE : GONE);
        }
    }

    /**
     * Drives the reserve button, which resetStyle hides, so this must be called after setStatus
     * for the button to stay visible. Subscribed and expired codes get their own icon, background
     * and text, MORE and INVALID hide it, and any other code shows the free-reserve style.
     */
    public void updateSubscribeBtnStatus(int status) {
        mContentForecastReverseView.setVisibility(View.VISIBLE);
        if (status == ContentBottomState.REVERSE_BTN_STATE_SUBSCRIBED.getCode()) {
            mContentForecastReverseIv.setImageResource(R.drawable.cc_content_mask_reversed);
            mContentForecastReverseView.setBackgroundResource(R.drawable.cc_content_bg_mask_reversed);
            mContentForecastReverseTv.setText(R.string.cc_content_ordered);
        } else if (status == ContentBottomState.REVERSE_BTN_STATE_EXPIRED.getCode()) {
            mContentForecastReverseIv.setImageResource(R.drawable.cc_content_mask_inreverse);
            mContentForecastReverseView.setBackgroundResource(R.drawable.cc_content_bg_mask_inreverse);
            mContentForecastReverseTv.setText(R.string.cc_content_order_invalid);
        } else if (status == ContentBottomState.REVERSE_BTN_STATE_MORE.getCode()) {
            mContentForecastReverseView.setVisibility(View.GONE);
        } else if (status == ContentBottomState.REVERSE_BTN_STATE_INVALID.getCode()) {
            mContentForecastReverseView.setVisibility(View.GONE);
        } else {
            mContentForecastReverseIv.setImageResource(R.drawable.cc_content_mask_inreverse);
            mContentForecastReverseView.setBackgroundResource(R.drawable.cc_content_bg_mask_inreverse);
            mContentForecastReverseTv.setText(R.string.cc_content_free_order);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each tap by view id; every branch except device binding does nothing when no
        // listener is set.
        int i = v.getId();
        if (i == R.id.content_generating_tip) {
            if (mOnClickActionListener != null) {
                mOnClickActionListener.onRefresh();
            }

        } else if (i == R.id.live_content_forecast_enter_group) {
            if (mOnClickActionListener != null) {
                // Mirrors updateView: when mShowSubscribe is true the button reads refresh, so the
                // tap refreshes instead of entering the group.
                if (mShowSubscribe) {
                    mOnClickActionListener.onRefresh();
                } else {
                    mOnClickActionListener.enterGroup();
                }
            }

        } else if (i == R.id.charge_tip_iv) {
            if (mOnClickActionListener != null) {
                // The same image serves both no-permission statuses, so the stored status picks
                // the callback; in any other status the image has no listener.
                if (mStatus == STATUS_NO_PERMISSION) {
                    mOnClickActionListener.onChargeTipClick();
                } else if (mStatus == STATUS_REVIEW_NO_PERMISSION) {
                    mOnClickActionListener.onUploadReviewClick();
                }
            }

        } else if (i == R.id.content_no_network_play) {
            if (mOnClickActionListener != null) {
                mOnClickActionListener.continuePlayWithNetwork();
            }

        } else if (i == R.id.live_content_forecast_reverse) {
            if (mOnClickActionListener != null) {
                mOnClickActionListener.onReverse(mIsReverse);
            }
        } else if (i == R.id.live_content_tv_trial_lesson_replay) {
            if (mOnClickActionListener != null) {
                // The whole mask is hidden before the callback, so the trial panel no longer
                // covers the player; this happens only when a listener is set.
                setVisibility(GONE);
                mOnClickActionListener.onTrialLessonReplay();
            }
        } else if (i == R.id.live_content_tv_try_learn_sign_up) {
            if (mOnClickActionListener != null) {
                setVisibility(GONE);
                mOnClickActionListener.onTrialLessonSignUp();
            }
        } else if (i == R.id.live_content_device_bind_text) {
            // Opens the bind page only in the unbound state with a non-empty URL; in the
            // not-available state the text is shown but a tap does nothing.
            if (mDeviceBindState == DeviceBindState.DEVICE_UN_BIND.getState() && !TextUtils.isEmpty(mDeviceBindUrl)) {
                CCBrowserSDK.getInstance().startWebActivity(getContext(), "", mDeviceBindUrl, false);
            }
        }
    }

    /**
     * Read only when STATUS_NO_PERMISSION is shown; reset empties it.
     */
    public void setNoPermissionText(String reason) {
        mNoPermissionReason = reason;
    }

    public void setOnClickActionListener(OnClickActionListener onClickActionListener) {
        mOnClickActionListener = onClickActionListener;
    }

    public interface OnClickActionListener {
        /* 刷新 */
        void onRefresh();

        /* 加群 */
        void enterGroup();

        /* 收费提示点击 */
        void onChargeTipClick();

        /* 非wifi网络播放 */
        void continuePlayWithNetwork();

        /* 回看无权限提示点击 */
        void onUploadReviewClick();

        /* 预约按钮点击 */
        void onReverse(boolean isReverse);

        /**
         * Both trial callbacks run after the mask has hidden itself.
         */
        void onTrialLessonReplay();//试学结束回播放按钮点击回调

        void onTrialLessonSignUp();//试学报名按钮点击

        /* 倒计时结束 */
        void onTimeDownFinished();
    }

    /**
     * Seconds until the countdown ends; countDownTime adds one to this value before starting the
     * timer.
     */
    public void setForecastRestTime(long time) {
        mRestTimeCount = time;
        LogUtils.d("TIME_COUNT_DOWN", "setForecastRestTime --> forecastLeftTime :: " + time);
    }

    public void setPublishStartTime(String time) {
        mPublishStartTime = time;
        LogUtils.d("TIME_COUNT_DOWN", "setPublishStartTime --> PublishStartTime :: " + time);
    }

    /**
     * Redraws the four digit fields from mRestTimeCount; at zero or below getDistanceTime returns
     * null and every field shows 0.
     */
    private void updateForecastRestTime() {
        long[] list = getDistanceTime();
        LogUtils.d("TIME_COUNT_DOWN", "updateForecastRestTime --> mRestTimeCount :: " + mRestTimeCount);
        if (list != null) {
            mContentForecastRestDay.setText(String.valueOf(list[0]));
            mContentForecastRestHour.setText(String.valueOf(list[1]));
            mContentForecastRestMinute.setText(String.valueOf(list[2]));
            mContentForecastRestSecond.setText(String.valueOf(list[3]));
        } else {
            mContentForecastRestDay.setText("0");
            mContentForecastRestHour.setText("0");
            mContentForecastRestMinute.setText("0");
            mContentForecastRestSecond.setText("0");
        }
    }

    public void updateSubscribeBtn(boolean showSubscribe, boolean isReverse) {
    }

    /**
     * 重置到最初的状态
     */
    private void resetStyle() {
        mContentNoNetworkLayout.setVisibility(View.GONE);
        mContentNoNetworkPlay.setOnClickListener(null);
        mNoReviewTipView.setVisibility(View.GONE);
        mReviewGeneratingTipView.setVisibility(View.GONE);
        mNoPermissionLayout.setVisibility(View.GONE);
        mNoPermissionText.setText("");
        mChargeTipIv.setOnClickListener(null);
        mContentVideoDeleteTip.setVisibility(View.GONE);
        mContentForecastWaitingTeacherView.setVisibility(View.GONE);
        mContentForecastRestTimeTipView.setVisibility(View.GONE);
        mContentForecastRestDay.setText("0");
        mContentForecastRestHour.setText("0");
        mContentForecastRestMinute.setText("0");
        mContentForecastRestSecond.setText("0");
        mLLTrialLesson.setVisibility(View.GONE);
        mContentForecastReverseView.setVisibility(View.GONE);
        mTvDeviceBindView.setVisibility(View.GONE);
        mTvDeviceBindView.setText("");
    }

    /**
     * Clears the stored countdown and no-permission reason as well as the view state, so a later
     * setStatus starts without leftovers.
     */
    public void reset() {
        mRestTimeCount = 0;
        mNoPermissionReason = "";
        resetStyle();
        release();
    }

    public void release() {
        // The animation is only stopped when its panel is visible, and hiding the panel here is
        // the only place it is hidden.
        if (mContentChargeLiveView.getVisibility() == View.VISIBLE) {
            mContentChargeLiveView.setVisibility(View.GONE);
            AnimationDrawable rocketAnimation = (AnimationDrawable) mContentChargeLiveIv.getDrawable();
            rocketAnimation.stop();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Only STATUS_TRY_LEARN_END is tracked; any other code returns false whatever is shown.
     */
    public boolean checkStatusVisible(int status) {
        if (status == STATUS_TRY_LEARN_END) {
            return mLLTrialLesson.getVisibility() == VISIBLE;
        }
        return false;
    }

    /**
     * interval(0, 1s) emits at once and then each second, and every emission lowers the count by
     * one before redrawing. Adding one first lets the first emission show the full time. For
     * example 3 becomes 4, take(4) gives ticks at 0, 1, 2 and 3 seconds showing 3, 2, 1 and 0, and
     * completion then calls onTimeDownFinished.
     */
    private void countDownTime() {
        LogUtils.d("TIME_COUNT_DOWN", "countDownTime --> mRestTimeCount :: " + mRestTimeCount);
        if (mRestTimeCount > 0) {
            mRestTimeCount = mRestTimeCount + 1;
            // take() receives the already incremented count, so the tick total is fixed when the
            // subscription starts.
            mCompositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(mRestTimeCount)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                                   @Override
                                   public void accept(Long aLong) throws Exception {
                                       mRestTimeCount = mRestTimeCount - 1;
                                       updateForecastRestTime();
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       // An error only prints its stack trace; the digits stay as
                                       // last drawn and onTimeDownFinished is not called.
                                       throwable.printStackTrace();
                                   }
                               }, new Action() {
                                   @Override
                                   public void run() throws Exception {
                                       if (mOnClickActionListener != null) {
                                           mOnClickActionListener.onTimeDownFinished();
                                       }
                                   }
                               }
                    ));
        }
    }

    //换算成d h m s
    private long[] getDistanceTime() {
        long day;
        long hour;
        long min;
        long sec;
        // Splits total seconds into whole days, then the hours, minutes and seconds left over. For
        // example 90061 gives 1 day (86400), 90061/3600 = 25 minus 24 = 1 hour, 1501 minus 1440
        // minus 60 = 1 minute, and 90061 minus 86400 minus 3600 minus 60 = 1 second.
        long diff = mRestTimeCount;

        if (diff > 0) {
            day = diff / (24 * 60 * 60);
            hour = diff / (60 * 60) - day * 24;
            min = diff / (60) - day * 24 * 60 - hour * 60;
            sec = diff - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
            return new long[]{day, hour, min, sec};
        }
        return null;
    }

    /**
     * Only stores the values; they are shown the next time the live countdown status is set.
     */
    public void setDeviceBindData(int status, String desc, String url) {
        mDeviceBindState = status;
        mDeviceBindString = desc;
        mDeviceBindUrl = url;
    }

    private void updateDeviceState() {
        // Binding and unknown states hide the text; unbound and not-available both show the given
        // description.
        if (mDeviceBindState == DeviceBindState.DEVICE_BINDING.getState()) {// binding
            mTvDeviceBindView.setVisibility(View.GONE);
        } else if (mDeviceBindState == DeviceBindState.DEVICE_UN_BIND.getState()) {// un bind
            mTvDeviceBindView.setVisibility(View.VISIBLE);
            mTvDeviceBindView.setText(mDeviceBindString);
        } else if (mDeviceBindState == DeviceBindState.DEVICE_NOT_AVAILABLE.getState()) {
            mTvDeviceBindView.setVisibility(View.VISIBLE);
            mTvDeviceBindView.setText(mDeviceBindString);
        } else {// 其他状态：隐藏设备绑定View
            mTvDeviceBindView.setVisibility(View.GONE);
        }
    }

    /**
     * 格式化发布时间：本周或下周内显示星期，否则显示日期，当年省略年份
     */
    private String formatData(long servTime, String mPublishStartTime) {


        // The converted publish time string feeds three DateTimeUtils helpers that give the date
        // text, the time text and a Date used for the year check.
        String serverData = DateTimeUtils.convertServerTimeZoneToOtherStringTime(mPublishStartTime);
        String data = DateTimeUtils.dateFormatV2(serverData);
        String timeStr = DateTimeUtils.getDateForTime(serverData);
        Date startDate = DateTimeUtils.getDateFromStringWithHourAndMinute(serverData);
        Date serverDate = new Date(servTime);

        String weekStr = formatDateToWeek(servTime, serverData);
        // A weekday label from formatDateToWeek replaces the date text; otherwise the first five
        // characters of the date text are dropped when the publish year equals the server year.
        if (weekStr != null && !weekStr.equals("")) {
            data = weekStr;
        } else {
            if (startDate.getYear() == serverDate.getYear()) {
                data = data.substring(5);
                //当年不用显示年份
            }

        }
        // The result is the date or weekday part, a space, then the time part.
        return data + " " + timeStr;


    }

    private String formatDateToWeek(long servTime, String serverData) {
        String weekStr = "";
        // The publish string must match this pattern; if it does not, parsing throws, the error is
        // printed and the empty string is returned.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {


            Date pubTime = formatter.parse(serverData);
            Calendar cal = Calendar.getInstance();
            // Starts from the server time in the default time zone and moves it to that day's
            // midnight; despite its name, sundayLong is today's start.
            cal.setTimeInMillis(servTime);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            long sundayLong = cal.getTimeInMillis();//当天零点
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // Moves to the end of the current Sunday-to-Saturday week. For example on a Wednesday
            // (day 4) it adds 1 minus 4 plus 7 = 4 days, reaching the following Sunday's midnight.
            // On a Sunday it adds one day, so the current week then covers only that Sunday.
            if (dayOfWeek != Calendar.SUNDAY) {
                cal.add(Calendar.DAY_OF_MONTH, cal.getFirstDayOfWeek() - dayOfWeek + 7);
            } else {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            long mondayLong = cal.getTimeInMillis();//本周结束边界
            // The second boundary is seven days after the first, ending the following week.
            cal.add(Calendar.DAY_OF_MONTH, 7);
            long nextSundayLong = cal.getTimeInMillis();//下周结束边界

            long pubTimeLong = pubTime.getTime();

            // Publish times before today's midnight, or after the second boundary, get no label
            // and fall back to the date.
            if (pubTimeLong >= sundayLong) {
                if (pubTimeLong <= mondayLong) {
                    cal.setTime(pubTime);
                    int week = cal.get(Calendar.DAY_OF_WEEK);
                    // Inside the current week the same weekday number as today gives the today
                    // label and the next number gives the tomorrow label; other days get the
                    // weekday name. For example, with today a Wednesday, a Thursday publish time
                    // (day 5 = 4 + 1) reads as tomorrow.
                    if (week == dayOfWeek) {
                        weekStr = "今天";
                    } else if (week == dayOfWeek + 1) {
                        weekStr = "明天";
                    } else {
                        weekStr = DateTimeUtils.getDayOfWeek(week);
                    }

                } else if (pubTimeLong <= nextSundayLong) {
                    cal.setTime(pubTime);
                    int week = cal.get(Calendar.DAY_OF_WEEK);
                    // In the following week the weekday name gets the next-week prefix, so a
                    // Tuesday there reads as next Tuesday.
                    weekStr = "下" + DateTimeUtils.getDayOfWeek(week);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekStr;
    }
}
