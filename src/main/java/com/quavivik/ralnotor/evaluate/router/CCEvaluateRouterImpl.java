/*
 * Each method opens a screen, and two of them then play a slide-in-from-right transition when the
 * caller is an Activity. The evaluate screen receives its parameters as intent extras that
 * EvaluateActivity reads back. The detail and wrapper screens are started through their own static
 * start helpers.
 */
package com.quavivik.ralnotor.evaluate.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.bridge.router.CCEvaluateRouter;
import com.quavivik.ralnotor.evaluate.ui.EvaluateActivity;
import com.quavivik.ralnotor.evaluate.ui.RatingWrapperActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.hsrating.detail.RatingItemDetailActivity;

/**
 * 评价的 router
 */
public class CCEvaluateRouterImpl implements CCEvaluateRouter {
    @Override
    public void gotoEvaluateActivity(Context context, long groupId, int businessType, String contentId, boolean
            isVisible, int ratingScore) {
        Intent intent = new Intent();
        intent.setClass(context, EvaluateActivity.class);
        // These keys must stay equal to EvaluateActivity's RATING_* constants; otherwise the
        // screen uses its defaults of 0, null, -1, false and 0.
        intent.putExtra("businessType", businessType);
        intent.putExtra("contentID", contentId);
        intent.putExtra("groupID", groupId);
        intent.putExtra("visible", isVisible);
        intent.putExtra("rating_score", ratingScore);
        // A null context skips the launch, and the instanceof check below is also false for null,
        // so nothing happens.
        if (context != null) {
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoEvaluateDetailActivity(Context context, int businessType, String videoId, String ratingUserId) {
        RatingItemDetailActivity.start(context, businessType, videoId, ratingUserId);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoRatingWrapperActivity(final Context context, final String classId, final int type) {
        RatingWrapperActivity.Companion.start(context, classId, type);
    }
}
