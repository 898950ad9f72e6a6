/*
 * Holds four resource ids for a progress dialog: its layout, a progress bar, a confirm button and
 * a progress text view. The constructor sets them once, and they are only read through getters,
 * with no checking of the values.
 */
package com.quavivik.framework.automaticupdate;

public class LoadingDialogLayoutConfig {
    private int layoutResId;

    private int progressBarResId;

    private int confirmButtonResId;

    private int progressTextViewResId;

    public LoadingDialogLayoutConfig(int layoutResId, int progressBarResId, int confirmButtonResId, int progressTextViewResId) {
        this.layoutResId = layoutResId;
        this.progressBarResId = progressBarResId;
        this.confirmButtonResId = confirmButtonResId;
        this.progressTextViewResId = progressTextViewResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int getProgressBarResId() {
        return progressBarResId;
    }

    public int getConfirmButtonResId() {
        return confirmButtonResId;
    }

    public int getProgressTextViewResId() {
        return progressTextViewResId;
    }
}
