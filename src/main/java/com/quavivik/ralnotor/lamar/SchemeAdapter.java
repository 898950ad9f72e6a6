package com.quavivik.ralnotor.lamar;

import android.content.Context;
import android.net.Uri;

import com.quavivik.ralnotor.module.scheme.SchemeAction;
import com.quavivik.ralnotor.module.scheme.SchemeActionCommonCallback;
import com.quavivik.lamar.scheme.SchemeModule;

/**
 * Lamar 提供SDK路由适配器
 */
public class SchemeAdapter implements SchemeModule.if_ {

    @Override
    public void openScheme(Context context, String uriStr) {
        // Created for each call with that caller's context, so no earlier context is kept.
        SchemeAction schemeAction = new SchemeAction(new SchemeActionCommonCallback(context));

        // A null uriStr makes Uri.parse throw.
        Uri uri = Uri.parse(uriStr);
        schemeAction.gotoTarget(uri, null);
    }
}
