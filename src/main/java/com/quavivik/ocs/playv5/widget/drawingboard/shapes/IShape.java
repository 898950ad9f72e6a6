/*
 * Defines a shape that renders itself onto a canvas using a supplied paint.
 */
package com.quavivik.ocs.playv5.widget.drawingboard.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface IShape {
    void draw(Canvas canvas, Paint paint);
}
