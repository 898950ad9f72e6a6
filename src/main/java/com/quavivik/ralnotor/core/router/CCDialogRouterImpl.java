/*
 * Shows one-button and two-button dialogs and relays presses back through the caller's
 * OnDialogCallBack. On a tablet with a known foreground Activity, it builds a CCAlertDialog3 on
 * that Activity. Otherwise it starts DialogActivity with the text passed as Intent extras. Both
 * paths forward the same button and auto-finish events. In the two-button dialog, a positive press
 * first sends an empty-string auto-exit notice, then runs the callback. Every callback use is
 * null-checked, so a null callBack still shows the dialog and just reports nothing.
 */
package com.quavivik.ralnotor.core.router;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavivik.ralnotor.bridge.router.CCDialogRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.dialog.CCAlertDialog3;
import com.quavivik.ralnotor.dialog.DialogActivity;

public class CCDialogRouterImpl implements CCDialogRouter {
    @Override
    public void showSingleDialog(final Context context, String message, String neutralBtnText, final OnDialogCallBack callBack) {
        // The tablet path needs a live Activity to attach the dialog to. If Foreground reports
        // none, the code falls back to DialogActivity even on a tablet.
        if (TabletDeviceManager.getInstance().isTablet() && Foreground.get(context).getCurrentActivity() != null) {
            // The builder gets the same confirm flag and text that the fallback path sends as
            // Intent extras.
            CCAlertDialog3.Builder builder = new CCAlertDialog3.Builder()
                    .setConfirm(true)
                    .setMessageText(message)
                    .setNeutralText(neutralBtnText)
                    .setOnDialogListener(new CCAlertDialog3.OnDialogListener() {
                        @Override
                        public void onNeutralClick(View view) {
                            if (callBack != null) {
                                callBack.onNeutralAction();
                            }
                        }

                        @Override
                        public void onAutoFinish() {
                            // The base onAutoFinish runs before the caller's, in both paths and
                            // both methods.
                            super.onAutoFinish();
                            if (callBack != null) {
                                callBack.onAutoFinish();
                            }
                        }

                        // When a callback is present, its answer replaces the listener default;
                        // with no callback, the default applies.
                        @Override
                        public boolean isOrientationChangeClose() {
                            if (callBack != null) {
                                return callBack.isOrientationChangeClose();
                            }else {
                                return super.isOrientationChangeClose();
                            }
                        }
                    });
            // The dialog is created on the current foreground Activity, not on the context that
            // was passed in.
            CCAlertDialog3 dialog = builder.create(Foreground.get(context).getCurrentActivity());
            dialog.show();
        } else {
            Intent intent = new Intent();
            // An Application context has no task of its own, so starting an Activity from it needs
            // FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in the current task.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("extra_is_confirm", true);
            intent.putExtra("extra_message", message);
            intent.putExtra("extra_neutral_text", neutralBtnText);
            // Unlike the tablet listener, this listener has no orientation override, so rotation
            // handling is left to DialogActivity's listener default.
            DialogActivity.startDialog(context, intent, new DialogActivity.OnDialogListener() {
                @Override
                public void onNeutralClick(View view) {
                    if (callBack != null) {
                        callBack.onNeutralAction();
                    }
                }

                @Override
                public void onAutoFinish() {
                    super.onAutoFinish();
                    if (callBack != null) {
                        callBack.onAutoFinish();
                    }
                }
            });
        }
    }

    @Override
    public void showAlertDialog(final Context context, String message, String positiveBtnText, String negativeBtnText, final OnDialogCallBack callBack) {
        // Same choice of path as showSingleDialog: a tablet with a foreground Activity uses
        // CCAlertDialog3, anything else uses DialogActivity.
        if (TabletDeviceManager.getInstance().isTablet() && Foreground.get(context).getCurrentActivity() != null) {
            CCAlertDialog3.Builder builder = new CCAlertDialog3.Builder()
                    .setConfirm(false)
                    .setMessageText(message)
                    .setPositiveText(positiveBtnText)
                    .setNegativeText(negativeBtnText)
                    .setOnDialogListener(new CCAlertDialog3.OnDialogListener() {
                        @Override
                        public void onPositiveClick(View view) {
                            // The empty-string auto-exit notice goes out before the caller's
                            // positive action.
                            ProxyFactory.getInstance().getUINotifyProxy().notifyAutoExit("");
                            if (callBack != null) {
                                callBack.onPositiveAction();
                            }
                        }

                        @Override
                        public void onNegativeClick(View view) {
                            if (callBack != null) {
                                callBack.onNegativeAction();
                            }
                        }

                        @Override
                        public void onAutoFinish() {
                            super.onAutoFinish();
                            if (callBack != null) {
                                callBack.onAutoFinish();
                            }
                        }

                        @Override
                        public boolean isOrientationChangeClose() {
                            if (callBack != null) {
                                return callBack.isOrientationChangeClose();
                            }else {
                                return super.isOrientationChangeClose();
                            }
                        }
                    });
            CCAlertDialog3 dialog = builder.create(Foreground.get(context).getCurrentActivity());
            dialog.show();
        } else {
            Intent intent = new Intent();
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // false marks the two-button form, which carries positive and negative texts instead
            // of the neutral text used by showSingleDialog.
            intent.putExtra("extra_is_confirm", false);
            intent.putExtra("extra_message", message);
            intent.putExtra("extra_positive_text", positiveBtnText);
            intent.putExtra("extra_negative_text", negativeBtnText);
            DialogActivity.startDialog(context, intent, new DialogActivity.OnDialogListener() {
                @Override
                public void onPositiveClick(View view) {
                    // Same order as the tablet listener: the notice goes first, then the callback.
                    ProxyFactory.getInstance().getUINotifyProxy().notifyAutoExit("");
                    if (callBack != null) {
                        callBack.onPositiveAction();
                    }
                }

                @Override
                public void onNegativeClick(View view) {
                    if (callBack != null) {
                        callBack.onNegativeAction();
                    }
                }

                @Override
                public void onAutoFinish() {
                    super.onAutoFinish();
                    if (callBack != null) {
                        callBack.onAutoFinish();
                    }
                }
            });
        }
    }
}
