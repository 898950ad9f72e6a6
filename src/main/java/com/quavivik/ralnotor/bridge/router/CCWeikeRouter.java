/*
 * Opens weike study card and student info screens by weike ID, and the weike list screen.
 */
package com.quavivik.ralnotor.bridge.router;

import android.content.Context;

/**
 * @description 微课模块路由
 */
public interface CCWeikeRouter {
    void gotoWeikeStudyCardActivity(Context context, long weikeId);

    void gotoWeikeInfoForStudentActivity(Context context, long weikeId);

    void gotoMyWeikeListActivity(Context context);
}
