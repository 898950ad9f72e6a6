package com.quavivik.ralnotor.common.utils.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toasts that survive a window token that has gone bad: on Android 7.1 a toast whose window is
 * shown after its token expired throws BadTokenException on the main thread. The toasts made here
 * catch it there and hand the toast to the {@link BadTokenListener} instead.
 */
public class ToastCompat {

    private static BadTokenListener sBadTokenListener;

    public static void setBadTokenListener(BadTokenListener listener) {
        sBadTokenListener = listener;
    }

    public static Toast safeMakeText(Context context, CharSequence text, int duration) {
        return guard(Toast.makeText(context, text, duration));
    }

    public static Toast safeBuildToast(Context context) {
        return guard(new Toast(context));
    }

    private static Toast guard(final Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return toast;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(handler.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        handler.dispatchMessage(msg);
                    } catch (WindowManager.BadTokenException e) {
                        if (sBadTokenListener != null) {
                            sBadTokenListener.onBadTokenCaught(toast);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // a system whose toast has another inside: the toast stays as it is
        }
        return toast;
    }
}
