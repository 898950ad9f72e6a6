package com.quavivik.ocs.playv5.media;

import android.view.View;

/**
 * A view the video is drawn in (a SurfaceView or a TextureView), sized to the video by its aspect
 * ratio mode: 0 fit inside the parent, 1 fill the parent (cropping), 2 the video's own size,
 * 3 the parent's size, 4 16:9 inside the parent, 5 4:3 inside the parent.
 */
public interface IRenderView {

    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(IRenderCallback callback);

    void removeRenderCallback(IRenderCallback callback);

    /**
     * The surface of a render view, which a player is bound to.
     */
    interface ISurfaceHolder {
        void bindToMediaPlayer(IMediaPlayer mp);

        IRenderView getRenderView();
    }

    interface IRenderCallback {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder holder);
    }
}
