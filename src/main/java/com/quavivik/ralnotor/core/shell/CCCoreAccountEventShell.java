/*
 * Callback interface that receives a Context when the user logs in or logs out.
 */
package com.quavivik.ralnotor.core.shell;

import android.content.Context;

public interface CCCoreAccountEventShell {
    void onLoginEvent(Context context);

    void onLogoutEvent(Context context);
}
