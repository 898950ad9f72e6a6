/*
 * Draws a progress ring that fills clockwise from the top over a set number of seconds and reports
 * when it is full. The owner calls setTimeCount, then start. start builds an ObjectAnimator that
 * drives the inner TimeDownCircle's progress, in degrees, through one keyframe per second, and on
 * a normal end it calls the AnimationEndListener. TimeDownCircle fills this layout and redraws on
 * every progress change, painting a full grey circle and a white arc of that many degrees over it.
 */
package com.quavivik.ralnotor.widget;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.quavivik.common.util.DisplayUtils;

public class TimeDownCircleLayout extends LinearLayout {

    private TimeDownCircle mTimeDownCircle;
    private int timeCount;
    private AnimationEndListener mAnimationEndListener;
    /**
     * Kept so that a new start can cancel the previous ring without firing its end callback.
     */
    private ObjectAnimator mTimeDownObjectAnim;

    public TimeDownCircleLayout(Context context) {
        this(context,null);
    }

    public TimeDownCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TimeDownCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTimeDownCircle = new TimeDownCircle(context);
        mTimeDownCircle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        addView(mTimeDownCircle);
    }

    public void start(){
        // A ring still running from an earlier start stops without calling its end listener.
        if (mTimeDownObjectAnim != null) {
            mTimeDownObjectAnim.removeAllListeners();
            mTimeDownObjectAnim.cancel();
        }
        // setTimeCount must be called with a value above 0 before start. With 0, the keyframe
        // fractions and angles are not valid numbers.
        Keyframe[] keyframes = new Keyframe[timeCount+1];
        for(int i=0;i<=timeCount;i++){
            // There is one keyframe per second boundary. For a count of 3 the angles are 0, 120,
            // 240 and 360 at fractions 0, 1/3, 2/3 and 1. Each segment decelerates, so the ring
            // jumps forward at every second. 360F/timeCount is float division, so the final angle
            // is a full 360 for any count.
            Keyframe keyframe = Keyframe.ofFloat((float)i*(1F/timeCount),360F/timeCount*i);
            keyframe.setInterpolator(new DecelerateInterpolator());
            keyframes[i] = keyframe;
        }
        // The animator resolves "progress" to TimeDownCircle's setProgress and calls it on every
        // frame.
        PropertyValuesHolder timeDownAnim = PropertyValuesHolder.ofKeyframe("progress", keyframes);
        ObjectAnimator timeDownObjectAnim = ObjectAnimator.ofPropertyValuesHolder(mTimeDownCircle,timeDownAnim );
        mTimeDownObjectAnim = timeDownObjectAnim;
        // The count in milliseconds: 3 gives 3000 ms, so each keyframe segment lasts one second.
        timeDownObjectAnim.setDuration(timeCount * 1000);

        timeDownObjectAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(mAnimationEndListener != null){
                    // Runs once the ring reaches 360 degrees. An Animator also calls
                    // onAnimationEnd after cancel, which is why start removes this listener before
                    // cancelling.
                    mAnimationEndListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        timeDownObjectAnim.start();
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.mAnimationEndListener = animationEndListener;
    }


    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    public class TimeDownCircle extends View{

        /**半径*/
        final float radius = DisplayUtils.dp2px(47.5f);

        /**
         * Sweep angle in degrees, from 0 to 360, written by the animator.
         */
        float progress = 0;

        /**弧形所在矩形*/
        RectF arcRectF = new RectF();

        /**画笔*/
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public TimeDownCircle(Context context) {
            super(context);
        }

        public TimeDownCircle(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TimeDownCircle(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
            // invalidate schedules onDraw, so every animator step becomes visible.
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The division is done on integers before the float conversion, so a width of 201
            // gives a centre of 100.
            float cx = getWidth() / 2;
            float cy = getHeight() / 2;
            //画第一个深色圈
            paint.setColor(Color.parseColor("#686F77"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(DisplayUtils.dp2px(2f));
            arcRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(arcRectF, 0, 360, false, paint);
            //画第二个白圈
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(DisplayUtils.dp2px(2f));
            arcRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Starts at -90 degrees, the top, and sweeps clockwise; a progress of 120 covers one
            // third of the circle.
            canvas.drawArc(arcRectF, -90, progress, false, paint);
        }
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
