/*
 * Draws a laser-pointer dot from a queue of points given in source coordinates, mapped onto the
 * view through DisplayVo's ratios and offsets. Each onDraw takes one point from the queue and
 * paints an outer and an inner circle at its mapped position. It then posts a runnable 15 ms later
 * that invalidates again while points remain, so a burst of points plays back one frame at a time.
 * Nothing is drawn until setDisplayVo and setLaserPenQueue have both been called. onLayout pushes
 * size changes into the shared DisplayVo.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.tgroup.ppt.object.DisplayVo;
import com.quavivik.ralnotor.utils.LogUtils;

import java.util.concurrent.BlockingQueue;

/**
 * 激光笔绘制
 *
 */
public class LaserPenView extends View{

    //用来绘制
    private Paint paint = new Paint();
    private Context context;
    //激光笔坐标队列
    private BlockingQueue<Point> laserPenQueue;
    //Point消息转换
    private DisplayVo displayVo;
    private Handler handler;

    public LaserPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Handler() binds to the looper of the constructing thread, so the delayed runnable runs
        // on that thread.
        handler = new Handler();
        this.context = context;
        paint.setAntiAlias(true);
    }

    /**
     * 设置定制化参数
     */
    public void setDisplayVo(DisplayVo displayVo){
        this.displayVo = displayVo;
    }

    /**
     * 激光笔集合
     * @param laserPenQueue
     */
    public void setLaserPenQueue(BlockingQueue<Point> laserPenQueue) {
        this.laserPenQueue = laserPenQueue;
    }

    /**
     * 清除所有
     */
    public void clearAll(){
        // The queue is left untouched; the redraw shows a dot only if a point is still queued.
        destroyDrawingCache();
        invalidate();
    }

    /**
     * 重新绘制
     */
    public void reInvalidate(){
        // forceLayout together with requestLayout makes the parent lay this view out again, which
        // reaches onLayout.
        invalidate();
        forceLayout();
        requestLayout();
    }

    //画笔画圆执行器
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The chain stops when the queue is empty; any later invalidate restarts it.
            if (null != laserPenQueue && !laserPenQueue.isEmpty()){
                invalidate();
                LogUtils.d("PEN 绘制中");
            }else {
                LogUtils.d("PEN 停止绘制");
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == displayVo)
            return;

        // isEmpty is checked first so that take, which waits for an element, returns at once.
        if (null != laserPenQueue && !laserPenQueue.isEmpty()){
            float uintX = displayVo.getUintX();
            float uintY = displayVo.getUintY();
            int circleRadius = 0;
            try {
                Point point = laserPenQueue.take();
                if (point != null){
                    // Source to view pixels is point * ratio + offset; for example x 200 with
                    // ratio 0.5 and offset 40 lands at 140.
                    float x = point.x * displayVo.getCoordinateRadioX() + uintX;
                    float y = point.y * displayVo.getCoordinateRadioY() + uintY;

                    //外圈
                    paint.setColor(getResources().getColor(R.color.laser_pen_outer_circle));
                    // Radii are in pixels. The 10 px inner circle is drawn after the 18 px outer
                    // one, so it sits on top.
                    circleRadius = 18;
                    canvas.drawCircle(x, y, circleRadius, paint);

                    //内圈
                    paint.setColor(getResources().getColor(R.color.laser_pen_inner_red));
                    circleRadius = 10;
                    canvas.drawCircle(x, y, circleRadius, paint);

                    // Only one point is consumed per frame; the next one is taken when this
                    // delayed invalidate draws again.
                    handler.postDelayed(runnable,15);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtils.w("激光笔队列take异常");
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // displayVo is updated only when the size changed, and postInvalidate then redraws with
        // the new values.
        if (changed && null != displayVo){
            displayVo.setViewWidth(right - left);
            displayVo.setViewHeight(bottom - top);
            displayVo.resize();
            postInvalidate();
        }
    }
}
