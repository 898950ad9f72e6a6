/*
 * Caches at most one released bitmap and reuses it for later requests it can cover. A new
 * allocation is made only when the cached bitmap is missing or too small. When a second bitmap is
 * released, the smaller one is recycled. Every public method locks on the pool instance.
 */
package com.quavivik.ralnotor.whiteboard.extra;

import android.graphics.Bitmap;
import android.util.Log;

public class RecycleBitmapPool implements BitmapPool {
    private BitmapWrapper wrapper = null;

    @Override
    public BitmapWrapper createBitmap(int w, int h) {
        synchronized (this) {
            BitmapWrapper result = null;
            if (wrapper != null) {
                // The cached bitmap is reused only when it is at least as large in both
                // dimensions. It leaves the cache and is handed out whole, so the caller may get a
                // bigger bitmap than requested.
                if (wrapper.w >= w && wrapper.h >= h) {
                    Log.d("cc_wb", "=====>hit reuse bitmap!!!" + wrapper.toString());
                    result = wrapper;
                    wrapper = null;
                }
            }
            if (result == null) {
                // New bitmaps are exactly the requested size, in ARGB_4444 format at 16 bits per
                // pixel.
                result = new BitmapWrapper(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444), w, h);
                Log.d("cc_wb_bitmap", "RecycleBitmapPool create bitmap w:" + w + " h:" + h);
            }
            return result;
        }
    }

    @Override
    public void releaseBitmap(BitmapWrapper wrapper) {
        synchronized (this) {
            if (this.wrapper != null) {
                BitmapWrapper old = null;
                // Keep the larger cached bitmap and recycle the other one
                if (this.wrapper.w >= wrapper.w && this.wrapper.h >= wrapper.h) {
                    old = wrapper;
                    // The parameter is rebound here so that the single store below keeps whichever
                    // bitmap won.
                    wrapper = this.wrapper;
                } else {
                    // Also reached when neither bitmap covers the other. For example, with 800x400
                    // cached and 400x800 released, the released one is kept.
                    old = this.wrapper;
                }
                this.wrapper = wrapper;
                recycleBitmap(old);
            } else {
                this.wrapper = wrapper;
            }
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            recycleBitmap(wrapper);
            wrapper = null;
        }
    }

    private void recycleBitmap(BitmapWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        if (wrapper.bitmap != null) {
            if (!wrapper.bitmap.isRecycled()) {
                wrapper.bitmap.recycle();
                Log.d("cc_wb_bitmap", "RecycleBitmapPool bitmap recycle!!!" + wrapper.toString());
            }
        }
        // The bitmap reference is nulled so the wrapper reads as empty to anyone still holding it.
        wrapper.bitmap = null;
    }

}
