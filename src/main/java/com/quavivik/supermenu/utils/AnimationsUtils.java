/*
 * Builds ready-made android.view.animation animations and plays a staggered slide-in over the
 * children of a RadioGroup. Rotate and scale pivot on the view's own center. Rotate, alpha and
 * translate set fill-after, so the view keeps the end state; scale does not, so a scaled view
 * snaps back to its size when the animation ends. openAnimation is built on the translate builder.
 */
package com.quavivik.supermenu.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

/**
 * description 动画工具类
 */

public class AnimationsUtils {

    /**
     * 旋转动画
     * @param fromDegrees
     * @param toDegrees
     * @param duration
     * @return
     */
    public static Animation getRotateAnimation(float fromDegrees, float toDegrees, long duration) {
        // The pivot is half of the view's own width and height, so it turns around its center.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(duration);
        // Keeps the final angle after the animation ends, instead of jumping back to the start
        // angle.
        rotateAnimation.setFillAfter(true);

        return rotateAnimation;
    }

    /**
     * 透明度调整
     * @param fromAlpha
     * @param toAlpha
     * @param duration
     * @return
     */
    public static Animation getAlphaAnimation(float fromAlpha, float toAlpha, long duration) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);

        return alphaAnimation;
    }

    /**
     * 获取缩放动画
     * @param toScale
     * @param duration
     * @return
     */
    public static Animation getScaleAnimation(float toScale, long duration) {
        // Always starts from the view's current size (1.0) and scales both axes by the same
        // toScale around the center. No fill-after is set, so the view returns to full size when
        // the animation finishes.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, toScale, 1.0f, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(duration);

        return scaleAnimation;
    }

    /**
     * 获取平移动画
     * @param fromX
     * @param toX
     * @param fromY
     * @param toY
     * @param duration
     * @return
     */
    public static Animation getTranslateAnimation(float fromX, float toX, float fromY, float toY, long duration) {

        // This constructor takes absolute pixel offsets from the view's laid-out position.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);

        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(true);

        return translateAnimation;
    }

    /**
     * 开启动画
     * @param group
     * @param duration
     */
    public static void openAnimation(RadioGroup group, long duration) {

        for (int i = 0; i < group.getChildCount(); i++) {
            View childView = group.getChildAt(i);
            // Each child slides down from 55 px above its place to its place.
            Animation translateAnimation = AnimationsUtils.getTranslateAnimation(0f, 0f,
                    -55f, 0f, duration);

            // Spreads the start times evenly across duration. With 5 children and 140 ms the
            // offsets are 0, 35, 70, 105 and 140 ms, because 140/4 = 35. Math.max stops a divide
            // by zero when there is only one child; with no children the loop does not run.
            translateAnimation.setStartOffset(i * duration / Math.max(1, group.getChildCount() - 1));
            childView.startAnimation(translateAnimation);
        }
    }

}
