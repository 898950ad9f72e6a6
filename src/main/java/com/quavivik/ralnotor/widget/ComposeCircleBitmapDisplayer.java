/*
 * Composes the loaded image with the overlay bitmap dst like its parent, but clips both to an
 * ellipse instead of a rounded rectangle. The parent is given zero corner radius and margin, so
 * the ellipse spans the drawable's full bounds.
 */
package com.quavivik.ralnotor.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 合成圆型图片的DiplayImageBitmap
 */
public class ComposeCircleBitmapDisplayer extends ComposeRoundBitmapDisplayer {
    public ComposeCircleBitmapDisplayer(Bitmap dst) {
        super(dst, 0, 0);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware ia, LoadedFrom loadedFrom) {
        ia.setImageDrawable(new CircleDrawable(bitmap, dst, this.margin, this.cornerRadius));
    }

    public static class CircleDrawable extends ComposeDrawable {
        public CircleDrawable(Bitmap bitmap, Bitmap dst, int cornerRadiusPixels, int margin) {
            super(bitmap, dst, cornerRadiusPixels, margin);
        }

        @Override
        public void draw(Canvas canvas) {
            // The image is painted first and dst over it, both clipped to the same ellipse with
            // radii of half the width and height, so transparent parts of dst show the image
            // beneath.
            paint.setShader(srcShader);
            canvas.drawRoundRect(this.mRect, this.mRect.width() / 2, this.mRect.height() / 2, paint);
            paint.setShader(dstShader);
            canvas.drawRoundRect(this.mRect, this.mRect.width() / 2, this.mRect.height() / 2, paint);
        }
    }
}
