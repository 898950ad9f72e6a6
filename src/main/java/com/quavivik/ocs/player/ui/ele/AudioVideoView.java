package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * An audio or video element of a fourth-generation page. The page keeps them (PageViewModel), so
 * that one starting pauses the others and the lesson's own track; its listener hears it start,
 * pause and finish.
 */
public abstract class AudioVideoView extends RelativeLayout {

    /** Told when the element starts, pauses and plays to its end. */
    public interface OnAudioViewListener {
        void onCompletion();

        void onPause();

        void onStart();
    }

    /** Told when the element's media has played to its end. */
    public interface OnCompletionListener {
        void onCompletion();
    }

    protected OnAudioViewListener onAudioViewListener;

    public AudioVideoView(Context context) {
        super(context);
    }

    public void setOnAudioViewListener(OnAudioViewListener listener) {
        onAudioViewListener = listener;
    }

    /** Pauses the element's media, if it plays. */
    public abstract void pause();
}
