/*
 * Draws a stadium-shaped outline and animates a stroke segment along it. onSizeChanged builds the
 * path and measures it with PathMeasure, which fixes the total length and a segment length of a
 * quarter of it. show() runs a ValueAnimator whose eased fraction is stored before each redraw.
 * onDraw turns that fraction into start and stop distances, extracts that stretch of the path and
 * marks its leading end with a dot. The path stays empty until onSizeChanged has run.
 */
package com.quavivik.ralnotor.widget;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.quavivik.ralnotor.R;

public class FlowLineView extends View {
    private static final int DEFAULT_DURATION  = 2000;
    private static final int DEFAULT_LINE_COLOR = Color.WHITE;
    private static final int DEFAULT_LINE_WIDTH = 10;

    private Paint mPaint;
    private Paint mPointPaint;
    //view高度
    private float mHeight;
    private float mWidth;
    //中心坐标
    private float mCenterX, mCenterY;
    //圆角半径
    private float mRoundRadius;
    private Path mPath;
    private Path mLinePath;
    private PathMeasure mPathMeasure;
    //动画持续时间
    private int mDuration;
    /**
     * Eased progress from 0 to 1, written by the animator listener and read by onDraw.
     */
    private float mFraction;
    private float mLineMaxLength;
    private float mPathLength;
    private float mPointRadius;

    //pathMeasure获取到的点的x，y坐标
    private float[] pos;
    //Path的倾斜角度
    private float[] tan;

    public FlowLineView(Context context) {
        this(context, null);
    }

    public FlowLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour and stroke width are read by index 0 and 1 of the FlowLineView styleable, so the
        // styleable's attribute order decides which is which; without attrs the defaults of white
        // and 10 px apply.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLineView);
        int lineColor = a.getColor(0, DEFAULT_LINE_COLOR);
        int strokeWidth = a.getDimensionPixelSize(1, DEFAULT_LINE_WIDTH);
        a.recycle();

        //point radius = line width * 1.1
        mPointRadius = strokeWidth * 1.1f;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);

        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointPaint.setColor(lineColor);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setStrokeCap(Paint.Cap.ROUND);
        mPointPaint.setStrokeWidth(mPointRadius);

        mPath = new Path();
        mLinePath = new Path();
        mPathMeasure = new PathMeasure();

        mDuration = DEFAULT_DURATION;
        // Preallocated so onDraw can fill them on every frame without allocating.
        pos = new float[2];
        tan = new float[2];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Subtracting four point radii leaves a margin of two radii on each side; for example h
        // 200 with stroke 10 (radius 11) gives an outline 156 px tall.
        mHeight = h - mPointRadius * 4;
        mWidth = w - mPointRadius * 4;

        mCenterX = w / 2;
        mCenterY = h / 2;
        // A corner radius of half the height makes both ends full semicircles.
        mRoundRadius = mHeight / 2;
        Path mPath1 = new Path();
        // The outline starts at top centre and runs clockwise: right along the top, round the
        // right end, then left along the bottom.
        mPath1.moveTo(mCenterX, mCenterY - mHeight / 2);
        mPath1.lineTo(mCenterX + mWidth / 2 - mRoundRadius, mCenterY - mHeight / 2);
        mPath.reset();
        mPath.addPath(mPath1);
        // arcTo without forceMoveTo joins the arc to the current point; at -90 degrees the arc
        // starts at the top of its oval, where the top line ends.
        mPath.arcTo(new RectF(mCenterX + mWidth / 2 - mRoundRadius * 2, mCenterY - mHeight / 2,
                        mCenterX + mWidth / 2, mCenterY + mHeight / 2), -90, 180);
        mPath.lineTo(mCenterX - mWidth / 2 + mRoundRadius, mCenterY + mHeight / 2);
        // The left arc sweeps 150 degrees from the bottom and ends on the upper left of the curve,
        // so the path stays open short of its start.
        mPath.arcTo(new RectF(mCenterX - mWidth / 2, mCenterY - mHeight / 2,
                        mCenterX - mWidth / 2 + mRoundRadius * 2, mCenterY + mHeight / 2), 90, 150);
        mPathMeasure.setPath(mPath, false);
        mPathLength = mPathMeasure.getLength();
        // For a 400 by 200 view the length is about 100 + 245 + 200 + 204 = 749, giving a segment
        // near 187.
        mLineMaxLength = mPathLength* 1 / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // stop runs from 0 to length plus segment so the segment fully leaves the end. With length
        // 400 and segment 100, fraction 0.1 gives 0 to 50, and 0.5 gives 150 to 250. At 0.9 the
        // stop of 450 clamps to 400 with start 350, leaving a shrinking 50 long tail.
        float stop = (mPathLength + mLineMaxLength) * mFraction;
        float start;
        if (stop < mLineMaxLength) {
            start = 0;
        } else {
            start = stop - mLineMaxLength;
        }
        if (stop > mPathLength) {
            stop = mPathLength;
        }

        mLinePath.reset();
        mLinePath.lineTo(0, 0);
        mPathMeasure.getSegment(start, stop, mLinePath, true);

        canvas.drawPath(mLinePath, mPaint);

        // pos receives the point at the leading end of the segment, where the dot goes.
        mPathMeasure.getPosTan(stop, pos, tan);

        // The dot is hidden at the exact start and end of the animation.
        if(mFraction != 0 && mFraction != 1) {
            canvas.drawCircle(pos[0], pos[1], mPointRadius, mPaint);
        }
        canvas.restore();
    }

    /**
     * Runs a line a quarter of the path long once around the outline.
     */
    public void show() {
        // Each call builds its own animator from 0 to 1 over mDuration.
        ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), 0.0f, 1.0f);
        animator.setDuration(mDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = animation.getAnimatedFraction();
                invalidate();
            }
        });
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * Affects only animators created by later show() calls.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }
}
