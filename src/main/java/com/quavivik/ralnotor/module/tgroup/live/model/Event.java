/*
 * Wraps an integer code for a content, originator video or small-window click change. The code is
 * set once in the constructor and read through getCode.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

public class Event {

    public static final int CONTENT_OPEN = 0x01;
    public static final int CONTENT_CLOSE = 0x02;
    public static final int CONTENT_REFRESH = 0x03;
    public static final int ORIGINATOR_VIDEO_OPEN = 0x04;
    public static final int ORIGINATOR_VIDEO_CLOSE= 0x05;
    public static final int UN_ORIGINATOR_VIDEO_CLOSE = 0x06;
    public static final int SMALL_WINDOW_CLICK_ALLOW = 0x07; //允许点击
    public static final int SMALL_WINDOW_CLICK_DISALLOW = 0x08; //不允许点击


    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    int code;


    public Event(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
