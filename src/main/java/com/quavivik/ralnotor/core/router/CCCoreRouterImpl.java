/*
 * Opens the photo viewer screen. It builds an explicit Intent carrying the current image URL, the
 * full URL list and a download flag, then starts it. When the caller is an Activity, it adds a
 * slide-in-from-right animation. The three-argument overload always passes true for
 * supportDownload.
 */
package com.quavivik.ralnotor.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.core.activity.PhotoViewActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

import java.util.ArrayList;

public class CCCoreRouterImpl implements CCCoreRouter {

    /**
     * 目的路由
     */
    @Override
    public void gotoPhotoViewActivity(Context context, String imgUrl, ArrayList<String> imgUrlArray) {
        // Delegates with download enabled, so callers that never chose a value get the download
        // option.
        gotoPhotoViewActivity(context, imgUrl, imgUrlArray, true);
    }

    @Override
    public void gotoPhotoViewActivity(Context context, String imgUrl, ArrayList<String> imgUrlArray, boolean supportDownload) {
        Intent intent = new Intent();
        intent.setClass(context, PhotoViewActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        intent.putStringArrayListExtra("imgUrlArray", imgUrlArray);
        intent.putExtra("supportDownload", supportDownload);

        if (context != null) {
            context.startActivity(intent);
        }

        // A non-Activity context, such as the Application, starts the screen with no animation.
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

}
