/*
 * Maps two scheme paths, group edit and group intro, to handlers that read the groupId query
 * value, check that it parses as an int, and then open a screen through the CCGroupRouter service
 * looked up from BridgeServiceManager. Validation happens in each handler, so a bad id produces a
 * toast and a false result before any router lookup. The private goto methods parse the id again
 * and navigate only when the router is registered and the context is an Activity.
 */
package com.quavivik.ralnotor.group.scheme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;

import java.util.Arrays;
import java.util.List;

public class CCGroupSchemeDelegate extends OnSchemeDelegate {
    @Override
    public List<SchemeSpec> getSchemeSpecList() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove specs from it.
        return Arrays.asList(
                new SchemeSpec(CCGroupSchemeConfig.PATH_GROUP_EDIT, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean needLogin) {
                        String groupId = SchemeUtils.getSchemeValueFromUri(uri, CCGroupSchemeConfig.QUERY_GROUP_ID);
                        // A missing, empty or non-int groupId shows a toast and returns false, so the
                        // scheme counts as unhandled.
                        if (TextUtils.isEmpty(groupId) || !isIntGroupId(groupId)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // Returns true even if navigation then does nothing, for example with a
                        // non-Activity context.
                        gotoGroupEditActivity(context, groupId);
                        return true;
                    }
                }),
                new SchemeSpec(CCGroupSchemeConfig.PATH_INTRO, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean needLogin) {
                        String groupId = SchemeUtils.getSchemeValueFromUri(uri, CCGroupSchemeConfig.QUERY_GROUP_ID);
                        // Same validation as the edit handler: a missing or non-int groupId shows
                        // the toast and reports the scheme as unhandled.
                        if (TextUtils.isEmpty(groupId) || !isIntGroupId(groupId)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        gotoIntroActivity(context, groupId);
                        return true;
                    }
                })
        );
    }

    /**
     * Opens the group material web screen with the parsed id, and does nothing when the router
     * service is not registered or the context is not an Activity.
     */
    private void gotoIntroActivity(Context context, String groupId) {
        CCGroupRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (ccGroupRouter != null && context instanceof Activity) {
            try {
                // The id is parsed again because only the String is passed in; after isIntGroupId
                // has accepted it, this parse normally succeeds.
                int tGroupId = Integer.parseInt(groupId);
                ccGroupRouter.gotoGroupMaterialWebActivity(context, tGroupId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void gotoGroupEditActivity(Context context, String groupId) {
        CCGroupRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (ccGroupRouter != null && context instanceof Activity) {
            try {
                int tGroupId = Integer.parseInt(groupId);
                // The cast is backed by the instanceof check above, and 0 is passed as the request
                // code for the result.
                ccGroupRouter.gotoGroupInfoEditActivityForResult((Activity) context, tGroupId, 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts whatever Integer.parseInt accepts, for example "-5" or "+12", and rejects decimals
     * such as "1.0" and out-of-range values such as "2147483648".
     */
    private static boolean isIntGroupId(String groupId) {
        try {
            Integer.parseInt(groupId);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
