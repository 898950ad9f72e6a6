package com.quavivik.ralnotor.uikit.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a full-screen page's content above the soft keyboard: the view's height follows the part
 * of the window the keyboard leaves visible, and goes back to full height when the keyboard
 * closes. Call assistActivity with the content's root view after setContentView.
 */
public final class ViewUsableHeightUtils {

    private final View view;
    private int usableHeightPrevious;

    private ViewUsableHeightUtils(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeToUsableHeight();
            }
        });
    }

    public static void assistActivity(View view) {
        if (view != null) {
            new ViewUsableHeightUtils(view);
        }
    }

    private void resizeToUsableHeight() {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int usableHeightNow = visible.bottom;
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int fullHeight = view.getRootView().getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // the keyboard covers more than a quarter of the screen: the view ends where it starts
        params.height = fullHeight - usableHeightNow > fullHeight / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
        view.requestLayout();
    }
}
