package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavivik.ocs.player.djinni.DynamicPanelElementInfo;
import com.quavivik.ocs.playv5.ui.drawable.ElementShapeLineDrawable;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;

/**
 * The frame of a dynamic panel element: its background and border, and the scroller that holds
 * the panel's current page.
 */
public class OCSDynamicPanel extends RelativeLayout {

    private final DoubleScrollView mScrollView;
    private int mColor = Color.TRANSPARENT;

    public OCSDynamicPanel(Context context) {
        super(context);
        mScrollView = new DoubleScrollView(context);
        addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setColor(String color) {
        mColor = Color.parseColor(color);
        setBackgroundColor(mColor);
    }

    public void setBorderStyle(DynamicPanelElementInfo info) {
        if (!TextUtils.isEmpty(info.getBorderColor()) && info.getBorderWidth() > 0) {
            int width = CoordinateUtils.getInstance().getScaledX(info.getBorderWidth());
            setBackground(new ElementShapeLineDrawable(width, Color.parseColor(info.getBorderColor()),
                    mColor, 0f, info.getBorderStyle()));
            setPadding(width, width, width, width);
        }
    }

    /**
     * Shows the page in the panel, replacing the one shown before.
     */
    public void addDynamicView(View view, ViewGroup.LayoutParams params) {
        mScrollView.removeAllViews();
        mScrollView.scrollTo(0, 0);
        mScrollView.addView(view, new DoubleScrollView.LayoutParams(params.width, params.height));
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        mScrollView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        mScrollView.setVerticalScrollBarEnabled(enabled);
    }

    /**
     * Whether the page is wider than the panel, so a sideways drag scrolls it rather than turning
     * the lesson's page.
     */
    public boolean isCanHorizontal() {
        return mScrollView.canScrollHorizontally(1) || mScrollView.canScrollHorizontally(-1);
    }

    public void awakenScrollBar() {
        mScrollView.showScrollBars();
    }
}
