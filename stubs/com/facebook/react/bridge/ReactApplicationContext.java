/*
 * Stand-in for React Native (com.facebook.react:react-native), the JS engine host that Lamar runs
 * its screens in: Maven serves only a version too old for this code, and the engine runs no JS
 * off a device. The members that Lamar calls: an instance builds its packages' native modules in
 * a context that Lamar's code can call; no bundle is loaded and no JS runs, so events for the JS
 * side go nowhere.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
