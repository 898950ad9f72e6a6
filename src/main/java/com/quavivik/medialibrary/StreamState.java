package com.quavivik.medialibrary;

/**
 * Whether a user's audio or video stream is flowing, as MediaEvenListener reports it.
 */
public enum StreamState {
    STARTED,
    STOPPED
}
