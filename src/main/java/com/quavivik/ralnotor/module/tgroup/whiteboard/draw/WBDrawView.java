/*
 * A custom Android view that lets the user draw one shape at a time (a free pen stroke, line,
 * rectangle, oval or text) and hands each finished shape to an OnDrawListener instead of keeping
 * it. Touch events build a single currentElement, and onDraw renders only that element, using
 * paints set up from XML attributes or the setters. For non-text modes, a touch down calls
 * startOneStep, moves extend the shape, and the up normalizes it and calls endOneStep, which
 * reports a copy with the view's inner size. In text mode the first up starts editing; the caller
 * then supplies text through updateDrawText and ends with finishDrawText. The listener must be set
 * before the user draws, because its callbacks are invoked without a null check.
 */
package com.quavivik.ralnotor.module.tgroup.whiteboard.draw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quavivik.ralnotor.core.font.FontsManager;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.util.WhiteBoardUtils;
import com.quavivik.common.util.LogUtils;

/**
 * 白板绘制画布
 * <p/>
 * 通过onDrawListener的回调方法进行Element操作的同步
 */
public class WBDrawView extends View implements View.OnTouchListener {

    // 属性常量
    private static final int DEFAULT_PAINT_STYLE = 2;
    /**
     * These are indexes into the choices in initAttributes: 2 selects SQUARE here, and the 2 of
     * DEFAULT_PAINT_STYLE selects STROKE.
     */
    private static final int DEFAULT_PAINT_CAP = 2;
    private static final int DEFAULT_STROKE_WIDTH = 3;
    private static final boolean DEFAULT_ANTI_ALIAS = true;
    private static final boolean DEFAULT_DITHER = true;
    private static final int DEFAULT_ALPHA = 255;
    /**
     * Used as an ordinal into WBPaintMode.values(), so the default picks the first constant.
     */
    private static final int DEFAULT_DRAW_MODE = 0;
    private static final int DEFAULT_DASH_GAP = 10;
    private static final int DEFAULT_DASH_PADDING = 5;
    private static final int DEFAULT_DASH_COLOR = Color.BLUE;
    /**
     * Plain pixels, because getDimensionPixelSize returns its default unconverted.
     */
    private static final int DEFAULT_TEXT_SIZE = 48;
    public static final String TAG = "WBDrawViewLog";

    // 变量
    private boolean editable = false;
    /**
     * True from the first touch up in TEXT mode until finishDrawText or cancelDraw; while it is
     * true, onDraw adds the dashed editing frame.
     */
    private boolean isTextDrawing = false;
    /**
     * Set by startOneStep and cleared by endOneStep or cancelDraw; cancelDraw does nothing while
     * it is false.
     */
    private boolean isDrawing = false;
    /**
     * Reused for every pen stroke and reset at each draw, so no path object is allocated per
     * frame.
     */
    private Path mPath = new Path(); //路径
    private Paint mPaint = new Paint(); //绘图画笔
    private TextPaint mTextPaint = new TextPaint();
    private WBPaintMode paintMode; //绘制模式

    private int mPaintColor;//画笔颜色
    private float mStrokeWidth;//画笔粗细
    private Paint.Style mPaintStyle;
    private int mAlpha; //透明度
    private Paint.Cap mStrokeCap;//画线类型
    private boolean mAntiAlias;//抗锯齿
    private boolean mDither;//抖动
    private float mTextSize;//文字大小
    private float mDashGap;// 虚线间隔
    private float mDashPadding;//边框的内边距
    private int mDashColor;// 边框颜色
    private Typeface mTypeFace;

    /**
     * Content size without padding, set in onSizeChanged; it is zero before the first layout and
     * is used for clamping, scaling and the size reported in onDrawEnd.
     */
    private int mWidth;
    private int mHeight;

    /**
     * The only element this view ever draws; it is null when nothing is in progress.
     */
    private WBDrawElement currentElement; // 每次绘制的Element
    private OnDrawListener onDrawListener;

    /**
     * This constructor skips initAttributes, so paintMode, mPaintStyle and mStrokeCap stay null
     * and the numeric settings stay zero until the setters are called.
     */
    public WBDrawView(Context context) {
        super(context);
        initVars();
    }

