// Stand-in for the VOD scene kit's cover layer (com.bytedance.volc.vod.scenekit, not served): the
// video's cover picture, shown from the time a source is bound until the video starts.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoLayer;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Event;

public class CoverLayer extends VideoLayer {

    @Override
    public String tag() {
        return "cover";
    }

    @Override
    protected View createView(ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.BLACK);
        return imageView;
    }

    @Override
    protected void onDataSourceBound(MediaSource source) {
        show();
        ImageView imageView = (ImageView) getView();
        if (imageView != null && !TextUtils.isEmpty(source.getCoverUrl())) {
            Glide.with(imageView).load(source.getCoverUrl()).into(imageView);
        }
    }

    @Override
    protected void onPlayerEvent(Event event) {
        if (event.code() == Player.EVENT_STARTED) {
            dismiss();
        }
    }
}
