package com.quavivik.ocs.playv5.media;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video drawn in a SurfaceView.
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView {

    private final RenderMeasure mMeasure = new RenderMeasure();
    private final CopyOnWriteArrayList<IRenderCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final ISurfaceHolder mSurfaceHolder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            mp.setDisplay(getHolder());
        }

        @Override
        public IRenderView getRenderView() {
            return SurfaceRenderView.this;
        }
    };
    private boolean mCreated;
    private int mWidth;
    private int mHeight;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mCreated = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                boolean first = mWidth == 0 && mHeight == 0;
                mWidth = width;
                mHeight = height;
                for (IRenderCallback callback : mCallbacks) {
                    if (first) {
                        callback.onSurfaceCreated(mSurfaceHolder, width, height);
                    }
                    callback.onSurfaceChanged(mSurfaceHolder, format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mCreated = false;
                mWidth = 0;
                mHeight = 0;
                for (IRenderCallback callback : mCallbacks) {
                    callback.onSurfaceDestroyed(mSurfaceHolder);
                }
            }
        });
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
        if (mCreated && mWidth > 0) {
            callback.onSurfaceCreated(mSurfaceHolder, mWidth, mHeight);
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