    public WBDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVars();
        initAttributes(context, attrs);
    }

    public WBDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVars();
        initAttributes(context, attrs);
    }

    /**
     * The listener is called unchecked by clearDraw, cancelDraw, startOneStep, endOneStep and by a
     * tap during text editing.
     */
    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    /** 初始化变量 */
    private void initVars() {
        // 设置触摸监听
        this.setOnTouchListener(this);
    }

    /** 初始化XML属性 */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Passing 0 for both default-style arguments means that only the XML attributes and the
        // theme supply values; the array is recycled in finally even if reading throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.WBDrawView, 0, 0);
        try {
            mPaintColor = a.getColor(R.styleable.WBDrawView_dv_draw_color, Color.BLACK);
            // Dimensions are rounded to whole pixels; the default of 3 is already in pixels.
            mStrokeWidth = a.getDimensionPixelSize(R.styleable.WBDrawView_dv_stroke_width, DEFAULT_STROKE_WIDTH);
            mAlpha = a.getInteger(R.styleable.WBDrawView_dv_draw_alpha, DEFAULT_ALPHA);
            mAntiAlias = a.getBoolean(R.styleable.WBDrawView_dv_draw_anti_alias, DEFAULT_ANTI_ALIAS);
            mDither = a.getBoolean(R.styleable.WBDrawView_dv_draw_dither, DEFAULT_DITHER);
            mTextSize = a.getDimensionPixelSize(R.styleable.WBDrawView_dv_draw_text_size, DEFAULT_TEXT_SIZE);
            // The typeface may be null, in which case updatePaint leaves the text paint's typeface
            // as it is.
            mTypeFace = FontsManager.getTypeFaceByTag("white_board_font");

            // Values outside 0..2 leave mPaintStyle unchanged, which means null on first
            // inflation.
            int mPaintStyleInt = a.getInteger(R.styleable.WBDrawView_dv_draw_style, DEFAULT_PAINT_STYLE);
            if (mPaintStyleInt == 0) {
                mPaintStyle = Paint.Style.FILL;
            } else if (mPaintStyleInt == 1) {
                mPaintStyle = Paint.Style.FILL_AND_STROKE;
            } else if (mPaintStyleInt == 2) {
                mPaintStyle = Paint.Style.STROKE;
            }
            // The same rule applies to the cap: only 0, 1 and 2 are mapped.
            int mStrokeCapInt = a.getInteger(R.styleable.WBDrawView_dv_draw_cap, DEFAULT_PAINT_CAP);
            if (mStrokeCapInt == 0) {
                mStrokeCap = Paint.Cap.BUTT;
            } else if (mStrokeCapInt == 1) {
                mStrokeCap = Paint.Cap.ROUND;
            } else if (mStrokeCapInt == 2) {
                mStrokeCap = Paint.Cap.SQUARE;
            }
            mDashPadding = a.getDimensionPixelSize(R.styleable.WBDrawView_dv_draw_dash_padding, DEFAULT_DASH_PADDING);
            mDashGap = a.getDimensionPixelSize(R.styleable.WBDrawView_dv_draw_dash_gap, DEFAULT_DASH_GAP);
            mDashColor = a.getColor(R.styleable.WBDrawView_dv_draw_dash_color, DEFAULT_DASH_COLOR);
            // The attribute is used directly as an ordinal, so it must lie within the range of
            // WBPaintMode.values().
            paintMode = WBPaintMode.values()[a.getInteger(R.styleable.WBDrawView_dv_draw_mode, DEFAULT_DRAW_MODE)];
        } finally {
            a.recycle();
        }
    }

    // |==================================================================================
    // |========================= 外部接口 =================================================
    // |==================================================================================
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean bEditable) {
        this.editable = bEditable;
    }

    /** 清除所有绘制 */
    public void clearDraw() {
        // Any element in progress is cancelled first, which reports onDrawCancel only if a step
        // had started; onDrawFinish is always sent afterwards.
        cancelDraw();
        onDrawListener.onDrawFinish();
        invalidate();
    }

    /** 更改文本状态更新文字信息 */
    public void updateDrawText(String textIn) {
        // The text is accepted only while a TEXT element is being edited and the mode is still
        // TEXT; otherwise the call is logged and ignored.
        if (!isTextDrawing || currentElement == null || paintMode != WBPaintMode.TEXT) {
            LogUtils.e(TAG, "The last item that you want to refresh text isn't TEXT element.");
            return;
        }
        // The element's text is replaced as a whole rather than appended to, and the redraw lays
        // it out again.
        currentElement.setText(textIn);
        invalidate();
    }

    /** 编辑文字完成 */
    public void finishDrawText() {
        if (!isTextDrawing || currentElement == null || paintMode != WBPaintMode.TEXT) {
            LogUtils.e(TAG, "The last item that you want to refresh text isn't TEXT element.");
            return;
        }
        // endOneStep needs currentElement, which the guard above ensures; isTextDrawing is cleared
        // afterwards so that the dashed frame disappears on the redraw.
        endOneStep();
        isTextDrawing = false;
        invalidate();
    }

    /** 取消正在进行的绘图 */
    public void cancelDraw() {
        // In TEXT mode, an element that has been placed by a down but not yet lifted has not
        // started a step, so it is not cleared here.
        if (isDrawing) {
            currentElement = null;
            // The listener receives the current mode before any state is reset.
            onDrawListener.onDrawCancel(paintMode);
            isTextDrawing = false;
            isDrawing = false;
            invalidate();
        }
    }

    /** 文字编辑是否正在进行中 */
    public boolean isTextDrawing() {
        return isTextDrawing;
    }

    /** 是否有未绘制完成的图形 */
    public boolean isDrawing() {
        return isDrawing;
    }

    /**
     * Non-text modes call this on touch down; TEXT mode calls it on the first touch up.
     */
    private void startOneStep() {
        isDrawing = true;
        onDrawListener.onDrawStart(paintMode);
    }

    // 结束一步绘制
    private void endOneStep() {
        // A fresh element is built field by field from currentElement and passed on, after which
        // this view drops its own element; callers ensure that currentElement is non-null.
        WBDrawElement newElement = new WBDrawElement();
        newElement.setPaintMode(currentElement.getPaintMode());
        newElement.setColor(currentElement.getColor());
        newElement.setText(currentElement.getText());
        newElement.setTextSize(currentElement.getTextSize());
        newElement.setStartPoint(currentElement.getStartPoint());
        newElement.setEndPoint(currentElement.getEndPoint());
        newElement.setPointList(currentElement.getPointList());
        newElement.setStrokeWidth(currentElement.getStrokeWidth());
        // The content size is sent with the element so that the receiver can relate the
        // coordinates to the canvas they were drawn on.
        onDrawListener.onDrawEnd(paintMode, mWidth, mHeight, newElement);
        currentElement = null;
        isDrawing = false;
    }


    // |==================================================================================
    // |========================= 重写方法 =================================================
    // |==================================================================================
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged");
        // The content area excludes padding, matching the bounds used by the clamping in onTouch.
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();

        if (currentElement != null) {
            // The in-progress element is rescaled from the old size to the new one before mWidth
            // and mHeight are overwritten, because the old values are needed; on the first layout
            // they are still zero.
            currentElement = WhiteBoardUtils.resizeElement(mWidth, mHeight, width, height, currentElement);
        }
        mWidth = width;
        mHeight = height;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        LogUtils.d(TAG, "motionEvent.getActionMasked() = " + motionEvent.getActionMasked());
        switch (motionEvent.getActionMasked()) {
            // A move acts only if a touch down created an element, which requires editable to be
            // true.
            case MotionEvent.ACTION_MOVE:
                if (currentElement != null) {
                    // 绘制边界校正

                    float x = getValidX(motionEvent.getX(), currentElement.getStrokeWidth());
                    float y = getValidY(motionEvent.getY(), currentElement.getStrokeWidth());

                    // An in-bounds point always becomes the end point; pen strokes also append it,
                    // and text moves its anchor so that the box follows the finger.
                    if (x == motionEvent.getX() && y == motionEvent.getY()) {
                        currentElement.setEndPoint(new WBDrawPoint(x, y));
                        if (paintMode == WBPaintMode.PEN) {
                            currentElement.addPoint(new WBDrawPoint(x, y));
                        } else if (paintMode == WBPaintMode.TEXT) {
                            currentElement.setStartPoint(new WBDrawPoint(x, y));
                        }
                        invalidate();
                        break;
                    }

                    // A clamped point that equals the last end point is skipped, so dragging along
                    // outside an edge adds no duplicate pen points and causes no redraws.
                    WBDrawPoint lastPoint = currentElement.getEndPoint();
                    if (x == lastPoint.getX() && y == lastPoint.getY()) {
                        break;
                    }

                    currentElement.setEndPoint(new WBDrawPoint(x, y));
                    if (paintMode == WBPaintMode.PEN) {
                        currentElement.addPoint(new WBDrawPoint(x, y));
                    } else if (paintMode == WBPaintMode.TEXT) {
                        currentElement.setStartPoint(new WBDrawPoint(x, y));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning false leaves the gesture unconsumed, so this view receives no further
                // events from it.
                if (!editable) {
                    return false;
                }
                if (this.paintMode == WBPaintMode.TEXT) {
                    if (isTextDrawing) {
                        // A tap while editing discards an element with no valid content; because
                        // cancelDraw sets currentElement to null, the matching up does nothing.
                        if (currentElement == null || !currentElement.isValidElement()) {
                            // 取消绘制
                            cancelDraw();
                        } else {
                            // A valid text element is kept; the listener gets the current text,
                            // and the gesture is left unconsumed.
                            onDrawListener.onDrawTextCheck(currentElement.getText());
                            return false;
                        }
                    } else {
                        // The new text element is placed at the touch point without starting a
                        // step; the step starts on the up.
                        currentElement = new WBDrawElement();
                        currentElement.setColor(mPaintColor);
                        currentElement.setTextSize(this.mTextSize);
                        // The stroke width is passed through
                        // WhiteBoardUtils.resizeValueFromStandard with the current content size;
                        // every mode does the same.
                        currentElement.setStrokeWidth(WhiteBoardUtils.resizeValueFromStandard(mWidth, mHeight, mStrokeWidth));
                        currentElement.setStartPoint(new WBDrawPoint(motionEvent.getX(), motionEvent.getY()));
                        currentElement.setEndPoint(new WBDrawPoint(motionEvent.getX(), motionEvent.getY()));
                        currentElement.setPaintMode(paintMode);
                    }
                } else {
                    // The step is reported as started before the element exists, so the listener
                    // hears of it at touch down.
                    startOneStep();
                    currentElement = new WBDrawElement();
                    currentElement.setColor(mPaintColor);
                    currentElement.setTextSize(this.mTextSize);
                    currentElement.setStrokeWidth(WhiteBoardUtils.resizeValueFromStandard(mWidth, mHeight, mStrokeWidth));
                    currentElement.setStartPoint(new WBDrawPoint(motionEvent.getX(), motionEvent.getY()));
                    currentElement.setEndPoint(new WBDrawPoint(motionEvent.getX(), motionEvent.getY()));
                    currentElement.setPaintMode(paintMode);
                    if (paintMode == WBPaintMode.PEN) {
                        // The pen list starts with the down point, so the stroke begins exactly
                        // where the finger landed.
                        currentElement.addPoint(new WBDrawPoint(motionEvent.getX(), motionEvent.getY()));
                    }
                }
                break;
            // Up, cancel and outside are all treated as the end of the gesture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (currentElement != null) {
                    // 矫正element坐标
                    if (paintMode != WBPaintMode.LINE && paintMode != WBPaintMode.TEXT) {
                        WBDrawPoint upperLeftPoint = currentElement.getStartPoint();
                        WBDrawPoint lowerRightPoint = currentElement.getEndPoint();
                        float p1X = (upperLeftPoint.getX() < lowerRightPoint.getX()) ? upperLeftPoint.getX() : lowerRightPoint.getX();
                        float p1Y = (upperLeftPoint.getY() < lowerRightPoint.getY()) ? upperLeftPoint.getY() : lowerRightPoint.getY();
                        float p2X = (upperLeftPoint.getX() > lowerRightPoint.getX()) ? upperLeftPoint.getX() : lowerRightPoint.getX();
                        float p2Y = (upperLeftPoint.getY() > lowerRightPoint.getY()) ? upperLeftPoint.getY() : lowerRightPoint.getY();
                        upperLeftPoint.setX(p1X);
                        upperLeftPoint.setY(p1Y);
                        lowerRightPoint.setX(p2X);
                        lowerRightPoint.setY(p2Y);
                        currentElement.setStartPoint(upperLeftPoint);
                        currentElement.setEndPoint(lowerRightPoint);
                    }

                    // 文字信息状态切换
                    if (paintMode == WBPaintMode.TEXT) {
                        // Only the first up starts the text step; updateDrawText then resets the
                        // text to empty, and it passes its guard because isTextDrawing is now
                        // true.
                        if (!isTextDrawing) {
                            isTextDrawing = true;
                            startOneStep();
                        }
                        updateDrawText("");
                    } else {
                        // Every other mode finishes and reports on the up.
                        endOneStep();
                    }

                    invalidate();
                }
                break;
            // Other actions, such as a second pointer, are consumed without effect.
            default:
                return true;
        }
        return true;
    }

    /* 边界校正x坐标 */
    private float getValidX(float touchX, float strokeWidth) {
        // Keeps the x coordinate within [strokeWidth/2, mWidth - strokeWidth/2] so that the
        // stroke's edge stays on the view: with a width of 6 and mWidth 500, -2 becomes 3 and 520
        // becomes 497. If the lower bound is hit, the upper bound is not checked.
        if (touchX < strokeWidth / 2) {
            return strokeWidth / 2;
        } else if (touchX > mWidth - strokeWidth / 2) {
            return mWidth - strokeWidth / 2;
        }
        return touchX;
    }

    /* 边界校正y坐标 */
    private float getValidY(float touchY, float strokeWidth) {
        // The same clamping for y, against mHeight.
        if (touchY < strokeWidth / 2) {
            return strokeWidth / 2;
        } else if (touchY > mHeight - strokeWidth / 2) {
            return mHeight - strokeWidth / 2;
        }
        return touchY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw start");
        super.onDraw(canvas);
        // Finished elements have been handed to the listener and are not drawn here; only the one
        // in progress is.
        if (currentElement == null) {
            return;
        }

        // The paints must be updated before dispatch, so each shape uses its element's color and
        // width.
        updatePaint(this.currentElement);

        // The element's own mode decides the shape, not the view's current paintMode.
        switch (this.currentElement.getPaintMode()) {

            case PEN: // 画笔
                drawPen(canvas, currentElement);
                break;
            case LINE: // 直线
                drawLine(canvas, currentElement);
                break;
            case RECT:// 矩形
                drawRect(canvas, currentElement);
                break;
            case OVAL:// 椭圆
                drawOval(canvas, currentElement);
                break;
            case TEXT: // 文本
                drawText(canvas, currentElement, isTextDrawing);
                break;
            default:
                break;
        }
    }

    /** 画笔 */
    private void drawPen(Canvas canvas, WBDrawElement element) {
        if (element.getPointList() == null || element.getPointList().size() <= 0) {
            return;
        }
        // 重置路径
        this.mPath.reset();

        // 路径塑形代码
        WBDrawPoint previousPoint = null;
        for (int i = 0; i < element.getPointList().size(); i++) {
            WBDrawPoint point = element.getPointList().get(i);
            if (i == 0) {
                mPath.moveTo(point.getX(), point.getY());
            } else {
                // Each earlier point becomes a control point, and each curve ends at the midpoint
                // to the next point, which smooths corners: for (0,0), (10,0), (10,10) the path is
                // moveTo(0,0), quadTo(0,0,5,0), quadTo(10,0,10,5).
                mPath.quadTo(previousPoint.getX(), previousPoint.getY(), (point.getX() + previousPoint.getX()) / 2, (point.getY() + previousPoint.getY()) / 2);
            }
            previousPoint = point;
        }

        //绘制路径
        canvas.drawPath(mPath, mPaint);
    }

    /** 直线 */
    private void drawLine(Canvas canvas, WBDrawElement element) {
        WBDrawPoint startPoint = element.getStartPoint();
        WBDrawPoint endPoint = element.getEndPoint();

        // The line is drawn in the direction it was recorded, because lines are not normalized on
        // touch up.
        canvas.drawLine(startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY(), mPaint);
    }

    /** 方形 */
    private void drawRect(Canvas canvas, WBDrawElement element) {
        WBDrawPoint startPoint = element.getStartPoint();
        WBDrawPoint endPoint = element.getEndPoint();

        // The min and max corners are taken because, during a drag, the end point can lie above or
        // to the left of the start.
        float p1X = (startPoint.getX() < endPoint.getX()) ? startPoint.getX() : endPoint.getX();
        float p1Y = (startPoint.getY() < endPoint.getY()) ? startPoint.getY() : endPoint.getY();
        float p2X = (startPoint.getX() > endPoint.getX()) ? startPoint.getX() : endPoint.getX();
        float p2Y = (startPoint.getY() > endPoint.getY()) ? startPoint.getY() : endPoint.getY();
        RectF rectF = new RectF(p1X, p1Y, p2X, p2Y);

        canvas.drawRect(rectF, mPaint);
    }

    /** 椭圆 */
    private void drawOval(Canvas canvas, WBDrawElement element) {
        WBDrawPoint startPoint = element.getStartPoint();
        WBDrawPoint endPoint = element.getEndPoint();

        // Uses the same min and max box as drawRect; the oval is inscribed in it.
        float p1X = (startPoint.getX() < endPoint.getX()) ? startPoint.getX() : endPoint.getX();
        float p1Y = (startPoint.getY() < endPoint.getY()) ? startPoint.getY() : endPoint.getY();
        float p2X = (startPoint.getX() > endPoint.getX()) ? startPoint.getX() : endPoint.getX();
        float p2Y = (startPoint.getY() > endPoint.getY()) ? startPoint.getY() : endPoint.getY();
        RectF rectF = new RectF(p1X, p1Y, p2X, p2Y);

        canvas.drawOval(rectF, mPaint);
    }

    /** 文本 */
    private void drawText(Canvas canvas, WBDrawElement element, boolean isTextDrawing) {

        if (element == null || element.getStartPoint() == null) {
            return;
        }
        String text = element.getText();
        float x = element.getStartPoint().getX();
        float y = element.getStartPoint().getY();
        int lineHeight, lineWidth;

        // 计算文字的行高，确保textView配置了WhiteBoard的Typeface
        DynamicLayout layout = new DynamicLayout("A", mTextPaint, mWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        lineHeight = layout.getHeight() / layout.getLineCount();

        float p1x, p1y;

        // The anchor is clamped so that a square of one line height fits: with mWidth 400 and a
        // line height of 50, x = 380 becomes 350.
        if (x < 0) {
            p1x = 0;
        } else if (x > mWidth - lineHeight) {
            p1x = mWidth - lineHeight;
        } else {
            p1x = x;
        }
        if (y < 0) {
            p1y = 0;
        } else if (y > mHeight - lineHeight) {
            p1y = mHeight - lineHeight;
        } else {
            p1y = y;
        }

        // The clamped anchor is written back to the element, so later moves and the reported
        // element use it.
        element.getStartPoint().setX(p1x);
        element.getStartPoint().setY(p1y);

        if (!TextUtils.isEmpty(text)) {
            // The layout width is the space left to the right edge, so text wraps there; it is
            // drawn translated to the anchor.
            DynamicLayout textLayout = new DynamicLayout(text, mTextPaint, (int) (mWidth - p1x), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            canvas.save();
            canvas.translate(p1x, p1y);
            textLayout.draw(canvas);
            canvas.restore();

            // From here on, lineHeight holds the height of all the wrapped lines.
            lineHeight = textLayout.getHeight();

            // 计算文字的行宽，确保textView配置了WhiteBoard的Typeface
            Rect rect = new Rect();
            // The unwrapped text bounds give the width, raised to at least one line height (a
            // 30-wide bound with height 50 gives 50) and capped at the space left to the right
            // edge.
            mTextPaint.getTextBounds(text, 0, text.length(), rect);
            if (rect.width() < lineHeight) {
                lineWidth = lineHeight;
            } else {
                lineWidth = rect.width();
            }

            if (p1x + lineWidth > mWidth) {
                lineWidth = (int) (mWidth - p1x);
            }
        } else {
            // Empty text gets a square box of one line height.
            lineWidth = lineHeight;
        }

        // The end point is set to the content size rather than to the text extent.
        element.setEndPoint(new WBDrawPoint(mWidth, mHeight));

        if (isTextDrawing) {

            float p2x, p2y;
            if (!TextUtils.isEmpty(text)) {
                p2x = p1x + lineWidth;
                p2y = p1y + lineHeight;
            } else {
                p2x = p1x + lineHeight;
                p2y = p1y + lineHeight;
            }

            // 构造虚线
            Paint paint = getDashPaint(element.getStrokeWidth() / 2);
            // 边界校正
            float drawP1x = p1x - mDashPadding;
            float drawP1y = p1y - mDashPadding;
            if (drawP1x < 0) {
                drawP1x = 0;
            }
            if (drawP1y < 0) {
                drawP1y = 0;
            }
            float drawP2x = p2x + mDashPadding + element.getStrokeWidth() * 2;
            float drawP2y = p2y + mDashPadding + element.getStrokeWidth() * 2;
            if (drawP2x > mWidth) {
                drawP2x = mWidth;
            }
            if (drawP2y > mHeight) {
                drawP2y = mHeight;
            }

            // 绘制虚线
            RectF rectF = new RectF(drawP1x, drawP1y, drawP2x, drawP2y);
            Path path = new Path();
            path.addRect(rectF, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }

    /** 更新绘图属性 */
    private void updatePaint(WBDrawElement element) {

        // In TEXT mode only the text paint is updated; every other mode updates only the shape
        // paint.
        if (element.getPaintMode() == WBPaintMode.TEXT) {
            // 设置文本样式
            mTextPaint.setColor(element.getColor());
            mTextPaint.setAntiAlias(mAntiAlias);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            // The text size is scaled from the element's size by
            // WhiteBoardUtils.resizeTextSizeFromStandard using the current width.
            mTextPaint.setTextSize(WhiteBoardUtils.resizeTextSizeFromStandard(mWidth, element.getTextSize()));
            if (mTypeFace != null) {
                mTextPaint.setTypeface(mTypeFace);
            }
        } else {

            // The color and width come from the element, while the style, dither, alpha,
            // anti-alias and cap come from the view's current settings. Because setAlpha runs
            // after setColor, mAlpha overrides the color's alpha.
            mPaint.setColor(element.getColor());
            mPaint.setStyle(mPaintStyle);//风格
            mPaint.setDither(mDither);//防抖动模式
            mPaint.setStrokeWidth(element.getStrokeWidth());//画笔宽度
            mPaint.setAlpha(mAlpha);//设置不透明度
            mPaint.setAntiAlias(mAntiAlias);
            mPaint.setStrokeCap(mStrokeCap);//结合处的形状
        }
    }

    /**
     * 创建虚线画笔
     */
    private Paint getDashPaint(float strokeWidth) {

        // 构造虚线
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{mDashGap, mDashGap}, 0);
        Paint paint = new Paint();
        paint.setColor(mDashColor);
        // The frame follows mPaintStyle, so it is an outline only when that style is STROKE.
        paint.setStyle(mPaintStyle);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(mAntiAlias);
        // 必须设置PathEffect
        paint.setPathEffect(dashPathEffect);
        return paint;
    }

    // |===========================================
    // |============== Customer Listener ==========
    // |===========================================
    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * A step produces onDrawStart followed by either onDrawEnd or onDrawCancel; onDrawTextCheck
     * comes from a tap during editing, and onDrawFinish comes from clearDraw.
     */
    public interface OnDrawListener {

        void onDrawStart(WBPaintMode PaintMode);

        void onDrawTextCheck(String text);

        void onDrawEnd(WBPaintMode PaintMode, int width, int height, WBDrawElement element);

        void onDrawFinish();

        void onDrawCancel(WBPaintMode PaintMode);

    }

    // |===========================================
    // |============== Customer API ===============
    // |===========================================

    public void setPaintColor(int paintColor) {
        // The color is read only when an element is created, and this setter does not redraw.
        this.mPaintColor = paintColor;
    }

    /**
     * The width takes effect for the next element, where it is scaled to the current size.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    /**
     * Alpha, anti-alias, dither, style and cap are read at every onDraw, so they also change an
     * element already in progress at its next redraw.
     */
    public void setDrawAlpha(int alpha) {
        this.mAlpha = alpha;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.mAntiAlias = antiAlias;
    }

    public void setDither(boolean dither) {
        this.mDither = dither;
    }

    public void setPaintStyle(Paint.Style paintStyle) {
        this.mPaintStyle = paintStyle;
    }

    public void setStrokeCap(Paint.Cap strokeCap) {
        this.mStrokeCap = strokeCap;
    }

    /**
     * The text size is copied into the next element that is created.
     */
    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
    }

    /**
     * Any step in progress is cancelled first, so the listener receives onDrawCancel with the old
     * mode.
     */
    public void setPaintMode(WBPaintMode paintMode) {
        cancelDraw();
        this.paintMode = paintMode;
    }

    /** Dash屬性 */
    public void setDashColor(int color) {
        // The dash color is read each time getDashPaint builds the frame paint.
        this.mDashColor = color;
    }

}
