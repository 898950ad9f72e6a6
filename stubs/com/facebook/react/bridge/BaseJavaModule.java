/*
 * Stand-in for React Native (com.facebook.react:react-native), the JS engine host that Lamar runs
 * its screens in: Maven serves only a version too old for this code, and the engine runs no JS
 * off a device. The members that Lamar calls: an instance builds its packages' native modules in
 * a context that Lamar's code can call; no bundle is loaded and no JS runs, so events for the JS
 * side go nowhere.
 */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {

    /**
     * The constants the module gives JS; none unless it says.
     */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
