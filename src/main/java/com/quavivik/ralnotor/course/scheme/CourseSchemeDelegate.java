/*
 * Registers two URI handlers, one for the course detail path and one for the course study path.
 * Each handler reads courseId from the URI, strips slashes and parses it as a long. For a positive
 * id it fetches the course router from the bridge service registry and opens the matching screen;
 * the detail handler also passes open_type as an int when present. A handler returns true once
 * parsing succeeds. When the id is absent or not numeric, it shows a missing-parameter toast and
 * returns false.
 */
package com.quavivik.ralnotor.course.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCourseRouter;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;

import java.util.Arrays;
import java.util.List;

public class CourseSchemeDelegate extends OnSchemeDelegate {

    @Override
    public List<SchemeSpec> getSchemeSpecList() {
        return Arrays.asList(
                new SchemeSpec(CourseSchemeConfig.PATH_COURSE_DETAIL, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean selfKeepData) {
                        String courseId = SchemeUtils.getSchemeValueFromUri(uri, CourseSchemeConfig.QUERY_COURSE_ID);
                        String openType = SchemeUtils.getSchemeValueFromUri(uri, CourseSchemeConfig.QUERY_COURSE_OPEN_TYPE);

                        /**
                         * scheme 中可能会携带 '/' 符号，需要去除
                         */
                        if (!TextUtils.isEmpty(courseId)) {
                            // For example, "123/" becomes "123".
                            courseId = courseId.replace("/", "");
                        }

                        // Checked again because stripping can empty the value, as with an id of
                        // "/".
                        if (!TextUtils.isEmpty(courseId)) {

                            try {

                                // A non-numeric id such as "abc" throws NumberFormatException,
                                // which the catch below turns into a toast and false.
                                long topic = Long.parseLong(courseId);
                                // A zero or negative id opens nothing, yet the handler still
                                // reports true.
                                if (topic > 0) {
                                    CCCourseRouter courseRouter = BridgeServiceManager.getInstance().getService(CCCourseRouter.class);
                                    // If no router is registered, nothing opens, but the result is
                                    // still true.
                                    if (courseRouter != null) {
                                        if (!TextUtils.isEmpty(openType)) {
                                            // A non-numeric open_type also throws here after the
                                            // id has parsed, so no screen opens and the handler
                                            // returns false.
                                            courseRouter.gotoCourseDetailActivity(context, topic, Integer.parseInt(openType));
                                        } else {
                                            courseRouter.gotoCourseDetailActivity(context, topic);
                                        }
                                    }
                                }

                                return true;
                            } catch (NumberFormatException e) {
                                ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        }

                        // Reached only when the id is missing, empty after stripping, or
                        // unparsable.
                        return false;
                    }
                }),
                new SchemeSpec(CourseSchemeConfig.PATH_COURSE_STUDY, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean selfKeepData) {
                        // Same flow as the detail handler, without open_type.
                        String courseId = SchemeUtils.getSchemeValueFromUri(uri, CourseSchemeConfig.QUERY_COURSE_ID);

                        if (!TextUtils.isEmpty(courseId)) {
                            courseId = courseId.replace("/", "");
                        }

                        if (!TextUtils.isEmpty(courseId)) {

                            try {

                                // Any parse failure reaches the catch below and returns false.
                                long topic = Long.parseLong(courseId);
                                if (topic > 0) {
                                    CCCourseRouter courseRouter = BridgeServiceManager.getInstance().getService(CCCourseRouter.class);
                                    if (courseRouter != null) {
                                        courseRouter.gotoCourseStudyActivity(context, topic);
                                    }
                                }

                                // Returned even when the id is not positive or no router exists.
                                return true;
                            } catch (NumberFormatException e) {
                                ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        }

                        return false;
                    }
                })
        );
    }
}
