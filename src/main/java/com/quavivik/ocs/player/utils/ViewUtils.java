package com.quavivik.ocs.player.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * View helpers of the fourth-generation player.
 */
public class ViewUtils {

    /** Inflates a layout with no parent (its root's own layout parameters are not applied). */
    public static View inflateView(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Sets a background and keeps the view's padding, which a background with padding of its own
     * (a nine-patch) would otherwise replace.
     */
    public static void setBackgroundResource(View view, int resId) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }
}
