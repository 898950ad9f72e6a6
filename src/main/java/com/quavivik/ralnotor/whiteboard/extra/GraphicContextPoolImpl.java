/*
 * Draws whiteboard shapes into an off-screen bitmap borrowed from a BitmapPool, then copies that
 * bitmap onto a target canvas. Each shape call wraps its geometry in a GNode and passes it to the
 * private draw(GNode). That method applies the optional clip rectangle and paints with one shared
 * Paint, which the color, width and font setters all change. setSize must run with nonzero
 * dimensions first, because the shape calls do nothing until a canvas exists. release and destroy
 * hand the bitmap back to the pool.
 */
package com.quavivik.ralnotor.whiteboard.extra;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

import com.quavivik.ralnotor.whiteboard.AbstractGraphicContext;
import com.quavivik.ralnotor.whiteboard.graphic.GLine;
import com.quavivik.ralnotor.whiteboard.graphic.GNode;
import com.quavivik.ralnotor.whiteboard.graphic.GOval;
import com.quavivik.ralnotor.whiteboard.graphic.GPath;
import com.quavivik.ralnotor.whiteboard.graphic.GRect;
import com.quavivik.ralnotor.whiteboard.graphic.GText;
import com.quavivik.ralnotor.whiteboard.graphic.typeface.TypeFaceWrapper;
import com.quavivik.ralnotor.whiteboard.model.Color;
import com.quavivik.ralnotor.whiteboard.model.Point;
import com.quavivik.ralnotor.whiteboard.model.Rect;

import java.util.ArrayList;

public class GraphicContextPoolImpl extends AbstractGraphicContext {
    /**
     * mBitmapWarp is borrowed from mPool in createCanvas and handed back in release; mCanvas draws
     * into its bitmap while both are set.
     */
    private BitmapPool mPool;
    private BitmapWrapper mBitmapWarp;
    protected Canvas mCanvas;
    protected TypeFaceWrapper mTypeface;
    protected float fontSize = 0;
    protected Color fillColor = null;
    protected Color strokeColor = null;
    protected Rect mClipRect;
    /**
     * Shared by every draw call. setFillColor and setStrokeColor both write its single color and
     * style, so whichever was called last decides whether shapes are filled or outlined.
     */
    protected Paint mPaint;
    protected float lineWidth = 0;
    /**
     * Destination-out mode that clearRect uses to erase pixels instead of painting them.
     */
    private final PorterDuffXfermode X_FER_MODE_DST_OUT = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    public GraphicContextPoolImpl(BitmapPool pool) {
        this(pool, null);
    }

    public GraphicContextPoolImpl(BitmapPool pool, TypeFaceWrapper typeFaceWrapper) {
        mPool = pool;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Round joins and caps keep thick polylines from showing sharp corners where segments meet
        // and at their ends.
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mTypeface = typeFaceWrapper;
    }

