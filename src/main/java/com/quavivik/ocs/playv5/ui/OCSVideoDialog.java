/*
 * Shows video from a SimpleVideoProxy in a full-screen dialog. The caller supplies the rendering
 * view through setSurfaceView and pushes the position through updateProgress. The dialog turns
 * taps and seek-bar drags into proxy calls. A tap on the play button, or any tap that reaches the
 * root view, toggles between startAudio and pauseAudio and swaps the icon. A drag pauses playback
 * and saves the earlier state; on release the proxy seeks and the icon is set from that saved
 * state.
 */
package com.quavivik.ocs.playv5.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.media.SimpleVideoProxy;
import com.quavivik.ocs.playv5.ui.drawable.CircleDrawable;
import com.quavivik.ocs.playv5.utils.DensityUtils;
import com.quavivik.ocs.playv5.widget.OCSFullScreenDialog;

public class OCSVideoDialog extends OCSFullScreenDialog implements SeekBar.OnSeekBarChangeListener {
    
    private ImageView mPlayBtn;
    private ImageView mCloseBtn;
    private SeekBar mSeekBar;
    private TextView mTimeText;

    private SimpleVideoProxy mVideoProxy;

    private ViewGroup mContainer;

    /**
     * Written only in onStartTrackingTouch; isPlayingBeforeDrag exposes it to callers.
     */
    private boolean mIsPlayingBefore;

    public OCSVideoDialog(Context context, SimpleVideoProxy proxy) {
        super(context, R.style.ocs_fullscreen_dialog);
        mVideoProxy = proxy;
        init(context);
    }
    
    private void init(Context context) {
        View root = View.inflate(context, R.layout.ocs_video_dialog, null);
        this.setContentView(root);
        mContainer = (ViewGroup) root.findViewById(R.id.container);
        mPlayBtn = (ImageView) root.findViewById(R.id.btn_play);
        mPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });
        mSeekBar = (SeekBar) root.findViewById(R.id.ele_progress);

        // Thumb is a circle 14dp across, converted to pixels, with a shadow layer whose color
        // comes from resources.
        CircleDrawable thumb = new CircleDrawable(R.color.ocs_background_white, DensityUtils.dp2px(getContext(), 14.0f));
        mSeekBar.setThumb(thumb.setLayerShadow(ContextCompat.getColor(context, R.color.ocs_background_black_20)));
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setFocusable(false);
        mTimeText = (TextView) root.findViewById(R.id.time_current);

        mCloseBtn = (ImageView) root.findViewById(R.id.iv_close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Taps that no child view consumes fall through to the root and toggle playback as well.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });

        // onOrientationChanged has an empty body here, so this call only does something in a
        // subclass that overrides it.
        onOrientationChanged();

    }

    private void playOrPause(){
        // Decides from the proxy's live state, not from the icon currently shown.
        if (mVideoProxy.isPlaying()) {
            mVideoProxy.pauseAudio();
            changeBtnState(false);
        } else {
            mVideoProxy.startAudio();
            changeBtnState(true);
        }
    }

    public void changeBtnState(boolean isPlaying){
        if(isPlaying){
            mPlayBtn.setImageResource(R.drawable.ocs_selector_small_video_stop);
        }else{
            mPlayBtn.setImageResource(R.drawable.ocs_selector_small_video_play);
        }
    }

    @Override
    public void show(){
        super.show();
        if(mVideoProxy != null){
            // The icon is synced with the proxy each time the dialog appears, since playback may
            // have changed while it was hidden.
            changeBtnState(mVideoProxy.isPlaying());
        }
    }

    public void onOrientationChanged(){
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags update the label here, because updateProgress sets the text itself. With
        // max 120 and a drag to 45, the label shows 75 remaining, formatted by formatTimeBymmss.
        if(b) {
            mTimeText.setText(StringUtils.formatTimeBymmss(seekBar.getMax() - i));
        }
    }

    public void setSurfaceView(View surfaceView){
        // Clearing first means the container never holds more than one surface view.
        mContainer.removeAllViews();

        mContainer.addView(surfaceView);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The state is saved before pausing; read afterwards, isPlaying would already be false.
        mIsPlayingBefore = mVideoProxy.isPlaying();
        mVideoProxy.pauseAudio();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress goes straight to seekTo, so it is in the same unit as the values passed to
        // updateProgress.
        mVideoProxy.seekTo(seekBar.getProgress());
        changeBtnState(mIsPlayingBefore);
    }

    public boolean isPlayingBeforeDrag(){
        return mIsPlayingBefore;
    }

    public void updateProgress(int progress, int total){
        // Max is set before progress because SeekBar clamps progress to the current max. With an
        // old max of 100, setting progress 200 first would stick at 100.
        mSeekBar.setMax(total);
        mSeekBar.setProgress(progress);
        mTimeText.setText(StringUtils.formatTimeBymmss(total - progress));
        // Progress 0 while the proxy reports completion is treated as the end of playback, so the
        // play icon is shown.
        if(progress == 0 && mVideoProxy.isCompleted()){
            changeBtnState(false);
        }
    }
}
