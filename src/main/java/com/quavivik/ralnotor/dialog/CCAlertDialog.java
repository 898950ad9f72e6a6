/*
 * Shows a two-button dialog, with sure and cancel, plus optional title, message and content text
 * and an optional divider under the title. A Builder gathers the text configs, gravity and divider
 * settings, and create() passes it to the constructor. The constructor's init inflates the layout,
 * applies each config once, wires both buttons and sets the content view last. The back key and
 * outside touches cannot cancel the dialog, and unlike the confirm dialogs, its text sizes are
 * applied in pixels. The Builder is kept by reference, so both buttons read its listener when
 * clicked.
 */
package com.quavivik.ralnotor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框
 */
public class CCAlertDialog extends Dialog {

    /**
     * 对话框监听器
     */
    public interface OnDialogListener {
        /**
         * 点击肯定按钮
         *
         * @param dialog 对话框
         */
        void onPositive(DialogInterface dialog);

        /**
         * 点击否定按钮
         *
         * @param dialog 对话框
         */
        void onNegative(DialogInterface dialog);

    }

    /**
     * Holds the settings until create(). For size, color and gravity, a value of -1 means the
     * layout's own value is kept.
     */
    public static class Builder {
        OnDialogListener dialogListener;
        DialogTextConfig titleTextConfig   = new DialogTextConfig();
        DialogTextConfig messageTextConfig = new DialogTextConfig();
        DialogTextConfig contentTextConfig = new DialogTextConfig();
        DialogTextConfig sureTextConfig    = new DialogTextConfig();
        DialogTextConfig cancelTextConfig  = new DialogTextConfig();

        /**
         * Divider defaults: hidden, no margin override, and the simple line color resource.
         */
        boolean showTitleLine = false;           // 是否显示titleLine
        int     titleLineMargin = -1;            // titleLine的左右间距
        int     titleLineColor  = R.color.cc_dialog_simple_line_color;

        public Builder() {
        }

        public Builder setTitle(CharSequence title) {
            titleTextConfig.text = title;
            return this;
        }

        public Builder setTitleTextSize(float size) {
            titleTextConfig.textSize = size;
            return this;
        }

        /**
         * The value is a color resource id, resolved by getResources().getColor in init.
         */
        public Builder setTitleTextColor(int color) {
            titleTextConfig.textColor = color;
            return this;
        }


        public Builder setMessage(CharSequence message) {
            messageTextConfig.text = message;
            return this;
        }

        public Builder setMessageTextSize(float size) {
            messageTextConfig.textSize = size;
            return this;
        }

        public Builder setMessageTextColor(int color) {
            messageTextConfig.textColor = color;
            return this;
        }

        /**
         * Takes a Gravity constant such as Gravity.CENTER; -1 keeps the layout's gravity.
         */
        public Builder setMessageTextGravity(int gravity) {
            messageTextConfig.gravity = gravity;
            return this;
        }

        public Builder setContent(CharSequence content) {
            contentTextConfig.text = content;
            return this;
        }

        public Builder setContentTextSize(float size) {
            contentTextConfig.textSize = size;
            return this;
        }

        public Builder setContentTextColor(int color) {
            contentTextConfig.textColor = color;
            return this;
        }

        public Builder setContentTextGravity(int gravity) {
            contentTextConfig.gravity = gravity;
            return this;
        }

        public Builder setSureText(CharSequence text) {
            sureTextConfig.text = text;
            return this;
        }

        /**
         * The size is in raw pixels (COMPLEX_UNIT_PX), not sp. For example, 42 gives 42px, which
         * is 14sp on a 3x density screen.
         */
        public Builder setSureTextSize(float size) {
            sureTextConfig.textSize = size;
            return this;
        }

        public Builder setSureTextColor(int color) {
            sureTextConfig.textColor = color;
            return this;
        }

        public Builder setCancelText(CharSequence text) {
            cancelTextConfig.text = text;
            return this;
        }

        public Builder setCancelTextSize(float size) {
            cancelTextConfig.textSize = size;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            cancelTextConfig.textColor = color;
            return this;
        }


        public Builder setDialogListener(OnDialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public Builder setShowTitleLine(boolean show) {
            this.showTitleLine = show;
            return this;
        }

        /**
         * A margin in pixels, applied to both the left and right of the divider; -1 keeps the
         * layout's margins.
         */
        public Builder setTitleLineMargin(int margin) {
            this.titleLineMargin = margin;
            return this;
        }

        /**
         * A color resource id, not an ARGB value.
         */
        public Builder setTitleLineColor(int color) {
            this.titleLineColor = color;
            return this;
        }

        /**
         * Each call makes a new dialog that reads this Builder. The text settings are read once in
         * init, and the listener on every click.
         */
        public CCAlertDialog create(Context context) {
            return new CCAlertDialog(context, this);
        }
    }

