/*
 * Draws timed whiteboard elements, or a laser pointer, by delegating to an HJPainter that calls
 * back through GraphicContextProxy. The painter attaches a GraphicContextHandler and requests
 * invalidation, and onDraw forwards the canvas to that handler. Position and size come from the
 * constructor or refreshWidgetLayout, are fitted by CoordinateUtils, and are applied in
 * widgetLayout, which also sets the painter's range. refresh is called with the playback time and
 * adds or removes painter elements whose draw and erase times bracket it. release clears the
 * element list, destroys the painter and nulls the fields, so refresh must not run after it.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.View;

import com.quavivik.ralnotor.whiteboard.GraphicContextHandler;
import com.quavivik.ralnotor.whiteboard.GraphicContextProxy;
import com.quavivik.ralnotor.whiteboard.HJPainter;
import com.quavivik.ralnotor.whiteboard.extra.BitmapPool;
import com.quavivik.ralnotor.whiteboard.graphic.typeface.TypeFaceWrapper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.WbElementInfo;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 白板（包括激光笔）
 */
public class WhiteBoardView extends View implements GraphicContextProxy, OCSViewUpdateListener {

    /**
     * 是否是激光笔模式
     */
    private boolean mIsGlobalPointer = false;

    /**
     * 绘画类
     */
    private HJPainter painter;

    /**
     * Set by the painter through attachGraphicContextHandler. onDraw draws nothing until this is
     * set.
     */
    private GraphicContextHandler gcHandler;

    /**
     * 页面的真实宽度
     */
    private int mWidth;

    /**
     * 页面的真实高度
     */
    private int mHeight;

    /**
     * 白板绘制层的真实坐标x
     */
    private int mX;

    /**
     * 白板绘制层的真实坐标y
     */
    private int mY;

    /**
     * 记录已经绘画的点
     */
    private SparseIntArray mPointState;

    /**
     * 笔记的布局属性
     */
    private LayoutAttributes mLayoutAttributes;

    /**
     * The last CoordinateUtils rate applied in widgetLayout. The initial -1 makes the first
     * unforced call proceed unless the rate itself is -1.
     */
    private float mRate = -1;

    /**
     * 激光笔用
     */
    private double mDrawTime = -1;

    /**
     * The constructor's list is stored as the same reference, so release clearing it also empties
     * the caller's list.
     */
    private ArrayList<WbElementInfo> elementInfo;

    private BitmapPool mPool;

    public WhiteBoardView(Context context, ArrayList<WbElementInfo> info, int x, int y,
                          int width, int height, boolean isAutoAdjust, boolean isGlobalPointer,
                          BitmapPool pool) {
        super(context);
        initView(context, info, x, y, width, height, isAutoAdjust, isGlobalPointer, pool);
    }

    private void initView(Context context, ArrayList<WbElementInfo> info, int x, int y,
                          int width, int height, boolean isAutoAdjust, boolean isGlobalPointer, BitmapPool pool) {
        this.elementInfo = info;
        this.mPool = pool;

        // Both layout modes scale the given size by getImageScale, but only auto-adjust recomputes
        // the origin.
        float scale = CoordinateUtils.getImageScale(width, height, isAutoAdjust);

        mWidth = (int) (width * scale);
        mHeight = (int) (height * scale);

        mPointState = new SparseIntArray();

        if (isAutoAdjust) {
            // Auto-adjust centers the scaled board in the original full area. For example, a full
            // width of 1920 and an mWidth of 1600 give an mX of 160.
            mX = (CoordinateUtils.getInstance().getOriginalFullWidth() - mWidth) / 2;
            mY = (CoordinateUtils.getInstance().getOriginalFullHeight() - mHeight) / 2;
        } else {
            mX = x;
            mY = y;
        }

        // 白板创建画图类
        initPainter();
        // The painter is built before widgetLayout so that its range is set by the very first
        // layout.
        widgetLayout(false);

        mIsGlobalPointer = isGlobalPointer;
        LogUtils.d("WhiteBoardView init");
    }

