package com.quavivik.ralnotor.widget.weakdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * A dialog that minds its page: it does not show over a page that is finishing or gone, and
 * closing it after its page is gone does nothing (instead of failing on the dead window).
 */
public class WeakDialog extends Dialog {

    public WeakDialog(Context context) {
        super(context);
    }

    public WeakDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private boolean hostGone() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    @Override
    public void show() {
        if (!hostGone()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing() && !hostGone()) {
            super.dismiss();
        }
    }
}
