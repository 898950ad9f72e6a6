/*
 * Stand-in for a segment of the multi-stream player of the maker's IJK player engine
 * (com.mitalia.media.player, not served). See AbstractMediaPlayer.
 */
package com.mitalia.media.player;

import java.nio.ByteBuffer;

/**
 * One stream of a lesson's time line: its URL, where it lies (milliseconds), its m3u8 playlist.
 */
public class HJMSUrlItem {

    private final String mUrl;
    private final int mStartTime;
    private final int mEndTime;

    public HJMSUrlItem(String url, int startTime, int endTime, ByteBuffer m3u8, int type) {
        mUrl = url;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public String getUrlItemUrl() {
        return mUrl;
    }

    public int getUrlItemStarttime() {
        return mStartTime;
    }

    public int getUrlItemEndtime() {
        return mEndTime;
    }
}
