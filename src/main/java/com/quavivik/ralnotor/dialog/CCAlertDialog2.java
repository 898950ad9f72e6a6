/*
 * Builds a no-title alert dialog from a Builder. The constructor inflates a layout, copies the
 * builder's text, size, colour and image settings onto its views, and wires the two buttons. The
 * Builder only collects settings in config objects, and create() passes itself to the constructor.
 * Styling setters must therefore run before create(), while the listener is read on each click and
 * may be set later. Touching outside the dialog and the back key cannot close it, so only a button
 * or a dismiss() call does.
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
 * Dialog with an optional title image, message, content and sure/cancel buttons.
 */
public class CCAlertDialog2 extends Dialog {
    /**
     * Kept after construction because both click handlers read the listener from it at click time.
     */
    private Builder             builder;

    private TextView            contentTextView;
    private ImageView           titleImageView;
    private TextView            messageTextView;
    private TextView            cancelButton;
    private TextView            sureButton;

    /**
     * All view setup happens inside this constructor through init, so the builder must be complete
     * when it is passed in.
     */
    public CCAlertDialog2( Context context, Builder builder) {
        super(context, R.style.cc_dialog_theme);
        this.builder = builder;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);// 触摸消失
        setCancelable(false);//物理键消失
        // Must come before the setContentView call at the end of init, because window features
        // cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(context).inflate(R.layout.cc_dialog_alert_v2, null);
        titleImageView = (ImageView) layout.findViewById(R.id.titleImageView);
        messageTextView = (TextView) layout.findViewById(R.id.messageTextView);
        contentTextView = (TextView) layout.findViewById(R.id.contentTextView);
        sureButton = (TextView) layout.findViewById(R.id.sureButton);
        cancelButton = (TextView) layout.findViewById(R.id.cancelButton);

        // LinkMovementMethod lets clickable spans in the message and content respond to taps. The
        // transparent highlight hides the colour normally drawn behind a pressed link.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setHighlightColor(Color.TRANSPARENT);
        contentTextView.setHighlightColor(Color.TRANSPARENT);

        // Each helper hides its view when nothing was configured, so empty sections take no space
        // in the layout.
        configImageView(context, titleImageView, builder.titleDrawableConfig);
        configTextView(context, messageTextView, builder.messageTextConfig);
        configTextView(context, contentTextView, builder.contentTextConfig);

        // Buttons are never hidden. Empty text falls back to the default string, and a size or
        // colour of -1 keeps the layout's value. Sizes are raw pixels through COMPLEX_UNIT_PX, so
        // setSureTextSize(42f) gives 42 px on every screen density. Colours are resource ids
        // resolved through getResources().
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

        // 设置监听
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onPositive(CCAlertDialog2.this);
                } else {
                    dismiss();
                }
            }
        });

        // Same rule as the sure button, reported through onNegative.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onNegative(CCAlertDialog2.this);
                } else {
                    dismiss();
                }
            }
        });

        // Runs last, after every view has been configured from the builder.
        setContentView(layout);
    }

    /**
     * A drawableRes of -1 means no image, and the view is set to GONE. Any other value is loaded
     * as a drawable resource id.
     */
    private void configImageView(Context context, ImageView imageView, DialogDrawableConfig config) {
        if (config.drawableRes != -1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(config.drawableRes);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the view and skips its size and colour. For example, setMessage("")
     * together with setMessageTextSize(30f) still leaves the message view GONE.
     */
    private void configTextView(Context context, TextView textView, DialogTextConfig config) {
        if (!TextUtils.isEmpty(config.text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(config.text);
            if (config.textSize != -1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
            }
            if (config.textColor != -1) {
                textView.setTextColor(context.getResources().getColor(config.textColor));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks receive the dialog as a DialogInterface so the receiver can dismiss it.
     */
    public interface OnDialogListener {
        void onPositive(DialogInterface dialog);
        void onNegative(DialogInterface dialog);
    }

    public static class Builder {
        DialogDrawableConfig        titleDrawableConfig = new DialogDrawableConfig();
        DialogTextConfig            messageTextConfig   = new DialogTextConfig();
        DialogTextConfig            contentTextConfig   = new DialogTextConfig();
        DialogTextConfig            sureTextConfig      = new DialogTextConfig();
        DialogTextConfig            cancelTextConfig    = new DialogTextConfig();
        OnDialogListener            dialogListener;

        /**
         * A resId of -1 is treated as no image and hides the title image view.
         */
        public Builder setTitleDrawableRes(int resId) {
            titleDrawableConfig.drawableRes = resId;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            messageTextConfig.text = message;
            return this;
        }

        public Builder setMessageTextSize(float textSize) {
            messageTextConfig.textSize = textSize;
            return this;
        }

        /**
         * Expects a colour resource id, not an ARGB value, because the dialog resolves it through
         * getResources().getColor.
         */
        public Builder setMessageTextColor(int colorRes) {
            messageTextConfig.textColor = colorRes;
            return this;
        }

        public Builder setContent(CharSequence message) {
            contentTextConfig.text = message;
            return this;
        }

        public Builder setContentTextSize(float textSize) {
            contentTextConfig.textSize = textSize;
            return this;
        }

        public Builder setContentTextColor(int colorRes) {
            contentTextConfig.textColor = colorRes;
            return this;
        }

        public Builder setSureText(CharSequence text) {
            sureTextConfig.text = text;
            return this;
        }

        public Builder setSureTextSize(float textSize) {
            sureTextConfig.textSize = textSize;
            return this;
        }

        public Builder setSureTextColor(int colorRes) {
            sureTextConfig.textColor = colorRes;
            return this;
        }

        public Builder setCancelText(CharSequence text) {
            cancelTextConfig.text = text;
            return this;
        }

        public Builder setCancelTextSize(float textSize) {
            cancelTextConfig.textSize = textSize;
            return this;
        }

        public Builder setCancelTextColor(int colorRes) {
            cancelTextConfig.textColor = colorRes;
            return this;
        }

        public Builder setDialogListener(OnDialogListener listener) {
            this.dialogListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog that keeps a reference to this builder and its config
         * objects.
         */
        public CCAlertDialog2 create(Context context) {
            return new CCAlertDialog2(context, this);
        }
    }
}
