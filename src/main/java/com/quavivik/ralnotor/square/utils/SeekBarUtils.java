/*
 * Lets a parent layout forward touches near a SeekBar to that bar, so the bar can be dragged from
 * a band much taller than itself.
 */
package com.quavivik.ralnotor.square.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * 进度条工具类 - 扩大SeekBar的触摸区域
 */
public class SeekBarUtils {
    
    /**
     * 为SeekBar添加扩展触摸区域
     * @param parent 包含SeekBar的父布局
     * @param seekBar 需要扩展触摸区域的SeekBar
     */
    public static void addTouchArea(ViewGroup parent, SeekBar seekBar) {
        // This replaces any touch listener already set on the parent.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Rect rect = new Rect();
                // getHitRect gives the bar's bounds in the parent's coordinates, the same space as
                // the parent's touch event. The accepted band runs from 500 pixels above the top
                // to 500 pixels below the bottom.
                seekBar.getHitRect(rect);
                
                // 判断手指触摸位置是否在SeekBar的扩展区域内
                if (motionEvent.getY() >= (rect.top - 500) && motionEvent.getY() <= (rect.bottom + 500)) {
                    // 计算中心点Y坐标
                    float y = rect.top + rect.height() / 2;
                    // 计算X坐标并限制在SeekBar范围内
                    float x = motionEvent.getX() - rect.left;
                    // For example, with rect.left 40 and width 600, a touch at x 20 gives -20,
                    // which becomes 0, and a touch at x 700 gives 660, which becomes 600.
                    if (x < 0) {
                        x = 0;
                    } else if (x > rect.width()) {
                        x = rect.width();
                    }
                    
                    // 创建新的触摸事件并传递给SeekBar
                    MotionEvent event = MotionEvent.obtain(
                        motionEvent.getDownTime(),
                        motionEvent.getEventTime(),
                        motionEvent.getAction(),
                        x,
                        y,
                        motionEvent.getMetaState());
                    // The bar's return value tells the parent whether the event was consumed.
                    return seekBar.onTouchEvent(event);
                } else {
                    // Touches outside the band are not consumed, so the parent handles them as
                    // usual.
                    return false;
                }
            }
        });
    }
}
