/*
 * Supplies handlers for two in-app link paths, webv and action. The webv handler reads the title
 * and url query values and opens a web page. The action handler reads a nested link from the
 * scheme query value and hands it back to the scheme SDK to process. When its required value is
 * empty, each handler shows a short missing-parameter toast and returns false. Each returns true
 * once it has dispatched.
 */
package com.quavivik.ralnotor.core.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.R;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;

import java.util.Arrays;
import java.util.List;

public class CCCoreSchemeDelegate extends OnSchemeDelegate {
    @Override
    public List<SchemeSpec> getSchemeSpecList() {
        // Arrays.asList returns a fixed-size list, so callers cannot add specs to it or remove
        // specs from it.
        return Arrays.asList(
                new SchemeSpec(CCoreSchemeConfig.PATH_WEBV, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean isSelfSchema) {
                        String title = SchemeUtils.getSchemeValueFromUri(uri, "title");
                        String url = SchemeUtils.getSchemeValueFromUri(uri, "url");
                        // Only url is required; an empty or absent title is passed through as is.
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        CCSchemeSDK.getInstance().openWebActivity(context, title, url);
                        return true;
                    }
                }),
                new SchemeSpec(CCoreSchemeConfig.PATH_ACTION, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean isSelfSchema) {
                        String schemeUri = SchemeUtils.getSchemeValueFromUri(uri, CCoreSchemeConfig.QUERY_SCHEME);
                        if (TextUtils.isEmpty(schemeUri)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // The extracted link is routed again through processLink instead of being
                        // opened directly, so one link can trigger another.
                        CCSchemeSDK.getInstance().processLink(context, schemeUri);
                        return true;
                    }
                })
        );
    }
}
