/*
 * Registers one handler for the rating-detail path. It reads the video id and rating user id from
 * the link's query, strips slashes, and opens the detail screen through the router fetched from
 * the bridge service manager, using business type 0. It returns false when either value is missing
 * and true otherwise, even if no router is registered.
 */
package com.quavivik.ralnotor.evaluate.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCEvaluateRouter;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 评论 scheme delegate
 *
 */
public class CCEvaluateSchemeDelegate extends OnSchemeDelegate {

    @Override
    public List<SchemeSpec> getSchemeSpecList() {
        return Arrays.asList(
                // 评论详情
                new SchemeSpec(CCEvaluateSchemeConfig.PATH_RATING_DETAIL, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean fromScheme) {
                        String videoId = SchemeUtils.getSchemeValueFromUri(uri, CCEvaluateSchemeConfig.QUERY_VIDEO_ID);
                        String ratingUserId = SchemeUtils.getSchemeValueFromUri(uri, CCEvaluateSchemeConfig
                                .QUERY_RATING_USER_ID);
                        // Slashes are removed only when both values are non-empty; for example,
                        // videoId "123/" with ratingUserId "45" becomes "123" and "45".
                        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(ratingUserId)) {
                            videoId = videoId.replace("/", "");
                            ratingUserId = ratingUserId.replace("/", "");
                        }
                        // Checked again after stripping, because a value made only of slashes,
                        // such as "/", becomes empty and the link is then rejected.
                        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(ratingUserId)) {
                            return false;
                        }
                        CCEvaluateRouter router = BridgeServiceManager.getInstance().getService(CCEvaluateRouter
                                .class);
                        if (router != null) {
                            router.gotoEvaluateDetailActivity(context, 0, videoId, ratingUserId);
                        }
                        return true;
                    }
                })
        );
    }
}
