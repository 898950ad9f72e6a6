/*
 * Watermark text that, once started with its container's size, runs an endless fade cycle and
 * jumps to a random spot inside the container between cycles. One AnimatorSet plays the fade-in
 * then the fade-out, and its end listener relocates the view and restarts the set. A cancel flag
 * keeps a cancelled run from relaunching.
 */
package com.quavivik.ocs.playv5.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.TextView;

import com.quavivik.ocs.playv5.utils.DensityUtils;

import java.util.Random;

/**
 * 水印view 透明度0到0.3，4s。保持8s后0.3到0，4s。然后换随机位置，延迟60s后循环此动画过程
 */
public class OCSBreathingTextView extends TextView {

    private int mContainerHeight;
    private int mContainerWidth;
    private AnimatorSet bouncer;
    /**
     * Set by a cancel so the end callback that follows skips the relocate-and-restart step;
     * cleared there.
     */
    private boolean mCanceled;
    ObjectAnimator animator;//透明度 0 -> 0.3
    ObjectAnimator animator1;//透明度 0.3 -> 0


    public OCSBreathingTextView(Context context) {
        super(context);
        setTextColor(Color.parseColor("#4c333333"));
        initAnim();
    }


    private void initAnim() {
        animator = ObjectAnimator.ofFloat(this, "alpha", 0, 0.3f).setDuration(4 * 1000);
        animator1 = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 0).setDuration(4 * 1000);
        // This start delay on the fade-out is what holds the peak alpha between the two fades.
        animator1.setStartDelay(8 * 1000);
        bouncer = new AnimatorSet();
        bouncer.playSequentially(animator, animator1);
        bouncer.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    mCanceled = false;
                    return;
                }
                final int[] location = getRandomLocation();
                setX(location[0]);
                setY(location[1]);
                // Later cycles wait before starting; startAnima sets the delay back to 0 for an
                // immediate run.
                bouncer.setStartDelay(60 * 1000);
                bouncer.start();
            }
        });
    }

    /**
     * 横屏和竖屏 字号和边距的不同
     */
    private void setContentStyle() {
        // Defaults used when the orientation is neither landscape nor portrait; this padding is
        // raw pixels, unlike the dp-converted values below.
        int textSize = 10;
        int padding = 10;
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            textSize = 16;
            padding = DensityUtils.dp2px(getContext(), 20);

        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            textSize = 12;
            padding = DensityUtils.dp2px(getContext(), 30);

        }
        setTextSize(textSize);
        setPadding(padding, 0, padding, 0);
    }

    public void startAnima(int width, int height) {
        setContentStyle();
        mContainerWidth = width;
        mContainerHeight = height;
        final int[] location = getRandomLocation();
        setX(location[0]);
        setY(location[1]);

        if (bouncer !=null) {
            // Stops a running cycle first so only one loop runs; that cancel sets mCanceled, and
            // the end callback clears it without relaunching.
            bouncer.cancel();
            bouncer.setStartDelay(0);
        }
        bouncer.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop so it does not keep restarting on a detached view.
        bouncer.cancel();
    }

    private int[] getRandomLocation() {
        // The range is container size minus view size so the whole text stays inside. For example,
        // a 1080-px container and a 300-px view give x in 0..779. A view as large as the container
        // or larger is pinned to 0.
        int paddingX = mContainerWidth - getWidth();
        int paddingY = mContainerHeight - getHeight();

        Random random = new Random();
        final int locationX = paddingX > 0 ? random.nextInt(paddingX) : 0;
        final int locationY = paddingY > 0 ? random.nextInt(paddingY) : 0;
        return new int[]{locationX, locationY};
    }
}
