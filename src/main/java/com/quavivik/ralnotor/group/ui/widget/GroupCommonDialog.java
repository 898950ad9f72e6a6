package com.quavivik.ralnotor.group.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavivik.ralnotor.group.R;

/**
 * The group pages' message dialog: a title and a text with one button (type 1, "I see") or with
 * cancel and confirm (type 2). Confirm tells the listener and closes the dialog.
 */
public class GroupCommonDialog extends Dialog {

    private GroupCommonDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_group_dialog_common);
        ((TextView) findViewById(R.id.cc_group_dialog_title)).setText(builder.title);
        ((TextView) findViewById(R.id.cc_group_dialog_content)).setText(builder.content);
        TextView confirm = findViewById(R.id.cc_group_dialog_confirm);
        TextView cancel = findViewById(R.id.cc_group_dialog_cancel);
        if (!TextUtils.isEmpty(builder.confirmTxt)) {
            confirm.setText(builder.confirmTxt);
        }
        cancel.setVisibility(builder.btnType == 2 ? View.VISIBLE : View.GONE);
        final OnConfirmListener listener = builder.listener;
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm();

        default void onDismiss() {
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String confirmTxt;
        private int btnType = 1;
        private OnConfirmListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmTxt(String confirmTxt) {
            this.confirmTxt = confirmTxt;
            return this;
        }

        public Builder setBtnType(int btnType) {
            this.btnType = btnType;
            return this;
        }

        public Builder setConfirmListenr(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public GroupCommonDialog build() {
            return new GroupCommonDialog(this);
        }
    }
}
