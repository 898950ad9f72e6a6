package common;

import android.view.View;

/**
 * Typed view look-ups: the id is searched under parent and the result is returned as the type the
 * caller expects (null when parent or the id is missing).
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }
}
