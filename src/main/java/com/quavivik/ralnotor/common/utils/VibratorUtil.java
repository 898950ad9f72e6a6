/*
 * Vibrates the device through the system Vibrator service, either for a fixed number of
 * milliseconds or by an on/off pattern. Vibrate takes an Activity, while vibrate takes any
 * Context.
 */
package com.quavivik.ralnotor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 类描述:  震动工具类 <br/>
 */
public class VibratorUtil {
       
         //震动milliseconds毫秒   
        public static void Vibrate(final Activity activity, long milliseconds) {   
                 Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);   
                 // Needs the VIBRATE permission in the manifest; without it the call throws
                 // SecurityException.
                 vib.vibrate(milliseconds);   
        }   
       
        public static void vibrate(final Context context, long milliseconds) {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);   
            vib.vibrate(milliseconds);   
        }
       
        //自定义震动效果 第一个参数是自定义震动时间.例如pattern={100,400,100,400},
        // 震动规则是等待100毫秒，然后震动400毫秒，然后等待100毫秒，然后再震动400毫秒....
        //第二个参数表示是否重复：重复时从下标1开始循环，否则传-1不重复
       public static  void Vibrate(final Activity activity, long[] pattern,boolean isRepeat) {   
                 Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);   
                 // A repeating pattern keeps vibrating until the Vibrator is cancelled, which no
                 // method here does.
                 vib.vibrate(pattern, isRepeat ? 1 : -1);   
        }   
}
