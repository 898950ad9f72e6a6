// Stand-in for PlayerKit's video view (com.bytedance.playerkit, not served): a frame that shows a
// player's picture in a TextureView at the given width/height ratio, holds the layer host drawn over
// it, and plays the media source bound to it (see Player). The play scene (2 feed, 5 full screen) is
// passed on to the layers.
package com.bytedance.playerkit.player.playback;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Dispatcher;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoView extends FrameLayout {

    public interface VideoViewListener {
        void onVideoViewClick(VideoView videoView);
    }

    private final TextureView textureView;
    private final Dispatcher dispatcher = new Dispatcher();
    private final CopyOnWriteArrayList<VideoViewListener> listeners = new CopyOnWriteArrayList<>();
    private Surface surface;
    private Player player;
    private MediaSource dataSource;
    private VideoLayerHost layerHost;
    private float ratio;
    private int ratioMode;
    private int displayMode;
    private int displayViewType;
    private int playScene;

    public VideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        setOnClickListener(v -> {
            for (VideoViewListener listener : listeners) {
                listener.onVideoViewClick(this);
            }
        });
    }

    Dispatcher dispatcher() {
        return dispatcher;
    }

    void setLayerHost(VideoLayerHost host) {
        layerHost = host;
    }

    public VideoLayerHost layerHost() {
        return layerHost;
    }

    public Player player() {
        return player;
    }

    public MediaSource getDataSource() {
        return dataSource;
    }

    public void bindDataSource(MediaSource source) {
        dataSource = source;
        if (player == null) {
            player = new Player(dispatcher);
            if (surface != null) {
                player.setSurface(surface);
            }
        }
        if (layerHost != null) {
            layerHost.notifyDataSourceBound(source);
        }
    }

    public void addVideoViewListener(VideoViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Prepares the bound source when needed, then plays it. */
    public void startPlayback() {
        if (player == null || dataSource == null) {
            return;
        }
        int state = player.getState();
        if (state == Player.STATE_IDLE || state == Player.STATE_STOPPED || state == Player.STATE_ERROR) {
            player.prepare(dataSource);
        }
        player.start();
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
        requestLayout();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /** How the picture fills the view: 1 fit inside, 3 and 4 fill (cropped), others fit. */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void selectDisplayView(int displayViewType) {
        this.displayViewType = displayViewType;
    }

    public int getPlayScene() {
        return playScene;
    }

    public void setPlayScene(int playScene) {
        int from = this.playScene;
        this.playScene = playScene;
        if (layerHost != null && from != playScene) {
            layerHost.notifyPlaySceneChanged(from, playScene);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioMode == 0 && ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return layerHost != null && layerHost.interceptTouch(ev) || super.onInterceptTouchEvent(ev);
    }
}
