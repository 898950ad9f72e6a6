/*
 * Carries the message, the positive and negative button texts and an optional callback for a
 * two-button dialog, storing message and callback in the fields inherited from DialogNotifyInfo.
 */
package com.quavivik.ralnotor.business.logic.object;

public class AlertDialogNotifyInfo extends DialogNotifyInfo {
    private String positiveText, negativeText;

    /**
     * Delegates with a null callback, so getCallBack returns null for dialogs built this way.
     */
    public AlertDialogNotifyInfo(String message, String positiveText, String negativeText) {
        this(message, positiveText, negativeText, null);
    }

    public AlertDialogNotifyInfo(String message, String positiveText, String negativeText, OnDialogCallBack callBack) {
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.callBack = callBack;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }
}
