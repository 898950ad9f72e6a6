/*
 * Looks up the live screen's main and small window layouts in an Activity and keeps them as fields
 * for LiveViewModel to use.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Activity;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.R;

public class LiveBinding {

    // 主窗口
    LinearLayout mainWindow;

    // 小窗口
    LinearLayout subWindow;


    public void bind(Activity activity) {

        // findViewById only finds these views once the Activity's layout has been set, so bind
        // must be called after setContentView, or both fields stay null.
        mainWindow = (LinearLayout) activity.findViewById(R.id.ll_main_window);
        subWindow = (LinearLayout) activity.findViewById(R.id.ll_sub_window);

    }

}
