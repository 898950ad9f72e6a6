/*
 * Shows a short string-resource message in a popup styled like a toast. The constructor sets size,
 * animation and background first, then inflates the layout, keeps its text view and shows the
 * given text; setText depends on that text view having been found during construction.
 */
package com.quavivik.ralnotor.personal.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

/**
 * Toast
 *
 */

public class PromptPopWindow extends PopupWindow {
    private Context context;

    private TextView text;

    public PromptPopWindow(Context context, int text) {
        super(context);
        this.context = context;
        initPopWindowSetting();
        initPopWindow(text);
    }

    private void initPopWindowSetting() {
        // Converts 93dp to pixels for the device density, so the popup keeps the same physical
        // width on every screen.
        setWidth(DensityUtil.dip2px(context, 93));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        // Not focusable, so showing the popup does not take focus or key input from the window
        // beneath it.
        setFocusable(false);
        setAnimationStyle(android.R.style.Animation_Dialog);// 设置PopupWindow的动画风格
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cc_core_remind_toast));
    }

    private PromptPopWindow initPopWindow(int text) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.cc_personal_prompt_pop_layout, null);
        this.text = (TextView) contentView.findViewById(R.id.text_remind);
        setContentView(contentView);
        setText(text);
        return this;
    }

    public void setText(int text) {
        this.text.setText(text);
    }
}
