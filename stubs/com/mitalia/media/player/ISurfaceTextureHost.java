/*
 * Stand-in for the texture host of the maker's IJK player engine (com.mitalia.media.player, not
 * served). See AbstractMediaPlayer.
 */
package com.mitalia.media.player;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHost {

    void releaseSurfaceTexture(SurfaceTexture surfaceTexture);
}
