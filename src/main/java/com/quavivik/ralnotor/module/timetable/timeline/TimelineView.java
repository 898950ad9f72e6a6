package com.quavivik.ralnotor.module.timetable.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The time axis beside a course row: a marker dot and the vertical line through it. The line's
 * shape ({@link LineType}) says how the row joins its neighbours: BEGIN runs down from the marker,
 * END comes down to it, NORMAL goes through, ONLY_ONE draws no line. In the list mode (2) the
 * marker sits in the middle of the row, in the calendar mode (1) beside its first line.
 */
public class TimelineView extends View {

    private static final int MODE_CALENDAR = 1;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMarkerRadius;
    private int mLineType = LineType.NORMAL;
    private int mMode = MODE_CALENDAR;
    private boolean mMarkerVisible = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mMarkerRadius = 4 * density;
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(density);
        mMarkerPaint.setColor(Color.GRAY);
    }

    public void initLine(int lineType) {
        mLineType = lineType;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setMarkerVisiable(boolean visible) {
        mMarkerVisible = visible;
    }

    public void setMarkerColor(int color) {
        mMarkerPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float markerY = mMode == MODE_CALENDAR ? getPaddingTop() + mMarkerRadius * 3 : getHeight() / 2f;
        if (mLineType == LineType.NORMAL || mLineType == LineType.END) {
            canvas.drawLine(x, 0, x, markerY, mLinePaint);
        }
        if (mLineType == LineType.NORMAL || mLineType == LineType.BEGIN) {
            canvas.drawLine(x, markerY, x, getHeight(), mLinePaint);
        }
        if (mMarkerVisible) {
            canvas.drawCircle(x, markerY, mMarkerRadius, mMarkerPaint);
        }
    }
}
