/*
 * Drives one React screen: create shows loading, takes a ReactInstanceManager from the cache,
 * starts the module in the bound view, wires a LamarActivityDelegate and shows the content. The
 * host activity then forwards its callbacks here, and each one is passed to the delegate. Before
 * create runs there is no delegate, so these calls do nothing and the boolean ones return false.
 */
package com.quavivik.lamar.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.PermissionListener;
import com.quavivik.common.util.LogUtils;

import com.facebook.infer.annotation.Assertions;

import o.ModuleUtils;

public class LamarViewModel {

    private LamarViewBinder binder;

    private LamarConfigure configure;

    private ReactInstanceManager reactInstanceManager;

    private LamarActivityDelegate activityDelegate;

    private ActivityBridge bridge;

    /**
     * The host supplies its Activity and its default back action through this.
     */
    public interface ActivityBridge {

        Activity getActivity();

        void activityBackPressed();

    }

    /**
     * Package-private; a null binder, bridge or configure fails here at once.
     */
    LamarViewModel(LamarViewBinder binder, ActivityBridge bridge, LamarConfigure configure) {
        this.binder = Assertions.assertNotNull(binder, "the binder property has not been set with the builder of LamarViewModel");
        this.bridge = Assertions.assertNotNull(bridge, "the binder property has not been set with the builder of LamarViewModel");
        this.configure = Assertions.assertNotNull(configure, "the configure property has not been set with the builder of LamarViewModel");
    }

    public void create() {
        binder.showLoading();

        // Outside developer mode this may be null when no warmed manager is queued; the delegate
        // then ignores manager calls.
        reactInstanceManager = LamarInstanceCacheManager.getInstance().getReactInstanceManager(bridge.getActivity().getApplication(), configure);
        binder.startReactApplication(reactInstanceManager, configure);
        activityDelegate = new LamarActivityDelegate(configure.moduleName, reactInstanceManager, bridge);
        // The lifecycle listener is read once here, so one set on LamarSDK afterwards does not
        // reach this screen.
        activityDelegate.setLifecycle(LamarSDK.getInstance().getLifecycle());

        binder.showContent();
    }

    /**
     * 发送事件到Lamar
     */
    public void emit(String eventName, String params) {
        LogUtils.d(LamarConstants.LOG_TAG, "reactInstanceManager = " + reactInstanceManager);
        if (reactInstanceManager != null) {
            // Skipped when no manager was obtained.
            ModuleUtils.emit(reactInstanceManager.getCurrentReactContext(), eventName, params);
        }
    }

    public void showDevOptionsDialog() {
        if (reactInstanceManager != null) {
            reactInstanceManager.getDevSupportManager().showDevOptionsDialog();
        }
    }

    public LamarViewBinder getLamarViewBinder() {
        return binder;
    }

    public void onPause() {
        if (activityDelegate != null) {
            activityDelegate.onPause();
        }
    }

    public void onResume() {
        if (activityDelegate != null) {
            activityDelegate.onResume();
        }
    }

    public void onDestroy() {
        // The React view is unmounted before the delegate destroys the manager.
        binder.clear();
        if (activityDelegate != null) {
            activityDelegate.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityDelegate != null) {
            activityDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true whenever create has run, even when the delegate had no manager to take the
     * intent.
     */
    public boolean onNewIntent(Intent intent) {
        if (activityDelegate != null) {
            activityDelegate.onNewIntent(intent);
            return true;
        }
        return false;
    }


    public boolean onBackPressed() {
        if (activityDelegate != null) {
            activityDelegate.onBackPressed();
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(
            final String[] permissions,
            final int requestCode,
            PermissionListener listener) {
        // Before create, the request is dropped and the listener is never called.
        if (activityDelegate != null) {
            activityDelegate.requestPermissions(permissions, requestCode, listener);
        }
    }

    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        if (activityDelegate != null) {
            activityDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
