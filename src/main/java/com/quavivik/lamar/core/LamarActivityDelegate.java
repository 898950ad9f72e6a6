/*
 * Forwards a screen's lifecycle, result, intent, back and permission events to one
 * ReactInstanceManager, and reports resume, pause and destroy to an optional LamarLifecycle under
 * the module name. The activity is reached only through the ActivityBridge. After onDestroy the
 * manager is gone, and the calls that need it do nothing or return false.
 */
package com.quavivik.lamar.core;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

import shared.LamarLifecycle;

public class LamarActivityDelegate implements DefaultHardwareBackBtnHandler {

    private String moduleName;

    /**
     * Holds at most one pending permission callback; a newer request replaces it.
     */
    private PermissionListener permissionListener;

    private LamarLifecycle lifecycle;

    /**
     * May be null from the start; every use of it is guarded.
     */
    private ReactInstanceManager reactInstanceManager;

    private LamarViewModel.ActivityBridge bridge;

    public LamarActivityDelegate(String moduleName, ReactInstanceManager reactInstanceManager, LamarViewModel.ActivityBridge bridge) {
        this.moduleName = moduleName;
        this.reactInstanceManager = reactInstanceManager;
        this.bridge = bridge;
    }

    public void setLifecycle(LamarLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void onResume() {
        if (reactInstanceManager != null) {
            // Registers this delegate as the back handler React falls back to when it does not
            // consume a back press.
            reactInstanceManager.onHostResume(bridge.getActivity(), this);
        }
        if (lifecycle != null) {
            lifecycle.onLamarResume(moduleName);
        }
    }

    public void onPause() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(bridge.getActivity());
        }
        if (lifecycle != null) {
            lifecycle.onLamarPause(moduleName);
        }
    }

    public void onDestroy() {
        if (reactInstanceManager != null) {
            // Clearing the reference keeps later resume, pause and result calls away from the
            // destroyed instance.
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
        if (lifecycle != null) {
            lifecycle.onLamarDestroy(moduleName);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(bridge.getActivity(), requestCode, resultCode, data);
        }
    }

    public boolean onNewIntent(Intent intent) {
        if (reactInstanceManager != null) {
            reactInstanceManager.onNewIntent(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * True means React took the press; a press it does not handle comes back through
     * invokeDefaultOnBackPressed.
     */
    public boolean onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        // Stored before asking, so the result that arrives later can be routed to it.
        permissionListener = listener;
        bridge.getActivity().requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // The listener is kept until it reports that it consumed a result.
        if (permissionListener != null &&
                permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Hands the back press to the activity's own default handling.
        bridge.activityBackPressed();
    }

}
