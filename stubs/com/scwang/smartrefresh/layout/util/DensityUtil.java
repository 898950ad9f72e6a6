// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves (2.x is
// served under another package and API): only the members that the discover and square pages call.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    /** dp to pixels with the screen's density. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
