/*
 * Shows a one-action confirm dialog with an optional title image, optional message and content
 * text, an optional image beside the action, and a close icon. A Builder collects text configs and
 * drawable resource ids, and create() hands it to the constructor. The constructor's init inflates
 * the layout, shows or hides each view from its config, and wires the clicks before setting the
 * content view. The back key and outside touches cannot cancel the dialog, so the action area and
 * the close icon are the ways out.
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
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 弹窗 .
 */
public class CCAlertConfirmDialog2 extends Dialog {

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

    public static class Builder {
        OnDialogListener     dialogListener;
        /**
         * Drawable configs hold a drawable resource id. A value of -1 means no image, and
         * configImageView then hides that view.
         */
        DialogDrawableConfig titleDrawableConfig      = new DialogDrawableConfig();
        DialogTextConfig     messageTextConfig        = new DialogTextConfig();
        DialogTextConfig     contentTextConfig        = new DialogTextConfig();
        DialogTextConfig     sureTextConfig           = new DialogTextConfig();
        DialogDrawableConfig buttonLeftDrawableConfig = new DialogDrawableConfig();

        public Builder setTitleDrawableRes(int res) {
            titleDrawableConfig.drawableRes = res;
            return this;
        }

        public Builder setButtonLeftDrawableRes(int res) {
            buttonLeftDrawableConfig.drawableRes = res;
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

        /**
         * Passed through getResources().getColor, so give a color resource id.
         */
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
         * The dialog keeps this Builder by reference and looks up its listener at click time, so a
         * setDialogListener call made after create still takes effect.
         */
        public CCAlertConfirmDialog2 create(Context context) {
            return new CCAlertConfirmDialog2(context, this);
        }
    }

    private Builder     builder;
    private TextView    messageTextView;
    private ImageView   titleImageView;
    private TextView    contentTextView;
    private TextView    sureButton;
    private ImageView   closeImageView;
    private ImageView   buttonLeftImageView;

    /**
     * 构造函数
     */
    public CCAlertConfirmDialog2(Context context, Builder builder) {
        super(context, R.style.cc_dialog_theme);

        this.builder = builder;

        init(context);
    }

    private void init(Context context) {
        this.setCanceledOnTouchOutside(false);
        // With cancel and outside-touch both off, the dialog closes only through the action's
        // default path, the close icon, or code.
        this.setCancelable(false);
        // Has to come before the setContentView at the end of init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(context).inflate(R.layout.cc_dialog_alert_confirm_v2, null);

        titleImageView = (ImageView) layout.findViewById(R.id.titleImageView);
        messageTextView = (TextView) layout.findViewById(R.id.messageTextView);
        contentTextView = (TextView) layout.findViewById(R.id.contentTextView);
        sureButton = (TextView) layout.findViewById(R.id.sureButton);
        closeImageView = (ImageView) layout.findViewById(R.id.iv_close);
        // The close icon and the left image sit in the same inflated layout. The action's click
        // target is a separate viewSure container that is looked up later.
        buttonLeftImageView = (ImageView) layout.findViewById(R.id.leftButtonImageView);

        // Link spans in the message and content become tappable, and no highlight is drawn on
        // press.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setHighlightColor(Color.TRANSPARENT);
        contentTextView.setHighlightColor(Color.TRANSPARENT);

        // 标题
        configImageView(context, titleImageView, builder.titleDrawableConfig);
        // 信息
        configTextView(context, messageTextView, builder.messageTextConfig);
        // 内容
        configTextView(context, contentTextView, builder.contentTextConfig);

        // Follows the same -1 rule as the title image: without setButtonLeftDrawableRes, the left
        // image is GONE.
        configImageView(context, buttonLeftImageView, builder.buttonLeftDrawableConfig);

        // The sure label falls back to cc_dialog_sure when empty. The size is in sp, and the color
        // is a resource id.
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

        // The click is handled on the viewSure container rather than on sureButton, so a tap
        // anywhere in that area counts. With a listener, onPositive runs and the dialog stays open
        // unless the listener dismisses it.
        layout.findViewById(R.id.viewSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onPositive(CCAlertConfirmDialog2.this);
                } else {
                    dismiss();
                }
            }
        });
        // Closes the dialog without notifying the listener, even when one is set.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(layout);
    }

    /**
     * 配置TextView
     */
    private void configTextView(Context context, TextView textView, DialogTextConfig config) {
        // If setContent was given "", the content view is GONE and its size and color settings are
        // ignored.
        if (!TextUtils.isEmpty(config.text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(config.text);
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

    /**
     * 配置ImageView
     */
    private void configImageView(Context context, ImageView image, DialogDrawableConfig config) {
        // Any value other than -1 is passed to setImageResource as a drawable id.
        if (config.drawableRes != -1) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(config.drawableRes);
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
