/*
 * Maps three scheme paths to handlers that read a user id from the URI, strip any slashes from it,
 * and open either the user's home page or the more-info page through the personal router service.
 * Each handler shows a toast and returns false when the id is missing or empty. The two private
 * goto helpers parse the id as an int, then show a toast and return false when parsing fails.
 */
package com.quavivik.ralnotor.personal.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 个人scheme跳转
 */
public class CCPersonalSchemeDelegate extends OnSchemeDelegate {

    @Override
    public List<SchemeSpec> getSchemeSpecList() {
        // The card and page entries behave the same way: both read the id query key and open the
        // home page. Only the more-info entry reads the userId key.
        return Arrays.asList(
        //个人首页
        new SchemeSpec(CCPersonalSchemeConfig.PATH_CARD, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean isFinishCurrent) {
                        // Slashes are removed after reading, so an id of 123/ becomes 123. An id
                        // made only of slashes becomes empty and falls into the missing-parameter
                        // check below.
                        String userId = SchemeUtils.getSchemeValueFromUri(uri, "id");
                        if (!TextUtils.isEmpty(userId)) {
                            userId = userId.replace("/", "");
                        }
                        // The value is checked again after stripping because it can become empty
                        // here. A missing or empty id gives a toast and false without routing.
                        if (TextUtils.isEmpty(userId)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        return gotoUserHomePage(context, userId);
                    }
                }),

                new SchemeSpec(CCPersonalSchemeConfig.PATH_PAGE, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean isFinishCurrent) {
                        String userId = SchemeUtils.getSchemeValueFromUri(uri, "id");
                        if (!TextUtils.isEmpty(userId)) {
                            userId = userId.replace("/", "");
                        }
                        if (TextUtils.isEmpty(userId)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        return gotoUserHomePage(context, userId);
                    }
                }),

                //个人详情
                new SchemeSpec(CCPersonalSchemeConfig.PATH_USER_MORE, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean isFinishCurrent) {
                        // This entry reads the QUERY_USER_ID key instead of the id key that the
                        // other two entries use.
                        String userId = SchemeUtils.getSchemeValueFromUri(uri, CCPersonalSchemeConfig.QUERY_USER_ID);
                        if (!TextUtils.isEmpty(userId)) {
                            userId = userId.replace("/", "");
                        }
                        if (TextUtils.isEmpty(userId)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        return gotoMoreActivity(context, userId);
                    }
                }));
    }

    /**
     * 跳转至用户主页
     */
    private boolean gotoUserHomePage(Context context, String userId) {
        try {
            // Integer.valueOf rejects ids that are not numbers, such as 12a, and values outside
            // int range. Both cases land in the catch block and return false.
            int homepageId = Integer.valueOf(userId);
            CCPersonalRouter personalModule = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
            // When the router service is not registered nothing opens, but the method still
            // returns true because the id was valid.
            if (null != personalModule) {
                personalModule.gotoHomepage(context, homepageId, -1);
            }
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_error), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 跳转至更多信息页
     */
    private boolean gotoMoreActivity(Context context, String userId) {
        try {
            // This uses the same parsing and service lookup as gotoUserHomePage but routes to the
            // more-info page.
            int homepageId = Integer.valueOf(userId);
            CCPersonalRouter personalModule = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
            if (null != personalModule) {
                personalModule.gotoUserInfoMoreActivity(context, homepageId, 0);
            }
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_error), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
