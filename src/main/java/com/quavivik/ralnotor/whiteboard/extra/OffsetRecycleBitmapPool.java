package com.quavivik.ralnotor.whiteboard.extra;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps up to a number of returned bitmaps (the pages a pager keeps beside the current one) for
 * reuse; a bitmap given back beyond that number is recycled, the smallest first.
 */
public class OffsetRecycleBitmapPool implements BitmapPool {
    private final int capacity;
    private final List<BitmapWrapper> free = new ArrayList<>();

    public OffsetRecycleBitmapPool(int capacity) {
        this.capacity = Math.max(0, capacity);
    }

    @Override
    public synchronized BitmapWrapper createBitmap(int w, int h) {
        BitmapWrapper best = null;
        for (BitmapWrapper wrapper : free) {
            if (wrapper.w >= w && wrapper.h >= h && (best == null || wrapper.w * wrapper.h < best.w * best.h)) {
                best = wrapper;
            }
        }
        if (best != null) {
            free.remove(best);
            return best;
        }
        return new BitmapWrapper(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444), w, h);
    }

    @Override
    public synchronized void releaseBitmap(BitmapWrapper wrapper) {
        if (wrapper == null || wrapper.bitmap == null || free.contains(wrapper)) {
            return;
        }
        wrapper.bitmap.eraseColor(0);
        free.add(wrapper);
        while (free.size() > capacity) {
            BitmapWrapper smallest = free.get(0);
            for (BitmapWrapper each : free) {
                if (each.w * each.h < smallest.w * smallest.h) {
                    smallest = each;
                }
            }
            free.remove(smallest);
            recycle(smallest);
        }
    }

    @Override
    public synchronized void clear() {
        Iterator<BitmapWrapper> it = free.iterator();
        while (it.hasNext()) {
            recycle(it.next());
            it.remove();
        }
    }

    private void recycle(BitmapWrapper wrapper) {
        if (wrapper.bitmap != null && !wrapper.bitmap.isRecycled()) {
            wrapper.bitmap.recycle();
        }
        wrapper.bitmap = null;
    }
}
