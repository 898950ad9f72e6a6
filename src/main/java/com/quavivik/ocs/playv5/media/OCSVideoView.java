/*
 * Hosts a single render view, a TextureRenderView or a SurfaceRenderView, inside a gesture
 * container, attaches an IMediaPlayer to that view's surface, and can add a watermark overlay.
 * Construction installs a texture render view and hides this view; bind stores the player,
 * attaches it to the current surface holder if there is one and shows the view. The callback
 * mSHCallback keeps mSurfaceHolder in step with the surface lifecycle of the current render view:
 * it reattaches the player when a surface is created or changed and detaches it when the surface
 * is destroyed. updateSurfaceSize copies the player's video size and sample aspect ratio into the
 * render view and requests a layout.
 */
package com.quavivik.ocs.playv5.media;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.playv5.widget.OCSGestureContainer;
import com.quavivik.ocs.playv5.widget.OCSViedoWatermarkView;

import java.util.Locale;

public class OCSVideoView extends OCSGestureContainer {
    private String TAG = "OCSVideoView";
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;
    /**
     * Only the first entry is ever read, as the starting mCurrentAspectRatio that is passed to
     * every render view.
     */
    private static final int[] s_allAspectRatio = {0, 1, 2, 3, 4, 5};

    private IRenderView mRenderView;
    /**
     * Non-null only between onSurfaceCreated and onSurfaceDestroyed or reset; bind with a null
     * holder detaches the player's display instead of attaching it.
     */
    private IRenderView.ISurfaceHolder mSurfaceHolder = null;
    private IMediaPlayer mMediaPlayer = null;

