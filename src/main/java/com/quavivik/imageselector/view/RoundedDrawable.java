package com.quavivik.imageselector.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A bitmap drawn with rounded corners, stretched to its bounds (FIT_XY) or cropped to fill them
 * (any other scale type).
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader mShader;
    private final RectF mRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    private float mCornerRadius;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    public RoundedDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    public RoundedDrawable setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        onBoundsChange(getBounds());
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mRect.set(bounds);
        float sx = mRect.width() / mBitmap.getWidth();
        float sy = mRect.height() / mBitmap.getHeight();
        mMatrix.reset();
        if (mScaleType == ImageView.ScaleType.FIT_XY) {
            mMatrix.setScale(sx, sy);
        } else {
            float scale = Math.max(sx, sy);
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((mRect.width() - mBitmap.getWidth() * scale) / 2, (mRect.height() - mBitmap.getHeight() * scale) / 2);
        }
        mMatrix.postTranslate(mRect.left, mRect.top);
        mShader.setLocalMatrix(mMatrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
