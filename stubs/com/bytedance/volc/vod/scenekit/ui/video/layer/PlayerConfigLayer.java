// Stand-in for the VOD scene kit's player config layer (com.bytedance.volc.vod.scenekit, not
// served): it sets the vendor engine's options when a video starts; the stand-in player (Android's
// MediaPlayer) has none of them, so it has no view and does nothing.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.playback.VideoLayer;

public class PlayerConfigLayer extends VideoLayer {

    @Override
    public String tag() {
        return "player_config";
    }

    @Override
    protected View createView(ViewGroup parent) {
        return null;
    }
}
