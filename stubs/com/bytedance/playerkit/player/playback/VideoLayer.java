// Stand-in for PlayerKit's video layer (com.bytedance.playerkit, not served): one view drawn over a
// video view by its layer host, made when first shown; it hears the player's events.
package com.bytedance.playerkit.player.playback;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Event;

public abstract class VideoLayer {
    private VideoLayerHost host;
    private View view;

    public abstract String tag();

    protected abstract View createView(ViewGroup parent);

    void bindLayerHost(VideoLayerHost layerHost) {
        host = layerHost;
        onBindLayerHost(layerHost);
    }

    protected void onBindLayerHost(VideoLayerHost layerHost) {
    }

    protected void onBindVideoView(VideoView videoView) {
    }

    protected void onDataSourceBound(MediaSource source) {
    }

    protected void onPlayerEvent(Event event) {
    }

    public void onVideoViewPlaySceneChanged(int fromPlayScene, int toPlayScene) {
    }

    protected boolean onInterceptTouch(MotionEvent ev) {
        return false;
    }

    protected boolean onBackPressed() {
        return false;
    }

    public VideoLayerHost layerHost() {
        return host;
    }

    public VideoView videoView() {
        return host == null ? null : host.videoView();
    }

    public Player player() {
        VideoView videoView = videoView();
        return videoView == null ? null : videoView.player();
    }

    public View getView() {
        return view;
    }

    private View ensureView() {
        if (view == null && host != null) {
            view = createView(host.hostView());
            if (view != null) {
                host.hostView().addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        return view;
    }

    public void show() {
        View v = ensureView();
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /** Keeps the layer's place but draws nothing. */
    public void hide() {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void dismiss() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
