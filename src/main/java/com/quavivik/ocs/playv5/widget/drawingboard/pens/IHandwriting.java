package com.quavivik.ocs.playv5.widget.drawingboard.pens;

import android.graphics.Canvas;

/**
 * 画笔接口
 */
public interface IHandwriting {
    /**
     * 第一次画
     *
     * @param x
     * @param y
     */
    void touchDown(float x, float y);

    /**
     * 移动到 x y 处
     *
     * @param x
     * @param y
     */
    void touchMove(float x, float y);

    /**
     * 画笔抬起的时候
     *
     * @param penUpX
     * @param penUpY
     */
    void touchUp(float penUpX, float penUpY);

    /**
     * 绘制画笔路径
     *
     * @param canvas
     */
    public void draw(Canvas canvas);

    /**
     * DrawingBoard calls touchDown, then touchMove, then touchUp, and then draw to commit the
     * stroke.
     */
    boolean hasDraw();
}
