/*
 * Wraps an Android Dialog built from one layout that shows a message with a positive and a
 * negative button. Each constructor stores the message and width before initDialog inflates the
 * view and sizes the window. The fluent setters then restyle that already-built dialog before
 * show() is called. Button listeners added through the setters run the caller's listener first and
 * then dismiss.
 */
package com.quavivik.ocs.playv5.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.ocs.player.R;

public class OCSDialog {
    protected Context context;
    protected String message;
    protected Dialog mDialog;
    protected DialogInterface.OnCancelListener mOnCancelListener;
    private int mWidth;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private View mView;

    public OCSDialog(Context context, int msgResId) {
        this(context, context.getResources().getString(msgResId));
    }

    /**
     * The default width is 90% of the display width in pixels; for example, a 1080 px display
     * gives (int)(1080 * 0.9f) = 972.
     */
    public OCSDialog(Context context, String msg) {
        this.context = context;
        this.message = msg;
        mWidth = (int) (getScreenWidth(context) * 0.9f);
        initDialog();
    }

    /**
     * width goes straight into the window's layout width, so it is in pixels or a
     * WindowManager.LayoutParams size constant.
     */
    public OCSDialog(Context context, String msg, int width) {
        this.context = context;
        this.mWidth = width;
        this.message = msg;
        initDialog();
    }

    public OCSDialog(Context context, int msgResId, int width) {
        this(context, context.getResources().getString(msgResId), width);
    }

    private void initDialog() {
        mDialog = new Dialog(context);
        mView = LayoutInflater.from(context).inflate(R.layout.ocs_dialog_layout, null, false);
        // requestWindowFeature has to run before setContentView; ColorDrawable(0) is fully
        // transparent, so no default window background is drawn behind the layout.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(mView);

        // Copies the current attributes so that only the width and height change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = mWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tvMessage = (TextView) mView.findViewById(R.id.tv_message);
        tvMessage.setText(message);

        mNegativeButton = (Button) mView.findViewById(R.id.btn_dialog_negative);
        mPositiveButton = (Button) mView.findViewById(R.id.btn_dialog_positive);
        // Default behavior: the positive button just closes the dialog until setPositiveButton
        // replaces this listener.
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public OCSDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public OCSDialog setPositiveButton(int textId, final View.OnClickListener lister) {
        mPositiveButton.setText(textId);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lister != null) {
                    lister.onClick(v);
                }
                OCSDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * The negative button is made VISIBLE only here, so it appears only after this call.
     */
    public OCSDialog setNegativeButton(int textId, final View.OnClickListener lister) {
        mNegativeButton.setText(context.getString(textId));
        mNegativeButton.setVisibility(View.VISIBLE);
        mView.setVisibility(View.VISIBLE);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lister != null) {
                    lister.onClick(v);
                }
                OCSDialog.this.dismiss();
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Passed to the underlying Dialog; a dismiss from the buttons is not a cancel, so this
     * listener does not fire then.
     */
    public OCSDialog setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        mDialog.setOnCancelListener(cancelListener);
        return this;
    }
}
