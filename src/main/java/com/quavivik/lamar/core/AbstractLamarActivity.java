/*
 * Ties an Android activity to a view model that LamarSDK creates from the configure a subclass
 * returns, and shows that view model's LamarView as the whole content. The configure must be built
 * in onCreate before anything else works. When createConfigure returns null, the activity finishes
 * and the view model field stays null, which is why each forwarded callback checks it first. Back,
 * new-intent and volume-key events go to the view model first and fall back to platform behaviour
 * only when it does not handle them.
 */
package com.quavivik.lamar.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import o.Logger;

/**
 * Base activity that hosts a Lamar screen (its LamarViewModel). Subclasses only supply the
 * configuration; lifecycle, back, key, result and permission events are forwarded to the view
 * model.
 */
public abstract class AbstractLamarActivity extends Activity implements LamarViewModel.ActivityBridge, PermissionAwareActivity {

    /**
     * Set once in onCreate; onKeyDown reads its developerSupport flag.
     */
    private LamarConfigure lamarConfigure;

    private LamarViewModel lamarController;

    /**
     * Hook called once per onCreate; returning null closes the activity right away.
     */
    public abstract LamarConfigure createConfigure();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log("Lamar_Log", "onCreate start = " + System.currentTimeMillis());

        lamarConfigure = createConfigure();

        if (lamarConfigure == null) {
            Logger.logError("You should set configure of lamar");
            finish();
            return;
        }

        lamarController = LamarSDK.getInstance().createLamarViewModel(this, this, lamarConfigure);

        // create runs before the view binder is asked for its LamarView, so the view is read only
        // from a view model that has already been set up.
        lamarController.create();

        // activity中直接创建ReactView接入
        LamarView lamarView = lamarController.getLamarViewBinder().getLamarView();
        setContentView(lamarView);

        Logger.log("Lamar_Log", "onCreate end = " + System.currentTimeMillis());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void activityBackPressed() {
        // Calls the platform back handling directly and skips this class's onBackPressed, so the
        // view model can request a default back without being routed into its own handler again.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (lamarController != null) {
            lamarController.onPause();
        }

        Logger.log("Lamar_Log", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (lamarController != null) {
            lamarController.onResume();
        }

        Logger.log("Lamar_Log", "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (lamarController != null) {
            lamarController.onDestroy();
        }


        Logger.log("Lamar_Log", "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is not called, so results are delivered only to the view model.
        if (lamarController != null) {
            lamarController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        boolean handled = false;
        if (lamarController != null) {
            handled = lamarController.onNewIntent(intent);
        }

        // Platform handling runs only when the view model returns false or was never created.
        if (!handled) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {

        boolean handled = false;
        if (lamarController != null) {
            handled = lamarController.onBackPressed();
        }

        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys open the developer menu of a screen in developer mode; otherwise they keep
        // their system behaviour.
        if (lamarConfigure.developerSupport
                && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {

            if (lamarController != null) {
                lamarController.showDevOptionsDialog();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (lamarController != null) {
            lamarController.requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (lamarController != null) {
            lamarController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
