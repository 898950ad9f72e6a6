/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, served by no registry): the
 * layout as its listeners see it. Only what the project calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishLoadmore();
}
