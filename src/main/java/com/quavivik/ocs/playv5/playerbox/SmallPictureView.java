/*
 * A padded RelativeLayout frame whose first child, added at construction, is a white ImageView,
 * with an optional content view at index 1. In float mode with content present, it takes every
 * touch from its children. It moves itself inside its parent by rewriting its left and top
 * margins, clamped to the parent's size. A press that moves under 8 pixels on both axes becomes a
 * click. Fixed mode leaves touches to the children.
 */
package com.quavivik.ocs.playv5.playerbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.utils.DensityUtils;

/**
 * 视频框
 * 
 */
public class SmallPictureView extends RelativeLayout
{
    /**
     * Parent size and starting margins are captured on ACTION_DOWN, so each move offset is
     * measured from where the drag began.
     */
    int parentW;
    int parentH;

    int marginL;
    int marginT;
    /** 浮动 | 固定 */
    private boolean isFloat = true;
    /**
     * Static, so each instance's init overwrites it with the pixel value of 10dp for its own
     * context.
     */
    public static int BORDER_WIDTH;

    public SmallPictureView(Context context)
    {
        super(context);
        init();
    }

    public SmallPictureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SmallPictureView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SmallPictureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * These must be MarginLayoutParams, or the cast on ACTION_DOWN throws.
     */
    ViewGroup.MarginLayoutParams mLP;
    float lastX, lastY;
    boolean isDrag = false;

    private void init()
    {
        BORDER_WIDTH = DensityUtils.dp2px(getContext(), 10.0F);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.ocs_videomask));
        ImageView view = new ImageView(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.ocs_background_white));
        // Added first so it sits at index 0; setContentView, getContentView and isEmpty rely on
        // content living at index 1.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPadding(BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH);
    }

    public void setContentView(View view)
    {
        if (view == null)
        {
            return;
        }
        if (getChildCount() > 1)
        {
            removeViewAt(1);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView()
    {
        return isEmpty() ? null : getChildAt(1);
    }

    public boolean isEmpty()
    {
        return getChildCount() == 1;
    }

    public void floatContainer(boolean isfloat)
    {
        isFloat = isfloat;
    }

    public boolean isFloatContainer()
    {
        return isFloat;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // In float mode every touch is intercepted, so the content never receives touches and this
        // view's onTouchEvent handles them.
        return isFloat;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (isFloat && !isEmpty())
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    parentW = ((ViewGroup) getParent()).getWidth();
                    parentH = ((ViewGroup) getParent()).getHeight();
                    mLP = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    marginL = mLP.leftMargin;
                    marginT = mLP.topMargin;
                    isDrag = false;
                    requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isDrag)
                    {
                        // For example, pressing at (100,100) and releasing at (105,103) fires
                        // performClick, but releasing at (109,100) does not.
                        if (Math.abs(event.getRawX() - lastX) < 8.0F && Math.abs(event.getRawY() - lastY) < 8.0F)
                        {
                            performClick();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int ofstX = (int) (event.getRawX() - lastX);
                    int ofstY = (int) (event.getRawY() - lastY);
                    // Offsets under 8 pixels snap to zero, so jitter neither moves the view nor
                    // counts as a drag. Beyond that the full offset applies, so the view jumps
                    // straight to 8 pixels. isDrag reflects only the latest move event.
                    if (Math.abs(ofstX) < 8) ofstX = 0;
                    if (Math.abs(ofstY) < 8) ofstY = 0;

                    isDrag = ofstX != 0 || ofstY != 0;

                    // 将新位置限制在父容器范围内
                    int x = marginL + ofstX, y = marginT + ofstY;
                    // With parent width 1000, view width 300 and start margin 600, a 200 pixel
                    // rightward drag gives 800, clamped to 700. If the view is wider than its
                    // parent, the limit is negative and x takes that value.
                    if (x > parentW - getWidth()) x = parentW - getWidth();
                    else if (x < 0) x = 0;
                    if (y > parentH - getHeight()) y = parentH - getHeight();
                    else if (y < 0) y = 0;

                    mLP.leftMargin = x;
                    mLP.topMargin = y;
                    requestLayout();
                    postInvalidate();
                    break;
            }
            // Returning true for every action, including DOWN, keeps this view as the target for
            // the rest of the gesture.
            return true;
        }
        else
        {
            return false;
        }
    }
}
