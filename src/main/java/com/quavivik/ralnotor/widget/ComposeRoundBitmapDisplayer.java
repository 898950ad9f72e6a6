/*
 * Displays each loaded image combined with a fixed overlay bitmap: the drawable paints the image,
 * then paints dst over it, both clipped to one rounded rectangle inset by the margin. Whenever the
 * bounds change, each shader is rescaled so its whole bitmap stretches onto that rectangle,
 * keeping image and overlay aligned. Every drawable this displayer creates uses the same dst
 * bitmap.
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
 * 合成圆角的ImageDisplayer
 */
public class ComposeRoundBitmapDisplayer extends RoundedBitmapDisplayer {
    protected Bitmap dst;

    public ComposeRoundBitmapDisplayer(Bitmap dst, int cornerRadiusPixels, int marginPixels) {
        super(cornerRadiusPixels, marginPixels);
        this.dst = dst;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware ia, LoadedFrom loadedFrom) {
        ia.setImageDrawable(new ComposeDrawable(bitmap, dst, this.cornerRadius, this.margin));
    }

    public static class ComposeDrawable extends Drawable {
        protected final int margin;
        protected final int cornerRadiusPixels;
        protected final RectF mRect;
        protected BitmapShader srcShader;
        protected BitmapShader dstShader;
        protected RectF srcRect;
        protected RectF dstRect;
        protected final Paint paint;

        public ComposeDrawable(Bitmap bitmap, Bitmap dst, int cornerRadiusPixels, int margin) {
            mRect = new RectF();
            this.margin = margin;
            this.cornerRadiusPixels = cornerRadiusPixels;

            dstShader = new BitmapShader(dst, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            srcShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // The source rects cover each whole bitmap; only the target rect is inset by the
            // margin.
            dstRect = new RectF(0, 0, dst.getWidth(), dst.getHeight());
            srcRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

            paint = new Paint();
            paint.setAntiAlias(true);
        }

        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // mRect must be set before setMatrix, which maps onto it. Example: bounds 100x100 with
            // margin 4 give 4,4 to 96,96, and a 184x184 bitmap is scaled by 0.5 to fill those 92
            // pixels.
            mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            setMatrix(dstShader, dstRect);
            setMatrix(srcShader, srcRect);
        }

        private void setMatrix(BitmapShader bitmapShader, RectF rectF) {
            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis separately, so a bitmap whose aspect ratio differs from mRect
            // is distorted rather than cropped.
            shaderMatrix.setRectToRect(rectF, mRect, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(shaderMatrix);
        }

        public void draw(Canvas canvas) {
            paint.setShader(srcShader);
            canvas.drawRoundRect(this.mRect, this.cornerRadiusPixels, this.cornerRadiusPixels, paint);
            // Opaque pixels of dst cover the image; transparent ones let it show through.
            paint.setShader(dstShader);
            canvas.drawRoundRect(this.mRect, this.cornerRadiusPixels, this.cornerRadiusPixels, paint);
        }

        public int getOpacity() {
            // -3 is PixelFormat.TRANSLUCENT, since the rounded corners stay transparent.
            return -3;
        }

        public void setAlpha(int alpha) {
            // Alpha and color filter go to the single paint, so they apply to both layers.
            paint.setAlpha(alpha);
        }

        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
