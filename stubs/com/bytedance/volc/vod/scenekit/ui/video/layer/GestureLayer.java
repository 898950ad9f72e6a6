// Stand-in for the VOD scene kit's gesture layer (com.bytedance.volc.vod.scenekit, not served): a
// tap on the video shows the controller layers (the animated ones: play/pause, progress, close,
// full screen) or hides them when they show.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.playback.VideoLayer;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class GestureLayer extends VideoLayer {

    @Override
    public String tag() {
        return "gesture";
    }

    @Override
    protected View createView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void onBindVideoView(VideoView videoView) {
        videoView.addVideoViewListener(view -> {
            if (isControllerShowing()) {
                showController(false);
            } else {
                showController(true);
            }
        });
    }

    /** True while any controller layer shows. */
    public boolean isControllerShowing() {
        VideoLayerHost host = layerHost();
        if (host == null) {
            return false;
        }
        for (int i = 0; i < host.layerSize(); i++) {
            VideoLayer layer = host.findLayer(i);
            if (layer instanceof AnimateLayer && layer.isShowing()) {
                return true;
            }
        }
        return false;
    }

    public void showController(boolean show) {
        VideoLayerHost host = layerHost();
        if (host == null) {
            return;
        }
        for (int i = 0; i < host.layerSize(); i++) {
            VideoLayer layer = host.findLayer(i);
            if (layer instanceof AnimateLayer) {
                if (show) {
                    ((AnimateLayer) layer).animateShow(true);
                } else {
                    ((AnimateLayer) layer).animateDismiss();
                }
            }
        }
    }
}
