package com.quavivik.ralnotor.audio;

/**
 * What AudioComponent reports while it records: the length recorded so far, the input's
 * amplitude, the recorder's state (3 recording, 2 stopped) and errors.
 */
public interface AudioRecordListener {
    void onDuration(long duration);

    void onAmplitude(int amplitude);

    void onState(int state);

    void onError(int state, String message);
}
