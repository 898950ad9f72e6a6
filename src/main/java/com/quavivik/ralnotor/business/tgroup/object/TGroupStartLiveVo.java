package com.quavivik.ralnotor.business.tgroup.object;

/**
 * What a teacher starts a live with: its theme, cover and start time.
 */
public class TGroupStartLiveVo {

    private String liveTheme;
    private String coverUrl;
    private long startTime;

    public TGroupStartLiveVo(String liveTheme, String coverUrl, long startTime) {
        this.liveTheme = liveTheme;
        this.coverUrl = coverUrl;
        this.startTime = startTime;
    }

    public String getLiveTheme() {
        return liveTheme;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getStartTime() {
        return startTime;
    }
}
