// Stand-in for the VOD scene kit's progress bar layer (com.bytedance.volc.vod.scenekit, not
// served): a controller bar at the bottom with the played time, a seek bar and the length; dragging
// it seeks, and the time dialog layer shows the time dragged to. Full screen gives it more room.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.TimeProgressDialogLayer;

import java.util.Locale;

public class TimeProgressBarLayer extends AnimateLayer {
    private static final long TICK = 500;
    private final boolean fullScreen;
    private TextView played;
    private TextView length;
    private SeekBar seekBar;
    private boolean dragging;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            sync();
            Player player = player();
            if (getView() != null && player != null && player.isPlaying()) {
                getView().postDelayed(this, TICK);
            }
        }
    };

    public TimeProgressBarLayer(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public static String formatTime(long ms) {
        long seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public String tag() {
        return "time_progress_bar";
    }

    @Override
    protected View createView(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        LinearLayout bar = new LinearLayout(parent.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = fullScreen ? 48 : 16;
        bar.setPadding(padding, 8, padding, fullScreen ? 32 : 8);
        played = new TextView(parent.getContext());
        length = new TextView(parent.getContext());
        played.setTextColor(Color.WHITE);
        length.setTextColor(Color.WHITE);
        seekBar = new SeekBar(parent.getContext());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    played.setText(formatTime(progress));
                    TimeProgressDialogLayer dialog = dialogLayer();
                    if (dialog != null) {
                        dialog.showProgress(progress, bar.getMax());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                TimeProgressDialogLayer dialog = dialogLayer();
                if (dialog != null) {
                    dialog.dismiss();
                }
                Player player = player();
                if (player != null) {
                    player.seekTo(bar.getProgress());
                }
            }
        });
        bar.addView(played);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(length);
        frame.addView(bar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return frame;
    }

    private TimeProgressDialogLayer dialogLayer() {
        return layerHost() == null ? null : (TimeProgressDialogLayer) layerHost().findLayer("time_progress_dialog");
    }

    private void sync() {
        Player player = player();
        if (seekBar == null || player == null || dragging) {
            return;
        }
        seekBar.setMax((int) player.getDuration());
        seekBar.setProgress((int) player.getCurrentPosition());
        played.setText(formatTime(player.getCurrentPosition()));
        length.setText(formatTime(player.getDuration()));
    }

    @Override
    public void show() {
        super.show();
        if (getView() != null) {
            getView().removeCallbacks(ticker);
            getView().post(ticker);
        }
    }

    @Override
    protected void onPlayerEvent(Event event) {
        if (isShowing()) {
            show();
        }
    }
}
