/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, served by no registry): the
 * load-more callback of its layout. Only what the project calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
