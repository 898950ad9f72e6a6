package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

/**
 * Stand-in for MD360Player4Android's MDVRLibrary, a 360-degree video renderer that no registry
 * serves and that is not rebuilt here: the video shows flat on the given TextureView. Its surface
 * goes to the player through IOnSurfaceReadyCallback, a tap goes to IGestureListener; the display,
 * interactive and projection modes and the anti-distortion switch are kept but change nothing.
 */
public class MDVRLibrary {

    public static final int DISPLAY_MODE_NORMAL = 1;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int PROJECTION_MODE_SPHERE = 1;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    private final TextureView mView;
    private final IOnSurfaceReadyCallback mSurfaceCallback;
    private Surface mSurface;
    private int mDisplayMode = DISPLAY_MODE_NORMAL;
    private int mInteractiveMode = INTERACTIVE_MODE_MOTION_WITH_TOUCH;
    private int mProjectionMode = PROJECTION_MODE_SPHERE;
    private boolean mAntiDistortion;

    private MDVRLibrary(Builder builder, TextureView view) {
        mView = view;
        mSurfaceCallback = builder.surfaceCallback;
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surfaceReady(texture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                releaseSurface();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        if (view.isAvailable()) {
            surfaceReady(view.getSurfaceTexture());
        }
        final IGestureListener gestureListener = builder.gestureListener;
        if (gestureListener != null) {
            final GestureDetector detector = new GestureDetector(view.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            gestureListener.onClick(e);
                            return true;
                        }

                        @Override
                        public boolean onDown(MotionEvent e) {
                            return true;
                        }
                    });
            view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        }
    }

    private void surfaceReady(SurfaceTexture texture) {
        releaseSurface();
        mSurface = new Surface(texture);
        if (mSurfaceCallback != null) {
            mSurfaceCallback.onSurfaceReady(mSurface);
        }
    }

    private void releaseSurface() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    public void switchDisplayMode(Context context, int mode) {
        mDisplayMode = mode;
    }

    public void switchInteractiveMode(Context context, int mode) {
        mInteractiveMode = mode;
    }

    public void switchProjectionMode(Activity activity, int mode) {
        mProjectionMode = mode;
    }

    public void setAntiDistortionEnabled(boolean enabled) {
        mAntiDistortion = enabled;
    }

    public void onOrientationChanged(Activity activity) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    /** The player changed: its surface is handed on again if the view has one. */
    public void notifyPlayerChanged() {
        if (mSurface != null && mSurfaceCallback != null) {
            mSurfaceCallback.onSurfaceReady(mSurface);
        }
    }

    /** The decoded video size: the flat view's buffer follows it. */
    public void onTextureResize(float width, float height) {
        SurfaceTexture texture = mView.getSurfaceTexture();
        if (texture != null && width > 0 && height > 0) {
            texture.setDefaultBufferSize((int) width, (int) height);
        }
    }

    public void onDestroy() {
        mView.setSurfaceTextureListener(null);
        mView.setOnTouchListener(null);
        releaseSurface();
    }

    public static class Builder {
        private IOnSurfaceReadyCallback surfaceCallback;
        private IGestureListener gestureListener;

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceCallback = callback;
            return this;
        }

        public Builder listenGesture(IGestureListener listener) {
            gestureListener = listener;
            return this;
        }

        public MDVRLibrary build(TextureView view) {
            return new MDVRLibrary(this, view);
        }
    }
}
