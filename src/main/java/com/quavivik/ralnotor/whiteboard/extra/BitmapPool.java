package com.quavivik.ralnotor.whiteboard.extra;

/**
 * Where painters take the bitmaps they paint on and give them back, so that boards shown one
 * after another reuse them.
 */
public interface BitmapPool {
    BitmapWrapper createBitmap(int w, int h);

    void releaseBitmap(BitmapWrapper wrapper);

    void clear();
}
