/*
 * Stand-in for React Native (com.facebook.react:react-native), the JS engine host that Lamar runs
 * its screens in: Maven serves only a version too old for this code, and the engine runs no JS
 * off a device. The members that Lamar calls: an instance builds its packages' native modules in
 * a context that Lamar's code can call; no bundle is loaded and no JS runs, so events for the JS
 * side go nowhere.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The view a JS application draws into; with no JS it stays empty.
 */
public class ReactRootView extends FrameLayout {

    private ReactInstanceManager mReactInstanceManager;
    private String mModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle launchOptions) {
        mReactInstanceManager = reactInstanceManager;
        mModuleName = moduleName;
    }

    public void unmountReactApplication() {
        mReactInstanceManager = null;
        mModuleName = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public String getJSModuleName() {
        return mModuleName;
    }
}
