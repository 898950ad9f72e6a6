/*
 * Maps five in-app scheme paths to handlers that open group-space screens: post detail, reply
 * detail, assignment management, assignment detail and assignment reply. Each handler reads its
 * query values through SchemeUtils using the parameter names in GroupSpaceSchemeConfig and removes
 * every "/" from them. If a required value is missing or a type cannot be parsed, it shows the
 * shared "parameter lost" toast and returns false. Otherwise it looks up CCGroupZoneRouter from
 * BridgeServiceManager and calls the matching goto method. The handlers keep no state between
 * calls.
 */
package com.quavivik.ralnotor.group.space.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Scheme分发列表
 *
 */
public class GroupSpaceSchemeDelegate extends OnSchemeDelegate {

    @Override
    public List<SchemeSpec> getSchemeSpecList() {
        // Only postId is required here. The submit-assignment source tag is set on the router
        // before gotoDetailActivity is called.
        SchemeSpec postDetailSpec = new SchemeSpec(GroupSpaceSchemeConfig.PATH_POST_DETAIL, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean isExt) {
                String postId = SchemeUtils.getSchemeValueFromUri(uri, GroupSpaceSchemeConfig.PARAMS_POST_ID);
                if (!TextUtils.isEmpty(postId)) {
                    // replace removes every slash, not only a trailing one: "123/" becomes "123"
                    // and "1/2" becomes "12". The emptiness check after it is separate because a
                    // value of "/" turns into "".
                    postId = postId.replace("/", "");
                }
                if (TextUtils.isEmpty(postId)) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // If no router service is registered, nothing opens but the handler still returns
                // true. Only missing or invalid parameters produce false.
                CCGroupZoneRouter tmpService = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
                if (tmpService != null) {
                    // The match is on the exact simple class name. Any other context, including a
                    // subclass with a different name, gets "space".
                    if ("GroupComponentActivity".equals(context.getClass().getSimpleName())) {
                        tmpService.setSubmitAssignmentSource("group_message");
                    } else if ("StudyActivity".equals(context.getClass().getSimpleName())) {
                        tmpService.setSubmitAssignmentSource("system_message");
                    } else {
                        tmpService.setSubmitAssignmentSource("space");
                    }
                    tmpService.gotoDetailActivity(context, postId, -1);
                }
                return true;
            }
        });
        // Both postId and replyId must be non-empty after stripping slashes. If either is empty,
        // the toast is shown and no navigation happens.
        SchemeSpec replyDetailSpec = new SchemeSpec(GroupSpaceSchemeConfig.PATH_REPLY_DETAIL, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean isExt) {
                String postId = SchemeUtils.getSchemeValueFromUri(uri, GroupSpaceSchemeConfig.PARAMS_POST_ID);
                String replyId = SchemeUtils.getSchemeValueFromUri(uri, GroupSpaceSchemeConfig.PARAMS_REPLY_ID);
                if (!TextUtils.isEmpty(postId)) {
                    postId = postId.replace("/", "");
                }
                if (!TextUtils.isEmpty(replyId)) {
                    replyId = replyId.replace("/", "");
                }
                if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(replyId)) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }
                CCGroupZoneRouter tmpService = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
                if (tmpService != null) {
                    tmpService.gotoReplyDetailActivity(context, postId, replyId);
                }
                return true;
            }
        });
        // This path reads no parameters. It returns true whether or not the router is available.
        SchemeSpec assignmentManageSpec = new SchemeSpec(GroupSpaceSchemeConfig.PATH_ASSIGNMENT_MANAGE, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean isExt) {
                CCGroupZoneRouter tmpService = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
                if (tmpService != null) {
                    tmpService.gotoAssignmentManageActivity(context);
                }
                return true;
            }
        });
        SchemeSpec assignmentDetailSpec = new SchemeSpec(GroupSpaceSchemeConfig.PATH_ASSIGNMENT, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean isExt) {
                String postId = SchemeUtils.getSchemeValueFromUri(uri, GroupSpaceSchemeConfig.PARAMS_POST_ID);
                if (!TextUtils.isEmpty(postId)) {
                    postId = postId.replace("/", "");
                }
                if (TextUtils.isEmpty(postId)) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Type defaults to 2 when the parameter is absent. Traces: "type=3/" becomes 3 and
                // returns false; "type=abc" throws NumberFormatException and shows the toast; no
                // type gives 2 and opens the assignment post detail; "type=5" opens nothing and
                // still returns true.
                int postType = 2;
                String typeStr = SchemeUtils.getSchemeValueFromUri(uri, GroupSpaceSchemeConfig.PARAMS_POST_TYPE);
                if (!TextUtils.isEmpty(typeStr)) {
                    typeStr = typeStr.replace("/", "");
                }
                if (!TextUtils.isEmpty(typeStr)) {
                    try {
                        postType = Integer.valueOf(typeStr);
                    } catch (NumberFormatException e) {
                        ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                // The source tag is set before the type check. It is therefore set even when type
                // 3 or 4 then returns false.
                CCGroupZoneRouter tmpService = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
                if (tmpService != null) {
                    if ("GroupComponentActivity".equals(context.getClass().getSimpleName())) {
                        tmpService.setSubmitAssignmentSource("group_message");
                    } else if ("StudyActivity".equals(context.getClass().getSimpleName())) {
                        tmpService.setSubmitAssignmentSource("system_message");
                    } else {
                        tmpService.setSubmitAssignmentSource("space");
                    }
                    if (postType == 2) {
                        tmpService.gotoAssignmentPostDetailActivity(context, postId);
                    } else if (postType == 3 || postType == 4) {
                        // 这两种类型不在此处理
                        return false;
                    }
                }
                return true;
            }
        });

        // Parsing is the same as for the assignment path, with both ids required. No source tag is
        // set, and the reply screen is opened with a false flag.
        SchemeSpec assignmentReplySpec = new SchemeSpec(GroupSpaceSchemeConfig.PATH_ASSIGNMENT_REPLY, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean isExt) {
                String postId = SchemeUtils.getSchemeValueFromUri(uri, GroupSpaceSchemeConfig.PARAMS_POST_ID);
                String replyId = SchemeUtils.getSchemeValueFromUri(uri, GroupSpaceSchemeConfig.PARAMS_REPLY_ID);
                if (!TextUtils.isEmpty(postId)) {
                    postId = postId.replace("/", "");
                }
                if (!TextUtils.isEmpty(replyId)) {
                    replyId = replyId.replace("/", "");
                }
                if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(replyId)) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The default and the parse-failure handling match the assignment handler above.
                // Only type 2 navigates.
                int postType = 2;
                String typeStr = SchemeUtils.getSchemeValueFromUri(uri, GroupSpaceSchemeConfig.PARAMS_POST_TYPE);
                if (!TextUtils.isEmpty(typeStr)) {
                    typeStr = typeStr.replace("/", "");
                }
                if (!TextUtils.isEmpty(typeStr)) {
                    try {
                        postType = Integer.valueOf(typeStr);
                    } catch (NumberFormatException e) {
                        ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                CCGroupZoneRouter tmpService = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
                if (tmpService != null) {
                    if (postType == 2) {
                        tmpService.gotoShortAnwerReplyDetailActivity(context, postId, replyId, false);
                    } else if (postType == 3 || postType == 4) {
                        // 这两种类型不在此处理
                        return false;
                    }
                }
                return true;
            }
        });

        // Arrays.asList returns a fixed-size list backed by the array. Callers can read it but
        // cannot add or remove specs.
        return Arrays.asList(postDetailSpec, replyDetailSpec, assignmentManageSpec, assignmentDetailSpec, assignmentReplySpec);
    }
}
