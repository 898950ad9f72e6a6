/*
 * Builds a fixed-width dialog with a title, a content view supplied by the caller and two buttons.
 * The Builder gathers an optional title style (SimpleConfiguration), an optional source of texts
 * and content (OnDialogInitListener) and a click listener. create() passes them to the private
 * constructor, which lays everything out once. When no click listener is given, create() installs
 * SimpleDialogClickListener, which dismisses on either button.
 */
package com.quavivik.ralnotor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 通用对话框
 */
public class SimpleDialog extends Dialog {

    /**
     * Default listener installed by create() when none is set; a caller can extend it and override
     * one side.
     */
    public static class SimpleDialogClickListener implements OnDialogClickListener {

        @Override
        public void onPositiveClick(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onNegativeCLick(Dialog dialog) {
            dialog.dismiss();
        }
    }

    private OnDialogClickListener mClickListener;
    private OnDialogInitListener mInitListener;
    private SimpleConfiguration mConfiguration;

    /**
     * Private, so every instance comes through Builder.create, which ensures mClickListener is
     * non-null before the button handlers use it.
     */
    private SimpleDialog(Context context, Builder builder) {
        super(context, R.style.cc_dialog_theme);
        mConfiguration = builder.simpleConfiguration;
        mClickListener = builder.clickListener;
        mInitListener = builder.initListener;
        initDialog(context);
    }

    private void initDialog(final Context context) {
        // Back presses and outside taps do not close the dialog; only the click listener or the
        // caller can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.cc_dialog_simple, null);

        FrameLayout contentView = view.findViewById(R.id.frame_content);
        TextView titleTextView = view.findViewById(R.id.text_title);
        Button negativeButton = view.findViewById(R.id.btn_negative);
        Button positiveButton = view.findViewById(R.id.btn_positive);

        // Without a configuration, the title keeps the layout's gravity, line limit and color.
        // titleColor is a color resource id.
        if (mConfiguration != null) {
            titleTextView.setGravity(mConfiguration.titleGravity);
            titleTextView.setMaxLines(mConfiguration.titleMaxLines);
            titleTextView.setTextColor(contentView.getResources().getColor(mConfiguration.titleColor));
        }

        // Without an init listener, the title, button labels and content area keep the layout
        // defaults. Texts are set exactly as returned, so a null text leaves that view empty.
        if (mInitListener != null) {
            titleTextView.setText(mInitListener.getTitleText());
            negativeButton.setText(mInitListener.getNegativeText());
            positiveButton.setText(mInitListener.getPositiveText());

            View childView = mInitListener.getContentView();
            if (childView != null) {
                // Added without explicit layout params; the view must not already have a parent.
                contentView.addView(childView);
            }
        }

        // Neither handler dismisses the dialog by itself; dismissing is up to the click listener.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onNegativeCLick(SimpleDialog.this);
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onPositiveClick(SimpleDialog.this);
            }
        });

        setContentView(view);
        // The window is sized after setContentView: 270dp wide (for example, 540 px at density
        // 2.0) and as tall as its content.
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dip2px(context, 270);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

    /**
     * Uses the same dp-to-pixel rounding as CCWebViewAlertDialog.dip2px.
     */
    private int dip2px(Context context, float f) {
        return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    /**
     * Each setter returns this. Unset fields stay null and fall back as the constructor describes.
     */
    public static class Builder {

        SimpleConfiguration simpleConfiguration;
        OnDialogClickListener clickListener;
        OnDialogInitListener initListener;

        public Builder setSimpleConfiguration(SimpleConfiguration simpleConfiguration) {
            this.simpleConfiguration = simpleConfiguration;
            return this;
        }

        public Builder setOnDialogClickListener(OnDialogClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setOnDialogInitListener(OnDialogInitListener listener) {
            this.initListener = listener;
            return this;
        }

        /**
         * Stores the default click listener on this Builder itself, so later create() calls reuse
         * the same instance.
         */
        public SimpleDialog create(Context context) {
            if (clickListener == null) {
                clickListener = new SimpleDialogClickListener();
            }
            return new SimpleDialog(context, this);
        }
    }

}
