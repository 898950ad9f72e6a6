package com.google.android.apps.muzei.render;

import android.content.Context;
import android.view.TextureView;

/**
 * Stand-in for Muzei's GLTextureView (a TextureView that runs its own GL thread), which no
 * registry serves: a plain TextureView whose surface the VR stand-in (com.asha.vrlib) hands to
 * the player; onStop detaches that listener.
 */
public class GLTextureView extends TextureView {

    public GLTextureView(Context context) {
        super(context);
    }

    /** Stops rendering into this view: its surface is no longer handed on. */
    public void onStop() {
        setSurfaceTextureListener(null);
    }
}
