package com.quavivik.ocs.player.entity;

/**
 * Where a page lies on the lesson's time line: its index and its start and end, in
 * milliseconds.
 */
public class OCSPageTime {

    public int pageNumber;

    public int startTime;

    public int endTime;

    public OCSPageTime() {
    }

    public OCSPageTime(int pageNumber, int startTime, int endTime) {
        this.pageNumber = pageNumber;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