    private Builder builder;

    private TextView messageTextView;
    private TextView titleTextView;
    private TextView contentTextView;

    private Button cancelButton;
    private Button sureButton;

    private View titleLineView;              // 标题下面的分隔线

    /**
     * 构造函数
     */
    public CCAlertDialog(Context context, Builder builder) {
        super(context, R.style.cc_dialog_theme);

        this.builder = builder;

        init(context);
    }

    private void init(Context context) {
        this.setCanceledOnTouchOutside(false);
        // The back key and outside touches are ignored, so the dialog closes only through the
        // buttons' default path or code.
        this.setCancelable(false);
        // Must happen before the setContentView at the end of init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(context).inflate(R.layout.cc_dialog_alert, null);

        titleTextView = (TextView) layout.findViewById(R.id.titleTextView);
        messageTextView = (TextView) layout.findViewById(R.id.messageTextView);
        contentTextView = (TextView) layout.findViewById(R.id.contentTextView);
        sureButton = (Button) layout.findViewById(R.id.sureButton);
        cancelButton = (Button) layout.findViewById(R.id.cancelButton);
        titleLineView = layout.findViewById(R.id.title_line);

        // ClickableSpans in the message and content receive taps. The transparent highlight hides
        // the pressed-link tint.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setHighlightColor(Color.TRANSPARENT);
        contentTextView.setHighlightColor(Color.TRANSPARENT);

        // 标题
        configTextView(context, titleTextView, builder.titleTextConfig);
        // 信息
        configTextView(context, messageTextView, builder.messageTextConfig);
        // 内容
        configTextView(context, contentTextView, builder.contentTextConfig);

        // 标题下面的分隔线
        if (builder.showTitleLine) {
            // The divider shows only when setShowTitleLine(true) was called, and its color is then
            // always set from the resource id.
            titleLineView.setVisibility(View.VISIBLE);
            titleLineView.setBackgroundColor(context.getResources().getColor(builder.titleLineColor));
            if (builder.titleLineMargin != -1) {
                // The cast requires the divider's parent in the layout to be a LinearLayout. Only
                // the left and right margins change: margin 24 with top 8 and bottom 8 gives (24,
                // 8, 24, 8) in pixels.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) titleLineView.getLayoutParams();
                param.setMargins(builder.titleLineMargin, param.topMargin, builder.titleLineMargin, param.bottomMargin);
            }
        } else {
            titleLineView.setVisibility(View.GONE);
        }

        // Empty sure text falls back to cc_dialog_sure. The size is in pixels, and the color is a
        // resource id.
        if (builder.sureTextConfig != null) {
            if (!TextUtils.isEmpty(builder.sureTextConfig.text)) {
                sureButton.setText(builder.sureTextConfig.text);
            } else {
                sureButton.setText(R.string.cc_dialog_sure);
            }
            if (builder.sureTextConfig.textSize != -1) {
                sureButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.sureTextConfig.textSize);
            }
            if (builder.sureTextConfig.textColor != -1) {
                sureButton.setTextColor(context.getResources().getColor(builder.sureTextConfig.textColor));
            }
        }
        // The cancel button mirrors the sure button and falls back to cc_dialog_cancel.
        if (builder.cancelTextConfig != null) {
            if (!TextUtils.isEmpty(builder.cancelTextConfig.text)) {
                cancelButton.setText(builder.cancelTextConfig.text);
            } else {
                cancelButton.setText(R.string.cc_dialog_cancel);
            }
            if (builder.cancelTextConfig.textSize != -1) {
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.cancelTextConfig.textSize);
            }
            if (builder.cancelTextConfig.textColor != -1) {
                cancelButton.setTextColor(context.getResources().getColor(builder.cancelTextConfig.textColor));
            }
        }

        // With a listener set, onPositive runs and the dialog stays shown until the listener
        // dismisses it. Without a listener, a click only dismisses.
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onPositive(CCAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        // Follows the same rule as the sure button, but calls onNegative instead.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onNegative(CCAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        this.setContentView(layout);
    }

    /**
     * 配置TextView
     */
    private void configTextView(Context context, TextView textView, DialogTextConfig config) {
        // Null or empty text hides the view as GONE, and its size, color and gravity are skipped.
        if (!TextUtils.isEmpty(config.text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(config.text);
            if (config.textSize != -1) {
                // The size is in pixels, matching the buttons in this dialog.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
            }
            if (config.textColor != -1) {
                textView.setTextColor(context.getResources().getColor(config.textColor));
            }
            // Gravity is the one setting this dialog's text views take beyond what the confirm
            // dialogs apply.
            if (config.gravity != -1) {
                textView.setGravity(config.gravity);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
