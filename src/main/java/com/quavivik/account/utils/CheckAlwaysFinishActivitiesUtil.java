/*
 * Reads the system setting that destroys each activity as soon as the user leaves it. When it is
 * on, a dialog offers to open developer settings. The method returns the setting state at once,
 * while the dialog is still showing; its two buttons act later, and both dismiss it.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.quavivik.account.R;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.common.util.ToastUtils;

/**
 * 检查“开发者选项”中“不保留活动”option的值
 *
 */

public class CheckAlwaysFinishActivitiesUtil {

    // "不保留活动" 设置项的取值

    /**
     * "不保留活动"已开启时的设置值
     */
    public static final int ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE = 1;

    /**
     * 默认设置值（未开启）
     */
    public static final int DEFAULT_SETTINGS_OPTION_VALUE = 0;

    /**
     * 检查是否开启了“开发者选项”-“不保留活动”
     *
     * @return true-开启了  false-取消了
     */
    public static boolean check(final Context context) {
        // A null context returns false, the same answer as when the option is off.
        if (context == null) {
            return false;
        }

        // "不保留活动" 的设置值
        int isAlwaysFinishActivities = DEFAULT_SETTINGS_OPTION_VALUE;

        // Settings.Global.ALWAYS_FINISH_ACTIVITIES exists from API 17. Below that, and when the
        // value is absent, the default 0 stands and the method reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isAlwaysFinishActivities = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.ALWAYS_FINISH_ACTIVITIES,
                    DEFAULT_SETTINGS_OPTION_VALUE);
        }

        // Only the exact value 1 counts as enabled; any other stored value is treated as off.
        if (isAlwaysFinishActivities == ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE) {
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setMessage(context.getString(R.string.hj_account_always_finish_activities_message));
            dialog.setLeftButton(context.getString(R.string.hj_account_always_finish_activities_setting),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If developer settings cannot be launched, a toast is shown instead
                            // of crashing. The dialog is dismissed whether or not the launch
                            // succeeded.
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.show(context, context.getString(R.string.hj_account_open_setting_option_fail));
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
            dialog.setRightButton(context.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        return isAlwaysFinishActivities == ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE;
    }
}
