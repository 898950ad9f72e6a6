/*
 * Shows short toasts through one static Toast, so a new message cancels or replaces the last one
 * instead of stacking. init stores a context and a bottom-centred toast. The context-free show
 * methods need init first and reuse the shared toast by changing its text. The Context overloads
 * cancel it and build a fresh platform toast. makeText builds a separate toast from a custom
 * layout and never touches the shared one.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.framework.studytool.R;

public class ToastUtils
{
    private static Toast mToast;
    private static Context mContext;
    
    public static void init(Context context)
    {
        mContext = context;
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        mToast.setDuration(Toast.LENGTH_SHORT);
        // The y offset is 60 dp passed through DisplayUtils.dp2px, which lifts the toast above the
        // bottom edge.
        mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dp2px(60.0F));
    }

    /**
     * 直接返回mToast，不安全，请使用 show
     */
    @Deprecated
    public static Toast getToast()
    {
        if (null == mToast)
        {
            throw new NullPointerException("call init before using toast");
        }
        return mToast;
    }
    
    public static void show(Context context, int strRes)
    {
        if (null != mToast)
        {
            mToast.cancel();
            mToast = null;
        }
        // Replaces the shared toast with a plain platform toast, so later show(int) and
        // show(CharSequence) calls reuse this one without the position set in init.
        mToast = Toast.makeText(context, strRes, Toast.LENGTH_SHORT);
        mToast.show();
    }
    
    public static void show(Context context, CharSequence text)
    {
        if (null != mToast)
        {
            mToast.cancel();
            mToast = null;
        }
        // The old toast is cancelled before this check, so empty or null text clears whatever is
        // showing and leaves mToast null.
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        mToast.show();
    }
    
    /**
     * 统一Toast样式
     */
    public static Toast makeText(Context context, int message, int duration)
    {
        return makeText(context, context.getString(message), duration);
    }
    
    /**
     * 统一Toast样式
     */
    
    public static Toast makeText(Context context, String message, int duration)
    {
        Toast aimtst = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The returned toast is not stored in mToast, so the caller must show it, and the show
        // methods never cancel it.
        View layout = inflater.inflate(R.layout.st_layout_customtoast, null);
        TextView text = (TextView) layout.findViewById(R.id.tv_custom_toast);
        text.setText(message);
        aimtst.setView(layout);
        aimtst.setDuration(duration);
        return aimtst;
        
    }
    
    public static void show(int strRes)
    {
        if (mContext != null)
        {
            // Recreates the shared toast from the stored context when a Context overload left it
            // null, so getToast below cannot throw here.
            if (null == mToast)
            {
                mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            }
            getToast().setText(mContext.getString(strRes));
            getToast().show();
        }
    }
    
    public static void show(CharSequence text)
    {
        if (mContext != null)
        {
            if (null == mToast)
            {
                mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            }
            getToast().setText(text);
            getToast().show();
        }
    }
}
