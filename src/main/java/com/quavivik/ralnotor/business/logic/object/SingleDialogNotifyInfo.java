/*
 * One-button dialog notification holding a message, a single button text and an optional callback
 * in the inherited fields.
 */
package com.quavivik.ralnotor.business.logic.object;

public class SingleDialogNotifyInfo extends DialogNotifyInfo {
    private String singleText;

    /**
     * Passes a null callback, so getCallBack returns null for dialogs built this way.
     */
    public SingleDialogNotifyInfo(String message, String singleText) {
        this(message, singleText, null);
    }

    public SingleDialogNotifyInfo(String message, String singleText, OnDialogCallBack callBack) {
        this.message = message;
        this.singleText = singleText;
        this.callBack = callBack;
    }

    public String getSingleText() {
        return singleText;
    }
}
