// Stand-in for PlayerKit's layer host (com.bytedance.playerkit, not served): the layers drawn over a
// video view (controls, cover, loading, ...), in the order added, each found by its tag or index.
package com.bytedance.playerkit.player.playback;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Event;

import java.util.ArrayList;
import java.util.List;

public class VideoLayerHost {
    private final FrameLayout hostView;
    private final List<VideoLayer> layers = new ArrayList<>();
    private VideoView videoView;

    public VideoLayerHost(Context context) {
        hostView = new FrameLayout(context);
    }

    FrameLayout hostView() {
        return hostView;
    }

    public VideoView videoView() {
        return videoView;
    }

    public void addLayer(VideoLayer layer) {
        layers.add(layer);
        layer.bindLayerHost(this);
        if (videoView != null) {
            layer.onBindVideoView(videoView);
        }
    }

    /** Lays the host over the video view; the layers start hearing its player's events. */
    public void attachToVideoView(VideoView view) {
        videoView = view;
        view.setLayerHost(this);
        if (hostView.getParent() == null) {
            view.addView(hostView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        view.dispatcher().addEventListener(this::onPlayerEvent);
        for (VideoLayer layer : layers) {
            layer.onBindVideoView(view);
        }
    }

    private void onPlayerEvent(Event event) {
        for (VideoLayer layer : new ArrayList<>(layers)) {
            layer.onPlayerEvent(event);
        }
    }

    void notifyDataSourceBound(MediaSource source) {
        for (VideoLayer layer : layers) {
            layer.onDataSourceBound(source);
        }
    }

    void notifyPlaySceneChanged(int from, int to) {
        for (VideoLayer layer : layers) {
            layer.onVideoViewPlaySceneChanged(from, to);
        }
    }

    boolean interceptTouch(MotionEvent ev) {
        for (VideoLayer layer : layers) {
            if (layer.onInterceptTouch(ev)) {
                return true;
            }
        }
        return false;
    }

    public VideoLayer findLayer(String tag) {
        for (VideoLayer layer : layers) {
            if (tag.equals(layer.tag())) {
                return layer;
            }
        }
        return null;
    }

    public VideoLayer findLayer(int index) {
        return index >= 0 && index < layers.size() ? layers.get(index) : null;
    }

    public int layerSize() {
        return layers.size();
    }

    /** Lets the top-most showing layer take the back key (e.g. leave full screen). */
    public boolean onBackPressed() {
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
