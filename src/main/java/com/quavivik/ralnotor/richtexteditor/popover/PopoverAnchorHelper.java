/*
 * Computes screen-space geometry for placing a popup next to an anchor view. calculatePopWindowPos
 * reads the anchor's on-screen position, measures the content view with no size limits, and then
 * chooses the popup's top-left corner. The popup is right-aligned to the screen and placed below
 * the anchor, or above it when there is not enough room below.
 */
package com.quavivik.ralnotor.richtexteditor.popover;

import android.graphics.Rect;
import android.view.View;

import com.quavivik.ralnotor.richtexteditor.utils.ScreenUtils;

public class PopoverAnchorHelper {
    /**
     * Returns the view's bounds in screen pixels; width and height come from the last layout pass,
     * so the rect is empty before the view is laid out.
     */
    public static Rect getFrameForView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // 计算contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 锚点下方空间不足时向上弹出
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // Both branches use the same x, so the window's right edge sits on the screen's right
            // edge; a window wider than the screen gets a negative x.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
