package com.quavivik.ralnotor.media;

/**
 * Which video stream of a user: the small stream or the high one. The media engine takes it by
 * ordinal (IMedia's streamType: STREAM_TYPE_SMALL = 0, STREAM_TYPE_HIGH = 1).
 */
public enum MediaType {
    STREAM_TYPE_SMALL,
    STREAM_TYPE_HIGH
}
