package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.supermenu.SuperMenuManager;
import com.quavivik.supermenu.view.client.SelectableTextView;

/**
 * A text element whose words can be looked up (the super menu) and that tells a second click
 * within the double-click time apart as a double click. While it may be dragged, it keeps the
 * word lookup away.
 */
public class EffectSelectableTextView extends SelectableTextView {

    private static final long DOUBLE_CLICK_TIME = 300L;

    /**
     * Where the last touch was, in the view.
     */
    protected float x;
    protected float y;

    private boolean mDragEnable;
    private long mLastClickTime;

    public EffectSelectableTextView(Context context) {
        super(context);
    }

    public EffectSelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectSelectableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragEnable(boolean dragEnable) {
        mDragEnable = dragEnable;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < DOUBLE_CLICK_TIME) {
            mLastClickTime = 0;
            onDoubleClick(v);
            return;
        }
        mLastClickTime = now;
        if (!mDragEnable) {
            super.onClick(v);
        }
    }

    public void onDoubleClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return !mDragEnable && super.onLongClick(v);
    }

    public void hideWordWindow() {
        SuperMenuManager.hideFloatWindow();
    }

    public void release() {
        removeSelection();
        hideWordWindow();
    }
}
