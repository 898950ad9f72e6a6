/*
 * Shows a one-button confirm dialog that the back key and outside touches cannot cancel. The
 * caller fills a Builder with text, size, color and a listener, and create() passes that Builder
 * to the constructor. The constructor inflates the layout and applies each text config once. The
 * dialog keeps the Builder, and the button reads its listener only when clicked. Text views
 * without text are hidden, and the button falls back to a default label.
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
import android.widget.TextView;

/**
 * 自定义对话框
 */
public class CCAlertConfirmDialog extends Dialog {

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
    }

    /**
     * Holds the settings until create(). Each DialogTextConfig bundles text, a size in sp and a
     * color resource id; a size or color of -1 leaves the layout's own value in place.
     */
    public static class Builder {
        OnDialogListener dialogListener;
        DialogTextConfig titleTextConfig     = new DialogTextConfig();
        DialogTextConfig messageTextConfig   = new DialogTextConfig();
        DialogTextConfig contentTextConfig   = new DialogTextConfig();
        DialogTextConfig sureTextConfig      = new DialogTextConfig();

        public Builder setTitle(String title) {
            titleTextConfig.text = title;
            return this;
        }

        public Builder setTitleTextSize(float size) {
            titleTextConfig.textSize = size;
            return this;
        }

        /**
         * The value goes to getResources().getColor, so it must be a color resource id, not an
         * ARGB color.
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

        public Builder setSureText(CharSequence text) {
            sureTextConfig.text = text;
            return this;
        }

        public Builder setSureTextSize(float size) {
            sureTextConfig.textSize = size;
            return this;
        }

        public Builder setSureTextColor(int color) {
            sureTextConfig.textColor = color;
            return this;
        }

        public Builder setDialogListener(OnDialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        /**
         * Each call builds a new dialog from this same Builder, so all those dialogs share its
         * listener.
         */
        public CCAlertConfirmDialog create(Context context) {
            return new CCAlertConfirmDialog(context, this);
        }
    }

    private Builder  builder;

    private TextView messageTextView;
    private TextView titleTextView;
    private TextView contentTextView;

    private Button sureButton;

    /**
     * 构造函数
     */
    public CCAlertConfirmDialog(Context context, Builder builder) {
        // Applies the custom dialog style before init builds the content.
        super(context, R.style.cc_dialog_theme);

        this.builder = builder;

        init(context);
    }

    private void init(Context context) {
        // Both flags are off, so only the sure button's default path or code can close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Must run before the setContentView at the end of init, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(context).inflate(R.layout.cc_dialog_alert_confirm, null);

        titleTextView = (TextView) layout.findViewById(R.id.titleTextView);
        messageTextView = (TextView) layout.findViewById(R.id.messageTextView);
        contentTextView = (TextView) layout.findViewById(R.id.contentTextView);
        sureButton = (Button) layout.findViewById(R.id.sureButton);

        // Lets ClickableSpan links inside the message and content text respond to taps. The
        // transparent highlight removes the pressed-link background.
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

        // Empty or null sure text falls back to the cc_dialog_sure string. The size is in sp.
        if (builder.sureTextConfig != null) {
            if (!TextUtils.isEmpty(builder.sureTextConfig.text)) {
                sureButton.setText(builder.sureTextConfig.text);
            } else {
                sureButton.setText(R.string.cc_dialog_sure);
            }
            if (builder.sureTextConfig.textSize != -1) {
                sureButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.sureTextConfig.textSize);
            }
            if (builder.sureTextConfig.textColor != -1) {
                sureButton.setTextColor(context.getResources().getColor(builder.sureTextConfig.textColor));
            }
        }

        // With a listener set, the click does not dismiss the dialog; onPositive must dismiss it,
        // or it stays on screen. Without a listener, a click only dismisses.
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onPositive(CCAlertConfirmDialog.this);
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
        // TextUtils.isEmpty treats null and "" alike, and such a view is set GONE with its size
        // and color ignored. For example, setTitle("") hides the title entirely.
        if (!TextUtils.isEmpty(config.text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(config.text);
            // A value of -1 means no override. A size of 16 becomes 16sp, while -1 keeps the
            // layout's size.
            if (config.textSize != -1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
            }
            if (config.textColor != -1) {
                textView.setTextColor(context.getResources().getColor(config.textColor));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
