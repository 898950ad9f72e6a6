package com.quavivik.ralnotor.support.pullrefreshlayout.helper;

import android.content.Context;

/**
 * Helpers of the pull-to-refresh layout and its headers and footers.
 */
public final class PRLCommonUtils {

    private PRLCommonUtils() {
    }

    /** dp to pixels for the screen of the context, rounded to the nearest pixel. */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
