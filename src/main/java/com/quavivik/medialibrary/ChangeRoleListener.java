/*
 * This callback is passed to IMedia's start and stop local media methods and is invoked when they
 * succeed.
 */
package com.quavivik.medialibrary;

public interface ChangeRoleListener {
    public void onSuccess();
}