    /**
     * Cached video geometry, zero until updateSurfaceSize fills it; setRenderView applies each
     * pair only when both of its values are positive.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;

    private OCSViedoWatermarkView mWatermarkView;

    /**
     * Receives surface events from render views; the player is attached to a surface only through
     * this callback or through setRender's texture branch.
     */
    IRenderView.IRenderCallback mSHCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            // A render view that has since been replaced may still report events, so any holder
            // not belonging to mRenderView is ignored.
            if (holder.getRenderView() != mRenderView) {
                LogUtils.e(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                // The old display is cleared before the player is rebound to the changed holder.
                mMediaPlayer.setDisplay(null);
                bindSurfaceHolder(mMediaPlayer, holder);
            }
        }

        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            if (holder.getRenderView() != mRenderView) {
                LogUtils.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            mSurfaceHolder = holder;
            IRenderView renderView = holder.getRenderView();
            if (renderView != null) {
                // Below Android N, the render view gets a transparent background once its surface
                // exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    renderView.getView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                // Without a player, the holder is only stored; a later bind attaches it.
                if (mMediaPlayer != null) {
                    bindSurfaceHolder(mMediaPlayer, holder);
                    renderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    mRenderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(mCurrentAspectRatio);
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != mRenderView) {
                LogUtils.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            // after we return from this we can't use the surface any more
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * Starts as 0 and is never changed in this class.
     */
    private int mCurrentAspectRatio = s_allAspectRatio[0];

    public OCSVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public OCSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public OCSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    public OCSVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }

    /**
     * The first call with true creates the watermark and adds it on top of the other children.
     * Later calls only toggle it between VISIBLE and GONE, and a call with false before any
     * watermark exists does nothing.
     */
    public void showWatermark(boolean isShow) {
        if (isShow && null == mWatermarkView) {
            mWatermarkView = new OCSViedoWatermarkView(getContext());
            addView(mWatermarkView);
        } else if (null != mWatermarkView) {
            mWatermarkView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * At construction mMediaPlayer is null, so initRender only installs the texture view without
     * binding anything.
     */
    private void initVideoView(Context context) {

        initRender();
        mVideoWidth = 0;
        mVideoHeight = 0;
        // hidden until a media player is bound
        setVisibility(GONE);
        setBackgroundColor(getResources().getColor(android.R.color.black));
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Set render view
     *
     * @param renderView {@link SurfaceRenderView} or {@link TextureRenderView}
     */
    public void setRenderView(IRenderView renderView) {
        // The old render view is fully torn down before a new one is installed: the player's
        // display is cleared, the callback is removed and the view is detached.
        if (mRenderView != null) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }

            View renderUIView = mRenderView.getView();
            mRenderView.removeRenderCallback(mSHCallback);
            mRenderView = null;
            removeView(renderUIView);
        }

        // A null argument, as used by RENDER_NONE, leaves this container with no render view.
        if (renderView == null) {
            return;
        }

        mRenderView = renderView;
        renderView.setAspectRatio(mCurrentAspectRatio);
        // Size is pushed only when it is known, so a 1280x720 cache is applied while a 0x0 cache
        // leaves the render view's default in place.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            renderView.setVideoSize(mVideoWidth, mVideoHeight);
        }
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
        }

        View renderUIView = mRenderView.getView();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        renderUIView.setLayoutParams(lp);
        // Index 0 places the render view below every other child, such as the watermark.
        addView(renderUIView, 0);

        // The callback is registered last, after the view is attached and sized.
        mRenderView.addRenderCallback(mSHCallback);
    }

    /**
     * Set render view, init render view by type
     *
     * @param render {@link OCSVideoView#RENDER_NONE},
     *               {@link OCSVideoView#RENDER_SURFACE_VIEW},
     *               {@link OCSVideoView#RENDER_TEXTURE_VIEW}
     */
    public void setRender(int render) {
        LogUtils.d(TAG, "play type is >> : " + render);
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            // Only the texture branch binds an existing player right away; the surface branch gets
            // its player through onSurfaceCreated.
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView renderView = new TextureRenderView(getContext());
                if (mMediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer);
                    renderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(mCurrentAspectRatio);
                }
                setRenderView(renderView);
                break;
            }
            case RENDER_SURFACE_VIEW: {
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                setRenderView(renderView);
                break;
            }
            default:
                // An unknown code is only logged, and the current render view stays in place.
                LogUtils.e(TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Binds the media player to the current surface and shows this view
     */
    public void bind(IMediaPlayer mp) {
        // Shows the view even when no surface exists yet; in that case the display is cleared
        // until onSurfaceCreated binds it.
        mMediaPlayer = mp;
        bindSurfaceHolder(mp, mSurfaceHolder);
        setVisibility(VISIBLE);
    }

    /**
     * A null player is a no-op, and a null holder detaches the player's display.
     */
    private void bindSurfaceHolder(IMediaPlayer mp, IRenderView.ISurfaceHolder holder) {
        if (mp == null)
            return;

        if (holder == null) {
            mp.setDisplay(null);
            return;
        }

        holder.bindToMediaPlayer(mp);
    }

    /**
     * Clears the holder and removes the render view, so no video shows until setRender installs a
     * new one.
     */
    public void reset() {
        mSurfaceHolder = null;

        setRender(RENDER_NONE);
    }

    /**
     * Only unregisters the callback and forgets the render view; the view stays a child of this
     * container and the player is left untouched.
     */
    public void release() {
        if (mRenderView != null) {
            mRenderView.removeRenderCallback(mSHCallback);
            mRenderView = null;
        }
    }

    /**
     * Runs only while a surface and a player exist, and the cached fields are updated even when
     * they are zero. When width or height is 0, the render view is left as it was and no layout is
     * requested.
     */
    public void updateSurfaceSize() {
        if (mSurfaceHolder != null && mSurfaceHolder.getRenderView() != null) {
            IRenderView renderView = mSurfaceHolder.getRenderView();
            if (mMediaPlayer != null) {
                mVideoWidth = mMediaPlayer.getVideoWidth();
                mVideoHeight = mMediaPlayer.getVideoHeight();
                mVideoSarNum = mMediaPlayer.getVideoSarNum();
                mVideoSarDen = mMediaPlayer.getVideoSarDen();

                if (mVideoWidth != 0 && mVideoHeight != 0) {
                    if (renderView != null) {
                        renderView.setVideoSize(mVideoWidth, mVideoHeight);
                        renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                        renderView.setAspectRatio(mCurrentAspectRatio);
                    }
                    requestLayout();
                }
            }
        }
    }

    private void initRender() {
        setRender(RENDER_TEXTURE_VIEW);
    }

    /**
     * Passes size changes on to the watermark so it can follow the container's new size.
     */
    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        if (mWatermarkView != null) {
            mWatermarkView.onSizeChanged();
        }
    }
}
