package com.quavivik.hsrating.legacy.view.swiperefresh;

import android.view.View;
import android.widget.AbsListView;

/**
 * How far a list has scrolled, for the quick-return view.
 */
public class QuickReturnUtils {

    /**
     * The pixels above the list's top, counting the rows before the first visible one as tall as
     * it; 0 for an empty list.
     */
    public static int getScrollY(AbsListView listView) {
        View first = listView.getChildAt(0);
        if (first == null) {
            return 0;
        }
        return -first.getTop() + listView.getFirstVisiblePosition() * first.getHeight();
    }
}
