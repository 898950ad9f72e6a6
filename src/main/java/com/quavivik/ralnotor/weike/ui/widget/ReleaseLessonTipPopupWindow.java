package com.quavivik.ralnotor.weike.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.quavivik.ralnotor.weike.R;

/**
 * The one-time tip beside a lesson's release button that a lesson shows to students only once it
 * is released; a tap on it or outside closes it.
 */
public class ReleaseLessonTipPopupWindow extends PopupWindow {

    public ReleaseLessonTipPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.cc_weike_popwindow_release_lesson_tip, null);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
