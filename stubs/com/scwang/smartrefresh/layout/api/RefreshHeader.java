// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves (2.x is
// served under another package and API): only the members that the discover and square pages call.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** The header above the content: told of the pull, the refresh and its end. */
public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onPullingDown(float percent, int offset, int headHeight, int extendHeight);

    void onReleasing(float percent, int offset, int headHeight, int extendHeight);

    void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight);

    void onStartAnimator(RefreshLayout layout, int headHeight, int extendHeight);

    /** @return how long, in ms, the header stays shown before it goes back. */
    int onFinish(RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
