/*
 * Displays each loaded image as an ellipse filled by a bitmap shader, a circle when the target is
 * square, by installing a new CircleDrawable on the target. The drawable stretches the bitmap onto
 * its bounds whenever they change and paints a rounded rectangle whose radii are half its width
 * and height.
 */
package com.quavivik.ralnotor.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆形的ImageDisplayer
 */
public class CircleDisplayer extends RoundedBitmapDisplayer {
    public CircleDisplayer() {
        super(0);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware ia, LoadedFrom loadedFrom) {
        ia.setImageDrawable(new CircleDrawable(bitmap, this.margin));
    }

    public static class CircleDrawable extends Drawable {
        private final int margin;
        private final RectF mRect = new RectF();
        private RectF mBitmapRect;
        private final BitmapShader bitmapShader;
        private final Paint paint;

        public CircleDrawable(Bitmap bitmap, int margin) {
            this.margin = 0;

            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The source rect is inset by the margin argument; with a zero margin it covers the
            // whole bitmap.
            mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(this.bitmapShader);
        }

        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            // Resize the original bitmap to fit the new bound
            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis on its own, so the bitmap is stretched rather than cropped: a
            // 200x100 bitmap in 100x100 bounds is scaled by 0.5 horizontally and 1 vertically.
            shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(shaderMatrix);
        }

        public void draw(Canvas canvas) {
            // Radii of half the width and height turn the rectangle into an ellipse; 80x80 bounds
            // give radius 40, a circle.
            canvas.drawRoundRect(this.mRect, this.mRect.width() / 2, this.mRect.height() / 2, paint);
        }

        public int getOpacity() {
            // -3 is PixelFormat.TRANSLUCENT, as the area outside the ellipse stays transparent.
            return -3;
        }

        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
