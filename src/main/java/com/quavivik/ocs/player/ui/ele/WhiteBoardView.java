/*
 * Renders whiteboard elements as an Android View whose drawing is delegated to an HJPainter that
 * receives this view as its GraphicContextProxy. Callers push a playback time in milliseconds
 * through updateTime, which, by the timed flag fixed at construction, either gathers the type-1
 * elements whose time window holds that moment under painter id 1, or adds and removes every other
 * element under its own id. The handler attached through attachGraphicContextHandler does the real
 * painting in onDraw, and graphicContextInvalidate schedules a redraw.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.quavivik.ralnotor.whiteboard.GraphicContextHandler;
import com.quavivik.ralnotor.whiteboard.GraphicContextProxy;
import com.quavivik.ralnotor.whiteboard.HJPainter;
import com.quavivik.ocs.player.djinni.WbElementInfo;
import com.quavivik.ocs.player.ui.page.BasePageView;

import java.util.ArrayList;
import java.util.HashMap;

import common.ScreenScaler;

public class WhiteBoardView extends View  implements GraphicContextProxy {
    // 公共属性
    private Context context;
    /**
     * Held by reference and read on every updateTime call by whichever pass the timed flag
     * selects.
     */
    private ArrayList<WbElementInfo> elements;
    private int offsetX;
    private int offsetY;
    private int width;
    private int height;
    // 按照实际时间控制
    private boolean timed = false;
    private HJPainter painter;
    GraphicContextHandler contextHandler;

    public WhiteBoardView(Context context, ArrayList<WbElementInfo> elements, int offsetX, int offsetY, int width, int height, boolean timed) {
        super(context);
        init(context, elements, offsetX, offsetY, width, height, timed);
    }

    private void init(Context context, ArrayList<WbElementInfo> elements, int offsetX, int offsetY, int width, int height, boolean timed) {
        this.elements = elements;
        this.context = context;

        // The offsets passed in are ignored: the view is always laid out at 0,0 and sized width by
        // height.
        this.offsetX = 0;
        this.offsetY = 0;
        this.width = width;
        this.height = height;

        setLayoutParams(BasePageView.createLayoutParams(this.offsetX, this.offsetY, this.width, this.height));

        painter = new HJPainter(this);
        painter.setRange(this.width, this.height);

        // Fixed for the view's lifetime; it selects drawTimedElements over drawElements on each
        // updateTime call.
        this.timed = timed;

    }

    public void updateTime(int ms) {
        if (timed) {
            drawTimedElements(ms);
        } else {
            drawElements(ms);
        }
    }

    /**
     * 根据时间构造计时模式的绘制数据
     * @param ms
     */
    private void drawTimedElements(int ms) {
        // 更新绘制状态
        boolean hasUpdate = false;
        try {
            for (int i = 0; i < elements.size(); i++) {
                WbElementInfo ele = elements.get(i);
                // 只默认type=1的数据为时间数据
                if (ele.getType() != 1) {
                    continue;
                }
                // Draw and erase times are scaled by 1000 to compare with ms; for example drawTime
                // 2.5 and eraseTime 4 show the element for ms from 2500 to 4000, both ends
                // included.
                double drawTime = ele.getDrawTime() * 1000;
                double eraseTime = ele.getEraseTime() * 1000;
                if (ms >= drawTime && ms <= eraseTime) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "" + ele.getType());
                    params.put("points", ele.getPoints() + "");
                    // Every matching type-1 element is sent under the same painter id 1, not under
                    // its own id.
                    painter.addElements(1, params);
                    hasUpdate = true;
                }
            }
            // When no type-1 element is inside its window, id 1 is removed so nothing drawn under
            // it remains.
            if (!hasUpdate) {
                painter.removeElement(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据时间构造非计时模式的绘制数据
     * @param ms
     */
    private void drawElements(int ms) {
        try {
            for (int i = 0; i < elements.size(); i++) {
                WbElementInfo ele = elements.get(i);
                // 只默认type=1的数据为时间数据
                if (ele.getType() == 1) {
                    continue;
                }
                int id = ele.getId();
                double drawTime = ele.getDrawTime() * 1000;
                double eraseTime = ele.getEraseTime() * 1000;
                boolean show = false;
                // A zero draw time means visible from the start and a zero erase time means never
                // erased; for example drawTime 0 and eraseTime 3 show the element for ms below
                // 3000 and remove it from 3000 on, an exclusive end unlike the timed pass.
                if (drawTime == 0 || ms >= drawTime) {
                    show = true;
                }
                if (eraseTime != 0 && ms >= eraseTime) {
                    show = false;
                }
                if (show) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "" + ele.getType());
                    params.put("color", "" + ele.getColor());
                    params.put("pen", "" + ele.getPen());
                    params.put("points", ele.getPoints() + "");
                    params.put("text", "" + ele.getText());
                    params.put("font", "" + ele.getFont());
                    painter.addElements(id, params);
                } else {
                    // Hidden elements are removed by id on every call, so moving the time back
                    // before drawTime takes an already shown element off again.
                    painter.removeElement(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {

    }

    /**
     * 重设布局
     * @param offsetX
     * @param offsetY
     * @param width
     * @param height
     */
    private void resize(int offsetX, int offsetY, int width, int height) {
        setLayoutParams(BasePageView.createLayoutParams(ScreenScaler.getInstance(context).scaleX
                (offsetX), ScreenScaler.getInstance(context).scaleY(offsetY),
                ScreenScaler.getInstance(context).
                        scaleWidth(width), ScreenScaler.getInstance(context).scaleHeight(height)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a handler has been attached.
        if (contextHandler != null) {
            contextHandler.draw(canvas);
        }
    }

    @Override
    public void attachGraphicContextHandler(GraphicContextHandler contextHandler) {
        this.contextHandler = contextHandler;
    }

    @Override
    public void graphicContextInvalidate() {
        // postInvalidate lets the painter request a redraw from any thread, not only the UI
        // thread.
        postInvalidate();
    }

}
