/*
 * Implements the CCWeikeRouter bridge interface by forwarding each navigation call to the static
 * start method of the matching activity. It passes the context and, where given, the course or
 * lesson id unchanged.
 */
package com.quavivik.ralnotor.weike.router;

import android.content.Context;

import com.quavivik.ralnotor.bridge.router.CCWeikeRouter;
import com.quavivik.ralnotor.weike.ui.MyWeikeListActivity;
import com.quavivik.ralnotor.weike.ui.WeiKeStudyCardActivity;
import com.quavivik.ralnotor.weike.ui.WeikeInfoForStudentActivity;

/**
 * @Description: 对外暴露 Weike 模块
 */
public class CCWeikeRouterImpl implements CCWeikeRouter {


    @Override
    public void gotoMyWeikeListActivity(Context cxt) {
        MyWeikeListActivity.start(cxt);
    }

    @Override
    public void gotoWeikeInfoForStudentActivity(Context cxt, long courseId) {
        WeikeInfoForStudentActivity.start(cxt, courseId);
    }

    /**
     * A lesson id opens the study card page, while a course id opens the student info page.
     */
    @Override
    public void gotoWeikeStudyCardActivity(Context cxt, long lessonId) {
        WeiKeStudyCardActivity.start(cxt, lessonId);
    }

}
