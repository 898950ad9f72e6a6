/*
 * Holds one straight segment and draws it with Canvas.drawLines, which reads four floats per
 * segment.
 */
package com.quavivik.ralnotor.whiteboard.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GLine implements GNode{

    /**
     * Stored in the order startX, startY, endX, endY.
     */
    float coordinate[] = new float[4];

    public GLine(float startX, float startY, float endX, float endY) {
        coordinate[0] = startX;
        coordinate[1] = startY;
        coordinate[2] = endX;
        coordinate[3] = endY;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLines(coordinate, paint);
    }

}
