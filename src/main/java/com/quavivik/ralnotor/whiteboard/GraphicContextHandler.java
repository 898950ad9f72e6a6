package com.quavivik.ralnotor.whiteboard;

import android.graphics.Canvas;

/**
 * What the painter hands its view: the view's onDraw draws the painted board through it.
 */
public interface GraphicContextHandler {
    void draw(Canvas canvas);
}
