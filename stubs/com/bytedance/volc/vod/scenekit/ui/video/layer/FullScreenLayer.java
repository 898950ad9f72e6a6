// Stand-in for the VOD scene kit's full-screen layer (com.bytedance.volc.vod.scenekit, not served):
// a controller button that turns the screen to landscape with the video in full screen (play scene
// 5) and back; the back key leaves full screen first.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class FullScreenLayer extends AnimateLayer {
    static final int SCENE_FULL_SCREEN = 5;
    private int sceneBefore;

    @Override
    public String tag() {
        return "full_screen";
    }

    @Override
    protected View createView(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        TextView button = new TextView(parent.getContext());
        button.setText("\u26F6");
        button.setTextColor(Color.WHITE);
        button.setTextSize(20);
        button.setPadding(24, 24, 24, 24);
        button.setOnClickListener(v -> toggle());
        frame.addView(button, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return frame;
    }

    private void toggle() {
        VideoView videoView = videoView();
        if (videoView == null) {
            return;
        }
        boolean enter = videoView.getPlayScene() != SCENE_FULL_SCREEN;
        if (enter) {
            sceneBefore = videoView.getPlayScene();
        }
        videoView.setPlayScene(enter ? SCENE_FULL_SCREEN : sceneBefore);
        Activity activity = activityOf(videoView.getContext());
        if (activity != null) {
            activity.setRequestedOrientation(enter ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected boolean onBackPressed() {
        VideoView videoView = videoView();
        if (videoView != null && videoView.getPlayScene() == SCENE_FULL_SCREEN) {
            toggle();
            return true;
        }
        return false;
    }
}
