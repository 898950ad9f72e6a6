package com.quavivik.ralnotor.whiteboard;

import android.graphics.Canvas;

import com.quavivik.ralnotor.whiteboard.model.Color;
import com.quavivik.ralnotor.whiteboard.model.Point;
import com.quavivik.ralnotor.whiteboard.model.Rect;

import java.util.ArrayList;

/**
 * The drawing surface of a painter: colours, line width, font size and clip, and the shapes the
 * board's elements are made of. It draws for the proxy's view.
 */
public abstract class AbstractGraphicContext implements GraphicContextHandler {
    protected GraphicContextProxy mProxy;

    public void setProxy(GraphicContextProxy proxy) {
        mProxy = proxy;
    }

    /**
     * Text is laid out for landscape when the view says so.
     */
    public boolean isHorizontal() {
        return mProxy != null && mProxy.isHorizontal();
    }

    @Override
    public abstract void draw(Canvas target);

    public abstract void setSize(int width, int height);

    public abstract void setFontSize(float fontSize);

    public abstract float getFontSize();

    public abstract void setFillColor(Color color);

    public abstract Color getFillColor();

    public abstract void clearFillColor();

    public abstract void setStrokeColor(Color color);

    public abstract Color getStrokeColor();

    public abstract void clearStrokeColor();

    public abstract void setClipRect(Rect r);

    public abstract Rect getClipRect();

    public abstract void clearClipRect();

    public abstract void setLineWidth(float width);

    public abstract float getLineWidth();

    public abstract void drawLine(Point start, Point end);

    public abstract void drawLines(ArrayList<Point> points);

    public abstract void drawRect(Rect rect);

    public abstract void drawEllipse(Rect rect);

    public abstract void drawCircle(Point center, float width);

    public abstract void drawCursor(Point center, float width);

    public abstract void drawText(String string, Rect rect);

    public abstract void clearRect(Rect rect);

    public abstract void clear();

    public abstract void destroy();
}
