/*
 * A centered dialog that shows a reply's text with close and delete buttons, built through a
 * Builder that carries the context, text, reply and thread ids and a delete callback. The
 * constructor copies the builder's values and sets up the view and window at once. Delete reports
 * the ids to the callback and then closes the dialog. Close only dismisses it.
 */
package com.quavivik.ralnotor.comment.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.comment.R;

public class ReplyDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private ImageView mBtnClose;
    private TextView mTvContent;
    private TextView mTvDelete;
    private String mContentText;
    private ReplyDialogClickListener mListener;
    private long mReplyId;
    private String mThreadId;

    private ReplyDialog(Builder builder) {
        // The builder's context goes straight to Dialog, so setContext must be called before
        // build. An unset reply id stays 0 and an unset thread id stays null.
        super(builder.context);
        mContext = builder.context;
        mContentText = builder.contentText;
        mListener = builder.listener;
        mReplyId = builder.replyId;
        mThreadId = builder.threadId;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cc_comment_reply_dialog, null);
        mBtnClose = view.findViewById(R.id.image_close);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvDelete = view.findViewById(R.id.tv_delete);


        mTvContent.setText(mContentText);
        // A movement method lets long reply text scroll inside the TextView instead of growing the
        // dialog.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvDelete.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

        // Dialog requires window features to be requested before setContentView; calling it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // 设置动画
        window.setWindowAnimations(com.quavivik.ralnotor.uikit.R.style.cc_uikit_popup_window_from_bottom);
        // 设置背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Full width with wrapping height is applied after setContentView, together with the
        // transparent background, so the layout's own shape fills the screen width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_delete) {
            // The callback runs before dismiss and gets the ids captured at build time. If no
            // listener was given, delete only closes the dialog.
            if (mListener != null) {
                mListener.onDeleteClick(mReplyId, mThreadId);
            }
            dismiss();
        }
    }

    public interface ReplyDialogClickListener {
        void onDeleteClick(long replyId, String threadId);
    }


    public static class Builder {
        private Context context;
        private String contentText;
        private ReplyDialogClickListener listener;
        private long replyId;
        private String threadId;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setReplyId(long id) {
            replyId = id;
            return this;
        }

        public Builder setThreadId(String threadId) {
            this.threadId = threadId;
            return this;
        }

        public Builder setReplyDialogClickLister(ReplyDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values.
         */
        public ReplyDialog build() {
            return new ReplyDialog(Builder.this);
        }
    }
}
