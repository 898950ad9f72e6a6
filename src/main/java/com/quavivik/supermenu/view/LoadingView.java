package com.quavivik.supermenu.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavivik.supermenu.R;

/**
 * The float window shown while a word is looked up.
 */
public class LoadingView extends AbsFloatWindow {

    @Override
    public PopupWindow createFloatWindow(Context context, PopupWindow oldFloatWindow) {
        View inflate = View.inflate(context, R.layout.sword_popup_loading, null);
        return new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }
}
