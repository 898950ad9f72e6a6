/*
 * Base for dialog notifications; subclasses assign the protected message and callback in their own
 * constructors.
 */
package com.quavivik.ralnotor.business.logic.object;

public class DialogNotifyInfo {
    protected String message;
    protected OnDialogCallBack callBack;

    public String getMessage() {
        return message;
    }

    public OnDialogCallBack getCallBack() {
        return callBack;
    }

    /**
     * Every hook has an empty body, so a subclass overrides only the actions it cares about.
     */
    public static class OnDialogCallBack {
        public void onPositiveAction() {
        }

        public void onNegativeAction() {
        }

        public void onNeutralAction() {
        }

        public void onAutoFinish() {
        }
    }
}
