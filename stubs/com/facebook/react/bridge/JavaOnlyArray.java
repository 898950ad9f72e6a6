/*
 * Stand-in for React Native (com.facebook.react:react-native), the JS engine host that Lamar runs
 * its screens in: Maven serves only a version too old for this code, and the engine runs no JS
 * off a device. The members that Lamar calls: an instance builds its packages' native modules in
 * a context that Lamar's code can call; no bundle is loaded and no JS runs, so events for the JS
 * side go nowhere.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * An array for JS made and read on the Java side.
 */
public class JavaOnlyArray implements WritableArray {

    private final List<Object> mValues = new ArrayList<>();

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public void pushMap(WritableMap map) {
        mValues.add(map);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
