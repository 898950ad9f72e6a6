/*
 * Shows text in one reused toast whose view is inflated once from a custom layout. The short and
 * long helpers skip a null context, print rather than throw any exception, and call showToast. On
 * first use showToast builds the toast through makeText; afterwards it only rewrites the text of
 * the cached view before showing it.
 */
package com.quavivik.android.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ads.R;

public class ToastUtils {
    private static View toastView;
    private static Toast  mToast;
    private static Context  mlastContext;
    /**
     * current toast
     */
    private static Toast currentToast;
    public static void showToast(Context context, String info, int type) {
     
    	// Only the first call with a context builds the toast; later calls reuse mToast and change
    	// just its text, so the duration set on that first call stays in effect.
    	if (null == mToast && null != context) {
    		mToast = makeText(context,info, type);
		} else {
			TextView textView = (TextView)mToast.getView().findViewById(R.id.textView);
			textView.setText(info);
		}
 
        mToast.show();
    }
    public static void showShortToast(Context context, String info) {
    	try {
    	    // A null context does nothing, and an exception raised while building or showing the
    	    // toast is printed here instead of reaching the caller.
    	    if (context != null) {
    	        showToast(context,info,Toast.LENGTH_SHORT);
    	    }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
 
    public static void showLongToast(Context context, String info) {
    	try {
    	    if (context != null) {
    	        showToast(context,info,Toast.LENGTH_LONG);
    	    }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    }
    
    /**
     * make toast
     *
     * @param context
     *            Context
     * @param text
     *            Text
     * @param duration
     *            Duration
     * @return the toast instance
     */
    private static Toast makeText(final Context context,final CharSequence text, final int duration) {
        if (currentToast == null && null != context) {
            // Built from the application context rather than the caller's, since the toast is kept
            // in a static field across calls.
            currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
            // get layout inflater
            LayoutInflater inflate = null;
            inflate = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // view for toast
            View v = inflate.inflate(com.quavivik.ralnotor.R.layout.toast, null);

            currentToast.setView(v);
            toastView = currentToast.getView();
        }
        // Runs on every call, so the cached view gets the new text and the toast gets the
        // requested duration each time makeText is reached.
        if (null != toastView) {
            currentToast.setView(toastView);
            TextView textView = (TextView)toastView.findViewById(R.id.textView);
            textView.setText(text);
            currentToast.setDuration(duration);
        }
        return currentToast;
    }
}
