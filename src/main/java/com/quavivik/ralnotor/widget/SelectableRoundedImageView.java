package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners, each corner its own radius ({@link #setCornerRadiiDP}), or an
 * oval: the picture is clipped to that shape. The corners start at 4dp.
 */
public class SelectableRoundedImageView extends AppCompatImageView {

    private static final float DEFAULT_RADIUS_DP = 4f;

    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private boolean oval;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCornerRadiiDP(DEFAULT_RADIUS_DP, DEFAULT_RADIUS_DP, DEFAULT_RADIUS_DP, DEFAULT_RADIUS_DP);
    }

    /** The radius of each corner in dp: top left, top right, bottom left, bottom right. */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        setRadius(0, leftTop * density);
        setRadius(2, rightTop * density);
        setRadius(4, rightBottom * density);
        setRadius(6, leftBottom * density);
        invalidate();
    }

    private void setRadius(int index, float radius) {
        radii[index] = radius;
        radii[index + 1] = radius;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        if (oval) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
