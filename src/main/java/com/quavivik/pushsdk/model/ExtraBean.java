package com.quavivik.pushsdk.model;

/**
 * What the push reports read from a message's extras: its track id and the service's mode.
 */
public class ExtraBean {

    private String track;
    private int mode;

    public String getTrack() {
        return track;
    }

    public int getMode() {
        return mode;
    }
}
