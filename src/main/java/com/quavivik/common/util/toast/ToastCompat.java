package com.quavivik.common.util.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast made like {@link Toast#makeText}, typed as ToastCompat for callers that hand it on before
 * it shows (one-key sign-in shows it when its privacy box is left unticked). It carries its own text
 * view, so it can be shown on any Android version.
 */
public class ToastCompat extends Toast {

    public ToastCompat(Context context) {
        super(context);
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        ToastCompat toast = new ToastCompat(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        toast.setView(textView);
        toast.setDuration(duration);
        return toast;
    }
}
