/*
 * Shows a popup 93dp wide with a reminder background and one line of text taken from a string
 * resource. The constructor applies the window settings first, then inflates the layout and sets
 * the text; setText can change the text later.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.utils.DensityUtil;

public class PromptPopWindow extends PopupWindow {

    private TextView text;
    private Context context;

    public PromptPopWindow(Context context, int stringId) {
        super(context);
        this.context = context;
        initPopWindowSetting();
        initPopWindow(stringId);
    }

    private void initPopWindowSetting(){
        this.setWidth(DensityUtil.dip2px(context, 93));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setTouchable(true);
        // Not focusable, so the window underneath keeps input focus while the popup is showing,
        // and touches on the popup are still delivered.
        this.setFocusable(false);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.remind_toast));
    }

    private PromptPopWindow initPopWindow(int stringId) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.prompt_pop_layout, null);
        text = (TextView)contentView.findViewById(R.id.text_remind);

        setContentView(contentView);
        setText(stringId);
        return this;
    }

    public void setText(int stringId) {
        // The text view is assigned in initPopWindow, which the constructor runs before this can
        // be called from outside.
        text.setText(stringId);
    }
}
