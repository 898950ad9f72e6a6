package util;

import android.view.View;

/**
 * View look-ups for the shared views.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
