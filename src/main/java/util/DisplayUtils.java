package util;

import android.content.Context;

/**
 * Conversions between density-independent and device pixels for the shared views.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Rounds to the nearest pixel: 4dp at density 2.625 gives 11px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
