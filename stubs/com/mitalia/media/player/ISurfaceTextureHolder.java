/*
 * Stand-in for the texture holder of the maker's IJK player engine (com.mitalia.media.player, not
 * served). See AbstractMediaPlayer.
 */
package com.mitalia.media.player;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHolder {

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    SurfaceTexture getSurfaceTexture();

    void setSurfaceTextureHost(ISurfaceTextureHost surfaceTextureHost);
}
