package com.bytedance.volc.vod.scenekit.ui.video.scene.feedvideo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.video.layer.GestureLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A feed video page plays its item in a video view with its layers; a tap shows the controls, close closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoPageViewTest {

    @Test
    public void theVideoComesWithItsLayersAndTheCloseButtonReachesThePage() {
        Context context = RuntimeEnvironment.getApplication();
        FeedVideoPageView page = new FeedVideoPageView(context);
        boolean[] closed = {false};
        page.setOnCloseClickListener(() -> closed[0] = true);
        page.setVideoItem(VideoItem.createUrlItem("v1", "https://video.example/v1.mp4", ""));

        VideoView videoView = page.getCurrentVideoView();
        assertNotNull(videoView);
        VideoLayerHost host = videoView.layerHost();
        GestureLayer gesture = (GestureLayer) host.findLayer("gesture");
        assertFalse(gesture.isControllerShowing());
        videoView.performClick();
        assertTrue(gesture.isControllerShowing());

        CloseButtonLayer close = (CloseButtonLayer) host.findLayer("close_button_layer");
        ((ViewGroup) close.getView()).getChildAt(0).performClick();
        assertTrue(closed[0]);
    }
}