    @Override
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        mPaint.setTextSize(fontSize);
    }

    @Override
    public void draw(Canvas target) {
        if (mCanvas != null) {
            // Copies the whole off-screen bitmap at the target's origin. mPaint is passed in, so
            // its current settings, including alpha, apply to the copy.
            target.drawBitmap(mBitmapWarp.bitmap, 0, 0, mPaint);
        }
    }

    @Override
    public float getFontSize() {
        return fontSize;
    }

    @Override
    public void setFillColor(Color color) {
        fillColor = color;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getGraphicsColor(color));
    }

    @Override
    public Color getFillColor() {
        return fillColor;
    }

    @Override
    public void clearFillColor() {
        fillColor = null;
        mPaint.setColor(0);
    }

    @Override
    public void setStrokeColor(Color color) {
        strokeColor = color;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getGraphicsColor(color));
    }


    @Override
    public void destroy() {
        release();
        if (mProxy != null) {
            mProxy = null;
        }
    }

    @Override
    public Color getStrokeColor() {
        return strokeColor;
    }

    @Override
    public void clearStrokeColor() {
        strokeColor = null;
        mPaint.setColor(0);
    }

    @Override
    public void setClipRect(Rect r) {
        mClipRect = r;
    }

    @Override
    public Rect getClipRect() {
        return mClipRect;
    }

    @Override
    public void clearClipRect() {
        mClipRect = null;
    }

    @Override
    public void setLineWidth(float width) {
        // Widths below 1 become 0, which Android's Paint draws as a one-pixel hairline. For
        // example, 0.5 is stored and applied as 0.
        if (width < 1) {
            width = 0;
        }
        lineWidth = width;
        mPaint.setStrokeWidth(width);
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public void drawLine(Point start, Point end) {
        GNode node = new GLine(start.getX(), start.getY(), end.getX(), end.getY());
        draw(node);
    }

    @Override
    public void drawLines(ArrayList<Point> points) {
        // A polyline needs at least two points; GPath's list constructor reads the last point
        // after its loop.
        if (points.size() < 2) {
            return;
        }
        GNode node = new GPath(points);
        draw(node);
    }

    @Override
    public void drawRect(Rect rect) {
        // Passes left, top, right, bottom, so right and bottom are origin plus size; for example,
        // origin (10,20) with size 30x40 gives (10,20,40,60).
        GRect node = new GRect(rect.getOrigin().getX(), rect.getOrigin().getY(), rect.getOrigin().getX()
                + rect.getSize().getWidth(), rect.getOrigin().getY() + rect.getSize().getHeight());
        draw(node);
    }

    @Override
    public void drawEllipse(Rect rect) {
        GOval node = new GOval(rect.getOrigin().getX(), rect.getOrigin().getY(), rect.getOrigin().getX()
                + rect.getSize().getWidth(), rect.getOrigin().getY() + rect.getSize().getHeight());
        draw(node);
    }

    @Override
    public void drawCircle(final Point center, final float width) {
        GNode node = new GNode() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                canvas.drawCircle(center.getX(), center.getY(), width / 2, paint);
            }
        };
        draw(node);
    }

    @Override
    public void drawCursor(final Point center, final float width) {
        GNode node = new GNode() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // The paint passed in is mPaint itself, so the outer circle is drawn at alpha 70
                // of 255. Alpha goes back to 255 before the inner circle.
                mPaint.setAlpha(70);
                canvas.drawCircle(center.getX(), center.getY(), width / 2, paint);
                mPaint.setAlpha(255);

                // Inner circle at full opacity
                canvas.drawCircle(center.getX(), center.getY(), width / 4, paint);
            }
        };
        draw(node);
    }

    @Override
    public void drawText(String string, Rect rect) {
        // The text box uses the same corner math as drawRect, plus the typeface given at
        // construction and the current orientation from isHorizontal.
        GText node = new GText(string, rect.getOrigin().getX(), rect.getOrigin().getY(), rect.getOrigin().getX()
                + rect.getSize().getWidth(), rect.getOrigin().getY() + rect.getSize().getHeight(), mTypeface,
                isHorizontal());
        draw(node);
    }

    @Override
    public void clearRect(Rect rect) {
        mPaint.setStyle(Paint.Style.FILL);
        // With DST_OUT, the filled rectangle's alpha is taken away from the bitmap's pixels, so an
        // opaque fill clears that area to transparent. The xfermode is reset right after so later
        // shapes paint normally, but the style stays FILL.
        mPaint.setXfermode(X_FER_MODE_DST_OUT);
        drawRect(rect);
        mPaint.setXfermode(null);
    }

    @Override
    public void clear() {
        if (mBitmapWarp != null && mBitmapWarp.bitmap != null) {
            // Sets every pixel to transparent but keeps the bitmap and canvas for reuse.
            mBitmapWarp.bitmap.eraseColor(0);
        }
    }

    private int getGraphicsColor(Color color) {
        // Alpha is forced to 255 whatever the Color holds. Each channel is masked to its low 8
        // bits, so a component of -1 becomes 255.
        return android.graphics.Color.argb(255, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff);
    }

    private void draw(GNode node) {
        if (mCanvas == null) {
            return;
        }
        // save and restore limit the clip to this one node, so clip rectangles from earlier calls
        // never pile up.
        mCanvas.save();
        if (mClipRect != null) {
            Point point = mClipRect.getOrigin();
            // The clip is converted from origin plus size into left, top, right, bottom.
            mCanvas.clipRect(new RectF(point.getX(), point.getY(), point.getX() + mClipRect.getSize().getWidth(), point
                    .getY() + mClipRect.getSize().getHeight()));
        }
        node.draw(mCanvas, mPaint);
        mCanvas.restore();
    }

    @Override
    public void setSize(int width, int height) {
        Log.d("cc_wb", "setSize w:" + width + " h:" + height + " hash" + hashCode());
        // A zero in either dimension is ignored and leaves the current bitmap, with its contents,
        // untouched.
        if (width == 0 || height == 0) {
            return;
        }
        // A new bitmap is needed only when none exists or the current one is narrower or shorter
        // than asked. Otherwise the larger bitmap is kept and just erased: an 800x600 bitmap
        // serves setSize(640, 480) but not setSize(1024, 600).
        if (mBitmapWarp == null || mBitmapWarp.bitmap == null || mBitmapWarp.bitmap.getWidth() < width
                || mBitmapWarp.bitmap.getHeight() < height) {
            createCanvas(width, height);
        } else {
            clear();
        }
    }

    protected void createCanvas(int width, int height) {
        // Releasing first puts the old bitmap back in the pool before the new request, so the pool
        // can weigh it against its cached one.
        release();
        mBitmapWarp = mPool.createBitmap(width, height);
        Log.d("cc_wb", "createCanvas w:" + width + " h:" + height + " hash:" + hashCode());
        mCanvas = new Canvas(mBitmapWarp.bitmap);
    }

    protected void release() {
        Log.d("cc_wb", "release hash" + hashCode());
        if (mCanvas != null) {
            // The canvas is detached before its bitmap is returned, so this context stops drawing
            // into a bitmap that the pool may recycle or hand out again.
            mCanvas.setBitmap(null);
            mCanvas = null;
        }
        if (mBitmapWarp != null) {
            mPool.releaseBitmap(mBitmapWarp);
            mBitmapWarp = null;
        }
    }

}
