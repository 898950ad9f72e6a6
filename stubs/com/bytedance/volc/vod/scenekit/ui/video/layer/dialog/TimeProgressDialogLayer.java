// Stand-in for the VOD scene kit's time dialog layer (com.bytedance.volc.vod.scenekit, not served):
// while the progress bar is dragged, the time dragged to and the length in the middle of the video.
package com.bytedance.volc.vod.scenekit.ui.video.layer.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.playerkit.player.playback.VideoLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TimeProgressBarLayer;

public class TimeProgressDialogLayer extends VideoLayer {
    private TextView text;

    @Override
    public String tag() {
        return "time_progress_dialog";
    }

    @Override
    protected View createView(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        text = new TextView(parent.getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setBackgroundColor(0x99000000);
        text.setPadding(24, 12, 24, 12);
        frame.addView(text, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    public void showProgress(long position, long duration) {
        show();
        if (text != null) {
            text.setText(TimeProgressBarLayer.formatTime(position) + " / " + TimeProgressBarLayer.formatTime(duration));
        }
    }
}
