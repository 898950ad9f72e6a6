/*
 * Centered dialog with an optional title, a message and one button that only closes it. Builder
 * collects the three strings. The constructor copies them and then runs init, which inflates the
 * layout, fills the views and sets the window to full width with a transparent background.
 */
package com.quavivik.hsrating.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.hsrating.R;

/**
 * 对话框样式 - 只有一个确定按钮的提示框
 */
public class RatingSingleDialog extends Dialog {

    private Context mContext;
    private String mTitle;
    private String mMessage;
    private String mBtnText;

    /**
     * init runs last because it reads the copied fields.
     */
    public RatingSingleDialog(Builder builder) {
        super(builder.context);
        mContext = builder.context;
        mTitle = builder.title;
        mMessage = builder.message;
        mBtnText = builder.btnText;
        init();
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String btnText;
        public Builder(Context context) {
            this.context = context;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        public Builder setBtnText(String btnText) {
            this.btnText = btnText;
            return this;
        }
        public RatingSingleDialog build() {
            return new RatingSingleDialog(this);
        }
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.rating_single_dialog, null);

        TextView tvTitle = layout.findViewById(R.id.rating_dialog_title);
        // A null or empty title hides the title view entirely.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        TextView tvMessage = layout.findViewById(R.id.rating_dialog_message);
        tvMessage.setText(mMessage);
        Button btnYes = layout.findViewById(R.id.rating_dialog_btn_ok);
        btnYes.setText(mBtnText);
        // The button only dismisses the dialog; no result is reported to the caller.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog; it is still cancelable by default, so the
        // back key can close it.
        setCanceledOnTouchOutside(false);
        setContentView(layout);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A transparent background leaves only the inflated layout visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Spans the screen width, with height wrapping the content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

}
