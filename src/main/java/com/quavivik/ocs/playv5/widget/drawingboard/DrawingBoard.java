/*
 * Finger-drawing view that keeps finished strokes in an off-screen bitmap and shows the stroke in
 * progress on top of it. Each ACTION_DOWN builds a fresh PlainPen from the current size and color,
 * moves feed it points, and ACTION_UP renders it into the bitmap through the shared canvas field.
 * onDraw copies the bitmap to the screen and, until the finger lifts, also draws the live pen.
 * onSizeChanged records the board size, rescales the bitmap and scales the pen width by the width
 * ratio.
 */
package com.quavivik.ocs.playv5.widget.drawingboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quavivik.ocs.playv5.widget.drawingboard.pens.PlainPen;

/**
 * 划线板，用于实现画图功能
 */
public class DrawingBoard extends View {
    private static final String TAG = "DrawingBoard";
    private Canvas canvas = null;
    private Paint drawPaint = null;
    private PlainPen pen = null;
    private Bitmap drawBitmap = null;
    //划线板长宽
    private int drawingBroadWidth = -1;
    private int drawingBroadHeight = -1;
    private int mPenColor = 0xFF000000;
    private float mPenSize = 2;
    private final Paint.Style mStyle = Paint.Style.STROKE;

    /**
     * False while a stroke is in progress, so onDraw also paints the live pen; set true once up()
     * has committed the stroke to the bitmap.
     */
    private boolean isTouchUp = false;
    /**
     * View bounds from onLayout; right - left and bottom - top give the width and height used to
     * drop moves outside the view.
     */
    float left;
    float top;
    float bottom;
    float right;
    /**
     * Touch-down position, compared at lift to detect a tap.
     */
    private float oldx = 0;
    private float oldy = 0;

    public DrawingBoard(Context context) {
        super(context, null);
        init();
        Log.i(TAG, "-------------1");
    }

    public DrawingBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        Log.i(TAG, "-------------2");
    }

    public DrawingBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        Log.i(TAG, "-------------3");
    }

    private void init() {
        canvas = new Canvas();
        drawPaint = new Paint(Paint.DITHER_FLAG);
        createNewPen();
    }

    private void createNewPen() {
        this.pen = new PlainPen(mPenSize, mPenColor, mStyle);
    }

    /**
     * Keeps the existing drawing by scaling it to the new size; with no usable bitmap it starts a
     * blank ARGB_8888 one. Non-positive sizes, such as the initial -1, leave everything unchanged.
     */
    public void createOrResizeCanvasBitmap(int width, int height) {
        Bitmap originBitmap = drawBitmap;

        if (width > 0 && height > 0) {
            if (null != originBitmap && !originBitmap.isRecycled()) {
                drawBitmap = Bitmap.createScaledBitmap(originBitmap, width, height, true);
            } else {
                drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            canvas.setBitmap(drawBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas roomCanvas) {
        // Rebuilds the bitmap after clear, after release or before the first one exists, once the
        // board size is known.
        if (null == drawBitmap || drawBitmap.isRecycled()) {
            createOrResizeCanvasBitmap(drawingBroadWidth, drawingBroadHeight);
        }

        roomCanvas.drawBitmap(drawBitmap, 0, 0, drawPaint);

        if (!isTouchUp) {
            pen.draw(roomCanvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i(TAG, "onSizeChanged w:" + w + "--h:" + h + "-oldw:" + oldw + "-oldh:" + oldh);
        drawingBroadHeight = h;
        drawingBroadWidth = w;
        createOrResizeCanvasBitmap(w, h);
        if (oldw != 0) {
            // Pen width follows width changes: going from 1000 to 1500 px gives f = 1.5, so size 2
            // becomes round(3.0) = 3.
            float f = (float) w / oldw;
            Log.i(TAG, "oldpensize:" + mPenSize + ", newpensize:" + Math.round(mPenSize * f));
            setPenSize(Math.round(mPenSize * f));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        left = l;
        top = t;
        bottom = b;
        right = r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        isTouchUp = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldx = x;
                oldy = y;
                down(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps scrolling parents from taking over the gesture mid-stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Out-of-view moves are dropped, but the stroke resumes when the finger comes back
                // inside.
                if (x < 0 || x > right - left || y < 0 || y > bottom - top) {
                    break;
                }
                move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                up(event.getX(), event.getY());
                isTouchUp = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Lifts the parent block and reports the cancel as unhandled.
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
        }
        return true;
    }

    private void down(float x, float y) {
        // The bitmap may have been replaced since the last stroke, so the canvas is rebound before
        // drawing.
        canvas.setBitmap(drawBitmap);
        createNewPen();
        if (null != pen) {
            pen.touchDown(x, y);
        }
    }

    private void move(float x, float y) {
        pen.touchMove(x, y);
    }

    private void up(float x, float y) {
        if(null == pen){
            return;
        }
        pen.touchUp(x, y);
        // Commits the finished stroke into the bitmap; once isTouchUp is set, onDraw stops drawing
        // the live pen.
        pen.draw(canvas);
        // a tap without movement is drawn as a short stroke so it leaves a dot
        float dx = Math.abs(oldx - x);
        float dy = Math.abs(oldy - y);
        // Exact equality with the down point, so a stroke that ends where it began is also treated
        // as a tap.
        if (dx == 0 && dy == 0) {
            pen.touchUp(x + 1, y);
            pen.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Requested for every event before onTouchEvent runs, so parents cannot intercept any part
        // of the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only stored; the pen is rebuilt from mPenColor and mPenSize at the next touch down, so a
     * stroke in progress keeps its old values.
     */
    public void setPenColor( int color) {
        this.mPenColor = color;
    }

    public void setPenSize(float penSize) {
        this.mPenSize = penSize;
    }

    /**
     * 清理本地缓存，清空画板
     */
    public void clear() {
        // Recycling first makes createOrResizeCanvasBitmap take the blank-bitmap branch instead of
        // scaling the old drawing.
        recycleBitmap(drawBitmap);
        createOrResizeCanvasBitmap(drawingBroadWidth, drawingBroadHeight);
        invalidate();
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * After this, onDraw finds the bitmap recycled and starts a blank one.
     */
    public void release() {
        if (null != drawBitmap && !drawBitmap.isRecycled()) {
            drawBitmap.recycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null == drawBitmap || drawBitmap.isRecycled()) {
            Log.i(TAG, "drawBitmap is recycled");
        }
    }
}
