/*
 * A RelativeLayout that inflates its own layout and shows one audio state at a time: playing with
 * a circular progress ring, recording, recording disabled, ready with duration text, or
 * downloading with a spinner. Callers switch state with setAudioStatus and feed values through
 * setDuration and setProgress, both of which drop negative input.
 */
package com.quavivik.ralnotor.weike.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.weike.R;

public class AudioPlayView extends RelativeLayout{
    private ImageView mAudioBg;
    private TextView mAudioDuration;
    private CircleProgressBar mCircleProgressBar;
    private ProgressBar mDownloadProgressBar;
    private Context mContext;
    /**
     * Each status picks the icon and which of the four child views is visible in setAudioStatus.
     */
    public enum AudioStatus {
        AUDIO_PLAY,           // 音频播放中
        AUDIO_RECORD,         // 音频录制中
        AUDIO_DISABLE_RECORD, // 录音不可用
        AUDIO_PLAY_READY,     // 音频播放准备中
        AUDIO_DOWNLOAD,       // 音频下载中
    }

    public AudioPlayView(Context context) {
        super(context);
        onCreate(context);
    }
    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    /**
     * Shared by all three constructors; inflating with this as the root attaches the children
     * directly, so initView can find them right after.
     */
    private void onCreate(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.cc_weike_audio_play_view,this);
        initView();
        setOnListener();

    }

    private void initView() {
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.audio_circle_progressbar);
        mAudioBg = (ImageView) findViewById(R.id.audio_image);
        mAudioDuration = (TextView) findViewById(R.id.audio_text);
        mDownloadProgressBar = (ProgressBar) findViewById(R.id.download_progressbar);
    }

    /**
     * All children are reset to a default first so nothing from the previous status lingers; for
     * example moving from AUDIO_PLAY to AUDIO_RECORD hides the progress ring.
     */
    public void setAudioStatus(AudioStatus audioStatus) {
        mAudioBg.setVisibility(VISIBLE);
        mDownloadProgressBar.setVisibility(GONE);
        mCircleProgressBar.setVisibility(GONE);
        mAudioDuration.setVisibility(GONE);
        switch (audioStatus) {
            case AUDIO_PLAY:
                mAudioBg.setImageResource(R.drawable.cc_weike_audio_stop_icon);
                mCircleProgressBar.setVisibility(VISIBLE);
                break;
            case AUDIO_RECORD:
                mAudioBg.setImageResource(R.drawable.cc_weike_audio_record_icon);
                break;
            case AUDIO_PLAY_READY:
                mAudioBg.setImageResource(R.drawable.cc_weike_audio_duration_icon);
                mAudioDuration.setVisibility(VISIBLE);
                break;
            // The only status that hides the icon itself, showing just the download spinner.
            case AUDIO_DOWNLOAD:
                mAudioBg.setVisibility(GONE);
                mDownloadProgressBar.setVisibility(VISIBLE);
                break;
            case AUDIO_DISABLE_RECORD:
                mAudioBg.setImageResource(R.drawable.cc_weike_audio_disable_record_icon);
                break;
        }
    }


    // @param duration 时长，负数时忽略
    public void setDuration(int duration) {
        if(duration < 0)
            return;
        // The duration is passed as the single format argument of a string resource.
        mAudioDuration.setText(mContext.getResources().getString(R.string.cc_weike_audio_duration_text,duration));
    }

    // @param progress 进度值，负数时忽略
    public void setProgress(float progress) {
        if(progress < 0)
            return;
        // Only negative values are filtered here; any other value goes straight to the progress
        // ring.
        mCircleProgressBar.setProgress(progress);
    }

    private void setOnListener() {

    }
}