    private void initPainter() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SourceHanSansCN-Regular.ttf");
        // When the font loads, the painter gets a wrapper holding fixed letter-spacing, offset and
        // line-spacing values for portrait and landscape. Otherwise the painter is built without a
        // typeface.
        if (typeface != null) {
            TypeFaceWrapper wrapper = new TypeFaceWrapper();
            wrapper.setTypeface(typeface);
            wrapper.setLetterSpacingPortrait(0.0171f);
            wrapper.setLetterSpacingLandScape(0.01f);
            wrapper.setOffsetLandScape(13.4f);
            wrapper.setOffsetPortrait(8.0f);
            wrapper.setSpacingaddLandScape(1.45f);
            wrapper.setSpacingaddPortrait(1.45f);
            wrapper.setSpacingmultLandScape(1.49f);
            wrapper.setSpacingmultPortrait(1.455f);
            wrapper.setSmallFontSizeLS(40f);
            wrapper.setSmallFontSizePT(30f);
            wrapper.setSmallFontSizeSpacingaddLS(1.45f);
            wrapper.setSmallFontSizeSpacingaddPT(0);
            wrapper.setSmallFontSizeSpacingmultLS(1.42f);
            wrapper.setSmallFontSizeSpacingmultPT(1.456f);
            painter = HJPainter.build()
                    .setProxy(this)
                    .setBitmapPool(mPool)
                    .setTypeface(wrapper)
                    .build();
        } else {
            painter = HJPainter.build()
                    .setProxy(this)
                    .setBitmapPool(mPool)
                    .build();
        }
    }

    /**
     * 根据当前播放时间重新绘制
     *
     * @param startTime 当前播放时间
     */
    public void refresh(int startTime) {
        // The mode was fixed at construction, so a view never switches between laser and
        // whiteboard drawing.
        if (mIsGlobalPointer) {
            refreshLaser(startTime);
        } else {
            refreshWhiteboard(startTime);
        }
    }

    /**
     * 更新白板
     * 根据 mLayoutAttributes 位置 / 大小参数更新宽高比参数来更新
     *
     * @param attributes mLayoutAttributes
     */
    public void refreshWidgetLayout(LayoutAttributes attributes) {
        // Null attributes leave the current geometry and layout unchanged.
        if (attributes == null) {
            return;
        }

        //  如果传入的参数和当前一样直接跳出
        if (mLayoutAttributes != null && (mLayoutAttributes.getWidth() == attributes.getWidth())
                && (mLayoutAttributes.getHeight() == attributes.getHeight())
                && (mLayoutAttributes.getX() == attributes.getX())
                && (mLayoutAttributes.getY() == attributes.getY())
                && (mLayoutAttributes.getIsAutoAdjust() == attributes.getIsAutoAdjust())) {
            // If width, height, x, y and the auto-adjust flag all match the cached attributes, the
            // current layout is kept.
            return;
        }

        //  缓存传入的位置属性
        mLayoutAttributes = attributes;

        //  根据参数更新控件位置
        int width = (int) attributes.getWidth();
        int height = (int) attributes.getHeight();
        boolean isAutoAdjust = attributes.getIsAutoAdjust();

        float scale = CoordinateUtils.getImageScale(width, height, isAutoAdjust);

        int nw = (int) (width * scale);
        int nh = (int) (height * scale);

        // As in initView, auto-adjust recenters the board and ignores the given x and y.
        if (isAutoAdjust) {
            mX = (CoordinateUtils.getInstance().getOriginalFullWidth() - nw) / 2;
            mY = (CoordinateUtils.getInstance().getOriginalFullHeight() - nh) / 2;
        } else {
            mX = (int) attributes.getX();
            mY = (int) attributes.getY();
        }

        // widgetLayout is then called with true, so the new geometry applies even when the rate
        // has not changed.
        mWidth = nw;
        mHeight = nh;
        // 更新布局
        widgetLayout(true);
    }

    /**
     * 激光笔
     */
    private void refreshLaser(int startTime) {
        try {
            boolean haveElement = false;
            // Elements are scanned in order, and the first element that is not type 1 ends the
            // refresh without touching the painter. Only a leading run of type 1 elements is ever
            // considered.
            for (int i = 0; i < elementInfo.size(); i++) {
                WbElementInfo element = elementInfo.get(i);
                if (element.getType() == 1) {  // 激光笔
                    // Times are multiplied by 1000 to match startTime. An element shows while
                    // drawTime <= startTime <= eraseTime; for example, draw 2.5 and erase 4 cover
                    // startTime 2500 through 4000.
                    double drawTime = element.getDrawTime() * 1000;
                    double eraseTime = element.getEraseTime() * 1000;
                    if (startTime < drawTime || startTime > eraseTime) {
                        continue;
                    }

                    // That stroke is already drawn, so nothing is repainted.
                    if (mDrawTime == drawTime) {
                        return;
                    }

                    HashMap<String, String> param = new HashMap<>();
                    param.put("type", "" + element.getType());
                    param.put("points", element.getPoints());
                    // Clearing before adding leaves at most one laser stroke, always stored under
                    // id 1.
                    painter.clear();
                    painter.addElements(1, param);
                    mDrawTime = drawTime;
                    haveElement = true;
                } else {
                    return;
                }
            }
            // No element covers startTime, so the stroke is removed. mDrawTime is reset so that
            // the next match redraws.
            if (!haveElement) {
                painter.removeElement(1);
                mDrawTime = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 正常白板
     *
     * @param startTime 当前时间
     */
    private void refreshWhiteboard(int startTime) {
        try {
            for (int i = 0; i < elementInfo.size(); i++) {
                WbElementInfo element = elementInfo.get(i);
                // A type 1 element ends this pass and leaves every later element as it is.
                if (element.getType() == 1) { // 激光笔
                    return;
                }
                double drawTime = element.getDrawTime() * 1000;
                double eraseTime = element.getEraseTime() * 1000;
                int id = element.getId();
                boolean isShow = false;
                // A drawTime of 0 means shown from the start, and an eraseTime of 0 means never
                // erased. For example, draw 0 with erase 5 shows the element for any startTime
                // below 5000.
                if (drawTime == 0 || startTime >= drawTime) { // 未设置或已到绘制时间
                    isShow = true;
                }
                if (eraseTime != 0 && startTime >= eraseTime) { // 已到擦除时间
                    isShow = false;
                }
                if (isShow) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("type", "" + element.getType());
                    param.put("color", "" + element.getColor());
                    param.put("pen", "" + element.getPen());
                    param.put("points", "" + element.getPoints());
                    param.put("text", "" + element.getText());
                    param.put("font", "" + element.getFont());

                    // SparseIntArray returns 0 for a missing id. Each element is therefore added
                    // only once, and only re-added after a pass has removed it.
                    if (mPointState.get(id) == 0) {
                        painter.addElements(id, param);
                        mPointState.put(id, 1);
                    }
                } else {
                    // Removal repeats on every pass while the element is hidden, so seeking back
                    // before its drawTime takes it off the board.
                    painter.removeElement(id);
                    mPointState.put(id, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        LogUtils.d("WhiteBoardView destory");
        if (elementInfo != null) {
            elementInfo.clear();
            elementInfo = null;
        }

        if (null != painter) {
            painter.clear();
            painter.destroy();
            painter = null;
        }

        if (mPointState != null) {
            mPointState.clear();
            mPointState = null;
        }
    }

    /**
     * Clears the painted content but keeps the painter and mPointState. Ids still marked 1 are
     * therefore not re-added by refreshWhiteboard until a pass removes them.
     */
    public void pending() {
        if (null != painter) {
            painter.clear();
        }
    }

    /**
     * 布局适配
     *
     * @param animate 是否强制刷新布局
     */
    private void widgetLayout(boolean animate) {
        // Returns early when the rate is unchanged, unless the caller forces a relayout.
        float rate = CoordinateUtils.getRate();
        if ((mRate == rate) && (!animate)) {
            return;
        }

        float oldRate = mRate;
        mRate = rate;
        // 设置宽高
        setLayoutParams(OCSPlayerUtils.getLayoutParams(
                CoordinateUtils.getInstance().getScaledX(mX),
                CoordinateUtils.getInstance().getScaledY(mY),
                CoordinateUtils.getInstance().getScaledX(mWidth),
                CoordinateUtils.getInstance().getScaledY(mHeight)));

        // The current translation is scaled by the ratio of the new rate to the old one.
        OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);

        // The painter's drawing range follows the scaled size, so elements map onto the new
        // bounds.
        if (null != painter) {
            painter.setRange(
                    CoordinateUtils.getInstance().getScaledX(mWidth),
                    CoordinateUtils.getInstance().getScaledY(mHeight));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (gcHandler != null) {
            gcHandler.draw(canvas);
        }
    }

    @Override
    public void attachGraphicContextHandler(GraphicContextHandler handler) {
        gcHandler = handler;
    }

    @Override
    public void graphicContextInvalidate() {
        // postInvalidate lets the painter request a redraw from any thread.
        this.postInvalidate();
    }

    @Override
    public boolean isHorizontal() {
        // Reports a non-horizontal orientation to the painter in every case.
        return false;
    }

    @Override
    public void onSizeChanged() {
        // Called without forcing, so the layout is redone only when the CoordinateUtils rate has
        // changed.
        widgetLayout(false);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Exactly 0 alpha sets the view to GONE and any other value makes it visible, so fading
        // the board out also removes it from layout.
        if (alpha == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
