/*
 * Contract for showing one-button and two-button dialogs whose outcomes reach an OnDialogCallBack.
 */
package com.quavivik.ralnotor.bridge.router;

import android.content.Context;

public interface CCDialogRouter {

    void showSingleDialog(Context context, String btnText, String content, OnDialogCallBack callBack);

    void showAlertDialog(Context context, String positiveBtnText, String negativeBtnText, String content, OnDialogCallBack callBack);

    /**
     * It is a class, not an interface, so callers override only the hooks they need. Each default
     * does nothing, and isOrientationChangeClose returns false.
     */
    class OnDialogCallBack {
        public void onNegativeAction() {
        }

        public void onPositiveAction() {
        }

        public void onAutoFinish() {
        }

        public void onNeutralAction() {
        }

        public boolean isOrientationChangeClose() {
            return false;
        }
    }
}
