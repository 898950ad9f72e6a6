/*
 * A TextView that always reports itself as focused, so a marquee-style ellipsis keeps scrolling
 * without real focus.
 */
package com.quavivik.pay.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * <br>
 * Description: 收银台通知公告
 */
public class MarqueeText extends TextView {
    public MarqueeText(Context pContext) {
        super(pContext);
    }

    public MarqueeText(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);
    }

    public MarqueeText(Context pContext, AttributeSet pAttributeSet, int pInt) {
        super(pContext, pAttributeSet, pInt);
    }

    /**
     * TextView runs its marquee only while it is focused or selected. Returning true lets several
     * of these views scroll at once.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * This is left empty and skips super, so focus moving away never reaches the TextView handling
     * that would stop the marquee.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        /**空实现*/
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        /**空实现*/
    }
}
