package com.quavivik.supermenu.utils;

import android.content.Context;
import android.view.View;

import java.util.ArrayDeque;

/**
 * A pool of views of one layout: getView hands out a pooled view or inflates one, put gives one
 * back.
 */
public class RecyclerBin {
    private final int layoutId;
    private final ArrayDeque<View> views = new ArrayDeque<>();

    public RecyclerBin(int layoutId) {
        this.layoutId = layoutId;
    }

    public View getView(Context context) {
        View view = views.poll();
        return view != null ? view : View.inflate(context, layoutId, null);
    }

    public void put(View view) {
        if (view != null && !views.contains(view)) {
            views.push(view);
        }
    }
}
