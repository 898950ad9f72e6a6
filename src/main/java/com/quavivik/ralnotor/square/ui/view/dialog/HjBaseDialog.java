/*
 * Base Dialog with no title bar and a transparent window background, plus an opt-in switch that
 * makes the back key do nothing.
 */
package com.quavivik.ralnotor.square.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class HjBaseDialog extends Dialog {

    private boolean forbidBackPressed;

    public HjBaseDialog(Context context) {
        // Theme 0 lets Dialog pick its default theme.
        this(context, 0);
    }

    public HjBaseDialog(Context context, int theme) {
        super(context, theme);
        initTheme();
    }

    @Override
    public void onBackPressed() {
        if (forbidBackPressed) {
            return;
        }
        super.onBackPressed();

    }

    public HjBaseDialog forbidBackPressed() {
        // One-way: no method turns back-key handling on again.
        forbidBackPressed = true;
        return this;
    }

    protected void initTheme() {
        // Runs from the constructor, before any subclass calls setContentView, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }
}
