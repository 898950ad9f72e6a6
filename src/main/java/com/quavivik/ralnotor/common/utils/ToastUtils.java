/*
 * Shows toasts that use the common_layout_toast view, writing the message into its textView. The
 * short and long overloads resolve a string resource when given one, then call showToast, which
 * builds the toast through makeText and shows it while catching and printing any exception.
 * Resource-id overloads fall back to the RunTimeManager application context on null; string
 * overloads return without showing. The makeText methods only build a Toast, so the caller must
 * call show().
 */
package com.quavivik.ralnotor.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.common.R;
import com.quavivik.ralnotor.common.utils.toast.ToastCompat;
import com.quavivik.framework.app.RunTimeManager;

public class ToastUtils {
    
    public static void showShortToast(Context context, int resID){
        if (context == null) {
            context = RunTimeManager.instance().getApplicationContext();
        }
        // The null context is replaced first because getString needs a context; the string
        // overload would otherwise return silently.
        showShortToast(context, context.getString(resID));
    }
    
    public static void showShortToast(Context context, String msg) {
        if (context == null) {
            return ;
        }
        
        try {
            showToast(context, msg, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void showLongToast(Context context, int resID){
        if (context == null) {
            context = RunTimeManager.instance().getApplicationContext();
        }
        showLongToast(context, context.getString(resID));
    }
    
    public static void showLongToast(Context context, String msg) {
        if (context == null) {
            return ;
        }
        
        try {
            showToast(context, msg, Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void showToast(Context context, String msg, int duration){
        if (context == null) {
            return ;
        }
        
        try {
            
            // Any failure, including a layout without a textView (a NullPointerException on
            // setText), is caught below, and nothing is shown.
            Toast t = makeText(context.getApplicationContext(), msg, duration);
            View layout = t.getView();
            TextView tv = (TextView) layout.findViewById(R.id.textView);
            tv.setText(msg);
            t.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static Toast makeText(Context context, int resId, int duration) {
        if (context == null) {
            context = RunTimeManager.instance().getApplicationContext();
        }
        return makeText(context, context.getString(resId), duration);
    }

    
    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (context == null) {
            context = RunTimeManager.instance().getApplicationContext();
        }
        // ToastCompat.safeMakeText supplies the base toast. Its view is then replaced by the
        // inflated custom layout, and the text is set on that layout's textView.
        Toast result = ToastCompat.safeMakeText(context.getApplicationContext(), text, duration);
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        result.setView(inflate.inflate(R.layout.common_layout_toast, null));
        View v = result.getView();
        result.setView(v);
        TextView tv = (TextView) v.findViewById(R.id.textView);
        tv.setText(text);
        result.setDuration(duration);

        return result;
    }
    
    public static Toast makeText(Context context, 
            int gravity,int xOffset, int yOffset, 
            int messageId, int bgId, int duration) {
        
        if (context == null) {
            context = RunTimeManager.instance().getApplicationContext();
        }
        // Starts from ToastCompat.safeBuildToast instead of makeText, so the view, text,
        // background, duration and position are all set here.
        Toast toast = ToastCompat.safeBuildToast(context);
        
        View view = LayoutInflater.from(context).inflate(
                R.layout.common_layout_toast, null);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        // bgId styles only the TextView, not the whole toast view.
        tv.setBackgroundResource(bgId);
        tv.setText(messageId);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setView(view);
        return toast;
    }
}
