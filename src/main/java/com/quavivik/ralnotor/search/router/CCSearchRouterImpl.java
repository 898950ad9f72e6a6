/*
 * Implements the search bridge router, which starts the two search screens. The
 * ComplexSearchActivity entries pass the keyword, the source and the parent page code as intent
 * extras. The type-based entry also passes a type and can take its source from
 * CCSearchStatusManager, which ComplexSearchActivity updates every time it opens. An Activity
 * context gets a right-side slide animation after each start.
 */
package com.quavivik.ralnotor.search.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.bridge.router.CCSearchRouter;
import com.quavivik.ralnotor.search.CCSearchStatusManager;
import com.quavivik.ralnotor.search.ui.ComplexSearchActivity;
import com.quavivik.ralnotor.search.ui.WebSearchActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

public class CCSearchRouterImpl implements CCSearchRouter {
    /**
     * The caller chooses the parent code, which decides whether the back button shows. A null
     * context skips both the start and the animation.
     */
    @Override
    public void goComplexSearchActivity(Context context, String filterString, int from,
                                        int parent) {
        final Intent i = new Intent();
        i.putExtra("filter", filterString);
        i.putExtra("from", from);
        i.putExtra("parent", parent);
        i.setClass(context, ComplexSearchActivity.class);
        if (context != null) {
            context.startActivity(i);
        }
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoComplexSearchActivity(Context context, String filterString, String type) {
        // The source defaults to the last value stored by a ComplexSearchActivity through
        // CCSearchStatusManager.setSearchFrom.
        gotoComplexSearchActivity(context, filterString, type,
                CCSearchStatusManager.getInstance().getSearchFrom());
    }

    @Override
    public void gotoComplexSearchActivity(Context context, String filterString, String type,
                                          int from) {
        Intent intent = new Intent();
        intent.putExtra("filter", filterString);
        intent.putExtra("type", type);
        // The parent code is always 6 here, so the screen shows its back button, sends no entry
        // report and marks cancel reports as level "2".
        intent.putExtra("parent", 6);
        intent.putExtra("from", from);

        intent.setClass(context, ComplexSearchActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // that context has no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoWebSearchActivity(Context context, Intent intent) {
        // If the caller is already a WebSearchActivity, it reloads with the new intent instead of
        // stacking a second copy.
        if (context instanceof WebSearchActivity) {
            ((WebSearchActivity) context).refresh(intent);
        } else {
            // The caller's intent is changed in place: its target class is set and flags may be
            // added.
            intent.setClass(context, WebSearchActivity.class);
            // In this branch, only an Application context gets FLAG_ACTIVITY_NEW_TASK.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity) {
                AnimUtils.startActivityFromRightAnim((Activity) context);
            }
        }
    }
}
