package com.quavivik.ocs.playv5.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video drawn in a TextureView.
 */
public class TextureRenderView extends TextureView implements IRenderView {

    private final RenderMeasure mMeasure = new RenderMeasure();
    private final CopyOnWriteArrayList<IRenderCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private Surface mSurface;
    private final ISurfaceHolder mSurfaceHolder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            SurfaceTexture texture = getSurfaceTexture();
            Surface oldSurface = mSurface;
            mSurface = texture == null ? null : new Surface(texture);
            mp.setSurface(mSurface);
            if (oldSurface != null) {
                oldSurface.release();
            }
        }

        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }
    };
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurfaceWidth = width;
                mSurfaceHeight = height;
                for (IRenderCallback callback : mCallbacks) {
                    callback.onSurfaceCreated(mSurfaceHolder, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                mSurfaceWidth = width;
                mSurfaceHeight = height;
                for (IRenderCallback callback : mCallbacks) {
                    callback.onSurfaceChanged(mSurfaceHolder, 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                for (IRenderCallback callback : mCallbacks) {
                    callback.onSurfaceDestroyed(mSurfaceHolder);
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public ISurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        mMeasure.setVideoSize(videoWidth, videoHeight);
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        mMeasure.setSampleAspectRatio(videoSarNum, videoSarDen);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mMeasure.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        mCallbacks.addIfAbsent(callback);
        if (getSurfaceTexture() != null) {
            callback.onSurfaceCreated(mSurfaceHolder, mSurfaceWidth, mSurfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasure.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasure.getMeasuredWidth(), mMeasure.getMeasuredHeight());
    }
}
