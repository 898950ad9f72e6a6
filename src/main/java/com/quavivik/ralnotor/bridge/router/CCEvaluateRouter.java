/*
 * Navigation to evaluation detail, to evaluation entry or editing with a requestCode, and to
 * rating screens, keyed by template, topic or business IDs.
 */
package com.quavivik.ralnotor.bridge.router;

import android.content.Context;

/**
 * @description 评论模块路由
 */
public interface CCEvaluateRouter {
    void gotoEvaluateDetailActivity(Context context, int tempId, String topicId, String topicTitle);

    void gotoEvaluateActivity(Context context, long id, int tempId, String topicTitle, boolean isEdit, int requestCode);

    void gotoRatingWrapperActivity(Context context, String businessId, int comment);

}
