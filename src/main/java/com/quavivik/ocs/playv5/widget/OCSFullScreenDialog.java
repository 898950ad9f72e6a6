package com.quavivik.ocs.playv5.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quavivik.ocs.player.R;

/**
 * A dialog over the whole screen (an enlarged picture, a video), with a loading indicator it can
 * show while its content loads.
 */
public class OCSFullScreenDialog extends Dialog {

    private ProgressBar mLoading;

    public OCSFullScreenDialog(Context context) {
        this(context, R.style.ocs_fullscreen_dialog);
    }

    public OCSFullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showLoading() {
        if (mLoading == null) {
            mLoading = new ProgressBar(getContext());
            addContentView(mLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mLoading.setVisibility(ProgressBar.VISIBLE);
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(ProgressBar.GONE);
        }
    }
}
