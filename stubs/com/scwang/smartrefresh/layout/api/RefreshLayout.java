// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves (2.x is
// served under another package and API): only the members that the discover and square pages call.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its headers and listeners see it. */
public interface RefreshLayout {
    RefreshLayout finishLoadmore();
}
