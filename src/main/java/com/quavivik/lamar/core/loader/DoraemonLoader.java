/*
 * Resolves a bundle's local path through the Doraemon SDK rather than from a fixed asset layout. A
 * call installs a logging state listener, registers a hybrid resource keyed by the bundle name,
 * then asks the SDK to load it. When the SDK reports the prepared model, the package config's
 * "bundle" entry is joined to the model's base path, whose scheme is rewritten first. The result
 * goes to onLoadSuccess, or to onLoadFailed when no package config exists. Load time is measured
 * from the start of onLoad to this point.
 */
package com.quavivik.lamar.core.loader;

import android.content.Context;

import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitHybridAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitHybridPackageConfig;
import com.quavivik.doraemon.model.HJKitResource;

import java.util.Map;

import shared.BundleLoader;

/**
 * 朵拉蜜Loader，读取朵拉蜜SDK中的配置信息
 */
public class DoraemonLoader implements BundleLoader {
    private static final String CONFIG_BUNDLE_KEY = "bundle";

    @Override
    public void onLoad(Context context, final String bundleName, final Callback callback) {
        // Captured before any SDK call so the logged duration covers listener setup, registration
        // and loading.
        final long startTime = System.currentTimeMillis();
        // The listener is set on the SDK singleton, so each onLoad call replaces the listener set
        // by an earlier call.
        DoraemonSDK.getInstance().setOnDoraemonStateListener(new DoraemonSDK.OnDoraemonStateListener() {
            @Override
            public void onStateChanged(HJKitResource hjKitResource, int stateCode) {
                // Codes 1001 to 1008 are only logged under their labels; other codes are ignored,
                // and none of them changes the outcome passed to the callback.
                switch (stateCode) {
                    case 1001:
                        LogUtils.i("DOWNLOADING");
                        break;
                    case 1002:
                        LogUtils.i("DOWNLOADED");
                        break;
                    case 1003:
                        LogUtils.i("DOWNLOAD_FAILED");
                        break;
                    case 1004:
                        LogUtils.i("UNZIPPED");
                        break;
                    case 1005:
                        LogUtils.i("UNZIP_FAILED");
                        break;
                    case 1006:
                        LogUtils.i("VERIFIED");
                        break;
                    case 1007:
                        LogUtils.i("VERIFY_FAILED");
                        break;
                    case 1008:
                        LogUtils.i("FORCE_UPDATE_NEEDED");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void forceUpdateOnlineUrl(String url) {

            }
        });
        // Registering must come before loadResource, because both calls are passed this same
        // resource instance.
        final LamarResource resource = new LamarResource(bundleName);
        DoraemonSDK.getInstance().registerResource(context, resource);
        DoraemonSDK.getInstance().loadResource(context, resource, new DoraemonSDK.LoadResourceCallback() {
            @Override
            public <D extends BaseAssembledResourceModel> void onPreparedFinished(D d) {
                // The cast assumes the SDK returns the hybrid model for a HYBRID resource; any
                // other subtype would throw ClassCastException here.
                HJKitHybridAssembledResourceModel resourceModel = (HJKitHybridAssembledResourceModel) d;
                HJKitHybridPackageConfig packageConfig = resourceModel.getHJKitHybridPackageConfig();
                // packageConfig 可能为空，此时视为加载失败
                if (packageConfig == null) {
                    callback.onLoadFailed();
                    return;
                }
                Map<String, ?> entries = packageConfig.getEntries();
                String bundle = (String) entries.get(CONFIG_BUNDLE_KEY);
                String baseLocalPath = resourceModel.getBaseLocalPath();
                if (baseLocalPath.startsWith("asset://")) {
                    baseLocalPath = baseLocalPath.replace("asset://", "assets://");
                } else {
                    baseLocalPath = baseLocalPath.substring(baseLocalPath.indexOf("://") + 3);
                }
                // Plain concatenation with no separator added, so "/data/x/" plus "index.bundle"
                // gives "/data/x/index.bundle".
                baseLocalPath += bundle;
                final long endTime = System.currentTimeMillis();
                final long time = endTime - startTime;
                LogUtils.d("Lamar_Log", "DoraemonLoader = " + time);
                callback.onLoadSuccess(baseLocalPath);
            }
        });
    }

    /**
     * A HYBRID-typed SDK resource whose key is the bundle name.
     */
    private static class LamarResource extends HJKitResource {

        private DoraemonSDK.LoadResourceCallback callback;

        public LamarResource(String resourceKey) {
            super(resourceKey, HJKitResourceType.HYBRID);
        }

        public void setCallback(DoraemonSDK.LoadResourceCallback callback) {
            this.callback = callback;
        }

        public DoraemonSDK.LoadResourceCallback getCallback() {
            return callback;
        }
    }
}
