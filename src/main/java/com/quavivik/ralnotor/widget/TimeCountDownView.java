/*
 * Shows a countdown overlay with a rounded background, a caption, a ring that fills over the count
 * and a number that ticks down each second; at the end the overlay shrinks away and a listener is
 * told the countdown is finished. initView reads the XML attributes once, inflates the layout into
 * this view and passes the count to the ring. startAnim restores the overlay, then starts the ring
 * and the number animator side by side, both running the same number of one-second steps. The
 * ring's end, not the number's, starts the shrink, and the shrink's end hides the overlay and
 * calls the listener. Tapping the caption calls the listener at once.
 */
package com.quavivik.ralnotor.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.uikit.R;

public class TimeCountDownView extends RelativeLayout {

    /**默认倒计时*/
    private int mDefaultTimeCount;

    /**当前倒计时*/
    private int mTimeCount;

    /**背景*/
    private View mTimeDownLayout;

    /**文本*/
    private TextView mTimeDownDesc;

    /**进度条*/
    private TimeDownCircleLayout mTimeDownCircleLayout;

    /**时间*/
    private TextView mTimeDownSecond;

    /**计时监听*/
    private TimeCountDownListener mTimeCountDownListener;

    /**数字动画*/
    private ObjectAnimator mCountTimeAnim;

    public TimeCountDownView(Context context) {
        this(context,null);
    }

    public TimeCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TimeCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CCUK_TimeCountDownView);
        mDefaultTimeCount = typedArray.getInteger(R.styleable.CCUK_TimeCountDownView_timeDown_count, 3);
        mTimeCount = mDefaultTimeCount;
        boolean isShowArrow = typedArray.getBoolean(R.styleable.CCUK_TimeCountDownView_timeDown_show_arrow, false);
        int backgroundColor = typedArray.getColor(R.styleable.CCUK_TimeCountDownView_timeDown_background_color, context.getResources().getColor(R.color.cc_black_color7));
        String text = typedArray.getString(R.styleable.CCUK_TimeCountDownView_timeDown_text);
        typedArray.recycle();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.cc_uikit_widget_time_down, this, true);
        mTimeDownLayout = view.findViewById(R.id.cc_time_down_layout);
        // The cast requires the inflated layout's background to be a GradientDrawable, which is
        // then filled with the attribute colour.
        GradientDrawable gradientDrawable = (GradientDrawable) mTimeDownLayout.getBackground();
        gradientDrawable.setColor(backgroundColor);

        mTimeDownDesc = (TextView) view.findViewById(R.id.cc_time_down_desc);
        mTimeDownDesc.setText(text);
        mTimeDownDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports finished straight away, skipping the shrink animation.
                finishTimeCountDown();
            }
        });

        mTimeDownCircleLayout = (TimeDownCircleLayout) view.findViewById(R.id.cc_time_down_circle_layout);
        mTimeDownCircleLayout.setTimeCount(mDefaultTimeCount);
        mTimeDownCircleLayout.setAnimationEndListener(new TimeDownCircleLayout.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // The number ticks and the ring are timed separately; only the ring's end starts
                // the hiding.
                showDismissAnim();
            }
        });

        mTimeDownSecond = (TextView) view.findViewById(R.id.cc_time_down_second);
        mTimeDownSecond.setText(String.valueOf(mTimeCount));

        view.findViewById(R.id.cc_time_down_arrow).setVisibility(isShowArrow ? VISIBLE : GONE);
    }

    private void finishTimeCountDown() {
        if(mTimeCountDownListener != null){
            mTimeCountDownListener.onTimeCountDownFinished();
        }
    }

    public void startAnim(){
        // Resetting first lets a second call restart: the number goes back to the full count, and
        // the overlay, which a previous run may have shrunk to zero and made GONE, is shown at
        // full size again.
        resetAnim();
        mTimeDownCircleLayout.start();
        startTimeCountTextAnim();
    }

    private void resetAnim() {
        stopAnim();
        recoverTimeDownLayout();
        mTimeCount = mDefaultTimeCount;
        mTimeDownSecond.setText(String.valueOf(mTimeCount));
        mTimeDownLayout.setVisibility(VISIBLE);
    }

    public void stopAnim(){
        mTimeDownCircleLayout.clearAnimation();
        mTimeDownSecond.clearAnimation();
        // mCountTimeAnim stays null until the first startAnim.
        if (mCountTimeAnim != null) {
            mCountTimeAnim.cancel();
        }
    }

    private void startTimeCountTextAnim() {
        // Ten values give nine equal segments of the animated fraction. The number grows from
        // nothing in the first segment and stays at full size for the rest, so each new digit pops
        // in once per cycle.
        PropertyValuesHolder scaleXValue = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        PropertyValuesHolder scaleYValue = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

        ObjectAnimator countTimeAnim = ObjectAnimator.ofPropertyValuesHolder(mTimeDownSecond, scaleXValue, scaleYValue);
        mCountTimeAnim = countTimeAnim;
        countTimeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        countTimeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Each repeat marks a new second. With a count of 3 the animator runs three cycles
                // and repeats twice, so the text goes 3, 2, 1.
                mTimeDownSecond.setText(String.valueOf(--mTimeCount));
            }
        });
        countTimeAnim.setDuration(1000L);
        // One less than the count because the first run is not a repeat, so the total length is
        // count seconds, matching the ring.
        countTimeAnim.setRepeatCount(mDefaultTimeCount - 1);
        countTimeAnim.start();
    }

    private void showDismissAnim() {
        PropertyValuesHolder scaleXValue = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
        PropertyValuesHolder scaleYValue = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);

        ObjectAnimator dismissAnim = ObjectAnimator.ofPropertyValuesHolder(mTimeDownLayout, scaleXValue, scaleYValue);
        dismissAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The layout is left at scale 0 here; recoverTimeDownLayout sets it back on the
                // next start.
                mTimeDownLayout.setVisibility(GONE);
                finishTimeCountDown();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        dismissAnim.setDuration(100);
        dismissAnim.start();
    }

    private void recoverTimeDownLayout() {
        PropertyValuesHolder scaleXValue = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleYValue = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);

        ObjectAnimator dismissAnim = ObjectAnimator.ofPropertyValuesHolder(mTimeDownLayout, scaleXValue, scaleYValue);
        // A 5 ms run sets the scale back to 1 almost at once, undoing showDismissAnim's shrink.
        dismissAnim.setDuration(5L);
        dismissAnim.start();
    }

    public void setTimeCountDownListener(TimeCountDownListener timeCountDownListener) {
        this.mTimeCountDownListener = timeCountDownListener;
    }

    public interface TimeCountDownListener {
        void onTimeCountDownFinished();
    }
}
