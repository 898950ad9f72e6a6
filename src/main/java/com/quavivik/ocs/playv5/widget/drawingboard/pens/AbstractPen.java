package com.quavivik.ocs.playv5.widget.drawingboard.pens;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.quavivik.ocs.playv5.widget.drawingboard.shapes.IShape;
import com.quavivik.ocs.playv5.widget.drawingboard.shapes.Shapeable;

/**
 * A pen of the word pad: it follows the finger with a smoothed path and draws its shape (by
 * default that path) with its size, colour and style.
 */
public abstract class AbstractPen implements Shapeable {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();
    protected final FirstCurrentPosition position = new FirstCurrentPosition();
    protected IShape currentShape;
    protected float penSize;
    protected Paint.Style style;
    private boolean mHasDraw;

    protected AbstractPen(float penSize, int penColor, Paint.Style style) {
        this.penSize = penSize;
        this.style = style;
        paint.setStrokeWidth(penSize);
        paint.setColor(penColor);
        paint.setStyle(style);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        currentShape = new IShape() {
            @Override
            public void draw(Canvas canvas, Paint p) {
                canvas.drawPath(path, p);
            }
        };
    }

    @Override
    public void setShape(IShape newShape) {
        currentShape = newShape;
    }

    @Override
    public Path getPath() {
        return path;
    }

    @Override
    public FirstCurrentPosition getFirstLastPoint() {
        return position;
    }

    public void touchDown(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        position.firstX = x;
        position.firstY = y;
        position.currentX = x;
        position.currentY = y;
        mHasDraw = false;
    }

    public void touchMove(float x, float y) {
        // A quadratic curve through the midpoint smooths the stroke.
        path.quadTo(position.currentX, position.currentY, (x + position.currentX) / 2, (y + position.currentY) / 2);
        position.currentX = x;
        position.currentY = y;
        mHasDraw = true;
    }

    public void touchUp(float x, float y) {
        path.lineTo(x, y);
        position.currentX = x;
        position.currentY = y;
        mHasDraw = true;
    }

    public void draw(Canvas canvas) {
        currentShape.draw(canvas, paint);
    }

    public boolean hasDraw() {
        return mHasDraw;
    }
}
