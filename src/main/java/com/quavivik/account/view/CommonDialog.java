package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.account.R;

/**
 * The account screens' question dialog: a title, a message, and a left and a right button. A
 * button without a listener of its own closes the dialog.
 */
public class CommonDialog extends Dialog {

    private ImageView mImage;
    private TextView mTitle;
    private TextView mMessage;
    private TextView mLeftButton;
    private TextView mRightButton;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_common_dialog);
        mImage = findViewById(R.id.account_dialog_image);
        mTitle = findViewById(R.id.account_dialog_title);
        mMessage = findViewById(R.id.account_dialog_message);
        mLeftButton = findViewById(R.id.account_dialog_left);
        mRightButton = findViewById(R.id.account_dialog_right);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mLeftButton.setOnClickListener(close);
        mRightButton.setOnClickListener(close);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    public void setMessageGravity(int gravity) {
        mMessage.setGravity(gravity);
    }

    /**
     * A picture above the title (the platform of an unbind question).
     */
    public void setImageViewResource(int resId) {
        mImage.setImageResource(resId);
        mImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the dialog; whether the back key and a touch outside close it.
     */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }

    public void setLeftButtonTitle(CharSequence title) {
        mLeftButton.setText(title);
    }

    public void setLeftButton(CharSequence title, View.OnClickListener listener) {
        mLeftButton.setText(title);
        mLeftButton.setOnClickListener(listener);
    }

    public void setLeftButton(int titleResId, View.OnClickListener listener) {
        setLeftButton(getContext().getString(titleResId), listener);
    }

    public void setLeftButtonGone() {
        mLeftButton.setVisibility(View.GONE);
    }

    public void setRightButton(CharSequence title, View.OnClickListener listener) {
        mRightButton.setText(title);
        mRightButton.setOnClickListener(listener);
    }

    public void setRightButton(int titleResId, View.OnClickListener listener) {
        setRightButton(getContext().getString(titleResId), listener);
    }
}
