/*
 * Registers three scheme handlers, each keyed by a path from WeikeSchemeConfig, that turn a URI
 * into navigation through the CCWeikeRouter obtained from BridgeServiceManager. The two
 * id-carrying paths read one query value, strip every slash, parse it as a long and open the
 * course or lesson page. A missing, empty or unparsable value shows a toast and returns false. The
 * create-list path reads no parameters. None of the handlers look at fromUser.
 */
package com.quavivik.ralnotor.weike.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCWeikeRouter;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;
import com.quavivik.ralnotor.weike.R;

import java.util.Arrays;
import java.util.List;

/**
 * @Description: 公开课scheme跳转
 */
public class WeikeSchemeDelegate extends OnSchemeDelegate {

    @Override
    public List<SchemeSpec> getSchemeSpecList() {

        // Arrays.asList gives a fixed-size list, so callers can read these specs but not add or
        // remove any.
        return Arrays.asList(
                new SchemeSpec(WeikeSchemeConfig.PATH_WEIKE, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean fromUser) {
                        String courseIdStr = SchemeUtils.getSchemeValueFromUri(uri, WeikeSchemeConfig.QUERY_COURSE_ID);
                        if (!TextUtils.isEmpty(courseIdStr)) {
                            // Removes every slash, not only a trailing one: "123/" becomes "123"
                            // and "1/2" becomes "12".
                            courseIdStr = courseIdStr.replace("/", "");
                        }
                        // Checked again after stripping, because a value of only slashes, such as
                        // "/", becomes empty here and fails like a missing parameter.
                        if (TextUtils.isEmpty(courseIdStr)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        try {
                            // parseLong throws NumberFormatException for non-digit text such as
                            // "12a" or for values beyond the long range, and that case is caught
                            // below with the same toast.
                            long courseId = Long.parseLong(courseIdStr);
                            CCWeikeRouter ccWeikeRouter = BridgeServiceManager.getInstance().getService(CCWeikeRouter.class);
                            if (null != ccWeikeRouter) {
                                ccWeikeRouter.gotoWeikeInfoForStudentActivity(context, courseId);
                            }
                            // Returns true even when the router service is absent, so the URI
                            // counts as handled although no page opens.
                            return true;
                        } catch (NumberFormatException e) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            return false;
                        }
                    }
                }),
                new SchemeSpec(WeikeSchemeConfig.PATH_WEIKE_CARD, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean fromUser) {
                        // Same steps as the course handler, but the lesson id goes to the study
                        // card page.
                        String lessonIdStr = SchemeUtils.getSchemeValueFromUri(uri, WeikeSchemeConfig.QUERY_LESSON_ID);
                        if (!TextUtils.isEmpty(lessonIdStr)) {
                            lessonIdStr = lessonIdStr.replace("/", "");
                        }
                        if (TextUtils.isEmpty(lessonIdStr)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        try {
                            long lessonId = Long.parseLong(lessonIdStr);
                            CCWeikeRouter ccWeikeRouter = BridgeServiceManager.getInstance().getService(CCWeikeRouter.class);
                            if (null != ccWeikeRouter) {
                                ccWeikeRouter.gotoWeikeStudyCardActivity(context, lessonId);
                            }
                            return true;
                        } catch (NumberFormatException e) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            return false;
                        }
                    }
                }),
                new SchemeSpec(WeikeSchemeConfig.PATH_WEIKE_CREATE_LIST, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean fromUser) {
                        // Needs no query value, so the only outcome is opening the list when the
                        // router exists; it always returns true.
                        CCWeikeRouter ccWeikeRouter = BridgeServiceManager.getInstance().getService(CCWeikeRouter.class);
                        if (null != ccWeikeRouter) {
                            ccWeikeRouter.gotoMyWeikeListActivity(context);
                        }
                        return true;
                    }
                })
        );
    }
}
