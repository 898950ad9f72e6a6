package com.quavivik.framework.env;

/** Told by RunTimeManager when the environment of an app (by package name) has changed. */
public interface OnEnvironmentChangedListener {

    void onEnvironmentChanged(String packageName, HJEnvironment environment);
}
