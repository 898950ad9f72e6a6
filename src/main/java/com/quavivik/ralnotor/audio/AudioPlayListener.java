package com.quavivik.ralnotor.audio;

/**
 * What AudioComponent reports while it plays a file: the length played so far, the end, the
 * player's state (3 playing, 4 stopped) and errors.
 */
public interface AudioPlayListener {
    void onDuration(long duration);

    void onComplete();

    void onState(int state);

    void onError(int state, String message);
}
