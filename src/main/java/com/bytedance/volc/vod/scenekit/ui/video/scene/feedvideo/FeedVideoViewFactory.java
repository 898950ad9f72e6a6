/*
 * Builds the VideoView for the feed page. It reuses a child with the videoView id under the parent
 * if there is one; otherwise it creates a view with the ratio from extra or the default. It then
 * attaches a newly built layer host. The full screen flag chooses between FullScreenLayer with
 * TimeProgressBarLayer(true) and a plain TimeProgressBarLayer(false); the log layer is added only
 * when its debug setting is on. Ratio and full screen values are read at creation, so changing
 * them affects only views created later.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.feedvideo;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.VideoSettings;
import com.bytedance.volc.vod.scenekit.ui.video.layer.CoverLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.FullScreenLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.GestureLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.LoadingLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.LogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayCompleteLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayPauseLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayerConfigLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.SyncStartTimeLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TimeProgressBarLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.TimeProgressDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.scene.VideoViewFactory;
import com.quavivik.ralnotor.playerscenekit.R;

public class FeedVideoViewFactory implements VideoViewFactory {
    /**
     * Both constructors overwrite this value.
     */
    private float mDefaultRatio = 16f / 9f;
    private boolean mFullScreen = false;

    public FeedVideoViewFactory() {
        this(16f/9f);
    }

    public FeedVideoViewFactory(float ratio) {
        mDefaultRatio = ratio;
    }

    public void setDefaultRatio(float defaultRatio) {
        mDefaultRatio = defaultRatio;
    }

    public void setFullScreen(boolean isFullScreen) {
        mFullScreen = isFullScreen;
    }

    @Override
    public VideoView createVideoView(@NonNull ViewGroup parent, @Nullable Object extra) {
        // A reused view keeps its own ratio settings. The default ratio and extra apply only to a
        // newly created view.
        VideoView videoView = parent.findViewById(R.id.videoView);
        if (videoView == null) {
            videoView = new VideoView(parent.getContext());
            videoView.setRatioMode(0);
            float ratio = mDefaultRatio;
            // Any extra that is not a Float, including null, falls back to mDefaultRatio. For
            // example, 1f gives a square ratio.
            if (extra instanceof Float) {
                ratio = (float) extra;
            }
            videoView.setRatio(ratio);
        }

        // A new host is built on every call, even for a reused view.
        VideoLayerHost layerHost = new VideoLayerHost(parent.getContext());

        //Add Common Layers
        layerHost.addLayer(new GestureLayer());

         //Add ControllerLayers;
        if (mFullScreen) {
            layerHost.addLayer(new FullScreenLayer());
            layerHost.addLayer(new TimeProgressBarLayer(true));
        } else {
            layerHost.addLayer(new TimeProgressBarLayer(false));
        }
        // Added in both modes. FeedVideoPageView looks this layer up to forward close clicks.
        layerHost.addLayer(new CloseButtonLayer());

        layerHost.addLayer(new CoverLayer());
        layerHost.addLayer(new SyncStartTimeLayer());
        layerHost.addLayer(new TimeProgressDialogLayer());
        layerHost.addLayer(new PlayPauseLayer());
        layerHost.addLayer(new LoadingLayer());
        layerHost.addLayer(new PlayCompleteLayer());
        layerHost.addLayer(new PlayerConfigLayer());

        if (VideoSettings.booleanValue("debug_enable_log_layer")) {
            layerHost.addLayer(new LogLayer());
        }

        layerHost.attachToVideoView(videoView);
        videoView.setBackgroundColor(parent.getResources().getColor(android.R.color.black));
        videoView.setDisplayMode(3);
        // render view type setting selects the display view
        if (VideoSettings.intValue("common_render_view_type") == 0) {
            videoView.selectDisplayView(0);
        } else {
            videoView.selectDisplayView(1);
        }
        // feed play scene
        videoView.setPlayScene(2);
        return videoView;
    }
}
