package com.quavivik.ralnotor.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tip a page shows in place of its content (empty, failed to load, not found): a picture, a
 * text and, when it has a text, an action button (e.g. retry) that calls the action listener.
 */
public class CustomTipView extends LinearLayout {

    public interface OnTipViewActionListener {
        void onActionButtonClicked();
    }

    private final ImageView tipImage;
    private final TextView tipText;
    private final Button actionButton;
    private OnTipViewActionListener onActionListener;

    public CustomTipView(Context context) {
        this(context, null);
    }

    public CustomTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tipImage = new ImageView(context);
        tipText = new TextView(context);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionButton = new Button(context);
        actionButton.setVisibility(GONE);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.onActionButtonClicked();
                }
            }
        });
        addView(tipImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTipImageResource(int resId) {
        tipImage.setImageResource(resId);
    }

    public void setTipText(CharSequence text) {
        tipText.setText(text);
    }

    /** The action button shows with a text and hides without one. */
    public void setTipActionText(CharSequence text) {
        actionButton.setText(text);
        actionButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnActionListener(OnTipViewActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
