/*
 * Holds a single live-sale id for tracking data, set and read as a plain long.
 */
package com.quavivik.ralnotor.course.vo;

/**
 * 埋点trackinfo
 */
public class TrackInfoVo {

    private long liveSaleId;   //livesaleid

    public long getLiveSaleId() {
        return liveSaleId;
    }

    public void setLiveSaleId(long liveSaleId) {
        this.liveSaleId = liveSaleId;
    }
}
