// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which no registry serves: an image
// view that crops the picture it shows. This one crops the largest centred rectangle of the frame's
// ratio (a square unless setCustomRatio gives another).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;

public class CropImageView extends ImageView {

    private int mRatioX = 1;
    private int mRatioY = 1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The crop frame's width to height ratio; a ratio that is not positive keeps the square. */
    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX > 0 && ratioY > 0) {
            mRatioX = ratioX;
            mRatioY = ratioY;
        }
    }

    /**
     * Crops the picture shown and hands the result to the callback on the main thread, after this
     * call has returned, as the library's asynchronous crop does.
     */
    public void cropAsync(CropCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> crop(callback));
    }

    private void crop(CropCallback callback) {
        Bitmap source = sourceBitmap();
        if (source == null) {
            callback.onError(new IllegalStateException("no picture to crop"));
            return;
        }
        int width = source.getWidth();
        int height = (int) ((long) width * mRatioY / mRatioX);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = (int) ((long) height * mRatioX / mRatioY);
        }
        width = Math.max(1, width);
        height = Math.max(1, height);
        callback.onSuccess(Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height));
    }

    private Bitmap sourceBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
