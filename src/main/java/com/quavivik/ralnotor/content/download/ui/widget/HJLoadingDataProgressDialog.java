/*
 * Centered, full-width loading dialog that is built through static create methods, which also
 * store the newest dialog in a static field. show and dismiss catch any exception and print it
 * instead of passing it to the caller.
 */
package com.quavivik.ralnotor.content.download.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.quavivik.ralnotor.content.R;

/**
 * 用于读取数据为同的窗口
 */

public class HJLoadingDataProgressDialog extends Dialog {
    /**
     * Each create with a non-null context overwrites this field, and create(null) returns whatever
     * it already holds, which is null before the first successful create.
     */
    private static HJLoadingDataProgressDialog instance = null;
    /**
     * Only the one-argument constructor sets this field, and create uses the themed constructor,
     * so it stays null for dialogs made there.
     */
    private Context context = null;

    public HJLoadingDataProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public HJLoadingDataProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static HJLoadingDataProgressDialog create(Context context) {
        // Defaults to not cancelable, so a touch outside the dialog does not close it.
        return create(context, false);
    }

    public static HJLoadingDataProgressDialog create(Context context,
                                                     boolean isCancelable) {
        if (context != null) {
            instance = new HJLoadingDataProgressDialog(context, R.style.CCContentLoadingDataProgressDialog);
            instance.setContentView(R.layout.cc_content_reflash_layout);
            instance.getWindow().getAttributes().gravity = Gravity.CENTER;
            instance.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            // The flag only controls touch-outside cancelling, because setCancelable is not
            // called.
            instance.setCanceledOnTouchOutside(isCancelable);
        }
        return instance;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }

    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
