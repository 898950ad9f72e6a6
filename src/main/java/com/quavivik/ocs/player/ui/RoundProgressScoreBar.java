package com.quavivik.ocs.player.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The summary page's score: a ring filled clockwise from the top by progress over max (the
 * questions answered right over all), with the percentage in its middle.
 */
public class RoundProgressScoreBar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;
    private int mMax = 100;
    private int mProgress;

    public RoundProgressScoreBar(Context context) {
        this(context, null);
    }

    public RoundProgressScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF00B386);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public int getMax() {
        return mMax;
    }

    /** A max of 0 or less shows an empty ring. */
    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /** Kept between 0 and max. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, mMax > 0 ? Math.min(mMax, progress) : 0);
        invalidate();
    }

    /** The filled share in whole percent, rounded down. */
    public int getPercent() {
        return mMax > 0 ? mProgress * 100 / mMax : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingWidth / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        mRingPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(0xFF00B386);
        canvas.drawArc(mOval, -90, 360f * getPercent() / 100, false, mRingPaint);
        float y = mOval.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(getPercent() + "%", mOval.centerX(), y, mTextPaint);
    }
}
