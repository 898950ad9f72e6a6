/*
 * Single-method callback that receives a Toast when a bad-token case is caught.
 */
package com.quavivik.ralnotor.common.utils.toast;

import android.widget.Toast;

public interface BadTokenListener {
    void onBadTokenCaught(Toast toast);
}
