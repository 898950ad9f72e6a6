/*
 * Extends the compat seek bar so that, in landscape with marks enabled, it draws a dot for each
 * page time and reports a press on a dot to a listener. Drawing and touch handling compute a
 * mark's position the same way: endTime minus 1000, as a fraction of the bar's max, scaled to the
 * view width. Marks under the thumb are not drawn, and a press on a mark that overlaps the thumb
 * is left to normal seeking.
 */
package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.quavivik.ocs.player.entity.OCSPageTime;
import com.quavivik.ocs.playv5.listener.OnRuleClickListener;
import com.quavivik.ocs.playv5.utils.DensityUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义SeekBar，在横屏时于播放进度条上显示刻度标记，并响应刻度的点击
 */
public class OCSSeekBar extends AppCompatSeekBar
{
    private int mRulerColor;
    private List<OCSPageTime> mRulerList;
    private Paint mRulerPaint;
    private OnRuleClickListener onRuleClickListener = null;
    private Context mContext;
    private boolean isRuleEnable;

    public OCSSeekBar(Context context)
    {
        super(context);
        // The colour and list are set before init because init copies mRulerColor into the paint.
        mRulerColor = Color.WHITE;
        mRulerList = new ArrayList<>();
        mContext = context;
        init();
    }

    public OCSSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mRulerColor = Color.WHITE;
        mRulerList = new ArrayList<>();
        mContext = context;
        init();

    }

    public OCSSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mRulerColor = Color.WHITE;
        mRulerList = new ArrayList<>();
        mContext = context;
        init();
    }
    /**
     * 初始化，创建画笔
     */
    private void init()
    {
        mRulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRulerPaint.setColor(mRulerColor);
        mRulerPaint.setAntiAlias(true);

        // setSplitTrack exists only from API 21; turning it off draws the track continuously
        // behind the thumb instead of leaving a gap around it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setSplitTrack(false);
        }
    }

    /**
     * 显示自定义刻度
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (OCSPlayerUtils.isLandscape() && isRuleEnable()) {
            if (mRulerList.size() <= 0)
                return;
            Rect thumbRect = null;
            if (getThumb() != null)
                thumbRect = getThumb().getBounds();
            for (int i = 0; i < mRulerList.size(); i++) {
                // Example: endTime 61000, max 120000 and width 600 give (60000 / 120000) * 600 =
                // 300 px from the view's left edge, with no padding subtracted.
                float time = (float) ((mRulerList.get(i).endTime - 1000) / (getMax() * 1.0) * getWidth() * 1f);

                float rightRectX = time + DensityUtils.dp2px(mContext, 0f);
                // 刻度被滑块遮住时不绘制
                if (thumbRect == null
                        || (!(time - getPaddingLeft() > thumbRect.left) || !(rightRectX - getPaddingLeft() < thumbRect.right)))
                    canvas.drawCircle(time, getHeight() / 2 * 1f,
                            DensityUtils.dp2px(mContext, 2f), mRulerPaint);
            }
        }
    }
	/**
     * 按下刻度位置时通知监听者对应的区间信息
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (OCSPlayerUtils.isLandscape() && isRuleEnable()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float x = event.getX();
                Rect thumbRect = null;
                if (getThumb() != null)
                    thumbRect = getThumb().getBounds();
                for (int i = 0; i < mRulerList.size(); i++) {
                    OCSPageTime pageTime = mRulerList.get(i);
                    float time = (float) ((pageTime.endTime - 1000) / (getMax() * 1.0) * getWidth() * 1f);

                    // A press hits a mark when it lands within 2 px either side of the position
                    // computed as in onDraw.
                    if (x > time - 2 && x < time + 2) {
                        float rightRectX = time + 2;
                        // 刻度与滑块重叠时交给进度条自身处理
                        if (thumbRect != null
                                && rightRectX > thumbRect.left && time - 5 < thumbRect.right) {
                            break;
                        }
                        if (getOnRuleClickListener() != null) {
                            getOnRuleClickListener().onRuleClick(pageTime);
                        }
                        // Returning false without calling super leaves the progress untouched and
                        // declines the rest of this gesture.
                        return false;
                    }
                }
            }
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

	public void setmRulerColor(int mRulerColor) {
		this.mRulerColor = mRulerColor;
		mRulerPaint.setColor(mRulerColor);
		requestLayout();
	}

	public void setmRulerList(List<OCSPageTime> pageTimes) {
		// The list is kept by reference, so the caller's later changes show on the next draw; it
		// must not be null while marks are drawn, since onDraw calls size on it.
		this.mRulerList = pageTimes;
		requestLayout();
	}

    public OnRuleClickListener getOnRuleClickListener() {
        return onRuleClickListener;
    }

    public void setOnRuleClickListener(OnRuleClickListener onRuleClickListener) {
        this.onRuleClickListener = onRuleClickListener;
    }

    public boolean isRuleEnable() {
        return isRuleEnable;
    }

    public void setRuleEnable(boolean ruleEnable) {
        isRuleEnable = ruleEnable;
    }
}
