/*
 * Exposes a React Native module named LamarShare whose share call reads five text fields from a
 * script-side map, hands them with the current activity to a pluggable ShareAdapter, and settles
 * the given Promise from the adapter's callback. The promise resolves with a map holding the
 * platform name on onSuccess, and rejects on onStatus, on a missing activity or on a missing
 * adapter. destroy releases the adapter and clears the field.
 */
package com.quavivik.lamar.share;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.quavivik.lamar.core.module.LamarModule;

import o.Logger;
import o.ModuleAdapter;

public class ShareModule extends LamarModule {

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void destroy() {
        if (shareAdapter != null) {
            shareAdapter.release();
        }
        shareAdapter = null;
    }

    /**
     * Hooks the adapter calls when a share attempt ends; both settle the same promise from share,
     * one by resolving and one by rejecting.
     */
    public interface ShareCallback {
        void onSuccess(String method);

        void onStatus(String platform, String des);
    }

    public interface ShareAdapter extends ModuleAdapter {
        void shareContent(Context context, String tittle, String shareTittle, String shareMessage, String contentUrl, String imageUrl,
                ShareCallback shareCallback);
    }

    ShareAdapter shareAdapter;

    public void setShareAdapter(ShareAdapter shareAdapter) {
        this.shareAdapter = shareAdapter;
    }


    @Override
    public String getName() {
        return "LamarShare";
    }

    @ReactMethod
    public void share(ReadableMap params, final Promise promise) {
        String tittle = params.getString("title");
        String shareTittle = params.getString("shareTitle");
        String shareMessage = params.getString("shareMessage");
        String contentUrl = params.getString("contentUrl");
        String imageUrl = params.getString("imageUrl");
        // The activity is checked before the adapter, so a missing activity is reported as
        // no_activity even when no adapter is set either.
        if (getCurrentActivity() == null) {
            Logger.logError("getCurrentActivity() == null");
            promise.reject("no_activity", "getCurrentActivity() == null");
            return;
        }

        if (shareAdapter != null) {
            shareAdapter.shareContent(getCurrentActivity(), tittle, shareTittle, shareMessage, contentUrl, imageUrl, new ShareCallback() {
                @Override
                public void onSuccess(String method) {
                    WritableMap result = Arguments.createMap();
                    // String.valueOf turns a null method into the text "null" instead of a null
                    // entry in the result map.
                    result.putString("platform", String.valueOf(method));
                    promise.resolve(result);
                }

                @Override
                public void onStatus(String platform, String des) {
                    // Only the platform goes into the rejection message; des is not passed on to
                    // the script side.
                    promise.reject("status", String.valueOf(platform));
                }
            });
        } else {
            promise.reject("no_adapter", "shareAdapter == null");
        }
    }
}
