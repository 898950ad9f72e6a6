package com.quavivik.ralnotor.whiteboard.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One shape drawn on the board's canvas with the context's paint.
 */
public interface GNode {
    void draw(Canvas canvas, Paint paint);
}
