package com.quavivik.ralnotor.group.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavivik.ralnotor.group.R;

/**
 * A confirm dialog of the create and edit page. Built with the Builder it asks a teacher to confirm
 * the teaching area (category) that needs a qualification; made with its texts it asks whether to
 * leave the page.
 */
public class TeachAreaConfirmDialog extends Dialog implements View.OnClickListener {

    private TeachAreaConfirmListener mListener;
    private OnConfirmListener mConfirmListener;

    public TeachAreaConfirmDialog(Context context, String title, String content, String cancelText, String confirmText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_group_dialog_teach_area_confirm);
        ((TextView) findViewById(R.id.cc_group_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.cc_group_dialog_content)).setText(content);
        TextView cancel = findViewById(R.id.cc_group_dialog_cancel);
        TextView confirm = findViewById(R.id.cc_group_dialog_confirm);
        cancel.setText(cancelText);
        confirm.setText(confirmText);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    public void setListener(TeachAreaConfirmListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cc_group_dialog_cancel) {
            dismiss();
            if (mListener != null) {
                mListener.onCancelClick();
            }
        } else {
            if (mListener != null) {
                mListener.onConfirmClick();
            } else {
                dismiss();
            }
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
            }
        }
    }

    public interface TeachAreaConfirmListener {
        void onCancelClick();

        void onConfirmClick();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static class Builder {
        private final Context context;
        private String nickName;
        private String teachArea;
        private OnConfirmListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setTeachArea(String teachArea) {
            this.teachArea = teachArea;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public TeachAreaConfirmDialog build() {
            TeachAreaConfirmDialog dialog = new TeachAreaConfirmDialog(context,
                    context.getString(R.string.cc_group_nickname, nickName),
                    context.getString(R.string.cc_group_teach_area_confirm, teachArea),
                    context.getString(R.string.cc_group_confirm_no),
                    context.getString(R.string.cc_group_teach_area_go_submit));
            dialog.mConfirmListener = listener;
            return dialog;
        }
    }
}
